/*
 * Binds a list row: a ConstraintLayout holding an ImageButton, two ImageViews and three TextViews.
 * inflate builds the row and hands it to bind. bind looks the six children up by id in a fixed
 * order and constructs the binding only if all are present. Otherwise it throws with the name of
 * the first absent one. All fields are final, so an instance keeps referring to the views it was
 * bound with.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualania.algo.R;

import androidx.viewbinding.ViewBinding;

public final class TaskBehaviorChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton infoButton;

  @NonNull
  public final ImageView behaviorTypeIcon;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final TextView descView;

  @NonNull
  public final TextView premiumTagView;

  @NonNull
  public final TextView titleView;

  private TaskBehaviorChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton infoButton, @NonNull ImageView behaviorTypeIcon,
      @NonNull ImageView moreIcon, @NonNull TextView descView, @NonNull TextView premiumTagView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.infoButton = infoButton;
    this.behaviorTypeIcon = behaviorTypeIcon;
    this.moreIcon = moreIcon;
    this.descView = descView;
    this.premiumTagView = premiumTagView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskBehaviorChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row itself; if true were passed, the inflater
    // would return the parent and bind would search the wrong view.
    View root = inflater.inflate(R.layout.recycler_item_task_behavior_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskBehaviorChildBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups go in the order written, and changing the order changes which id is named when
      // several views are missing; for example, with both ib_info and tv_title missing, the
      // message names ib_info.
      id = R.id.ib_info;
      ImageButton infoButton = (ImageButton) rootView.findViewById(id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.iv_behavior_type;
      ImageView behaviorTypeIcon = (ImageView) rootView.findViewById(id);
      if (behaviorTypeIcon == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView moreIcon = (ImageView) rootView.findViewById(id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView descView = (TextView) rootView.findViewById(id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.tv_premium_tag;
      TextView premiumTagView = (TextView) rootView.findViewById(id);
      if (premiumTagView == null) {
        break missingId;
      }

      // If tv_title appeared more than once under this root, findViewById would return only one of
      // them, so this field depends on the id being single within the row.
      id = R.id.tv_title;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The constructor arguments follow lookup order; keep them matched to the parameter list
      // when adding or removing a view, since several share the same type and a swap would compile
      // without error.
      return new TaskBehaviorChildBinding((ConstraintLayout) rootView, infoButton,
          behaviorTypeIcon, moreIcon, descView, premiumTagView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
