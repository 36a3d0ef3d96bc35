/*
 * Inflates or wraps the recycler_item_routine_logic_detail_task layout and holds an ImageView, a
 * TimelineView and title and description texts, with the ConstraintLayout root. inflate builds the
 * tree and hands the root to bind. bind checks the four children in order and returns an instance
 * only when all of them exist.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;
import com.qualania.timelineview.TimelineView;

public final class RoutineLogicDetailTaskItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final TimelineView timelineView;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private RoutineLogicDetailTaskItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivMore, @NonNull TimelineView timelineView, @NonNull TextView tvDesc,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivMore = ivMore;
    this.timelineView = timelineView;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutineLogicDetailTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so it can be passed to bind, and parent supplies its layout
    // params. parent is touched by addView only when attachToParent is true, and must then be
    // non-null.
    View root = inflater.inflate(R.layout.recycler_item_routine_logic_detail_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutineLogicDetailTaskItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to report its resource name.
    int id;
    // id tracks the current lookup so that after a break the message names it. With timeline_view
    // absent, iv_more passes and the exception reports timeline_view.
    missingId: {
      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.timeline_view;
      TimelineView timelineView = rootView.findViewById(id);
      if (timelineView == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new RoutineLogicDetailTaskItemBinding((ConstraintLayout) rootView, ivMore, timelineView,
          tvDesc, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
