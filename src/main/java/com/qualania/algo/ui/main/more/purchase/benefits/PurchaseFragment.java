/*
 * Shows the purchase-completed screen inside PurchaseActivity and drives that activity's confetti.
 * resultOk is set when the entry animation starts. When the animation ends, the confetti starts if
 * the fragment is still added; after that, onPause stops it and onResume restarts it. The
 * start-premium button sets the activity result to RESULT_OK and finishes the activity.
 */
package com.qualania.algo.ui.main.more.purchase.benefits;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualania.algo.custom.DebouncedClickListener;
import com.qualania.algo.databinding.PurchaseCompletedFragmentBinding;
import com.qualania.algo.ui.base.BaseFragment;
import com.qualania.algo.ui.main.more.purchase.PurchaseActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PurchaseFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);
    private PurchaseCompletedFragmentBinding binding;
    /**
     * Records whether the entry animation has started; onResume reads it to decide whether to
     * restart the confetti.
     */
    private boolean resultOk;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Static setter so the anonymous animation listener can write resultOk.
     */
    public static final void setResultOk(PurchaseFragment fragment, boolean resultOk) {
        fragment.resultOk = resultOk;
    }

    /**
     * Valid only between onCreateView and onDestroyView, which clears the binding. Outside that window the
     * null check throws.
     */
    private final PurchaseCompletedFragmentBinding getBinding() {
        PurchaseCompletedFragmentBinding purchaseFragmentBinding = this.binding;
        Intrinsics.checkNotNull(purchaseFragmentBinding);
        return purchaseFragmentBinding;
    }

    @Override
    protected void onContentReady(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        getBinding().mbStartPremium.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intrinsics.checkNotNullParameter(v, "v");
                // -1 is Activity.RESULT_OK. The result is set before finish so the calling
                // activity receives it.
                PurchaseFragment.this.requireActivity().setResult(-1);
                PurchaseFragment.this.requireActivity().finish();
            }
        });
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only entering transitions get the listener. Exits, and entries whose nextAnim can't be
        // loaded, fall back to the default below.
        if (enter) {
            try {
                Animation loadAnimation = AnimationUtils.loadAnimation(requireContext(), nextAnim);
                loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The animation can end after the fragment was removed, when
                        // requireActivity would throw, so isAdded guards the call.
                        if (PurchaseFragment.this.isAdded()) {
                            ((PurchaseActivity) PurchaseFragment.this.requireActivity()).startKonfetti();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Set when the entry animation starts and never cleared, so every later onResume
                        // restarts the confetti.
                        PurchaseFragment.setResultOk(PurchaseFragment.this, true);
                    }
                });
                return loadAnimation;
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        this.binding = PurchaseCompletedFragmentBinding.inflate(layoutInflater, viewGroup, false);
        ConstraintLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onDestroyView() {
        // Dropping the binding lets the old view tree be collected while the fragment instance
        // lives on, for example on the back stack.
        this.binding = null;
        super.onDestroyView();
    }

    /**
     * Stops the confetti whenever the fragment leaves the foreground. The cast assumes the host is
     * PurchaseActivity and throws otherwise.
     */
    @Override
    public void onPause() {
        ((PurchaseActivity) requireActivity()).stopKonfetti();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the confetti that onPause stopped, but only once the entry animation has begun.
        if (this.resultOk) {
            ((PurchaseActivity) requireActivity()).startKonfetti();
        }
    }
}
