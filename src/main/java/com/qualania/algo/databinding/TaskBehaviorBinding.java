/*
 * Binds a layout holding a single RecyclerView inside a LinearLayout root. inflate builds the tree
 * and passes it to bind, which looks up the recycler by id and throws, naming that id, if it is
 * absent. getRoot returns the LinearLayout.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qualania.algo.R;

import androidx.viewbinding.ViewBinding;

public final class TaskBehaviorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView behaviorRecyclerView;

  private TaskBehaviorBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView behaviorRecyclerView) {
    this.rootView = rootView;
    this.behaviorRecyclerView = behaviorRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskBehaviorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_task_behavior, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskBehaviorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.rv_task_behavior;
      // findViewById searches the root and its descendants, so the recycler may sit at any depth;
      // a view with this id that is not a RecyclerView causes ClassCastException here.
      RecyclerView behaviorRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (behaviorRecyclerView == null) {
        break missingId;
      }

      return new TaskBehaviorBinding((LinearLayout) rootView, behaviorRecyclerView);
    }
    // With only one lookup, the name reported here is always that of rv_task_behavior.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
