/*
 * Gives typed access to the three NumberPickers, for hours, minutes and seconds, in the
 * LinearLayout-rooted layout fragment_task_detail_timer. inflate creates the view tree and passes
 * it to bind, which resolves np_hour, np_minute and np_second in order and throws a
 * NullPointerException for the first ID it cannot find.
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

public final class TaskDetailTimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker hourPicker;

  @NonNull
  public final NumberPicker minutePicker;

  @NonNull
  public final NumberPicker secondPicker;

  private TaskDetailTimerBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker hourPicker,
      @NonNull NumberPicker minutePicker, @NonNull NumberPicker secondPicker) {
    this.rootView = rootView;
    this.hourPicker = hourPicker;
    this.minutePicker = minutePicker;
    this.secondPicker = secondPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskDetailTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here and attaching is left to the check below, so
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.fragment_task_detail_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskDetailTimerBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup so the error below can name a missing picker.
    int id;
    missingId: {
      id = R.id.np_hour;
      NumberPicker hourPicker = rootView.findViewById(id);
      if (hourPicker == null) {
        break missingId;
      }

      id = R.id.np_minute;
      NumberPicker minutePicker = rootView.findViewById(id);
      if (minutePicker == null) {
        break missingId;
      }

      id = R.id.np_second;
      NumberPicker secondPicker = rootView.findViewById(id);
      if (secondPicker == null) {
        break missingId;
      }

      return new TaskDetailTimerBinding((LinearLayout) rootView, hourPicker, minutePicker,
          secondPicker);
    }
    // For example, if np_minute is absent, np_hour is found, the block breaks with id equal to
    // R.id.np_minute, and its full resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
