/*
 * Binds a LinearLayout that holds two NumberPickers and two TextViews: one pair under the ids
 * np_position and tv_task_detail_title, and one pair under the same ids with a _negative suffix.
 * inflate builds the tree from fragment_task_detail_routine_move and calls bind. bind fetches the
 * four children in a fixed order and throws a NullPointerException naming the first one absent.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;

public final class FragmentTaskDetailRoutineMoveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This picker and negativePositionPicker are separate views under separate ids; nothing in this
   * code links their values.
   */
  @NonNull
  public final NumberPicker positionPicker;

  @NonNull
  public final NumberPicker negativePositionPicker;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView negativeTitleText;

  private FragmentTaskDetailRoutineMoveBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker positionPicker, @NonNull NumberPicker negativePositionPicker,
      @NonNull TextView titleText, @NonNull TextView negativeTitleText) {
    this.rootView = rootView;
    this.positionPicker = positionPicker;
    this.negativePositionPicker = negativePositionPicker;
    this.titleText = titleText;
    this.negativeTitleText = negativeTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskDetailRoutineMoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, since it is used for addView in that
    // case.
    View root = inflater.inflate(R.layout.fragment_task_detail_routine_move, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskDetailRoutineMoveBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Both pickers are checked before either title, so a tree missing np_position_negative and
    // tv_task_detail_title reports the picker.
    missingId: {
      id = R.id.np_position;
      NumberPicker positionPicker = (NumberPicker) rootView.findViewById(id);
      if (positionPicker == null) {
        break missingId;
      }

      id = R.id.np_position_negative;
      NumberPicker negativePositionPicker = (NumberPicker) rootView.findViewById(id);
      if (negativePositionPicker == null) {
        break missingId;
      }

      id = R.id.tv_task_detail_title;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_task_detail_title_negative;
      TextView negativeTitleText = (TextView) rootView.findViewById(id);
      if (negativeTitleText == null) {
        break missingId;
      }

      // Reached only with all four children found; the root must be a LinearLayout or this cast
      // throws.
      return new FragmentTaskDetailRoutineMoveBinding((LinearLayout) rootView, positionPicker,
          negativePositionPicker, titleText, negativeTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
