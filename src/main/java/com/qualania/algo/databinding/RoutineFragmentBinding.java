/*
 * Inflates or wraps the fragment_routine layout and exposes its app bar,
 * ExtendedFloatingActionButton, RecyclerView and toolbar, with a CoordinatorLayout root. inflate
 * builds the tree and passes the root to bind. bind finds the four children in a fixed order and
 * either returns an instance or throws for the first one missing.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.qualania.algo.R;

public final class RoutineFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ExtendedFloatingActionButton efabRoutineAdd;

  @NonNull
  public final RecyclerView rvRoutine;

  @NonNull
  public final Toolbar toolbar;

  private RoutineFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ExtendedFloatingActionButton efabRoutineAdd,
      @NonNull RecyclerView rvRoutine, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.efabRoutineAdd = efabRoutineAdd;
    this.rvRoutine = rvRoutine;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root for bind. With attachToParent true
    // the root is added to parent after inflation, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_routine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutineFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out to report its resource name.
    int id;
    // id is set before each lookup, so after a break it names the view that failed. With
    // rv_routine absent, app_bar_layout and efab_routine_add pass and the message reports
    // rv_routine.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.efab_routine_add;
      ExtendedFloatingActionButton efabRoutineAdd = rootView.findViewById(id);
      if (efabRoutineAdd == null) {
        break missingId;
      }

      id = R.id.rv_routine;
      RecyclerView rvRoutine = rootView.findViewById(id);
      if (rvRoutine == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout for this cast; otherwise ClassCastException is thrown
      // after every lookup has passed.
      return new RoutineFragmentBinding((CoordinatorLayout) rootView, appBarLayout, efabRoutineAdd,
          rvRoutine, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
