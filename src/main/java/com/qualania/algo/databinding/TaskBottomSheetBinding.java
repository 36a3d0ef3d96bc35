/*
 * Gives typed access to a bottom sheet layout whose root is itself a FragmentContainerView. bind
 * therefore looks up no children: it casts the given view and stores it both as the root and as
 * container.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;

public final class TaskBottomSheetBinding implements ViewBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * This is the same object as rootView, exposed publicly under this name.
   */
  @NonNull
  public final FragmentContainerView container;

  private TaskBottomSheetBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_dialog_fragment_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskBottomSheetBinding bind(@NonNull View rootView) {
    // Without this check, casting null succeeds, and a binding with null fields would be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is any other view type.
    FragmentContainerView container = (FragmentContainerView) rootView;

    return new TaskBottomSheetBinding((FragmentContainerView) rootView, container);
  }
}
