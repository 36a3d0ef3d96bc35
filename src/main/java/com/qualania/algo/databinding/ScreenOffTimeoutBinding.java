/*
 * Gives typed access to a LinearLayout with two NumberPickers, one for the minutes and one for the
 * seconds of a screen-off timeout. inflate creates the layout from its resource, and bind resolves
 * both pickers, throwing for the first one not found.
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

public final class ScreenOffTimeoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The two pickers are independent views. No range, wrapping or combining of minutes and seconds
   * into one duration happens in this binding.
   */
  @NonNull
  public final NumberPicker minutePicker;

  @NonNull
  public final NumberPicker secondPicker;

  private ScreenOffTimeoutBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker minutePicker, @NonNull NumberPicker secondPicker) {
    this.rootView = rootView;
    this.minutePicker = minutePicker;
    this.secondPicker = secondPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenOffTimeoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. With attachToParent true it must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.fragment_task_detail_screen_off_timeout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenOffTimeoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.np_screen_off_timeout_time_min;
      NumberPicker minutePicker = rootView.findViewById(id);
      if (minutePicker == null) {
        break missingId;
      }

      id = R.id.np_screen_off_timeout_time_sec;
      NumberPicker secondPicker = rootView.findViewById(id);
      if (secondPicker == null) {
        break missingId;
      }

      // The root must be a LinearLayout, as getRoot declares, or this cast throws
      // ClassCastException.
      return new ScreenOffTimeoutBinding((LinearLayout) rootView, minutePicker, secondPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
