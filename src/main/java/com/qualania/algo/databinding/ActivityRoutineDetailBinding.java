/*
 * Holds typed references to the views of the routine detail screen, so callers skip repeated
 * lookups and casts. A caller gets an instance from either inflate overload, both of which end in
 * bind, or by passing an existing root to bind. bind looks up eleven children by id, in a fixed
 * order, under a CoordinatorLayout root and throws on the first one that is absent. When all
 * eleven are found, it hands them to the private constructor, which stores them in final fields.
 * The private root, coordinatorLayout and clContainer all refer to the same root object.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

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

public final class ActivityRoutineDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; because coordinatorLayout and clContainer hold this same object, a change
   * made through any of the three affects one view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * bind sets this field to the root itself rather than looking up a child, so it is never a
   * separate nested layout.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * The layout root again (id cl_container): the container the circular reveal and the state
   * color apply to.
   */
  @NonNull
  public final CoordinatorLayout clContainer;

  /**
   * Looked up under the id cl_expanded, not under an id matching its field name.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final ImageButton buttonMore;

  @NonNull
  public final ImageButton buttonReplay;

  @NonNull
  public final ImageButton buttonStop;

  @NonNull
  public final RecyclerView routineDetailList;

  @NonNull
  public final ToggleButton playPauseButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView titleText;

  private ActivityRoutineDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ConstraintLayout constraintLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull ImageButton buttonMore, @NonNull ImageButton buttonReplay,
      @NonNull ImageButton buttonStop, @NonNull RecyclerView routineDetailList,
      @NonNull ToggleButton playPauseButton, @NonNull Toolbar toolbar,
      @NonNull TextView descriptionText, @NonNull TextView titleText) {
    this.rootView = rootView;
    // clContainer has no constructor parameter of its own; it is copied from rootView, so it
    // always equals getRoot().
    this.clContainer = rootView;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.constraintLayout = constraintLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.buttonMore = buttonMore;
    this.buttonReplay = buttonReplay;
    this.buttonStop = buttonStop;
    this.routineDetailList = routineDetailList;
    this.playPauseButton = playPauseButton;
    this.toolbar = toolbar;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityRoutineDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoutineDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params for it
    // while attachment waits for the next step. parent may be null only when attachToParent is
    // false; otherwise addView is called on null and throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_routine_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a CoordinatorLayout or the final cast throws ClassCastException. A child
   * whose id matches but whose class differs from the cast type also throws.
   */
  @NonNull
  public static ActivityRoutineDetailBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // id is overwritten before each lookup, so an early exit leaves the failing id in it. If
    // several views are missing, only the first in this order is reported; for example, ib_more is
    // reported before toolbar.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The root is used here without a lookup, so this step cannot trigger the missing-id exit.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.cl_expanded;
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout =
          (CollapsingToolbarLayout) rootView.findViewById(id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.ib_more;
      ImageButton buttonMore = (ImageButton) rootView.findViewById(id);
      if (buttonMore == null) {
        break missingId;
      }

      id = R.id.ib_replay;
      ImageButton buttonReplay = (ImageButton) rootView.findViewById(id);
      if (buttonReplay == null) {
        break missingId;
      }

      id = R.id.ib_stop;
      ImageButton buttonStop = (ImageButton) rootView.findViewById(id);
      if (buttonStop == null) {
        break missingId;
      }

      id = R.id.rv_routine_detail;
      RecyclerView routineDetailList = (RecyclerView) rootView.findViewById(id);
      if (routineDetailList == null) {
        break missingId;
      }

      id = R.id.tb_play_pause;
      ToggleButton playPauseButton = (ToggleButton) rootView.findViewById(id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_expanded_desc;
      TextView descriptionText = (TextView) rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tv_expanded_title;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all eleven lookups have returned non-null views.
      return new ActivityRoutineDetailBinding((CoordinatorLayout) rootView, appBarLayout,
          coordinatorLayout, constraintLayout, collapsingToolbarLayout, buttonMore, buttonReplay,
          buttonStop, routineDetailList, playPauseButton, toolbar, descriptionText, titleText);
    }
    // getResourceName turns the int into a full name in package:type/entry form, so the exception
    // names the view instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
