/*
 * Holds the purchase screen layout, a ConstraintLayout root with a fragment container, a
 * KonfettiView and a Toolbar. The one-argument inflate delegates to the three-argument form with
 * no parent, which inflates the layout, attaches it if asked, and calls bind. bind checks the
 * three children in a fixed order (container, confetti view, toolbar), and the first one missing
 * ends the search with a NullPointerException naming it.
 */
package com.qualania.algo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;

import nl.dionsegijn.konfetti.KonfettiView;

public final class ActivityPurchaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fcvContainer;

  @NonNull
  public final KonfettiView konfettiView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityPurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fcvContainer, @NonNull KonfettiView konfettiView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fcvContainer = fcvContainer;
    this.konfettiView = konfettiView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root; parent, when
    // given, only supplies layout params until addView below.
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fcv_container;
      FragmentContainerView fcvContainer = rootView.findViewById(id);
      if (fcvContainer == null) {
        break missingId;
      }

      id = R.id.konfetti_view;
      KonfettiView konfettiView = rootView.findViewById(id);
      if (konfettiView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityPurchaseBinding((ConstraintLayout) rootView, fcvContainer, konfettiView,
          toolbar);
    }
    // Reached only by a break, so id is the one whose lookup returned null; for example, with the
    // toolbar absent the message carries the toolbar's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
