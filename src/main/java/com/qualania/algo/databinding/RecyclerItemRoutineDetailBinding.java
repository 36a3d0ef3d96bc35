/*
 * Binds the row views of recycler_item_routine_detail, whose root is a ConstraintLayout: a more
 * icon, a TimelineView, three text views and a divider. inflate builds a row and calls bind. bind
 * checks each child by ID in turn and throws a NullPointerException naming the first one that is
 * missing; otherwise it returns a binding whose final fields point at those views.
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

public final class RecyclerItemRoutineDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final TimelineView timeline;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView orderText;

  @NonNull
  public final TextView titleText;

  /**
   * Typed only as View, so no specific widget class is required for v_divider.
   */
  @NonNull
  public final View divider;

  private RecyclerItemRoutineDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView moreIcon, @NonNull TimelineView timeline, @NonNull TextView descText,
      @NonNull TextView orderText, @NonNull TextView titleText, @NonNull View divider) {
    this.rootView = rootView;
    this.moreIcon = moreIcon;
    this.timeline = timeline;
    this.descText = descText;
    this.orderText = orderText;
    this.titleText = titleText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemRoutineDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate returns the row root itself, which bind expects. The
    // row is attached only if attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.recycler_item_routine_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemRoutineDetailBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so when the labelled block is left by a break it still names
    // the missing view.
    int id;
    missingId: {
      id = R.id.iv_more;
      ImageView moreIcon = rootView.findViewById(id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.timeline_view;
      TimelineView timeline = rootView.findViewById(id);
      if (timeline == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tv_order;
      TextView orderText = rootView.findViewById(id);
      if (orderText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view. Casting the root to ConstraintLayout
      // throws ClassCastException for any other root type.
      return new RecyclerItemRoutineDetailBinding((ConstraintLayout) rootView, moreIcon, timeline,
          descText, orderText, titleText, divider);
    }
    // With tv_order missing, for example, the three earlier lookups pass, id is R.id.tv_order, and
    // its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
