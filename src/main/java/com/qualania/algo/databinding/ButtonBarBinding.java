/*
 * Looks up two MaterialButton children of an existing view by their resource ids and keeps them,
 * with that view, in one immutable object. bind is the only way to create an instance, and there
 * is no inflate, so the caller must pass a view that already contains both buttons.
 */
package com.qualania.algo.databinding;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.qualania.algo.R;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ButtonBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton mbNegative;

  @NonNull
  public final MaterialButton mbPositive;

  private ButtonBarBinding(@NonNull View rootView, @NonNull MaterialButton mbNegative,
      @NonNull MaterialButton mbPositive) {
    this.rootView = rootView;
    this.mbNegative = mbNegative;
    this.mbPositive = mbPositive;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonBarBinding bind(@NonNull View rootView) {
    // A missing view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.mb_negative;
      MaterialButton mbNegative = rootView.findViewById(id);
      if (mbNegative == null) {
        break missingId;
      }

      id = R.id.mb_positive;
      MaterialButton mbPositive = rootView.findViewById(id);
      if (mbPositive == null) {
        break missingId;
      }

      return new ButtonBarBinding(rootView, mbNegative, mbPositive);
    }
    // id still holds the value set just before the failed lookup, so the message names the first
    // button not found; mb_negative is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
