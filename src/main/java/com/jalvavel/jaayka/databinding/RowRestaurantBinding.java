/*
 * Binds the row_restaurant layout: a RelativeLayout root and ten child views found by id. The
 * inflate methods build the tree and pass the root to bind, or bind is called on a root inflated
 * elsewhere. bind fetches each view in alphabetical id order and creates an instance through the
 * private constructor only when all ten are present. The first missing id is reported in a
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

public final class RowRestaurantBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the layout root to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView delivery;

  @NonNull
  public final LinearLayout openingHoursRow;

  @NonNull
  public final TextView preOrder;

  @NonNull
  public final TextView restaurantAddress;

  /**
   * restaurantLogo and restaurantLogoCardView are bound separately, as an ImageView and an
   * androidx CardView. Each id must resolve to its declared type, or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final ImageView restaurantLogo;

  @NonNull
  public final CardView restaurantLogoCardView;

  @NonNull
  public final TextView restaurantName;

  /**
   * Bound from the id row and typed LinearLayout, kept under the name row.
   */
  @NonNull
  public final LinearLayout row;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView takeaway;

  /**
   * Private, so instances exist only through bind, and all ten fields are non-null.
   */
  private RowRestaurantBinding(@NonNull RelativeLayout rootView, @NonNull TextView delivery,
      @NonNull LinearLayout openingHoursRow, @NonNull TextView preOrder,
      @NonNull TextView restaurantAddress, @NonNull ImageView restaurantLogo,
      @NonNull CardView restaurantLogoCardView, @NonNull TextView restaurantName,
      @NonNull LinearLayout row, @NonNull TextView status, @NonNull TextView takeaway) {
    this.rootView = rootView;
    this.delivery = delivery;
    this.openingHoursRow = openingHoursRow;
    this.preOrder = preOrder;
    this.restaurantAddress = restaurantAddress;
    this.restaurantLogo = restaurantLogo;
    this.restaurantLogoCardView = restaurantLogoCardView;
    this.restaurantName = restaurantName;
    this.row = row;
    this.status = status;
    this.takeaway = takeaway;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRestaurantBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root has no container layout params after inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRestaurantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; parent only supplies layout params, and addView handles
    // attaching.
    View root = inflater.inflate(R.layout.row_restaurant, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null.
      parent.addView(root);
    }
    // bind still runs after addView, so a missing view throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static RowRestaurantBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups run from delivery to takeaway in alphabetical order. If pre_order and status are
    // both absent, the break comes at pre_order, the third lookup, and that id is the one named.
    missingId: {
      id = R.id.delivery;
      TextView delivery = ViewBindings.findChildViewById(rootView, id);
      if (delivery == null) {
        break missingId;
      }

      id = R.id.opening_hours_row;
      LinearLayout openingHoursRow = ViewBindings.findChildViewById(rootView, id);
      if (openingHoursRow == null) {
        break missingId;
      }

      id = R.id.pre_order;
      TextView preOrder = ViewBindings.findChildViewById(rootView, id);
      if (preOrder == null) {
        break missingId;
      }

      id = R.id.restaurant_address;
      TextView restaurantAddress = ViewBindings.findChildViewById(rootView, id);
      if (restaurantAddress == null) {
        break missingId;
      }

      id = R.id.restaurant_logo;
      ImageView restaurantLogo = ViewBindings.findChildViewById(rootView, id);
      if (restaurantLogo == null) {
        break missingId;
      }

      id = R.id.restaurant_logo_card_view;
      CardView restaurantLogoCardView = ViewBindings.findChildViewById(rootView, id);
      if (restaurantLogoCardView == null) {
        break missingId;
      }

      id = R.id.restaurant_name;
      TextView restaurantName = ViewBindings.findChildViewById(rootView, id);
      if (restaurantName == null) {
        break missingId;
      }

      id = R.id.row;
      LinearLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.takeaway;
      TextView takeaway = ViewBindings.findChildViewById(rootView, id);
      if (takeaway == null) {
        break missingId;
      }

      // Reached only after all ten views were found.
      return new RowRestaurantBinding((RelativeLayout) rootView, delivery, openingHoursRow,
          preOrder, restaurantAddress, restaurantLogo, restaurantLogoCardView, restaurantName, row,
          status, takeaway);
    }
    // Only reached through a break, so id is the first missing view. The name reads like
    // "com.jalvavel.jaayka:id/takeaway".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
