/*
 * Binds a LinearLayout layout containing one NumberPicker. inflate builds the tree and hands it to
 * bind. bind looks up np_battery_level_ratio and wraps it with the root, or throws naming that id
 * when it is absent. The picker's range and value are not set here.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualania.algo.R;

import androidx.viewbinding.ViewBinding;

public final class TaskDetailBatteryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker batteryLevelPicker;

  private TaskDetailBatteryBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker batteryLevelPicker) {
    this.rootView = rootView;
    this.batteryLevelPicker = batteryLevelPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskDetailBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_task_detail_battery, parent, false);
    // attachToParent true with a null parent fails at addView with NullPointerException, after
    // inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskDetailBatteryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.np_battery_level_ratio;
      // A view under this id that is not an android.widget.NumberPicker throws ClassCastException
      // here.
      NumberPicker batteryLevelPicker = (NumberPicker) rootView.findViewById(id);
      if (batteryLevelPicker == null) {
        break missingId;
      }

      return new TaskDetailBatteryBinding((LinearLayout) rootView, batteryLevelPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
