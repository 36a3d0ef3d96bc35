/*
 * Holds one log list row, a ConstraintLayout root with a TimelineView and three text views for
 * title, description and timestamp. inflate loads the row layout, attaches it only when asked, and
 * passes it to bind. bind resolves the four children by id in the order timeline, description,
 * timestamp, title, and stops at the first absent one with a NullPointerException naming it.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;
import com.qualania.timelineview.TimelineView;

public final class RecyclerItemLogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TimelineView timelineView;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTimestamp;

  @NonNull
  public final TextView tvTitle;

  private RecyclerItemLogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TimelineView timelineView, @NonNull TextView tvDesc, @NonNull TextView tvTimestamp,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.timelineView = timelineView;
    this.tvDesc = tvDesc;
    this.tvTimestamp = tvTimestamp;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and attachToParent false, the row gets that parent's layout params but is not
    // added to it; attachToRoot stays false so the row root, not parent, comes back.
    View root = inflater.inflate(R.layout.recycler_item_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemLogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.tv_timestamp;
      TextView tvTimestamp = rootView.findViewById(id);
      if (tvTimestamp == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new RecyclerItemLogBinding((ConstraintLayout) rootView, timelineView, tvDesc,
          tvTimestamp, tvTitle);
    }
    // id here is the lookup that returned null; for example, a row lacking the timestamp view
    // reports that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
