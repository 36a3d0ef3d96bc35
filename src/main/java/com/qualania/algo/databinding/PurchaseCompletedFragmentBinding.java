/*
 * Inflates or wraps the fragment_purchase_completed layout and holds its image, MaterialButton and
 * two text views together with the ConstraintLayout root. inflate builds the tree and passes the
 * root to bind. bind checks the four children in a fixed order and either returns a filled
 * instance or throws for the first one missing.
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

import com.google.android.material.button.MaterialButton;
import com.qualania.algo.R;

public final class PurchaseCompletedFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCongratulation;

  @NonNull
  public final MaterialButton mbStartPremium;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private PurchaseCompletedFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCongratulation, @NonNull MaterialButton mbStartPremium,
      @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCongratulation = ivCongratulation;
    this.mbStartPremium = mbStartPremium;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseCompletedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is this layout's root and can be passed to bind.
    // When attachToParent is true the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_purchase_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseCompletedFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out to report its resource name.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the missing view. For
    // example, with tv_desc absent, iv_congratulation and mb_start_premium pass and the message
    // reports tv_desc.
    missingId: {
      id = R.id.iv_congratulation;
      ImageView ivCongratulation = rootView.findViewById(id);
      if (ivCongratulation == null) {
        break missingId;
      }

      id = R.id.mb_start_premium;
      MaterialButton mbStartPremium = rootView.findViewById(id);
      if (mbStartPremium == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or ClassCastException is thrown here.
      return new PurchaseCompletedFragmentBinding((ConstraintLayout) rootView, ivCongratulation,
          mbStartPremium, tvDesc, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
