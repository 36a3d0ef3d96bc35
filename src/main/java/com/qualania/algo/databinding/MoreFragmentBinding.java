/*
 * Inflates or wraps the fragment_more layout and exposes its app bar, collapsing toolbar, expanded
 * header image and title, list and toolbars as final fields. inflate builds the view tree and
 * hands its root to bind. bind finds each child by id in a fixed order, stops at the first one
 * that is absent, and otherwise builds the instance. The toolbar_main_common child is not stored
 * as a view: TitleOnlyBinding.bind wraps it, so toolbarMain holds a nested binding.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qualania.algo.R;

public final class MoreFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout clExpanded;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ImageView ivExpandedImage;

  @NonNull
  public final RecyclerView rvMore;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Built from the toolbar_main_common child by TitleOnlyBinding.bind, not by a direct typed
   * lookup.
   */
  @NonNull
  public final TitleOnlyBinding toolbarMain;

  @NonNull
  public final TextView tvExpandedTitle;

  private MoreFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull ConstraintLayout clExpanded, @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull ImageView ivExpandedImage, @NonNull RecyclerView rvMore, @NonNull Toolbar toolbar,
      @NonNull TitleOnlyBinding toolbarMain, @NonNull TextView tvExpandedTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.clExpanded = clExpanded;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.ivExpandedImage = ivExpandedImage;
    this.rvMore = rvMore;
    this.toolbar = toolbar;
    this.toolbarMain = toolbarMain;
    this.tvExpandedTitle = tvExpandedTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because otherwise addView is called on
   * it. Inflating with attachToRoot false returns the layout's own root, which goes to bind, while
   * parent, when present, still supplies the layout params.
   */
  @NonNull
  public static MoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out to report its resource name.
    int id;
    // Lookups run in field order, and id is reassigned before each one so that after a break it
    // names the view not found. Example: if cl_expanded is absent, app_bar_layout passes, id
    // becomes R.id.cl_expanded, the break fires, and the exception reports that name.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.cl_expanded;
      ConstraintLayout clExpanded = rootView.findViewById(id);
      if (clExpanded == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.iv_expanded_image;
      ImageView ivExpandedImage = rootView.findViewById(id);
      if (ivExpandedImage == null) {
        break missingId;
      }

      id = R.id.rv_more;
      RecyclerView rvMore = rootView.findViewById(id);
      if (rvMore == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_main_common;
      View toolbar_main_common = rootView.findViewById(id);
      if (toolbar_main_common == null) {
        break missingId;
      }
      // Runs only after the null check above, so TitleOnlyBinding.bind never receives null; any
      // exception it throws propagates, since nothing here catches it.
      TitleOnlyBinding binding_toolbarMain = TitleOnlyBinding.bind(toolbar_main_common);

      id = R.id.tv_expanded_title;
      TextView tvExpandedTitle = rootView.findViewById(id);
      if (tvExpandedTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout; any other type throws
      // ClassCastException after all lookups have passed.
      return new MoreFragmentBinding((CoordinatorLayout) rootView, appBarLayout, clExpanded,
          collapsingToolbarLayout, ivExpandedImage, rvMore, toolbar, binding_toolbarMain,
          tvExpandedTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
