/*
 * Binds the views of the fragment_discover layout, rooted in a CoordinatorLayout, to final fields
 * so callers skip repeated lookups. inflate builds the tree and forwards it to bind. bind looks up
 * each required child by ID, wraps the included toolbar in a TitleOnlyBinding, and fails with a
 * NullPointerException naming the first ID it cannot find. Every field is set once, in the private
 * constructor.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualania.algo.R;

public final class FragmentDiscoverBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout expandedLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final ShimmerFrameLayout loadingShimmer;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds the nested binding built from the view with ID toolbar_main_common, rather than that
   * view itself.
   */
  @NonNull
  public final TitleOnlyBinding toolbarCommon;

  @NonNull
  public final TextView discoverTitle;

  @NonNull
  public final TextView expandedDesc;

  @NonNull
  public final TextView expandedTitle;

  private FragmentDiscoverBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout expandedLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull RecyclerView categoryList,
      @NonNull ShimmerFrameLayout loadingShimmer, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull Toolbar toolbar, @NonNull TitleOnlyBinding toolbarCommon,
      @NonNull TextView discoverTitle, @NonNull TextView expandedDesc,
      @NonNull TextView expandedTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.expandedLayout = expandedLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.categoryList = categoryList;
    this.loadingShimmer = loadingShimmer;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.toolbarCommon = toolbarCommon;
    this.discoverTitle = discoverTitle;
    this.expandedDesc = expandedDesc;
    this.expandedTitle = expandedTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root itself rather than the parent. The
    // root is then added by hand only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverBinding bind(@NonNull View rootView) {
    // Holds the last ID looked up, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labelled block to the error code below it, and
    // reaching the return means every view was found. Lookups run in a fixed order, so when
    // several views are missing only the first one in that order is reported.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.cl_expanded;
      ConstraintLayout expandedLayout = rootView.findViewById(id);
      if (expandedLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.rv_discover_category;
      RecyclerView categoryList = rootView.findViewById(id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.sfl_loading;
      ShimmerFrameLayout loadingShimmer = rootView.findViewById(id);
      if (loadingShimmer == null) {
        break missingId;
      }

      id = R.id.srl_loading;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_main_common;
      // Found as a plain View and then turned into a nested binding. Only the lookup itself is
      // checked here.
      View toolbarCommon = rootView.findViewById(id);
      if (toolbarCommon == null) {
        break missingId;
      }
      TitleOnlyBinding binding_toolbarCommon = TitleOnlyBinding.bind(toolbarCommon);

      id = R.id.tv_discover_title;
      TextView discoverTitle = rootView.findViewById(id);
      if (discoverTitle == null) {
        break missingId;
      }

      id = R.id.tv_expanded_desc;
      TextView expandedDesc = rootView.findViewById(id);
      if (expandedDesc == null) {
        break missingId;
      }

      id = R.id.tv_expanded_title;
      TextView expandedTitle = rootView.findViewById(id);
      if (expandedTitle == null) {
        break missingId;
      }

      // The root is cast only after every child was found, so a root of another type gets past the
      // ID checks and then fails here with ClassCastException.
      return new FragmentDiscoverBinding((CoordinatorLayout) rootView, appBarLayout, expandedLayout,
          collapsingToolbar, categoryList, loadingShimmer, swipeRefresh, toolbar,
          binding_toolbarCommon, discoverTitle, expandedDesc, expandedTitle);
    }
    // For example, if cl_expanded is absent, id still equals R.id.cl_expanded here and the message
    // ends with its full resource name, of the form package:id/cl_expanded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
