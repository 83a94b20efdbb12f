/*
 * Binds the menu_options layout, whose root is a LinearLayout holding two named views: the
 * LinearLayout buttonsLayout and the TextView option. bind looks up those two under the root but
 * takes optionsLayout from the root itself, so optionsLayout and getRoot() return the same object.
 */
package com.jalvavel.jaayka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvavel.jaayka.R;

public final class MenuOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final TextView option;

  @NonNull
  public final LinearLayout optionsLayout;

  /**
   * Only bind calls this; rootView and optionsLayout receive the same reference.
   */
  private MenuOptionsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttonsLayout,
      @NonNull TextView option, @NonNull LinearLayout optionsLayout) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.option = option;
    this.optionsLayout = optionsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuOptionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id holding that id. buttons_layout is tried before option,
    // so it is the one named when both are absent.
    missingId: {
      id = R.id.buttons_layout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.option;
      TextView option = ViewBindings.findChildViewById(rootView, id);
      if (option == null) {
        break missingId;
      }

      // No lookup here: optionsLayout is the root view cast to LinearLayout, so it can never be
      // missing, though a root of another type throws ClassCastException.
      LinearLayout optionsLayout = (LinearLayout) rootView;

      return new MenuOptionsBinding((LinearLayout) rootView, buttonsLayout, option, optionsLayout);
    }
    // The failed id becomes a resource name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
