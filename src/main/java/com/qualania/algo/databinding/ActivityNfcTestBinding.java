/*
 * Holds the NFC test screen layout, a LinearLayout root with a button and a text view, reached as
 * btnOk and tvNfc. inflate loads the layout and passes it to bind. bind looks up both children by
 * id, stops at the first one that is absent, and reports it by resource name in a
 * NullPointerException.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;

public final class ActivityNfcTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView tvNfc;

  private ActivityNfcTestBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull TextView tvNfc) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.tvNfc = tvNfc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNfcTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNfcTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_nfc_test, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true; a null parent at that point throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNfcTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.tv_nfc;
      TextView tvNfc = rootView.findViewById(id);
      if (tvNfc == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when both
      // children were found.
      return new ActivityNfcTestBinding((LinearLayout) rootView, btnOk, tvNfc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
