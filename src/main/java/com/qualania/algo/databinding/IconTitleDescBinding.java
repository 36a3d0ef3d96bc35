/*
 * Gives typed access to an icon, a title and a description under a ConstraintLayout root. It
 * offers only bind, so the caller supplies a view tree that is already built, and gets back either
 * a binding holding all three children or an exception naming the first one missing.
 */
package com.qualania.algo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;

public final class IconTitleDescBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private IconTitleDescBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView description, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconTitleDescBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // With the icon present but tv_desc absent, the block is left with id holding tv_desc and the
    // exception below names it; tv_title is never looked up.
    missingId: {
      id = R.id.iv_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The children may sit anywhere under the root, but the root itself must be a
      // ConstraintLayout for this cast to pass.
      return new IconTitleDescBinding((ConstraintLayout) rootView, icon, description, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
