/*
 * Binds the app_toolbar layout, whose root is itself a Toolbar, to its back arrow, restaurant logo
 * and title views. inflate inflates unattached, adds the root to the parent when asked, and calls
 * bind. ActivityMainBinding also calls bind directly on the toolbar it finds in its own layout.
 * bind checks the children in the order back arrow, logo, title, and throws NullPointerException
 * naming the first one missing.
 */
package com.jalvavel.jaayka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvavel.jaayka.R;

public final class AppToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar appToolbar;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final ImageView restaurantLogo;

  @NonNull
  public final TextView title;

  private AppToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar appToolbar,
      @NonNull ImageView backArrow, @NonNull ImageView restaurantLogo, @NonNull TextView title) {
    this.rootView = rootView;
    this.appToolbar = appToolbar;
    this.backArrow = backArrow;
    this.restaurantLogo = restaurantLogo;
    this.title = title;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static AppToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppToolbarBinding bind(@NonNull View rootView) {
    // break out with the id of the first missing view
    int id;
    missingId: {
      // The root itself serves as appToolbar, so that field and the private root are the same
      // object; the cast throws ClassCastException if the root is not a Toolbar.
      Toolbar appToolbar = (Toolbar) rootView;

      id = R.id.back_arrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.restaurant_logo;
      ImageView restaurantLogo = ViewBindings.findChildViewById(rootView, id);
      if (restaurantLogo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AppToolbarBinding((Toolbar) rootView, appToolbar, backArrow, restaurantLogo,
          title);
    }
    // getResourceName turns the failing id into its resource name for the message, so the error
    // names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
