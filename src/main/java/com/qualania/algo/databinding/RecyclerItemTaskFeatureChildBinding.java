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

/**
 * Binds a list child row: two ImageViews (iv_behavior_type and iv_more) and a TextView (tv_title)
 * under a ConstraintLayout root. inflate creates the row from recycler_item_task_feature_child and
 * calls bind. bind resolves the three children in order and throws a NullPointerException naming
 * the first missing id.
 */
public final class RecyclerItemTaskFeatureChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under iv_behavior_type; this field and moreIcon are distinct views with separate ids.
   */
  @NonNull
  public final ImageView behaviorTypeIcon;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final TextView titleText;

  private RecyclerItemTaskFeatureChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView behaviorTypeIcon, @NonNull ImageView moreIcon,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.behaviorTypeIcon = behaviorTypeIcon;
    this.moreIcon = moreIcon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemTaskFeatureChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated against parent for its layout params but is attached only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_item_task_feature_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemTaskFeatureChildBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // The checks run in field order: behavior icon, then more icon, then title. A row missing both
    // icons reports iv_behavior_type.
    missingId: {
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

      // tv_title is also used by other layouts in this package; here it is searched only under
      // this row's root.
      id = R.id.tv_title;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three children are found.
      return new RecyclerItemTaskFeatureChildBinding((ConstraintLayout) rootView, behaviorTypeIcon,
          moreIcon, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
