/*
 * Binds the fragment_booking screen, a FrameLayout that shows a booking's restaurant name, address
 * and logo, the booking date, time, guests, range, event type, catering, contact details, message
 * and user note. It also holds a submit button, a success message view and a
 * success_message_layout LinearLayout. Callers obtain it through inflate, which builds the tree
 * and delegates to bind, or by calling bind on an existing tree. bind looks up all seventeen
 * children one after another and constructs the binding only after the last one is found; the
 * first absent id aborts with a NullPointerException. The fields are assigned once in the private
 * constructor and never change.
 */
package com.jalvavel.jaayka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvavel.jaayka.R;

public final class FragmentBookingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bookingDate;

  @NonNull
  public final TextView bookingTime;

  @NonNull
  public final TextView catering;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView eventType;

  @NonNull
  public final TextView fullName;

  @NonNull
  public final TextView guests;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView mobileNumber;

  @NonNull
  public final TextView range;

  @NonNull
  public final TextView restaurantAddress;

  @NonNull
  public final ImageView restaurantLogo;

  @NonNull
  public final TextView restaurantName;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final TextView successMessage;

  /**
   * Typed as LinearLayout, unlike successMessage, so the two ids name different views and both are
   * required.
   */
  @NonNull
  public final LinearLayout successMessageLayout;

  @NonNull
  public final TextView userNote;

  /**
   * Private, so the only way to obtain an instance is through bind, which ensures every argument
   * was found.
   */
  private FragmentBookingBinding(@NonNull FrameLayout rootView, @NonNull TextView bookingDate,
      @NonNull TextView bookingTime, @NonNull TextView catering, @NonNull TextView email,
      @NonNull TextView eventType, @NonNull TextView fullName, @NonNull TextView guests,
      @NonNull TextView message, @NonNull TextView mobileNumber, @NonNull TextView range,
      @NonNull TextView restaurantAddress, @NonNull ImageView restaurantLogo,
      @NonNull TextView restaurantName, @NonNull AppCompatButton submitButton,
      @NonNull TextView successMessage, @NonNull LinearLayout successMessageLayout,
      @NonNull TextView userNote) {
    this.rootView = rootView;
    this.bookingDate = bookingDate;
    this.bookingTime = bookingTime;
    this.catering = catering;
    this.email = email;
    this.eventType = eventType;
    this.fullName = fullName;
    this.guests = guests;
    this.message = message;
    this.mobileNumber = mobileNumber;
    this.range = range;
    this.restaurantAddress = restaurantAddress;
    this.restaurantLogo = restaurantLogo;
    this.restaurantName = restaurantName;
    this.submitButton = submitButton;
    this.successMessage = successMessage;
    this.successMessageLayout = successMessageLayout;
    this.userNote = userNote;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to place the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with attachToParent true the root is appended as the parent's
    // last child by addView, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: every failed lookup breaks out with id still set to that lookup, so only the
    // first missing view is reported and later ones are not searched.
    missingId: {
      id = R.id.booking_date;
      TextView bookingDate = ViewBindings.findChildViewById(rootView, id);
      if (bookingDate == null) {
        break missingId;
      }

      id = R.id.booking_time;
      TextView bookingTime = ViewBindings.findChildViewById(rootView, id);
      if (bookingTime == null) {
        break missingId;
      }

      id = R.id.catering;
      TextView catering = ViewBindings.findChildViewById(rootView, id);
      if (catering == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.event_type;
      TextView eventType = ViewBindings.findChildViewById(rootView, id);
      if (eventType == null) {
        break missingId;
      }

      id = R.id.full_name;
      TextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      // guests is a plain TextView here, unlike the TextInputEditText of the same name in
      // FragmentBookATableBinding, so the same id resolves to a different view class in each
      // layout.
      id = R.id.guests;
      TextView guests = ViewBindings.findChildViewById(rootView, id);
      if (guests == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.mobile_number;
      TextView mobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumber == null) {
        break missingId;
      }

      id = R.id.range;
      TextView range = ViewBindings.findChildViewById(rootView, id);
      if (range == null) {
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

      id = R.id.submit_button;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.success_message;
      TextView successMessage = ViewBindings.findChildViewById(rootView, id);
      if (successMessage == null) {
        break missingId;
      }

      id = R.id.success_message_layout;
      LinearLayout successMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (successMessageLayout == null) {
        break missingId;
      }

      id = R.id.user_note;
      TextView userNote = ViewBindings.findChildViewById(rootView, id);
      if (userNote == null) {
        break missingId;
      }

      // All seventeen views were found; the root must be a FrameLayout or the cast throws
      // ClassCastException.
      return new FragmentBookingBinding((FrameLayout) rootView, bookingDate, bookingTime, catering,
          email, eventType, fullName, guests, message, mobileNumber, range, restaurantAddress,
          restaurantLogo, restaurantName, submitButton, successMessage, successMessageLayout,
          userNote);
    }
    // Resolved from the root's Resources using the id kept by the last assignment; for example, if
    // restaurant_logo is absent, every id before it was found and the message names
    // restaurant_logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
