/*
 * Binds a row with a ConstraintLayout root holding one TextView. inflate builds the row and passes
 * it to bind. bind finds tv_desc and wraps it with the root, throwing with that id's name if it is
 * missing.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualania.algo.R;

import androidx.viewbinding.ViewBinding;

public final class TaskDetailAppToggleEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descView;

  private TaskDetailAppToggleEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descView) {
    this.rootView = rootView;
    this.descView = descView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskDetailAppToggleEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the row is attached by addView below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_item_task_detail_app_toggle_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskDetailAppToggleEmptyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.tv_desc;
      TextView descView = (TextView) rootView.findViewById(id);
      if (descView == null) {
        break missingId;
      }

      // tv_desc is the only lookup, so a returned binding guarantees descView is non-null; the
      // root cast needs a ConstraintLayout top-level element.
      return new TaskDetailAppToggleEmptyBinding((ConstraintLayout) rootView, descView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
