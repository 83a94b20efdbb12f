/*
 * Holds typed references to the fifteen named views of the fragment_restaurant layout plus its
 * FrameLayout root, so callers reach them as fields instead of repeated id lookups. Both inflate
 * overloads build the view tree and hand it to bind, and bind is the only caller of the private
 * constructor; bind can also wrap a tree that was inflated elsewhere. bind looks up each id under
 * the root in a fixed order and throws as soon as one is absent, so any instance that exists holds
 * all fifteen views. The object keeps no other state, and its fields never change after
 * construction.
 */
package com.jalvavel.jaayka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvavel.jaayka.R;

public final class FragmentRestaurantBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is kept private and exposed only through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button bookATableButton;

  @NonNull
  public final TextView delivery;

  @NonNull
  public final Button eventEnquiryButton;

  @NonNull
  public final Button eventsButton;

  @NonNull
  public final TextView jaaykaOfferMessage;

  @NonNull
  public final LinearLayout openingHours;

  @NonNull
  public final Button orderNowButton;

  @NonNull
  public final TextView preOrder;

  @NonNull
  public final TextView restaurantAddress;

  @NonNull
  public final ImageView restaurantLogo;

  @NonNull
  public final TextView restaurantName;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView tagLine1;

  @NonNull
  public final TextView tagLine2;

  @NonNull
  public final TextView takeaway;

  /**
   * Private so that bind is its only caller. It just stores the references, so the non-null
   * guarantee comes from the checks in bind, not from here.
   */
  private FragmentRestaurantBinding(@NonNull FrameLayout rootView,
      @NonNull Button bookATableButton, @NonNull TextView delivery,
      @NonNull Button eventEnquiryButton, @NonNull Button eventsButton,
      @NonNull TextView jaaykaOfferMessage, @NonNull LinearLayout openingHours,
      @NonNull Button orderNowButton, @NonNull TextView preOrder,
      @NonNull TextView restaurantAddress, @NonNull ImageView restaurantLogo,
      @NonNull TextView restaurantName, @NonNull TextView status, @NonNull TextView tagLine1,
      @NonNull TextView tagLine2, @NonNull TextView takeaway) {
    this.rootView = rootView;
    this.bookATableButton = bookATableButton;
    this.delivery = delivery;
    this.eventEnquiryButton = eventEnquiryButton;
    this.eventsButton = eventsButton;
    this.jaaykaOfferMessage = jaaykaOfferMessage;
    this.openingHours = openingHours;
    this.orderNowButton = orderNowButton;
    this.preOrder = preOrder;
    this.restaurantAddress = restaurantAddress;
    this.restaurantLogo = restaurantLogo;
    this.restaurantName = restaurantName;
    this.status = status;
    this.tagLine1 = tagLine1;
    this.tagLine2 = tagLine2;
    this.takeaway = takeaway;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root takes no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentRestaurantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when a parent is given, so the parent only supplies
   * layout params; any attaching happens afterwards through addView. A true attachToParent needs a
   * non-null parent, since addView is called on it. Example: inflate(inflater, container, true)
   * inflates with the container's params, appends the root as the container's last child, then
   * binds it.
   */
  @NonNull
  public static FragmentRestaurantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_restaurant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup must succeed, or the method throws a NullPointerException naming the missing id.
   * rootView must be a FrameLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static FragmentRestaurantBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup break straight to the error path below, skipping
    // the constructor call, while id still holds the id that just failed.
    missingId: {
      // Lookups run in this fixed order and stop at the first gap, so only one missing id is ever
      // reported: if both delivery and status are absent, the message names delivery. Each result
      // is cast to the declared type on assignment, so a view of another class under this id
      // throws ClassCastException instead.
      id = R.id.book_a_table_button;
      Button bookATableButton = ViewBindings.findChildViewById(rootView, id);
      if (bookATableButton == null) {
        break missingId;
      }

      id = R.id.delivery;
      TextView delivery = ViewBindings.findChildViewById(rootView, id);
      if (delivery == null) {
        break missingId;
      }

      id = R.id.event_enquiry_button;
      Button eventEnquiryButton = ViewBindings.findChildViewById(rootView, id);
      if (eventEnquiryButton == null) {
        break missingId;
      }

      id = R.id.events_button;
      Button eventsButton = ViewBindings.findChildViewById(rootView, id);
      if (eventsButton == null) {
        break missingId;
      }

      id = R.id.jaayka_offer_message;
      TextView jaaykaOfferMessage = ViewBindings.findChildViewById(rootView, id);
      if (jaaykaOfferMessage == null) {
        break missingId;
      }

      id = R.id.opening_hours;
      LinearLayout openingHours = ViewBindings.findChildViewById(rootView, id);
      if (openingHours == null) {
        break missingId;
      }

      id = R.id.order_now_button;
      Button orderNowButton = ViewBindings.findChildViewById(rootView, id);
      if (orderNowButton == null) {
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

      id = R.id.restaurant_name;
      TextView restaurantName = ViewBindings.findChildViewById(rootView, id);
      if (restaurantName == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.tag_line_1;
      TextView tagLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tagLine1 == null) {
        break missingId;
      }

      id = R.id.tag_line_2;
      TextView tagLine2 = ViewBindings.findChildViewById(rootView, id);
      if (tagLine2 == null) {
        break missingId;
      }

      id = R.id.takeaway;
      TextView takeaway = ViewBindings.findChildViewById(rootView, id);
      if (takeaway == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view. The cast assumes the layout's root is
      // a FrameLayout.
      return new FragmentRestaurantBinding((FrameLayout) rootView, bookATableButton, delivery,
          eventEnquiryButton, eventsButton, jaaykaOfferMessage, openingHours, orderNowButton,
          preOrder, restaurantAddress, restaurantLogo, restaurantName, status, tagLine1, tagLine2,
          takeaway);
    }
    // The local variable can share the label's name because Java keeps labels in a separate
    // namespace. getResourceName turns the numeric id of the failed lookup into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
