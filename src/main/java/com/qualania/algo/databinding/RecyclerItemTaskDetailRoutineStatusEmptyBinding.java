/*
 * Holds a layout with a ConstraintLayout root and a single description TextView, tvDesc. inflate
 * loads the row, attaches it only on request, and calls bind. bind resolves tvDesc by id and
 * throws a NullPointerException with that id's resource name when it is missing.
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

public final class RecyclerItemTaskDetailRoutineStatusEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDesc;

  private RecyclerItemTaskDetailRoutineStatusEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemTaskDetailRoutineStatusEmptyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view returned by this call is the layout's own root because attachToRoot is false;
    // addView below does the attaching when requested.
    View root = inflater.inflate(R.layout.recycler_item_task_detail_routine_status_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemTaskDetailRoutineStatusEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and is only reached once tvDesc was found.
      return new RecyclerItemTaskDetailRoutineStatusEmptyBinding((ConstraintLayout) rootView,
          tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
