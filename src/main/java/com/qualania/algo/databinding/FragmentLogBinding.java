/*
 * Holds typed references to the views of the fragment_log layout, whose root is a
 * CoordinatorLayout. inflate creates the tree and calls bind. bind resolves the app bar, list,
 * shimmer, refresh layout, toolbar and the included common toolbar, and stops at the first missing
 * ID with a NullPointerException that names it.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.qualania.algo.R;

public final class FragmentLogBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView logList;

  @NonNull
  public final ShimmerFrameLayout loadingShimmer;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Nested binding made from the view with ID toolbar_main_common, not the view itself.
   */
  @NonNull
  public final TitleOnlyBinding toolbarCommon;

  private FragmentLogBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView logList,
      @NonNull ShimmerFrameLayout loadingShimmer, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull Toolbar toolbar, @NonNull TitleOnlyBinding toolbarCommon) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.logList = logList;
    this.loadingShimmer = loadingShimmer;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.toolbarCommon = toolbarCommon;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root the parent's layout parameters and
    // leaves attachment to the check below.
    View root = inflater.inflate(R.layout.fragment_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so when the block is left early it identifies the view that was
    // not found.
    int id;
    // A break from this block skips the return and falls through to the error. Lookups go app bar,
    // list, shimmer, refresh layout, toolbar, then common toolbar, and only the first missing one
    // is reported.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.rv_log;
      RecyclerView logList = rootView.findViewById(id);
      if (logList == null) {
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
      View toolbarCommon = rootView.findViewById(id);
      if (toolbarCommon == null) {
        break missingId;
      }
      TitleOnlyBinding binding_toolbarCommon = TitleOnlyBinding.bind(toolbarCommon);

      // rootView is cast to CoordinatorLayout here, after all lookups succeeded; a root of another
      // type throws ClassCastException at this point.
      return new FragmentLogBinding((CoordinatorLayout) rootView, appBarLayout, logList,
          loadingShimmer, swipeRefresh, toolbar, binding_toolbarCommon);
    }
    // getResourceName turns the numeric ID into its full name, so when the list is absent the
    // message reads like Missing required view with ID: package:id/rv_log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
