/*
 * Binds a LinearLayout root that contains one RoundedRecyclerView with id rv_routine. inflate
 * creates the tree from fragment_task_detail_routine_status and calls bind. bind throws a
 * NullPointerException naming rv_routine when that child is missing.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;
import com.qualania.algo.custom.RoundedRecyclerView;

public final class FragmentTaskDetailRoutineStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as RoundedRecyclerView, so a plain RecyclerView under rv_routine would fail the cast in
   * bind with ClassCastException.
   */
  @NonNull
  public final RoundedRecyclerView routineList;

  private FragmentTaskDetailRoutineStatusBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedRecyclerView routineList) {
    this.rootView = rootView;
    this.routineList = routineList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskDetailRoutineStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_task_detail_routine_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskDetailRoutineStatusBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // id is set before the single lookup, so the message below always names rv_routine.
    missingId: {
      id = R.id.rv_routine;
      RoundedRecyclerView routineList = (RoundedRecyclerView) rootView.findViewById(id);
      if (routineList == null) {
        break missingId;
      }

      // The root cast to LinearLayout comes after the child check.
      return new FragmentTaskDetailRoutineStatusBinding((LinearLayout) rootView, routineList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
