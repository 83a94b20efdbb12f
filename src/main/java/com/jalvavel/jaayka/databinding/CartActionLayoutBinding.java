/*
 * Binds cart_action_layout, a FrameLayout root holding one badge TextView. inflate inflates
 * unattached, adds the root to the parent when attachToParent is true, and calls bind. bind finds
 * cart_badge_text_view and throws NullPointerException naming it if absent; otherwise it casts the
 * root to FrameLayout.
 */
package com.jalvavel.jaayka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvavel.jaayka.R;

public final class CartActionLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cartBadgeTextView;

  private CartActionLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView cartBadgeTextView) {
    this.rootView = rootView;
    this.cartBadgeTextView = cartBadgeTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartActionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartActionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cart_action_layout, parent, false);
    // attachToParent true needs a non-null parent, since the view is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartActionLayoutBinding bind(@NonNull View rootView) {
    // break out with the id of the first missing view
    int id;
    missingId: {
      id = R.id.cart_badge_text_view;
      TextView cartBadgeTextView = ViewBindings.findChildViewById(rootView, id);
      if (cartBadgeTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new CartActionLayoutBinding((FrameLayout) rootView, cartBadgeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
