/*
 * Binds the row_menu layout: a RelativeLayout root and ten child views found by id. Either inflate
 * method creates the tree and passes its root to bind, or a caller passes a root it inflated
 * itself. bind fetches the ten views in alphabetical id order and stores them through the private
 * constructor only when none is missing. Otherwise it reports the first missing id in a
 * NullPointerException.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvavel.jaayka.R;

public final class RowMenuBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; bind requires it to be a RelativeLayout because of the
   * cast before the constructor call.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed ImageView, so the view at add_to_cart_button must be an ImageView or a subclass;
   * otherwise bind fails with ClassCastException.
   */
  @NonNull
  public final ImageView addToCartButton;

  @NonNull
  public final LinearLayout headerTitle;

  @NonNull
  public final CardView menuCardView;

  @NonNull
  public final TextView menuDescription;

  @NonNull
  public final ImageView menuImage;

  @NonNull
  public final TextView menuName;

  @NonNull
  public final TextView menuPrice;

  @NonNull
  public final LinearLayout menuRow;

  /**
   * Held as a LinearLayout container. The bound reference is the live view in the row, so children
   * a caller adds to it appear in the displayed row.
   */
  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final TextView vegVegan;

  /**
   * Only bind calls this, so all ten fields are always non-null.
   */
  private RowMenuBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addToCartButton,
      @NonNull LinearLayout headerTitle, @NonNull CardView menuCardView,
      @NonNull TextView menuDescription, @NonNull ImageView menuImage, @NonNull TextView menuName,
      @NonNull TextView menuPrice, @NonNull LinearLayout menuRow, @NonNull LinearLayout optionsLayout,
      @NonNull TextView vegVegan) {
    this.rootView = rootView;
    this.addToCartButton = addToCartButton;
    this.headerTitle = headerTitle;
    this.menuCardView = menuCardView;
    this.menuDescription = menuDescription;
    this.menuImage = menuImage;
    this.menuName = menuName;
    this.menuPrice = menuPrice;
    this.menuRow = menuRow;
    this.optionsLayout = optionsLayout;
    this.vegVegan = vegVegan;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching; the root gets no container layout params at inflate time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the inflater from attaching; parent here only shapes the root's
    // layout params.
    View root = inflater.inflate(R.layout.row_menu, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run from add_to_cart_button through veg_vegan. If menu_name and options_layout are
    // both absent, the break happens at menu_name and only that id is reported.
    missingId: {
      id = R.id.add_to_cart_button;
      ImageView addToCartButton = ViewBindings.findChildViewById(rootView, id);
      if (addToCartButton == null) {
        break missingId;
      }

      id = R.id.header_title;
      LinearLayout headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.menu_card_view;
      CardView menuCardView = ViewBindings.findChildViewById(rootView, id);
      if (menuCardView == null) {
        break missingId;
      }

      id = R.id.menu_description;
      TextView menuDescription = ViewBindings.findChildViewById(rootView, id);
      if (menuDescription == null) {
        break missingId;
      }

      id = R.id.menu_image;
      ImageView menuImage = ViewBindings.findChildViewById(rootView, id);
      if (menuImage == null) {
        break missingId;
      }

      id = R.id.menu_name;
      TextView menuName = ViewBindings.findChildViewById(rootView, id);
      if (menuName == null) {
        break missingId;
      }

      id = R.id.menu_price;
      TextView menuPrice = ViewBindings.findChildViewById(rootView, id);
      if (menuPrice == null) {
        break missingId;
      }

      id = R.id.menu_row;
      LinearLayout menuRow = ViewBindings.findChildViewById(rootView, id);
      if (menuRow == null) {
        break missingId;
      }

      id = R.id.options_layout;
      LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.veg_vegan;
      TextView vegVegan = ViewBindings.findChildViewById(rootView, id);
      if (vegVegan == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view.
      return new RowMenuBinding((RelativeLayout) rootView, addToCartButton, headerTitle,
          menuCardView, menuDescription, menuImage, menuName, menuPrice, menuRow, optionsLayout,
          vegVegan);
    }
    // Only reached by a break, so id is the first view not found. The name takes a form like
    // "com.jalvavel.jaayka:id/veg_vegan".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
