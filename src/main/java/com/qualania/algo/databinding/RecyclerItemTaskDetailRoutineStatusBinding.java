/*
 * Wraps a layout whose root is itself a MaterialRadioButton, so there are no children to look up.
 * inflate loads the layout and calls bind, which checks for null and casts. As a result, rootView
 * and radioButton end up as the same object.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.qualania.algo.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class RecyclerItemTaskDetailRoutineStatusBinding implements ViewBinding {
  @NonNull
  private final MaterialRadioButton rootView;

  @NonNull
  public final MaterialRadioButton radioButton;

  private RecyclerItemTaskDetailRoutineStatusBinding(@NonNull MaterialRadioButton rootView,
      @NonNull MaterialRadioButton radioButton) {
    this.rootView = rootView;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public MaterialRadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemTaskDetailRoutineStatusBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_task_detail_routine_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemTaskDetailRoutineStatusBinding bind(@NonNull View rootView) {
    // Without this check a null view would pass the casts, since casting null succeeds, and the
    // holder would store null; here it fails with a NullPointerException whose message is
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    MaterialRadioButton radioButton = (MaterialRadioButton) rootView;

    return new RecyclerItemTaskDetailRoutineStatusBinding((MaterialRadioButton) rootView,
        radioButton);
  }
}
