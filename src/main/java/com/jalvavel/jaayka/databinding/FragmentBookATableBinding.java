/*
 * Binds the fragment_book_a_table screen, a FrameLayout holding restaurant name, logo and opening
 * hour, date, time and guest inputs with their TextInputLayouts, guest increase and decrease
 * icons, a note field, a message layout and a continue button. inflate builds the tree and
 * forwards it to bind, and bind may also wrap a view that was inflated elsewhere. bind resolves
 * all thirteen children in alphabetical id order before constructing anything, so a caller either
 * gets a binding whose every field is set or a NullPointerException naming the first absent id.
 * The fields are final and public, fixed for the binding's lifetime.
 */
package com.jalvavel.jaayka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalvavel.jaayka.R;

public final class FragmentBookATableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText addNote;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final TextInputEditText date;

  @NonNull
  public final TextInputLayout dateLayout;

  @NonNull
  public final ImageView decreaseGuests;

  @NonNull
  public final TextInputEditText guests;

  @NonNull
  public final ImageView increaseGuests;

  @NonNull
  public final TextInputLayout messageLayout;

  @NonNull
  public final TextView openingHour;

  @NonNull
  public final ImageView restaurantLogo;

  @NonNull
  public final TextView restaurantName;

  @NonNull
  public final TextInputEditText time;

  @NonNull
  public final TextInputLayout timeLayout;

  private FragmentBookATableBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText addNote, @NonNull AppCompatButton continueButton,
      @NonNull TextInputEditText date, @NonNull TextInputLayout dateLayout,
      @NonNull ImageView decreaseGuests, @NonNull TextInputEditText guests,
      @NonNull ImageView increaseGuests, @NonNull TextInputLayout messageLayout,
      @NonNull TextView openingHour, @NonNull ImageView restaurantLogo,
      @NonNull TextView restaurantName, @NonNull TextInputEditText time,
      @NonNull TextInputLayout timeLayout) {
    this.rootView = rootView;
    this.addNote = addNote;
    this.continueButton = continueButton;
    this.date = date;
    this.dateLayout = dateLayout;
    this.decreaseGuests = decreaseGuests;
    this.guests = guests;
    this.increaseGuests = increaseGuests;
    this.messageLayout = messageLayout;
    this.openingHour = openingHour;
    this.restaurantLogo = restaurantLogo;
    this.restaurantName = restaurantName;
    this.time = time;
    this.timeLayout = timeLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookATableBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated detached and without container layout params, leaving
    // the caller to place it in a hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookATableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; the parent only supplies layout params, and
    // attachment happens through addView, which throws if attachToParent is true while parent is
    // null.
    View root = inflater.inflate(R.layout.fragment_book_a_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookATableBinding bind(@NonNull View rootView) {
    // Declared outside the block so the error path after it can still read the id of the lookup
    // that failed.
    int id;
    missingId: {
      id = R.id.add_note;
      // findChildViewById returns a generic View subtype, so the assignment casts implicitly; a
      // view with this id but a different class throws ClassCastException here rather than
      // yielding null.
      TextInputEditText addNote = ViewBindings.findChildViewById(rootView, id);
      if (addNote == null) {
        break missingId;
      }

      id = R.id.continue_button;
      AppCompatButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.date;
      TextInputEditText date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_layout;
      // date and date_layout are separate ids, each required on its own, so losing either one from
      // the layout makes bind throw.
      TextInputLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.decrease_guests;
      ImageView decreaseGuests = ViewBindings.findChildViewById(rootView, id);
      if (decreaseGuests == null) {
        break missingId;
      }

      id = R.id.guests;
      TextInputEditText guests = ViewBindings.findChildViewById(rootView, id);
      if (guests == null) {
        break missingId;
      }

      id = R.id.increase_guests;
      ImageView increaseGuests = ViewBindings.findChildViewById(rootView, id);
      if (increaseGuests == null) {
        break missingId;
      }

      id = R.id.message_layout;
      TextInputLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.opening_hour;
      TextView openingHour = ViewBindings.findChildViewById(rootView, id);
      if (openingHour == null) {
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

      id = R.id.time;
      TextInputEditText time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_layout;
      TextInputLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast requires the layout's root to
      // be a FrameLayout.
      return new FragmentBookATableBinding((FrameLayout) rootView, addNote, continueButton, date,
          dateLayout, decreaseGuests, guests, increaseGuests, messageLayout, openingHour,
          restaurantLogo, restaurantName, time, timeLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message tells
    // which layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
