/*
 * Holds typed references to the row_category layout's root and six of its child views, so callers
 * reach them without repeated id lookups. Both inflate methods end in bind, and a caller that
 * already has an inflated root can call bind directly. bind looks up each required view by id in a
 * fixed order and passes the full set, with the root, to the private constructor. The first view
 * that is not found stops the lookups and raises a NullPointerException that names its id.
 */
package com.jalvavel.jaayka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvavel.jaayka.R;

public final class RowCategoryBinding implements ViewBinding {
  /**
   * The layout's root, exposed through getRoot. bind casts the given view to ConstraintLayout, so
   * a root of any other type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView categoryDescription;

  @NonNull
  public final LinearLayout categoryRow;

  @NonNull
  public final TextView categoryType;

  /**
   * This field holds the view object from inside rootView's tree, because Java assigns references.
   * An adapter or other state set on it therefore shows in the displayed row.
   */
  @NonNull
  public final RecyclerView menuRecyclerView;

  @NonNull
  public final ImageView openCloseArrow;

  /**
   * Private, so bind is the only way to get an instance, and every instance has all six views
   * non-null.
   */
  private RowCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView category,
      @NonNull TextView categoryDescription, @NonNull LinearLayout categoryRow,
      @NonNull TextView categoryType, @NonNull RecyclerView menuRecyclerView,
      @NonNull ImageView openCloseArrow) {
    this.rootView = rootView;
    this.category = category;
    this.categoryDescription = categoryDescription;
    this.categoryRow = categoryRow;
    this.categoryType = categoryType;
    this.menuRecyclerView = menuRecyclerView;
    this.openCloseArrow = openCloseArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing parent still lets the inflater build layout
    // params for the root, and attaching is done by addView only when asked. With attachToParent
    // true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.row_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCategoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.category_description;
      TextView categoryDescription = ViewBindings.findChildViewById(rootView, id);
      if (categoryDescription == null) {
        break missingId;
      }

      id = R.id.category_row;
      LinearLayout categoryRow = ViewBindings.findChildViewById(rootView, id);
      if (categoryRow == null) {
        break missingId;
      }

      id = R.id.category_type;
      TextView categoryType = ViewBindings.findChildViewById(rootView, id);
      if (categoryType == null) {
        break missingId;
      }

      id = R.id.menu_recycler_view;
      RecyclerView menuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      id = R.id.open_close_arrow;
      ImageView openCloseArrow = ViewBindings.findChildViewById(rootView, id);
      if (openCloseArrow == null) {
        break missingId;
      }

      // Reached only after all six lookups found a view; the cast requires the root to be a
      // ConstraintLayout.
      return new RowCategoryBinding((ConstraintLayout) rootView, category, categoryDescription,
          categoryRow, categoryType, menuRecyclerView, openCloseArrow);
    }
    // Only reached through a break, with id still holding the first lookup that came back null.
    // The name reads like "com.jalvavel.jaayka:id/category".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
