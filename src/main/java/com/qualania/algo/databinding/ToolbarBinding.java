/*
 * Wraps an existing view that contains a ConstraintLayout, an AppCompatImageButton, a LinearLayout
 * and a TextView, found by the ids cl_toolbar, ib_back, ll_action_button_container and tv_title.
 * There is no inflate: callers pass a view that already holds these children to bind. bind finds
 * the four children in order and throws, naming the first one missing.
 */
package com.qualania.algo.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;

public final class ToolbarBinding implements ViewBinding {
  /**
   * Typed as View and stored without a cast, so the root may be of any view type as long as the
   * four children are found under it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout clToolbar;

  @NonNull
  public final AppCompatImageButton ibBack;

  @NonNull
  public final LinearLayout llActionButtonContainer;

  @NonNull
  public final TextView tvTitle;

  private ToolbarBinding(@NonNull View rootView, @NonNull ConstraintLayout clToolbar,
      @NonNull AppCompatImageButton ibBack, @NonNull LinearLayout llActionButtonContainer,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clToolbar = clToolbar;
    this.ibBack = ibBack;
    this.llActionButtonContainer = llActionButtonContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // A missing view breaks out to report its resource name.
    int id;
    // id holds the current lookup's id. With ib_back absent, cl_toolbar passes and the exception
    // reports ib_back.
    missingId: {
      id = R.id.cl_toolbar;
      ConstraintLayout clToolbar = rootView.findViewById(id);
      if (clToolbar == null) {
        break missingId;
      }

      id = R.id.ib_back;
      AppCompatImageButton ibBack = rootView.findViewById(id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.ll_action_button_container;
      LinearLayout llActionButtonContainer = rootView.findViewById(id);
      if (llActionButtonContainer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ToolbarBinding(rootView, clToolbar, ibBack, llActionButtonContainer, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
