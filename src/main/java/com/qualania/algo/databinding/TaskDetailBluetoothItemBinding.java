package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.qualania.algo.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of R.layout.recycler_item_task_detail_bluetooth: the root is the radio button itself.
 */
public final class TaskDetailBluetoothItemBinding implements ViewBinding {
  @NonNull
  private final MaterialRadioButton rootView;

  @NonNull
  public final MaterialRadioButton button;

  private TaskDetailBluetoothItemBinding(@NonNull MaterialRadioButton rootView) {
    this.rootView = rootView;
    this.button = rootView;
  }

  @Override
  @NonNull
  public MaterialRadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskDetailBluetoothItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_task_detail_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskDetailBluetoothItemBinding bind(@NonNull View rootView) {
    return new TaskDetailBluetoothItemBinding((MaterialRadioButton) rootView);
  }
}
