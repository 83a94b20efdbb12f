/*
 * Binds the dialog_action layout: a ConstraintLayout root with an icon, title, message, and a
 * positive and a negative button. inflate inflates unattached, adds the root to the parent when
 * asked, and passes it to bind. bind looks up the five children in the order icon, message,
 * negative button, positive button, title. The first one not found breaks out of the labelled
 * block with its id still set, and that id's resource name goes into a NullPointerException.
 */
package com.jalvavel.jaayka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvavel.jaayka.R;

public final class DialogActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  @NonNull
  public final AppCompatButton negativeButton;

  @NonNull
  public final AppCompatButton positiveButton;

  @NonNull
  public final TextView title;

  private DialogActionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView message, @NonNull AppCompatButton negativeButton,
      @NonNull AppCompatButton positiveButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.message = message;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_action, parent, false);
    // attachToParent true needs a non-null parent; the single-argument overload always passes
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActionBinding bind(@NonNull View rootView) {
    // break out with the id of the first missing view
    int id;
    // Each lookup sets id before searching, which ties the error message to the view that failed.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.negative_button;
      AppCompatButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      AppCompatButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five children were found; the cast throws ClassCastException unless
      // the root is a ConstraintLayout.
      return new DialogActionBinding((ConstraintLayout) rootView, icon, message, negativeButton,
          positiveButton, title);
    }
    // Only the first missing view is reported: if both buttons are absent, id still holds
    // negative_button, so only that name appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
