/*
 * Gives typed access to a LinearLayout holding a seek bar and a text label for screen brightness.
 * inflate builds it from its layout resource, and bind finds both children, returning a binding
 * only when both exist.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;

public final class ScreenBrightnessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding keeps no brightness value; the range and current position live on the SeekBar
   * itself.
   */
  @NonNull
  public final SeekBar brightnessSeekBar;

  @NonNull
  public final TextView brightnessLabel;

  private ScreenBrightnessBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar brightnessSeekBar, @NonNull TextView brightnessLabel) {
    this.rootView = rootView;
    this.brightnessSeekBar = brightnessSeekBar;
    this.brightnessLabel = brightnessLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenBrightnessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent. Attachment is done by hand below and needs parent non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_task_detail_screen_brightness, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenBrightnessBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // If sb_screen_brightness is absent, the label is never looked up, so the error names the seek
    // bar even when both views are missing.
    missingId: {
      id = R.id.sb_screen_brightness;
      SeekBar brightnessSeekBar = rootView.findViewById(id);
      if (brightnessSeekBar == null) {
        break missingId;
      }

      id = R.id.tv_screen_brightness;
      TextView brightnessLabel = rootView.findViewById(id);
      if (brightnessLabel == null) {
        break missingId;
      }

      return new ScreenBrightnessBinding((LinearLayout) rootView, brightnessSeekBar,
          brightnessLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
