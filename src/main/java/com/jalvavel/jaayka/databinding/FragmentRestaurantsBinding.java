/*
 * Binds the fragment_restaurants layout, whose FrameLayout root must contain a RecyclerView and a
 * SearchView under fixed ids. inflate builds the tree and passes it to bind, which looks up both
 * views and only then calls the private constructor, so every instance has both fields set.
 */
package com.jalvavel.jaayka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvavel.jaayka.R;

public final class FragmentRestaurantsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView restaurantsRecyclerView;

  @NonNull
  public final SearchView searchView;

  private FragmentRestaurantsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView restaurantsRecyclerView, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.restaurantsRecyclerView = restaurantsRecyclerView;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRestaurantsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A given parent only supplies layout params. Attaching happens afterwards through addView and
   * needs a non-null parent.
   */
  @NonNull
  public static FragmentRestaurantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_restaurants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRestaurantsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a failed lookup, break leaves this block with id still holding the failing id and skips
    // the return. The recycler view is checked first, so if both views are missing the error names
    // restaurants_recycler_view.
    missingId: {
      id = R.id.restaurants_recycler_view;
      RecyclerView restaurantsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (restaurantsRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout, so binding a tree with any other root type throws
      // ClassCastException.
      return new FragmentRestaurantsBinding((FrameLayout) rootView, restaurantsRecyclerView,
          searchView);
    }
    // The failed id is turned into its resource name so the exception says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
