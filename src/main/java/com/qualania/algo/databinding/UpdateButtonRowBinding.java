/*
 * Binds a row made of a MaterialButton (btn_update), an ImageView (iv_icon) and a TextView
 * (tv_title) under a LinearLayout root. Only bind is offered, so the caller supplies an inflated
 * root. bind checks the three ids in order and throws a NullPointerException naming the first one
 * missing.
 */
package com.qualania.algo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.qualania.algo.R;

public final class UpdateButtonRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as MaterialButton, so a plain Button under btn_update fails the cast in bind.
   */
  @NonNull
  public final MaterialButton updateButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleText;

  private UpdateButtonRowBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton updateButton, @NonNull ImageView iconView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.updateButton = updateButton;
    this.iconView = iconView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a LinearLayout; the cast happens only after every child has been found.
   */
  @NonNull
  public static UpdateButtonRowBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // The button is checked before the icon and the title, so a row missing btn_update and iv_icon
    // reports btn_update.
    missingId: {
      id = R.id.btn_update;
      MaterialButton updateButton = (MaterialButton) rootView.findViewById(id);
      if (updateButton == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView iconView = (ImageView) rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = (TextView) rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views.
      return new UpdateButtonRowBinding((LinearLayout) rootView, updateButton, iconView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
