/*
 * Binds the extra_header layout, exposing its type, title and subtitle text views on a
 * ConstraintLayout root. The inflate overloads create the tree and pass it to bind, which fetches
 * the three views in the order subtitle, title, type. It throws a NullPointerException naming the
 * first id it cannot find, so an object is only built when every field can be non-null.
 */
package com.jalvavel.jaayka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvavel.jaayka.R;

public final class ExtraHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView extraSubTitle;

  @NonNull
  public final TextView extraTitle;

  @NonNull
  public final TextView extraType;

  private ExtraHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView extraSubTitle, @NonNull TextView extraTitle, @NonNull TextView extraType) {
    this.rootView = rootView;
    this.extraSubTitle = extraSubTitle;
    this.extraTitle = extraTitle;
    this.extraType = extraType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtraHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtraHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always given to the inflater as false; a true value is honoured by the
    // addView call after inflation, which needs a non-null parent.
    View root = inflater.inflate(R.layout.extra_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtraHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the constructor and reaching
    // the error path with id still set to the view that failed.
    missingId: {
      id = R.id.extra_sub_title;
      TextView extraSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (extraSubTitle == null) {
        break missingId;
      }

      id = R.id.extra_title;
      TextView extraTitle = ViewBindings.findChildViewById(rootView, id);
      if (extraTitle == null) {
        break missingId;
      }

      id = R.id.extra_type;
      TextView extraType = ViewBindings.findChildViewById(rootView, id);
      if (extraType == null) {
        break missingId;
      }

      return new ExtraHeaderBinding((ConstraintLayout) rootView, extraSubTitle, extraTitle,
          extraType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
