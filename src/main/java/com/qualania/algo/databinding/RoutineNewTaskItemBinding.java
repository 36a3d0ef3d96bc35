/*
 * Inflates or wraps the recycler_item_routine_new_task layout and holds an ImageView, a
 * TimelineView, description, order and title texts and a divider view, with the ConstraintLayout
 * root. inflate builds the tree and passes the root to bind. bind resolves the six children in
 * field order and returns an instance only when all are found; otherwise it throws, naming the
 * first one missing.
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

public final class RoutineNewTaskItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final TimelineView timelineView;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so any view class with id v_divider satisfies the lookup; only its
   * presence is checked.
   */
  @NonNull
  public final View vDivider;

  private RoutineNewTaskItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivMore, @NonNull TimelineView timelineView, @NonNull TextView tvDesc,
      @NonNull TextView tvOrder, @NonNull TextView tvTitle, @NonNull View vDivider) {
    this.rootView = rootView;
    this.ivMore = ivMore;
    this.timelineView = timelineView;
    this.tvDesc = tvDesc;
    this.tvOrder = tvOrder;
    this.tvTitle = tvTitle;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutineNewTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached so the root itself reaches bind, while parent supplies
    // layout params. parent must be non-null when attachToParent is true, because addView is then
    // called on it.
    View root = inflater.inflate(R.layout.recycler_item_routine_new_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutineNewTaskItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to report its resource name.
    int id;
    // id is reassigned before each lookup. For example, with tv_order absent, iv_more,
    // timeline_view and tv_desc pass and the exception reports tv_order.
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

      id = R.id.tv_order;
      TextView tvOrder = rootView.findViewById(id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      return new RoutineNewTaskItemBinding((ConstraintLayout) rootView, ivMore, timelineView,
          tvDesc, tvOrder, tvTitle, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
