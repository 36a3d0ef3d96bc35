/*
 * Binds a row with a LinearLayout root holding a ToggleButton, an ExpandableLayout and a second
 * LinearLayout. inflate builds the row and passes it to bind. bind finds the three children by id
 * and wraps them, throwing with the first missing id's name if any is absent.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualania.algo.R;
import com.qualania.expandablelayout.ExpandableLayout;

import androidx.viewbinding.ViewBinding;

public final class TaskBehaviorGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableLayout childContainer;

  @NonNull
  public final LinearLayout childListContainer;

  @NonNull
  public final ToggleButton titleToggle;

  private TaskBehaviorGroupBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableLayout childContainer, @NonNull LinearLayout childListContainer,
      @NonNull ToggleButton titleToggle) {
    this.rootView = rootView;
    this.childContainer = childContainer;
    this.childListContainer = childListContainer;
    this.titleToggle = titleToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskBehaviorGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_task_behavior_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskBehaviorGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.hel_child_container;
      // A view with this id that is not an ExpandableLayout makes the cast throw
      // ClassCastException rather than reaching the throw below.
      ExpandableLayout childContainer = (ExpandableLayout) rootView.findViewById(id);
      if (childContainer == null) {
        break missingId;
      }

      id = R.id.ll_child_container;
      LinearLayout childListContainer = (LinearLayout) rootView.findViewById(id);
      if (childListContainer == null) {
        break missingId;
      }

      id = R.id.tb_title;
      // The cast needs an android.widget.ToggleButton or a subclass; any other checkable widget
      // under tb_title fails here.
      ToggleButton titleToggle = (ToggleButton) rootView.findViewById(id);
      if (titleToggle == null) {
        break missingId;
      }

      return new TaskBehaviorGroupBinding((LinearLayout) rootView, childContainer,
          childListContainer, titleToggle);
    }
    // Example: if hel_child_container is present but ll_child_container is not, id still holds
    // R.id.ll_child_container at the break, so the message names that id and tb_title is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
