/*
 * Wraps a layout whose top-level view is itself a RecyclerView, so there are no child lookups.
 * bind casts the root once and stores it both as the root and as recyclerView, which refer to the
 * same object. inflate creates the view and delegates to bind.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qualania.algo.R;

import androidx.viewbinding.ViewBinding;

public final class RoutineDetailMoreBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private RoutineDetailMoreBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutineDetailMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_routine_detail_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutineDetailMoreBinding bind(@NonNull View rootView) {
    // No child id is looked up, so a null root is reported by the parameter name alone.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView recyclerView = (RecyclerView) rootView;

    // A root that is not a RecyclerView throws ClassCastException at the cast above, before this
    // constructor runs.
    return new RoutineDetailMoreBinding((RecyclerView) rootView, recyclerView);
  }
}
