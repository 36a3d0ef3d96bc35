/*
 * Inflates or wraps the fragment_purchase layout and exposes a container ConstraintLayout, two
 * images, a MaterialButton, a RecyclerView and a description text, plus the ConstraintLayout root.
 * inflate produces the tree and calls bind. bind resolves the six children by id in field order
 * and throws, naming the first one it cannot find, so an instance exists only when all six are
 * present.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.qualania.algo.R;

public final class PurchaseFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clPurchaseContainer;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final MaterialButton mbPurchase;

  @NonNull
  public final RecyclerView rvPurchase;

  @NonNull
  public final TextView tvDesc;

  private PurchaseFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPurchaseContainer, @NonNull ImageView ivGift,
      @NonNull ImageView ivTitle, @NonNull MaterialButton mbPurchase,
      @NonNull RecyclerView rvPurchase, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.clPurchaseContainer = clPurchaseContainer;
    this.ivGift = ivGift;
    this.ivTitle = ivTitle;
    this.mbPurchase = mbPurchase;
    this.rvPurchase = rvPurchase;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout params while the root comes
    // back unattached. The optional addView then attaches it, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out to report its resource name.
    int id;
    // All six lookups share one id variable, and after a break it holds the id of the lookup that
    // failed. Example: with iv_title absent, cl_purchase_container and iv_gift pass, id is set to
    // R.id.iv_title, and the exception reports that resource name.
    missingId: {
      id = R.id.cl_purchase_container;
      ConstraintLayout clPurchaseContainer = rootView.findViewById(id);
      if (clPurchaseContainer == null) {
        break missingId;
      }

      id = R.id.iv_gift;
      ImageView ivGift = rootView.findViewById(id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = rootView.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.mb_purchase;
      MaterialButton mbPurchase = rootView.findViewById(id);
      if (mbPurchase == null) {
        break missingId;
      }

      id = R.id.rv_purchase;
      RecyclerView rvPurchase = rootView.findViewById(id);
      if (rvPurchase == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      return new PurchaseFragmentBinding((ConstraintLayout) rootView, clPurchaseContainer, ivGift,
          ivTitle, mbPurchase, rvPurchase, tvDesc);
    }
    // getResourceName turns the numeric id into a package:type/name string for the message. If the
    // id has no resource entry, it throws Resources.NotFoundException instead of this
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
