/*
 * Binds the fragment_cart screen, a FrameLayout with a RecyclerView for cart items, a checkout
 * button and fifteen text views. The text views cover order type, date, time and details, delivery
 * address, charges and message, offers, notes, allergy info, subtotal and total. inflate builds
 * the tree and passes it to bind, which can also be used on its own for a tree inflated elsewhere.
 * bind fetches each child by id in a fixed order and either returns a fully populated binding or
 * throws a NullPointerException for the first id it cannot find; no partial binding is ever
 * returned.
 */
package com.jalvavel.jaayka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvavel.jaayka.R;

public final class FragmentCartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView allergyInfo;

  /**
   * Holds the RecyclerView only; nothing in this binding sets an adapter or a layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView cartRecyclerView;

  @NonNull
  public final AppCompatButton checkoutButton;

  @NonNull
  public final TextView deliveryAddress;

  @NonNull
  public final TextView deliveryCharges;

  @NonNull
  public final TextView deliveryMessage;

  @NonNull
  public final TextView notes;

  @NonNull
  public final TextView offer;

  @NonNull
  public final TextView offerMessage;

  @NonNull
  public final TextView offerText;

  @NonNull
  public final TextView orderDate;

  @NonNull
  public final TextView orderDetails;

  @NonNull
  public final TextView orderTime;

  @NonNull
  public final TextView orderType;

  @NonNull
  public final TextView promotionalOffer;

  @NonNull
  public final TextView subTotal;

  @NonNull
  public final TextView total;

  /**
   * Takes the root plus seventeen views in the same order bind finds them; it is private, so
   * instances come only from bind.
   */
  private FragmentCartBinding(@NonNull FrameLayout rootView, @NonNull TextView allergyInfo,
      @NonNull RecyclerView cartRecyclerView, @NonNull AppCompatButton checkoutButton,
      @NonNull TextView deliveryAddress, @NonNull TextView deliveryCharges,
      @NonNull TextView deliveryMessage, @NonNull TextView notes, @NonNull TextView offer,
      @NonNull TextView offerMessage, @NonNull TextView offerText, @NonNull TextView orderDate,
      @NonNull TextView orderDetails, @NonNull TextView orderTime, @NonNull TextView orderType,
      @NonNull TextView promotionalOffer, @NonNull TextView subTotal, @NonNull TextView total) {
    this.rootView = rootView;
    this.allergyInfo = allergyInfo;
    this.cartRecyclerView = cartRecyclerView;
    this.checkoutButton = checkoutButton;
    this.deliveryAddress = deliveryAddress;
    this.deliveryCharges = deliveryCharges;
    this.deliveryMessage = deliveryMessage;
    this.notes = notes;
    this.offer = offer;
    this.offerMessage = offerMessage;
    this.offerText = offerText;
    this.orderDate = orderDate;
    this.orderDetails = orderDetails;
    this.orderTime = orderTime;
    this.orderType = orderType;
    this.promotionalOffer = promotionalOffer;
    this.subTotal = subTotal;
    this.total = total;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view bind was given, already cast to FrameLayout.
    return rootView;
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no container supplies layout params and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the parent only shapes layout params, and addView
    // below does the attaching, throwing NullPointerException if attachToParent is true with a
    // null parent.
    View root = inflater.inflate(R.layout.fragment_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCartBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this block, so the constructor is skipped and id
    // still holds the id of the view that was not found.
    missingId: {
      id = R.id.allergy_info;
      TextView allergyInfo = ViewBindings.findChildViewById(rootView, id);
      if (allergyInfo == null) {
        break missingId;
      }

      id = R.id.cart_recycler_view;
      // Looked up like the text views; a view with this id that is not a RecyclerView throws
      // ClassCastException at this assignment rather than breaking out.
      RecyclerView cartRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cartRecyclerView == null) {
        break missingId;
      }

      id = R.id.checkout_button;
      AppCompatButton checkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutButton == null) {
        break missingId;
      }

      id = R.id.delivery_address;
      TextView deliveryAddress = ViewBindings.findChildViewById(rootView, id);
      if (deliveryAddress == null) {
        break missingId;
      }

      id = R.id.delivery_charges;
      TextView deliveryCharges = ViewBindings.findChildViewById(rootView, id);
      if (deliveryCharges == null) {
        break missingId;
      }

      id = R.id.delivery_message;
      TextView deliveryMessage = ViewBindings.findChildViewById(rootView, id);
      if (deliveryMessage == null) {
        break missingId;
      }

      id = R.id.notes;
      TextView notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.offer;
      TextView offer = ViewBindings.findChildViewById(rootView, id);
      if (offer == null) {
        break missingId;
      }

      id = R.id.offer_message;
      TextView offerMessage = ViewBindings.findChildViewById(rootView, id);
      if (offerMessage == null) {
        break missingId;
      }

      id = R.id.offer_text;
      TextView offerText = ViewBindings.findChildViewById(rootView, id);
      if (offerText == null) {
        break missingId;
      }

      id = R.id.order_date;
      TextView orderDate = ViewBindings.findChildViewById(rootView, id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.order_details;
      TextView orderDetails = ViewBindings.findChildViewById(rootView, id);
      if (orderDetails == null) {
        break missingId;
      }

      id = R.id.order_time;
      TextView orderTime = ViewBindings.findChildViewById(rootView, id);
      if (orderTime == null) {
        break missingId;
      }

      id = R.id.order_type;
      TextView orderType = ViewBindings.findChildViewById(rootView, id);
      if (orderType == null) {
        break missingId;
      }

      id = R.id.promotional_offer;
      TextView promotionalOffer = ViewBindings.findChildViewById(rootView, id);
      if (promotionalOffer == null) {
        break missingId;
      }

      id = R.id.sub_total;
      TextView subTotal = ViewBindings.findChildViewById(rootView, id);
      if (subTotal == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // Reached only after the total lookup, the last in order, succeeds; the cast requires a
      // FrameLayout root.
      return new FragmentCartBinding((FrameLayout) rootView, allergyInfo, cartRecyclerView,
          checkoutButton, deliveryAddress, deliveryCharges, deliveryMessage, notes, offer,
          offerMessage, offerText, orderDate, orderDetails, orderTime, orderType, promotionalOffer,
          subTotal, total);
    }
    // For example, if offer_text is absent, id was last set to R.id.offer_text, so the message
    // ends with that resource's full name; getResourceName itself needs the id to exist in the
    // root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
