/*
 * Binds the fragment_update_profile layout, a FrameLayout root holding eleven named views. Among
 * them are a CountryCodePicker field named cpp, an AutoCompleteTextView field gender, a plain
 * EditText field mobileNumber and an AppCompatButton field saveButton, next to pairs of
 * TextInputEditText and TextInputLayout fields. inflate produces the tree and passes it to bind,
 * the only way to reach the private constructor. bind resolves each id under the root in a fixed
 * order and throws a NullPointerException naming the first id it cannot find, so every constructed
 * binding has all eleven views.
 */
package com.jalvavel.jaayka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.jalvavel.jaayka.R;

public final class FragmentUpdateProfileBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot and cast to FrameLayout in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addressLine;

  /**
   * This type comes from the com.hbb20 library. bind assigns the found view to this type, so the
   * layout must use that class under the cpp id.
   */
  @NonNull
  public final CountryCodePicker cpp;

  @NonNull
  public final TextInputEditText dob;

  @NonNull
  public final TextInputLayout dobLayout;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText fullName;

  @NonNull
  public final TextInputLayout fullNameLayout;

  @NonNull
  public final AutoCompleteTextView gender;

  @NonNull
  public final EditText mobileNumber;

  @NonNull
  public final AppCompatButton saveButton;

  /**
   * Called only from bind once every lookup has returned a view; it only stores references.
   */
  private FragmentUpdateProfileBinding(@NonNull FrameLayout rootView,
      @NonNull TextView addressLine, @NonNull CountryCodePicker cpp, @NonNull TextInputEditText dob,
      @NonNull TextInputLayout dobLayout, @NonNull TextInputEditText email,
      @NonNull TextInputLayout emailLayout, @NonNull TextInputEditText fullName,
      @NonNull TextInputLayout fullNameLayout, @NonNull AutoCompleteTextView gender,
      @NonNull EditText mobileNumber, @NonNull AppCompatButton saveButton) {
    this.rootView = rootView;
    this.addressLine = addressLine;
    this.cpp = cpp;
    this.dob = dob;
    this.dobLayout = dobLayout;
    this.email = email;
    this.emailLayout = emailLayout;
    this.fullName = fullName;
    this.fullNameLayout = fullNameLayout;
    this.gender = gender;
    this.mobileNumber = mobileNumber;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and, when attachToParent is true, adds the root through
   * addView afterwards; that path needs a non-null parent.
   */
  @NonNull
  public static FragmentUpdateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_update_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateProfileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id still set to that id, so the code below can
    // name it.
    missingId: {
      // The order of these lookups decides which id is reported when several are missing: with
      // both dob and gender absent, the message names dob.
      id = R.id.address_line;
      TextView addressLine = ViewBindings.findChildViewById(rootView, id);
      if (addressLine == null) {
        break missingId;
      }

      id = R.id.cpp;
      // findChildViewById is generic and its result is cast on assignment, so a view under cpp of
      // another class throws ClassCastException here rather than being reported as missing.
      CountryCodePicker cpp = ViewBindings.findChildViewById(rootView, id);
      if (cpp == null) {
        break missingId;
      }

      id = R.id.dob;
      TextInputEditText dob = ViewBindings.findChildViewById(rootView, id);
      if (dob == null) {
        break missingId;
      }

      id = R.id.dob_layout;
      TextInputLayout dobLayout = ViewBindings.findChildViewById(rootView, id);
      if (dobLayout == null) {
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

      id = R.id.gender;
      AutoCompleteTextView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.mobile_number;
      EditText mobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumber == null) {
        break missingId;
      }

      id = R.id.save_button;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Reached only when all eleven views were found. The root must be a FrameLayout, or this
      // cast throws.
      return new FragmentUpdateProfileBinding((FrameLayout) rootView, addressLine, cpp, dob,
          dobLayout, email, emailLayout, fullName, fullNameLayout, gender, mobileNumber,
          saveButton);
    }
    // Converts the first failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
