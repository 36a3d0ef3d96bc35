/*
 * Wraps a row layout whose root is a single MaterialRadioButton, so bind does no id lookups. It
 * casts the root and stores the same object as both the root and toggleButton. inflate creates the
 * button from its layout and delegates to bind.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.qualania.algo.R;

import androidx.viewbinding.ViewBinding;

public final class TaskDetailAppToggleItemBinding implements ViewBinding {
  @NonNull
  private final MaterialRadioButton rootView;

  @NonNull
  public final MaterialRadioButton toggleButton;

  private TaskDetailAppToggleItemBinding(@NonNull MaterialRadioButton rootView,
      @NonNull MaterialRadioButton toggleButton) {
    this.rootView = rootView;
    this.toggleButton = toggleButton;
  }

  @Override
  @NonNull
  public MaterialRadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskDetailAppToggleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_task_detail_app_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskDetailAppToggleItemBinding bind(@NonNull View rootView) {
    // No child id exists to report, so a null root fails with the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // If the layout's top-level element is not a MaterialRadioButton, this cast throws
    // ClassCastException.
    MaterialRadioButton toggleButton = (MaterialRadioButton) rootView;

    return new TaskDetailAppToggleItemBinding((MaterialRadioButton) rootView, toggleButton);
  }
}
