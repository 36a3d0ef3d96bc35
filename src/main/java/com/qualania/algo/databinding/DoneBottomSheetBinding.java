/*
 * Gives typed access to a bottom sheet layout with a title, a repeat checkbox, a clearable text
 * input inside its TextInputLayout, and negative and positive buttons. inflate creates the tree
 * from its layout resource, and bind resolves the six children by id. bind returns a binding only
 * when each child is found, and the references are final and fixed once built.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputLayout;
import com.qualania.algo.R;
import com.qualania.algo.custom.ClearableTextInputEditText;

public final class DoneBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox repeatCheckBox;

  /**
   * Its type is the project's ClearableTextInputEditText, so the view under ctiet_routine_title
   * must be that class or a subclass. Any other type fails at the assignment in bind with
   * ClassCastException.
   */
  @NonNull
  public final ClearableTextInputEditText titleInput;

  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final MaterialButton positiveButton;

  @NonNull
  public final TextInputLayout titleLayout;

  @NonNull
  public final TextView title;

  private DoneBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox repeatCheckBox,
      @NonNull ClearableTextInputEditText titleInput, @NonNull MaterialButton negativeButton,
      @NonNull MaterialButton positiveButton, @NonNull TextInputLayout titleLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.repeatCheckBox = repeatCheckBox;
    this.titleInput = titleInput;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.titleLayout = titleLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DoneBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching yields layout params fitted to it. The manual
    // addView that follows needs parent non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog_fragment_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoneBottomSheetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // Lookups run in a fixed order, cb_repeat first and tv_title last, and stop at the first miss,
    // so the reported id is the earliest missing one in that order.
    missingId: {
      id = R.id.cb_repeat;
      MaterialCheckBox repeatCheckBox = rootView.findViewById(id);
      if (repeatCheckBox == null) {
        break missingId;
      }

      id = R.id.ctiet_routine_title;
      ClearableTextInputEditText titleInput = rootView.findViewById(id);
      if (titleInput == null) {
        break missingId;
      }

      id = R.id.mb_negative;
      MaterialButton negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.mb_positive;
      MaterialButton positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.til_routine_title;
      TextInputLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException unless the layout's root is a ConstraintLayout.
      return new DoneBottomSheetBinding((ConstraintLayout) rootView, repeatCheckBox, titleInput,
          negativeButton, positiveButton, titleLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
