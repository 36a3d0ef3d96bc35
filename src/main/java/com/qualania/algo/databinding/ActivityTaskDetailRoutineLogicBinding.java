/*
 * Binds a layout made of a CoordinatorLayout root and one RecyclerView child with id
 * rv_task_detail. The inflate overloads create the tree from activity_task_detail_routine_logic
 * and call bind. bind returns the binding when the list exists and otherwise throws a
 * NullPointerException with the list's resource name.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;

public final class ActivityTaskDetailRoutineLogicBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Looked up by id under the root, so it is a child of the root, not the root itself.
   */
  @NonNull
  public final RecyclerView taskDetailList;

  private ActivityTaskDetailRoutineLogicBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView taskDetailList) {
    this.rootView = rootView;
    this.taskDetailList = taskDetailList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskDetailRoutineLogicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskDetailRoutineLogicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given; parent may be null only if attachToParent
    // is false.
    View root = inflater.inflate(R.layout.activity_task_detail_routine_logic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskDetailRoutineLogicBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // The one lookup in this block; if it fails, id still holds rv_task_detail for the message
    // below.
    missingId: {
      id = R.id.rv_task_detail;
      RecyclerView taskDetailList = (RecyclerView) rootView.findViewById(id);
      if (taskDetailList == null) {
        break missingId;
      }

      // A root of any type other than CoordinatorLayout throws ClassCastException here, after the
      // child has been found.
      return new ActivityTaskDetailRoutineLogicBinding((CoordinatorLayout) rootView, taskDetailList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
