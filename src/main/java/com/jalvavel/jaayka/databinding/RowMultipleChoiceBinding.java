/*
 * Binds the row_multiple_choice layout, whose root is a LinearLayout, to five child views: three
 * TextViews and two ImageViews. inflate builds the tree and calls bind, or bind is called directly
 * on an existing root. bind finds the views in alphabetical id order and builds an instance only
 * when all five are present; the first absent one ends the search with a NullPointerException
 * naming it.
 */
package com.jalvavel.jaayka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvavel.jaayka.R;

public final class RowMultipleChoiceBinding implements ViewBinding {
  /**
   * The layout root; bind casts to LinearLayout, so the root must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView choiceName;

  @NonNull
  public final TextView choicePrice;

  @NonNull
  public final TextView choiceQty;

  /**
   * decreaseChoiceQty and increaseChoiceQty are both ImageViews, found at separate ids. Each must
   * exist, or bind throws before either is usable.
   */
  @NonNull
  public final ImageView decreaseChoiceQty;

  @NonNull
  public final ImageView increaseChoiceQty;

  /**
   * Private, so only bind creates instances, and all five fields are non-null.
   */
  private RowMultipleChoiceBinding(@NonNull LinearLayout rootView, @NonNull TextView choiceName,
      @NonNull TextView choicePrice, @NonNull TextView choiceQty,
      @NonNull ImageView decreaseChoiceQty, @NonNull ImageView increaseChoiceQty) {
    this.rootView = rootView;
    this.choiceName = choiceName;
    this.choicePrice = choicePrice;
    this.choiceQty = choiceQty;
    this.decreaseChoiceQty = decreaseChoiceQty;
    this.increaseChoiceQty = increaseChoiceQty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMultipleChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMultipleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; parent is used only to build the root's layout params, and
    // addView below does any attaching.
    View root = inflater.inflate(R.layout.row_multiple_choice, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes this throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMultipleChoiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The order choice_name, choice_price, choice_qty, decrease_choice_qty, increase_choice_qty
    // decides the reported id. For example, if choice_qty and increase_choice_qty are both
    // missing, choice_qty is named.
    missingId: {
      id = R.id.choice_name;
      TextView choiceName = ViewBindings.findChildViewById(rootView, id);
      if (choiceName == null) {
        break missingId;
      }

      id = R.id.choice_price;
      TextView choicePrice = ViewBindings.findChildViewById(rootView, id);
      if (choicePrice == null) {
        break missingId;
      }

      id = R.id.choice_qty;
      TextView choiceQty = ViewBindings.findChildViewById(rootView, id);
      if (choiceQty == null) {
        break missingId;
      }

      id = R.id.decrease_choice_qty;
      ImageView decreaseChoiceQty = ViewBindings.findChildViewById(rootView, id);
      if (decreaseChoiceQty == null) {
        break missingId;
      }

      id = R.id.increase_choice_qty;
      ImageView increaseChoiceQty = ViewBindings.findChildViewById(rootView, id);
      if (increaseChoiceQty == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded.
      return new RowMultipleChoiceBinding((LinearLayout) rootView, choiceName, choicePrice,
          choiceQty, decreaseChoiceQty, increaseChoiceQty);
    }
    // Reached only by a break, so id is the first lookup that came back null; the name reads like
    // "com.jalvavel.jaayka:id/choice_qty".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
