/*
 * Binds a LinearLayout of six TextViews whose ids come in pairs: tv_importance, tv_text and
 * tv_title, each with a matching _title variant. inflate builds the layout and passes it to bind.
 * bind looks the six up by id in a fixed order and builds the binding only when all are present.
 * Otherwise it throws with the first missing id's name.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualania.algo.R;

import androidx.viewbinding.ViewBinding;

public final class TaskDetailNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView importanceView;

  @NonNull
  public final TextView importanceTitleView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textTitleView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView titleTitleView;

  private TaskDetailNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView importanceView, @NonNull TextView importanceTitleView,
      @NonNull TextView textView, @NonNull TextView textTitleView, @NonNull TextView titleView,
      @NonNull TextView titleTitleView) {
    this.rootView = rootView;
    this.importanceView = importanceView;
    this.importanceTitleView = importanceTitleView;
    this.textView = textView;
    this.textTitleView = textTitleView;
    this.titleView = titleView;
    this.titleTitleView = titleTitleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskDetailNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the LinearLayout itself, which is what bind
    // casts; attaching happens afterwards with addView when requested.
    View root = inflater.inflate(R.layout.layout_task_detail_notification_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskDetailNotificationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Order matters for the error message: with tv_text and tv_title both missing, the message
      // names tv_text, since it is looked up first and the break skips later lookups.
      id = R.id.tv_importance;
      TextView importanceView = (TextView) rootView.findViewById(id);
      if (importanceView == null) {
        break missingId;
      }

      id = R.id.tv_importance_title;
      TextView importanceTitleView = (TextView) rootView.findViewById(id);
      if (importanceTitleView == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView textView = (TextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_text_title;
      TextView textTitleView = (TextView) rootView.findViewById(id);
      if (textTitleView == null) {
        break missingId;
      }

      // tv_title and tv_title_title are separate ids of the same type, so swapping the two lookups
      // would put each view in the other's field without any error.
      id = R.id.tv_title;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_title_title;
      TextView titleTitleView = (TextView) rootView.findViewById(id);
      if (titleTitleView == null) {
        break missingId;
      }

      return new TaskDetailNotificationBinding((LinearLayout) rootView, importanceView,
          importanceTitleView, textView, textTitleView, titleView, titleTitleView);
    }
    // A wrong type and a missing id fail differently: the wrong type throws ClassCastException at
    // its cast above, while only a null result reaches this throw.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
