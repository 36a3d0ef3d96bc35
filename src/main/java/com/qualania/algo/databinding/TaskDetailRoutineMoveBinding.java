/*
 * Binds a LinearLayout with four TextViews whose ids form two pairs, tv_position and
 * tv_position_negative, each with a _title variant. inflate builds the layout and passes it to
 * bind. bind looks the four up in a fixed order and either returns a binding with all four set or
 * throws naming the first missing id.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualania.algo.R;

import androidx.viewbinding.ViewBinding;

public final class TaskDetailRoutineMoveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView positionView;

  @NonNull
  public final TextView positionNegativeView;

  @NonNull
  public final TextView positionNegativeTitleView;

  @NonNull
  public final TextView positionTitleView;

  private TaskDetailRoutineMoveBinding(@NonNull LinearLayout rootView,
      @NonNull TextView positionView, @NonNull TextView positionNegativeView,
      @NonNull TextView positionNegativeTitleView, @NonNull TextView positionTitleView) {
    this.rootView = rootView;
    this.positionView = positionView;
    this.positionNegativeView = positionNegativeView;
    this.positionNegativeTitleView = positionNegativeTitleView;
    this.positionTitleView = positionTitleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskDetailRoutineMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the new LinearLayout rather than the parent, which
    // is the view bind expects to cast.
    View root = inflater.inflate(R.layout.layout_task_detail_routine_move, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskDetailRoutineMoveBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.tv_position;
      TextView positionView = (TextView) rootView.findViewById(id);
      if (positionView == null) {
        break missingId;
      }

      // Example: if only tv_position_negative is missing, positionView is found first, then id is
      // set to R.id.tv_position_negative and the null result breaks out, so the message names that
      // id and the last two lookups are skipped.
      id = R.id.tv_position_negative;
      TextView positionNegativeView = (TextView) rootView.findViewById(id);
      if (positionNegativeView == null) {
        break missingId;
      }

      id = R.id.tv_position_negative_title;
      TextView positionNegativeTitleView = (TextView) rootView.findViewById(id);
      if (positionNegativeTitleView == null) {
        break missingId;
      }

      id = R.id.tv_position_title;
      TextView positionTitleView = (TextView) rootView.findViewById(id);
      if (positionTitleView == null) {
        break missingId;
      }

      // The constructor takes the views in lookup order, so positionNegativeTitleView comes before
      // positionTitleView; all four are TextViews, so a mismatched argument order would compile
      // and silently swap fields.
      return new TaskDetailRoutineMoveBinding((LinearLayout) rootView, positionView,
          positionNegativeView, positionNegativeTitleView, positionTitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
