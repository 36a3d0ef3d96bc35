/*
 * Gives typed access to the layout fragment_bottom_sheet_routine_more, whose root view is a
 * RecyclerView. inflate creates the tree and hands it to bind, and bind checks for null and casts
 * the root, throwing ClassCastException if the root is some other view type.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;

public final class BottomSheetRoutineMoreBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same object as rootView, because bind uses the one root view for both fields.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private BottomSheetRoutineMoreBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetRoutineMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it. The view is added
    // below only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_routine_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetRoutineMoreBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView recyclerView = (RecyclerView) rootView;

    return new BottomSheetRoutineMoreBinding((RecyclerView) rootView, recyclerView);
  }
}
