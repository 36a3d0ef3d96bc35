/*
 * Binds a row whose root is a ConstraintLayout holding a RecyclerView and a title TextView.
 * inflate builds the view tree from the layout resource and hands it to bind, which finds both
 * children by id and wraps them with the root. Callers that already hold an inflated view can call
 * bind directly.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.qualania.algo.R;

import androidx.viewbinding.ViewBinding;

public final class DiscoverCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView discoverRecycler;

  @NonNull
  public final TextView titleView;

  private DiscoverCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView discoverRecycler, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.discoverRecycler = discoverRecycler;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create layout params that fit it, but attachToRoot
    // is false and the view is added by hand below; with attachToParent true and a null parent,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.recycler_item_discover_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverCategoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.rv_discover_routine;
      RecyclerView discoverRecycler = (RecyclerView) rootView.findViewById(id);
      if (discoverRecycler == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the bound view's top-level element is not a
      // ConstraintLayout, even when both children were found.
      return new DiscoverCategoryBinding((ConstraintLayout) rootView, discoverRecycler, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
