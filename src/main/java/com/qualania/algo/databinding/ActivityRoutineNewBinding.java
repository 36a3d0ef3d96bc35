/*
 * Binds the new-routine layout. inflate builds the view tree from activity_routine_new and passes
 * the root to bind. bind resolves six children by id under a CoordinatorLayout root and stores
 * them, with the root, through the private constructor. Lookups run in a fixed order and stop at
 * the first missing id, which is reported by resource name in a NullPointerException. The
 * coordinatorLayout field is the root itself, not a child.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.qualania.algo.R;

public final class ActivityRoutineNewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final BottomAppBar bottomAppBar;

  /**
   * Same object as the private root, so this field and getRoot are interchangeable.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FloatingActionButton addTaskButton;

  @NonNull
  public final RecyclerView taskList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  private ActivityRoutineNewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull BottomAppBar bottomAppBar,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull FloatingActionButton addTaskButton, @NonNull RecyclerView taskList,
      @NonNull Toolbar toolbar, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomAppBar = bottomAppBar;
    this.coordinatorLayout = coordinatorLayout;
    this.addTaskButton = addTaskButton;
    this.taskList = taskList;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoutineNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoutineNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, or the addView call below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_routine_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoutineNewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Lookup order decides which id is named when several are absent. app_bar_layout is checked
    // before bottom_app_bar, so a layout missing both reports app_bar_layout.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = (BottomAppBar) rootView.findViewById(id);
      if (bottomAppBar == null) {
        break missingId;
      }

      // This cast needs no id check, but it runs between two lookups. A root that is not a
      // CoordinatorLayout throws ClassCastException here, before fab_task_add is even searched.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.fab_task_add;
      FloatingActionButton addTaskButton = (FloatingActionButton) rootView.findViewById(id);
      if (addTaskButton == null) {
        break missingId;
      }

      id = R.id.rv_task;
      RecyclerView taskList = (RecyclerView) rootView.findViewById(id);
      if (taskList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // findViewById searches the root and its descendants and returns the first view carrying
      // this id, so a second tv_title elsewhere in the tree would not be the one bound.
      id = R.id.tv_title;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new ActivityRoutineNewBinding((CoordinatorLayout) rootView, appBarLayout, bottomAppBar,
          coordinatorLayout, addTaskButton, taskList, toolbar, titleText);
    }
    // The message carries the full resource name of the first view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
