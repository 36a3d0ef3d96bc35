/*
 * Binds the single NumberPicker np_vibrate_time of fragment_task_detail_vibrate, inside a
 * LinearLayout root. inflate builds the tree and passes it to bind, which throws a
 * NullPointerException with that ID's resource name if the picker is absent.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;

public final class TaskDetailVibrateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker vibrateTimePicker;

  private TaskDetailVibrateBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker vibrateTimePicker) {
    this.rootView = rootView;
    this.vibrateTimePicker = vibrateTimePicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskDetailVibrateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the root itself is returned. It joins parent only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_task_detail_vibrate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskDetailVibrateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.np_vibrate_time;
      NumberPicker vibrateTimePicker = rootView.findViewById(id);
      if (vibrateTimePicker == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout root is some
      // other type.
      return new TaskDetailVibrateBinding((LinearLayout) rootView, vibrateTimePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
