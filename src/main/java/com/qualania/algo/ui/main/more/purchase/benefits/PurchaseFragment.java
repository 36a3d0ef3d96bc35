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
import com.qualania.algo.databinding.PurchaseFragmentBinding;
import com.qualania.algo.ui.base.BaseFragment;
import com.qualania.algo.ui.main.more.purchase.PurchaseActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PurchaseFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);
    private PurchaseFragmentBinding binding;
    private boolean resultOk;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final void setResultOk(PurchaseFragment fragment, boolean resultOk) {
        fragment.resultOk = resultOk;
    }

    /**
     * Valid only between onCreateView and j2, which clears the binding. Outside that window the
     * null check throws.
     */
    private final PurchaseFragmentBinding getBinding() {
        PurchaseFragmentBinding purchaseFragmentBinding = this.binding;
        Intrinsics.checkNotNull(purchaseFragmentBinding);
        return purchaseFragmentBinding;
    }

    @Override
    protected void onContentReady(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        getBinding().startPremiumButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intrinsics.checkNotNullParameter(v, "v");
                // -1 is Activity.RESULT_OK, returned to the caller before the activity closes.
                PurchaseFragment.this.e3().setResult(-1);
                PurchaseFragment.this.e3().finish();
            }
        });
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only entering transitions get the confetti listener.
        if (enter) {
            try {
                Animation loadAnimation = AnimationUtils.loadAnimation(f3(), nextAnim);
                loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The host activity must be a PurchaseActivity, or this cast throws.
                        if (PurchaseFragment.this.L1()) {
                            ((PurchaseActivity) PurchaseFragment.this.e3()).startKonfetti();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Set when the entry animation starts and never cleared, so every later x2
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
        this.binding = PurchaseFragmentBinding.inflate(layoutInflater, viewGroup, false);
        ConstraintLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void j2() {
        // The binding is dropped before the superclass call, so no view access may follow.
        this.binding = null;
        super.j2();
    }

    @Override
    public void s2() {
        ((PurchaseActivity) e3()).stopKonfetti();
        super.s2();
    }

    @Override
    public void x2() {
        super.x2();
        if (this.resultOk) {
            ((PurchaseActivity) e3()).startKonfetti();
        }
    }
}
