/*
 * Gives direct typed access to the input fields and submit button of the
 * fragment_suggest_restaurant layout, whose root is a FrameLayout. It holds six TextInputEditText
 * fields and six TextInputLayout fields, one of each per input name; for the restaurant name the
 * pair is named restaurantName and restNameLayout. inflate creates the tree and calls bind, which
 * is the only caller of the private constructor. bind checks thirteen ids in a fixed order and
 * throws at the first one it cannot find, so a constructed binding never holds a null view.
 */
package com.jalvavel.jaayka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalvavel.jaayka.R;

public final class FragmentSuggestRestaurantBinding implements ViewBinding {
  /**
   * Private and reached through getRoot. It is typed as FrameLayout because bind casts the root to
   * that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText city;

  @NonNull
  public final TextInputLayout cityLayout;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText fullName;

  @NonNull
  public final TextInputLayout fullNameLayout;

  @NonNull
  public final TextInputEditText message;

  @NonNull
  public final TextInputLayout messageLayout;

  @NonNull
  public final TextInputEditText postcode;

  @NonNull
  public final TextInputLayout postcodeLayout;

  /**
   * Named restNameLayout while the matching edit field is restaurantName, so a rename has to cover
   * both names.
   */
  @NonNull
  public final TextInputLayout restNameLayout;

  @NonNull
  public final TextInputEditText restaurantName;

  @NonNull
  public final Button submitButton;

  /**
   * Only bind calls this, after all thirteen lookups have succeeded; it performs no checks of its
   * own.
   */
  private FragmentSuggestRestaurantBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText city, @NonNull TextInputLayout cityLayout,
      @NonNull TextInputEditText email, @NonNull TextInputLayout emailLayout,
      @NonNull TextInputEditText fullName, @NonNull TextInputLayout fullNameLayout,
      @NonNull TextInputEditText message, @NonNull TextInputLayout messageLayout,
      @NonNull TextInputEditText postcode, @NonNull TextInputLayout postcodeLayout,
      @NonNull TextInputLayout restNameLayout, @NonNull TextInputEditText restaurantName,
      @NonNull Button submitButton) {
    this.rootView = rootView;
    this.city = city;
    this.cityLayout = cityLayout;
    this.email = email;
    this.emailLayout = emailLayout;
    this.fullName = fullName;
    this.fullNameLayout = fullNameLayout;
    this.message = message;
    this.messageLayout = messageLayout;
    this.postcode = postcode;
    this.postcodeLayout = postcodeLayout;
    this.restNameLayout = restNameLayout;
    this.restaurantName = restaurantName;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuggestRestaurantBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only for layout params, with attachToRoot false. Attaching, if
   * requested, follows through addView, which needs a non-null parent.
   */
  @NonNull
  public static FragmentSuggestRestaurantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_suggest_restaurant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuggestRestaurantBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each missing view breaks out of this block, leaving id set to the failed id and skipping the
    // constructor call.
    missingId: {
      // Lookups follow the order of the fields, and the first absent id ends the search: with city
      // and email both missing, only city is named.
      id = R.id.city;
      TextInputEditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.city_layout;
      TextInputLayout cityLayout = ViewBindings.findChildViewById(rootView, id);
      if (cityLayout == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.full_name;
      TextInputEditText fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.full_name_layout;
      TextInputLayout fullNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullNameLayout == null) {
        break missingId;
      }

      id = R.id.message;
      TextInputEditText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_layout;
      TextInputLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.postcode;
      TextInputEditText postcode = ViewBindings.findChildViewById(rootView, id);
      if (postcode == null) {
        break missingId;
      }

      id = R.id.postcode_layout;
      TextInputLayout postcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (postcodeLayout == null) {
        break missingId;
      }

      id = R.id.rest_name_layout;
      TextInputLayout restNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (restNameLayout == null) {
        break missingId;
      }

      id = R.id.restaurant_name;
      TextInputEditText restaurantName = ViewBindings.findChildViewById(rootView, id);
      if (restaurantName == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if the layout's root is of any other type.
      return new FragmentSuggestRestaurantBinding((FrameLayout) rootView, city, cityLayout, email,
          emailLayout, fullName, fullNameLayout, message, messageLayout, postcode, postcodeLayout,
          restNameLayout, restaurantName, submitButton);
    }
    // id is the first id whose lookup failed. getResourceName gives its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
