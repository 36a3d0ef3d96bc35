/*
 * Binds a layout whose root view is itself a RecyclerView. Because no child lookup is needed, bind
 * can only fail on a null or wrongly typed root, never on a missing id.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;

public final class FragmentTaskDetailRoutineLogicBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Holds the same object as rootView; the list and the root are one view.
   */
  @NonNull
  public final RecyclerView routineLogicList;

  private FragmentTaskDetailRoutineLogicBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView routineLogicList) {
    this.rootView = rootView;
    this.routineLogicList = routineLogicList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskDetailRoutineLogicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because the inflated list is added to it
    // directly.
    View root = inflater.inflate(R.layout.fragment_task_detail_routine_logic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskDetailRoutineLogicBinding bind(@NonNull View rootView) {
    // There are no ids to report, so a null root is rejected explicitly, with the message rootView
    // instead of a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a RecyclerView throws ClassCastException here.
    RecyclerView routineLogicList = (RecyclerView) rootView;

    return new FragmentTaskDetailRoutineLogicBinding((RecyclerView) rootView, routineLogicList);
  }
}
