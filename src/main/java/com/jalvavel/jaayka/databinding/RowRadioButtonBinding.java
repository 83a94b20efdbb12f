/*
 * Binds the row_radio_button layout: a LinearLayout root holding two TextViews and a RadioButton.
 * inflate creates the tree and passes it to bind, and bind can also be given an existing root.
 * bind requires all three views, in alphabetical id order, and throws a NullPointerException
 * naming the first one it cannot find.
 */
package com.jalvavel.jaayka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvavel.jaayka.R;

public final class RowRadioButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView optionName;

  @NonNull
  public final TextView optionPrice;

  /**
   * Typed RadioButton, so the view at radio_button must be that class or a subclass, or bind fails
   * with ClassCastException.
   */
  @NonNull
  public final RadioButton radioButton;

  /**
   * Private and called only from bind, so every field is non-null.
   */
  private RowRadioButtonBinding(@NonNull LinearLayout rootView, @NonNull TextView optionName,
      @NonNull TextView optionPrice, @NonNull RadioButton radioButton) {
    this.rootView = rootView;
    this.optionName = optionName;
    this.optionPrice = optionPrice;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; attaching, when asked, is done by addView and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.row_radio_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRadioButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Lookups go option_name, option_price, radio_button; if two are missing, the earlier one is
    // named.
    missingId: {
      id = R.id.option_name;
      TextView optionName = ViewBindings.findChildViewById(rootView, id);
      if (optionName == null) {
        break missingId;
      }

      id = R.id.option_price;
      TextView optionPrice = ViewBindings.findChildViewById(rootView, id);
      if (optionPrice == null) {
        break missingId;
      }

      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      return new RowRadioButtonBinding((LinearLayout) rootView, optionName, optionPrice,
          radioButton);
    }
    // Only reached via a break, with id set to the failed lookup; the name reads like
    // "com.jalvavel.jaayka:id/radio_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
