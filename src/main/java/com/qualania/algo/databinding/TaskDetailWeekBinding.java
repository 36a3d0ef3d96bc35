/*
 * Binds the views of fragment_task_detail_week, rooted in a LinearLayout: hour, minute and second
 * NumberPickers and seven day-of-week ToggleButtons. inflate builds the tree and calls bind. bind
 * looks up all ten children by ID and throws a NullPointerException naming the first missing one;
 * otherwise the private constructor stores them in final fields.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;

public final class TaskDetailWeekBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker hourPicker;

  @NonNull
  public final NumberPicker minutePicker;

  @NonNull
  public final NumberPicker secondPicker;

  /**
   * Here, in the constructor and in bind, the day toggles follow the alphabetical order of their
   * names, with friday first.
   */
  @NonNull
  public final ToggleButton fridayToggle;

  @NonNull
  public final ToggleButton mondayToggle;

  @NonNull
  public final ToggleButton saturdayToggle;

  @NonNull
  public final ToggleButton sundayToggle;

  @NonNull
  public final ToggleButton thursdayToggle;

  @NonNull
  public final ToggleButton tuesdayToggle;

  @NonNull
  public final ToggleButton wednesdayToggle;

  private TaskDetailWeekBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker hourPicker,
      @NonNull NumberPicker minutePicker, @NonNull NumberPicker secondPicker,
      @NonNull ToggleButton fridayToggle, @NonNull ToggleButton mondayToggle,
      @NonNull ToggleButton saturdayToggle, @NonNull ToggleButton sundayToggle,
      @NonNull ToggleButton thursdayToggle, @NonNull ToggleButton tuesdayToggle,
      @NonNull ToggleButton wednesdayToggle) {
    this.rootView = rootView;
    this.hourPicker = hourPicker;
    this.minutePicker = minutePicker;
    this.secondPicker = secondPicker;
    this.fridayToggle = fridayToggle;
    this.mondayToggle = mondayToggle;
    this.saturdayToggle = saturdayToggle;
    this.sundayToggle = sundayToggle;
    this.thursdayToggle = thursdayToggle;
    this.tuesdayToggle = tuesdayToggle;
    this.wednesdayToggle = wednesdayToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskDetailWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root, which bind needs. Attaching by
    // hand happens only when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_task_detail_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskDetailWeekBinding bind(@NonNull View rootView) {
    // Set before each of the ten lookups, so after an early break it holds the ID that was
    // missing.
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

      // Toggles are checked in the order friday, monday, saturday, sunday, thursday, tuesday,
      // wednesday. If tb_monday and tb_sunday are both absent, only tb_monday is reported because
      // the break happens there.
      id = R.id.tb_friday;
      ToggleButton fridayToggle = rootView.findViewById(id);
      if (fridayToggle == null) {
        break missingId;
      }

      id = R.id.tb_monday;
      ToggleButton mondayToggle = rootView.findViewById(id);
      if (mondayToggle == null) {
        break missingId;
      }

      id = R.id.tb_saturday;
      ToggleButton saturdayToggle = rootView.findViewById(id);
      if (saturdayToggle == null) {
        break missingId;
      }

      id = R.id.tb_sunday;
      ToggleButton sundayToggle = rootView.findViewById(id);
      if (sundayToggle == null) {
        break missingId;
      }

      id = R.id.tb_thursday;
      ToggleButton thursdayToggle = rootView.findViewById(id);
      if (thursdayToggle == null) {
        break missingId;
      }

      id = R.id.tb_tuesday;
      ToggleButton tuesdayToggle = rootView.findViewById(id);
      if (tuesdayToggle == null) {
        break missingId;
      }

      id = R.id.tb_wednesday;
      ToggleButton wednesdayToggle = rootView.findViewById(id);
      if (wednesdayToggle == null) {
        break missingId;
      }

      // The seven ToggleButton arguments share one type, so a swapped pair would compile and bind
      // the wrong day. This order matches the constructor's parameters.
      return new TaskDetailWeekBinding((LinearLayout) rootView, hourPicker, minutePicker,
          secondPicker, fridayToggle, mondayToggle, saturdayToggle, sundayToggle, thursdayToggle,
          tuesdayToggle, wednesdayToggle);
    }
    // Converts the failing ID to its full resource name for the message, for example one ending in
    // id/np_second when both earlier pickers were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
