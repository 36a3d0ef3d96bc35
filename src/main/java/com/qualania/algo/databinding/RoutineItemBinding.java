/*
 * Gives typed access to a routine card with a title, a description, a progress bar, more and
 * replay buttons and a play/stop toggle. inflate builds a fresh card from its layout resource on
 * every call. bind then resolves the six children in order and returns a binding only when each
 * one exists.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;

public final class RoutineItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final ImageButton replayButton;

  /**
   * The binding keeps no progress value; the bar's own range and position are the only record of
   * it.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ToggleButton playStopButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private RoutineItemBinding(@NonNull CardView rootView, @NonNull ImageButton moreButton,
      @NonNull ImageButton replayButton, @NonNull ProgressBar progressBar,
      @NonNull ToggleButton playStopButton, @NonNull TextView description,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.moreButton = moreButton;
    this.replayButton = replayButton;
    this.progressBar = progressBar;
    this.playStopButton = playStopButton;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. With attachToParent true the card is then added by hand,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_item_routine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutineItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // Lookups go ib_more, ib_replay, pb_status, tb_play_stop, tv_desc, tv_title. A layout missing
    // both the toggle and the title is reported as missing tb_play_stop.
    missingId: {
      id = R.id.ib_more;
      ImageButton moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.ib_replay;
      ImageButton replayButton = rootView.findViewById(id);
      if (replayButton == null) {
        break missingId;
      }

      id = R.id.pb_status;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tb_play_stop;
      ToggleButton playStopButton = rootView.findViewById(id);
      if (playStopButton == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a CardView for this cast, matching getRoot's return type.
      return new RoutineItemBinding((CardView) rootView, moreButton, replayButton, progressBar,
          playStopButton, description, title);
    }
    // Converting the id to its resource name makes the failure name the missing view instead of
    // showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
