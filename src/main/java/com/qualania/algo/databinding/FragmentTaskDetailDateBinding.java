/*
 * Holds a LinearLayout with six NumberPicker fields for year, month, date, hour, minute and
 * second. Only the three-argument inflate exists, so callers always state a parent and whether to
 * attach. bind looks the pickers up in the order date, hour, minute, month, second, year, which is
 * also the constructor's argument order. It builds the holder only when all six are present.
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

public final class FragmentTaskDetailDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker npDate;

  @NonNull
  public final NumberPicker npHour;

  @NonNull
  public final NumberPicker npMinute;

  @NonNull
  public final NumberPicker npMonth;

  @NonNull
  public final NumberPicker npSecond;

  @NonNull
  public final NumberPicker npYear;

  private FragmentTaskDetailDateBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker npDate, @NonNull NumberPicker npHour, @NonNull NumberPicker npMinute,
      @NonNull NumberPicker npMonth, @NonNull NumberPicker npSecond,
      @NonNull NumberPicker npYear) {
    this.rootView = rootView;
    this.npDate = npDate;
    this.npHour = npHour;
    this.npMinute = npMinute;
    this.npMonth = npMonth;
    this.npSecond = npSecond;
    this.npYear = npYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskDetailDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here; the layout is still inflated, just without layout params from a
    // container.
    View root = inflater.inflate(R.layout.fragment_task_detail_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskDetailDateBinding bind(@NonNull View rootView) {
    int id;
    // A missing picker breaks out at once, so the later lookups are skipped and only the first
    // absent id is reported, even if several are missing.
    missingId: {
      id = R.id.np_date;
      NumberPicker npDate = rootView.findViewById(id);
      if (npDate == null) {
        break missingId;
      }

      id = R.id.np_hour;
      NumberPicker npHour = rootView.findViewById(id);
      if (npHour == null) {
        break missingId;
      }

      id = R.id.np_minute;
      NumberPicker npMinute = rootView.findViewById(id);
      if (npMinute == null) {
        break missingId;
      }

      id = R.id.np_month;
      NumberPicker npMonth = rootView.findViewById(id);
      if (npMonth == null) {
        break missingId;
      }

      id = R.id.np_second;
      NumberPicker npSecond = rootView.findViewById(id);
      if (npSecond == null) {
        break missingId;
      }

      id = R.id.np_year;
      NumberPicker npYear = rootView.findViewById(id);
      if (npYear == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with
      // ClassCastException after all six lookups succeed.
      return new FragmentTaskDetailDateBinding((LinearLayout) rootView, npDate, npHour, npMinute,
          npMonth, npSecond, npYear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
