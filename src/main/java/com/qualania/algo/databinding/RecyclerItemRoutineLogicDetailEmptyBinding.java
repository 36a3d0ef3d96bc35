/*
 * Gives typed access to the views of recycler_item_routine_logic_detail_empty: the
 * ConstraintLayout root, which also serves as the content layout, an icon, and title and
 * description text views. inflate builds the tree and calls bind. bind looks up iv_empty,
 * tv_empty_desc and tv_empty_title in that order and throws a NullPointerException naming the
 * first absent one.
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

public final class RecyclerItemRoutineLogicDetailEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root view itself, the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView titleText;

  private RecyclerItemRoutineLogicDetailEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconImage,
      @NonNull TextView descText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.descText = descText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemRoutineLogicDetailEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_item_routine_logic_detail_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemRoutineLogicDetailEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before the ID checks, so a root of another type fails with
      // ClassCastException before any missing ID can be reported.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.iv_empty;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.tv_empty_desc;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.tv_empty_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new RecyclerItemRoutineLogicDetailEmptyBinding((ConstraintLayout) rootView,
          contentLayout, iconImage, descText, titleText);
    }
    // Resolves the failing ID to its full resource name, for example the name of tv_empty_title
    // when the icon and description were found but the title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
