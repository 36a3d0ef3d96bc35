/*
 * Gives typed access to a toolbar layout with a title, more, replay and stop image buttons, and a
 * ToggleButton for play and stop. inflate creates the toolbar from its layout resource, and bind
 * collects the five children by id into final fields. bind throws for the first child missing, so
 * a partly bound toolbar is never returned.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;

public final class RoutineDetailToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final ImageButton replayButton;

  @NonNull
  public final ImageButton stopButton;

  /**
   * Unlike the ImageButton fields, a ToggleButton keeps a checked state, so this one view holds an
   * on or off state of its own.
   */
  @NonNull
  public final ToggleButton playStopButton;

  @NonNull
  public final TextView title;

  private RoutineDetailToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton moreButton, @NonNull ImageButton replayButton,
      @NonNull ImageButton stopButton, @NonNull ToggleButton playStopButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.moreButton = moreButton;
    this.replayButton = replayButton;
    this.stopButton = stopButton;
    this.playStopButton = playStopButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutineDetailToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root fitting layout params. Attaching
    // is then done by hand, which needs parent non-null.
    View root = inflater.inflate(R.layout.toolbar_routine_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutineDetailToolbarBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // These ids carry an action prefix (ib_action_, tb_action_) and differ from the ones
    // RoutineItemBinding looks up, so the two layouts cannot share one bind.
    missingId: {
      id = R.id.ib_action_more;
      ImageButton moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.ib_action_replay;
      ImageButton replayButton = rootView.findViewById(id);
      if (replayButton == null) {
        break missingId;
      }

      id = R.id.ib_action_stop;
      ImageButton stopButton = rootView.findViewById(id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.tb_action_play_stop;
      ToggleButton playStopButton = rootView.findViewById(id);
      if (playStopButton == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout's root is a ConstraintLayout.
      return new RoutineDetailToolbarBinding((ConstraintLayout) rootView, moreButton, replayButton,
          stopButton, playStopButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
