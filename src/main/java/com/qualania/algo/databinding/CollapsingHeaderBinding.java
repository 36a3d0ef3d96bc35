/*
 * Wraps a view tree that has already been inflated and holds typed references to its AppBarLayout,
 * CollapsingToolbarLayout, Toolbar, ConstraintLayout and two TextViews. There is no inflate
 * method, so callers pass an existing view to bind. bind finds each child by id, casts it and
 * hands all six to the private constructor. If any lookup returns null it throws instead, so every
 * public field of a returned instance is non-null.
 */
package com.qualania.algo.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualania.algo.R;

import androidx.viewbinding.ViewBinding;

public final class CollapsingHeaderBinding implements ViewBinding {
  /**
   * Typed as plain View, so the root may be any view class; getRoot returns this same object.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout expandedLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView expandedDescView;

  @NonNull
  public final TextView expandedTitleView;

  private CollapsingHeaderBinding(@NonNull View rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull ConstraintLayout expandedLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull Toolbar toolbar,
      @NonNull TextView expandedDescView, @NonNull TextView expandedTitleView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.expandedLayout = expandedLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.toolbar = toolbar;
    this.expandedDescView = expandedDescView;
    this.expandedTitleView = expandedTitleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapsingHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id is reassigned before each lookup, so at any break it still holds the id that failed; with
    // both the toolbar and the title view missing, only the toolbar's id is reported because the
    // break skips every later lookup.
    missingId: {
      id = R.id.app_bar_layout;
      // A view with this id but of another type makes the cast throw ClassCastException rather
      // than reaching the throw below.
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.cl_expanded;
      ConstraintLayout expandedLayout = (ConstraintLayout) rootView.findViewById(id);
      if (expandedLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout =
          (CollapsingToolbarLayout) rootView.findViewById(id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_expanded_desc;
      TextView expandedDescView = (TextView) rootView.findViewById(id);
      if (expandedDescView == null) {
        break missingId;
      }

      id = R.id.tv_expanded_title;
      TextView expandedTitleView = (TextView) rootView.findViewById(id);
      if (expandedTitleView == null) {
        break missingId;
      }

      return new CollapsingHeaderBinding(rootView, appBarLayout, expandedLayout,
          collapsingToolbarLayout, toolbar, expandedDescView, expandedTitleView);
    }
    // getResourceName turns the int back into a name of the form package:type/entry, so the
    // message ends in the readable id name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
