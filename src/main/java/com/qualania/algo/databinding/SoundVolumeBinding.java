/*
 * Gives typed access to a LinearLayout holding a sound volume seek bar, its text label and a
 * button whose id names getting the system volume. inflate builds the layout from its resource,
 * and bind looks up the three children, returning a binding only when all are present. The button
 * and the seek bar are not linked here; the binding only holds references to them.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.qualania.algo.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class SoundVolumeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton systemVolumeButton;

  @NonNull
  public final SeekBar volumeSeekBar;

  @NonNull
  public final TextView volumeLabel;

  private SoundVolumeBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton systemVolumeButton, @NonNull SeekBar volumeSeekBar,
      @NonNull TextView volumeLabel) {
    this.rootView = rootView;
    this.systemVolumeButton = systemVolumeButton;
    this.volumeSeekBar = volumeSeekBar;
    this.volumeLabel = volumeLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives fitting layout params. The later addView
    // needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_task_detail_sound_volume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundVolumeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // Lookups run button, seek bar, label. A missing btn_get_system_volume is reported before any
    // other, since the later ids are never checked.
    missingId: {
      id = R.id.btn_get_system_volume;
      MaterialButton systemVolumeButton = rootView.findViewById(id);
      if (systemVolumeButton == null) {
        break missingId;
      }

      id = R.id.sb_sound_volume;
      SeekBar volumeSeekBar = rootView.findViewById(id);
      if (volumeSeekBar == null) {
        break missingId;
      }

      id = R.id.tv_sound_volume;
      TextView volumeLabel = rootView.findViewById(id);
      if (volumeLabel == null) {
        break missingId;
      }

      return new SoundVolumeBinding((LinearLayout) rootView, systemVolumeButton, volumeSeekBar,
          volumeLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
