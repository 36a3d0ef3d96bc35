/*
 * Binds a notification form made of two ClearableTextInputEditText fields, two TextInputLayout
 * views, a Spinner and a TextView, all under a ConstraintLayout root. Only the three-argument
 * inflate is offered, so every caller must state a parent, or null, and whether to attach. bind
 * finds the six children in this order: the edit texts, then the spinner, then the layouts, then
 * the label. It throws on the first one missing, naming it by resource name.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.qualania.algo.R;
import com.qualania.algo.custom.ClearableTextInputEditText;

public final class FragmentTaskDetailNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found directly by its own id (ctiet_text), not through textLayout, so the edit text and its
   * layout are resolved independently.
   */
  @NonNull
  public final ClearableTextInputEditText textEditText;

  @NonNull
  public final ClearableTextInputEditText titleEditText;

  @NonNull
  public final Spinner importanceSpinner;

  /**
   * Looked up only after the edit texts and the spinner.
   */
  @NonNull
  public final TextInputLayout textLayout;

  @NonNull
  public final TextInputLayout titleLayout;

  @NonNull
  public final TextView importanceText;

  private FragmentTaskDetailNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClearableTextInputEditText textEditText,
      @NonNull ClearableTextInputEditText titleEditText, @NonNull Spinner importanceSpinner,
      @NonNull TextInputLayout textLayout, @NonNull TextInputLayout titleLayout,
      @NonNull TextView importanceText) {
    this.rootView = rootView;
    this.textEditText = textEditText;
    this.titleEditText = titleEditText;
    this.importanceSpinner = importanceSpinner;
    this.textLayout = textLayout;
    this.titleLayout = titleLayout;
    this.importanceText = importanceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskDetailNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The root is attached just when attachToParent is true,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_task_detail_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskDetailNotificationBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Because the edit texts are checked before their layouts, a tree missing both ctiet_title and
    // til_title reports ctiet_title.
    missingId: {
      id = R.id.ctiet_text;
      ClearableTextInputEditText textEditText =
          (ClearableTextInputEditText) rootView.findViewById(id);
      if (textEditText == null) {
        break missingId;
      }

      id = R.id.ctiet_title;
      ClearableTextInputEditText titleEditText =
          (ClearableTextInputEditText) rootView.findViewById(id);
      if (titleEditText == null) {
        break missingId;
      }

      id = R.id.spn_importance;
      Spinner importanceSpinner = (Spinner) rootView.findViewById(id);
      if (importanceSpinner == null) {
        break missingId;
      }

      id = R.id.til_text;
      TextInputLayout textLayout = (TextInputLayout) rootView.findViewById(id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.til_title;
      TextInputLayout titleLayout = (TextInputLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_importance;
      TextView importanceText = (TextView) rootView.findViewById(id);
      if (importanceText == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout happens last, so every missing child is reported before
      // a wrong root type would be.
      return new FragmentTaskDetailNotificationBinding((ConstraintLayout) rootView, textEditText,
          titleEditText, importanceSpinner, textLayout, titleLayout, importanceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
