/*
 * Binds the row_cart layout: a RelativeLayout root with two ImageViews, a LinearLayout and three
 * TextViews, held as public final fields. A row can be inflated, optionally into a parent, or
 * bound to an existing view. Both routes end in bind, which fills every field or throws, and only
 * then calls the private constructor. Nothing besides the view references is stored.
 */
package com.jalvavel.jaayka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvavel.jaayka.R;

public final class RowCartBinding implements ViewBinding {
  /**
   * Private root, typed as RelativeLayout because bind casts it to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView decreaseItem;

  @NonNull
  public final ImageView increaseItem;

  @NonNull
  public final LinearLayout itemDescriptions;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView itemQty;

  /**
   * Reached only from bind after all six lookups succeed, so no field is null.
   */
  private RowCartBinding(@NonNull RelativeLayout rootView, @NonNull ImageView decreaseItem,
      @NonNull ImageView increaseItem, @NonNull LinearLayout itemDescriptions,
      @NonNull TextView itemName, @NonNull TextView itemPrice, @NonNull TextView itemQty) {
    this.rootView = rootView;
    this.decreaseItem = decreaseItem;
    this.increaseItem = increaseItem;
    this.itemDescriptions = itemDescriptions;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.itemQty = itemQty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if any, only supplies layout params to the inflater; with attachToParent true the
   * root is appended through addView, which requires parent to be non-null.
   */
  @NonNull
  public static RowCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCartBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out of this block with id set to the failed id, skipping the
    // constructor.
    missingId: {
      // Lookups run in a fixed order and stop at the first missing view: if both item_name and
      // item_qty are absent, only item_name is reported.
      id = R.id.decrease_item;
      ImageView decreaseItem = ViewBindings.findChildViewById(rootView, id);
      if (decreaseItem == null) {
        break missingId;
      }

      id = R.id.increase_item;
      ImageView increaseItem = ViewBindings.findChildViewById(rootView, id);
      if (increaseItem == null) {
        break missingId;
      }

      id = R.id.item_descriptions;
      LinearLayout itemDescriptions = ViewBindings.findChildViewById(rootView, id);
      if (itemDescriptions == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_price;
      TextView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.item_qty;
      TextView itemQty = ViewBindings.findChildViewById(rootView, id);
      if (itemQty == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other type throws
      // ClassCastException.
      return new RowCartBinding((RelativeLayout) rootView, decreaseItem, increaseItem,
          itemDescriptions, itemName, itemPrice, itemQty);
    }
    // Turns the failed id into its full resource name so the thrown exception identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
