/*
 * Hosts the More tab. It creates a Koin scope that supplies the menu adapter and presenter, styles
 * the status bar, header and list, then asks the presenter to load the items. The presenter calls
 * back through MoreView to fill the list, remove a row or animate the header. Item clicks open
 * settings, purchase, email or license screens; an OK result from settings switches to the routine
 * screen, and an OK purchase makes the presenter swap the header image and remove the upgrade row.
 * onDestroy closes the scope and onDestroyView nulls the binding, so late callbacks check the
 * binding before touching views.
 */
package com.qualania.algo.ui.main.more;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;
import android.view.animation.AnimationUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.qualania.algo.R;
import com.qualania.algo.custom.AppBarStateChangeListener;
import com.qualania.algo.custom.ScrollStateListener;
import com.qualania.algo.databinding.MoreFragmentBinding;
import com.qualania.algo.manager.InAppBillingManager;
import com.qualania.algo.ui.base.CloseableFragment;
import com.qualania.algo.ui.main.MainActivity;
import com.qualania.algo.ui.main.more.adapter.MoreAdapter;
import com.qualania.algo.ui.main.more.purchase.PurchaseActivity;
import com.qualania.algo.ui.main.more.settings.SettingsActivity;
import com.qualania.algo.util.Utils;

import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.parameter.DefinitionParametersKt;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.scope.Scope;

public final class MoreFragment extends CloseableFragment implements MoreView, MoreAdapter.OnMoreItemClickListener {

    public static final String TAG = MoreFragment.class.getSimpleName();

    /**
     * Valid from onCreateView until onDestroyView sets it to null; callbacks that can outlive the
     * view check it first.
     */
    private MoreFragmentBinding binding;

    /**
     * Scope that supplies this fragment's adapter and presenter; close() releases it.
     */
    private Scope moreScope;

    private MorePresenter presenter;

    /**
     * onContentReady casts this same object to MoreAdapter, so the scope must bind this type to a
     * MoreAdapter.
     */
    private MoreAdapterView adapterView;

    /**
     * Created as a field initializer because activity result launchers must be registered before
     * the fragment is created. The cast requires the host activity to be a MainActivity.
     */
    private final ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    ((MainActivity) requireActivity()).showRoutineFragment();
                }
            });

    /**
     * Each OK purchase result calls both presenter methods, but the repository flags make the
     * image swap and the row removal happen at most once.
     */
    private final ActivityResultLauncher<Intent> premiumLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    getPresenter().changeExpandedPremiumImage();
                    getPresenter().removePremiumUpgradeItem();
                }
            });

    /**
     * Returns the field without a null check, so callers must run only while the view exists.
     */
    private MoreFragmentBinding bindingOf() {
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The false argument leaves attaching to the fragment manager, which adds the returned
        // root itself.
        binding = MoreFragmentBinding.inflate(inflater, container, false);

        return bindingOf().getRoot();
    }

    @Override
    protected void onContentReady(View view, Bundle savedInstanceState) {
        // Release a scope left over from a previous view before creating a new one
        Scope previousScope = ComponentCallbackExtKt.getKoin(this).getScopeOrNull("moreScope");
        if (previousScope != null) {
            previousScope.close();
        }
        // The scope id is fixed, so every view creation reuses the same name; closing any leftover
        // scope first keeps a single live scope under it.
        moreScope = ComponentCallbackExtKt.getKoin(this).createScope("moreScope", QualifierKt.named("more_scope"));
        // The adapter is fetched before the presenter, and parametersOf(this) passes this fragment
        // into the presenter's definition.
        adapterView = (MoreAdapterView) moreScope.get(Reflection.getOrCreateKotlinClass(MoreAdapterView.class), null, null);
        setPresenter((MorePresenter) moreScope.get(Reflection.getOrCreateKotlinClass(MorePresenter.class), null,
                () -> DefinitionParametersKt.parametersOf(this)));

        // Starts with light status bar icons to match the expanded header. API 30 and up clears
        // APPEARANCE_LIGHT_STATUS_BARS through the insets controller, API 23 to 29 clears the
        // light flag on the decor view, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = view.getWindowInsetsController();
            if (controller != null) {
                controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = requireActivity().getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        bindingOf().toolbarMain.titleText.setText(R.string.common_more);
        // EXPANDED clears the light-status-bar appearance, as above; COLLAPSED sets it so the
        // icons draw dark. Any other state leaves the status bar as it is.
        bindingOf().appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.AppBarState state) {
                switch (state) {
                    case EXPANDED:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            WindowInsetsController controller = view.getWindowInsetsController();
                            if (controller != null) {
                                controller.setSystemBarsAppearance(0,
                                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            View decorView = requireActivity().getWindow().getDecorView();
                            decorView.setSystemUiVisibility(
                                    decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                        break;

                    case COLLAPSED:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            WindowInsetsController controller = view.getWindowInsetsController();
                            if (controller != null) {
                                controller.setSystemBarsAppearance(
                                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            View decorView = requireActivity().getWindow().getDecorView();
                            decorView.setSystemUiVisibility(
                                    decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChanged(appBarLayout, verticalOffset);

                // binding is cleared in onDestroyView(), so offset callbacks can arrive after the views are
                // gone.
                if (binding != null && isAdded()) {
                    // verticalOffset runs from 0 when expanded to minus the total scroll range
                    // when collapsed, so alpha goes from 0 to 1. For example, with a range of 200
                    // and an offset of -50, the toolbar title gets 0.25 and the expanded block
                    // gets 0.75.
                    float alphaValue = Math.abs((float) verticalOffset / appBarLayout.getTotalScrollRange());

                    bindingOf().toolbarMain.titleText.setAlpha(alphaValue);
                    bindingOf().clExpanded.setAlpha(1.0F - alphaValue);
                }
            }
        });

        // The header text and image follow the edition only once, at view creation; a later
        // purchase changes them through showPremiumImage.
        bindingOf().tvExpandedTitle.setText(
                InAppBillingManager.INSTANCE.getCurrentEditionType().isMorePremiumImageEnabled()
                        ? R.string.fragment_more_app_bar_expanded_title_premium
                        : R.string.fragment_more_app_bar_expanded_title);

        bindingOf().ivExpandedImage.setImageResource(
                InAppBillingManager.INSTANCE.getCurrentEditionType().isMorePremiumImageEnabled()
                        ? R.drawable.img_more_premium
                        : R.drawable.img_more_free);

        // Item clicks come back to this fragment through OnMoreItemClickListener, which reaches
        // onMoreItemClick.
        MoreAdapter adapter = (MoreAdapter) adapterView;
        adapter.setListener(this);
        bindingOf().rvMore.setAdapter(adapter);

        bindingOf().rvMore.setLayoutManager(new LinearLayoutManager(requireContext()));

        // In state SCROLLING_UP_BEGIN the app bar's elevation animates up to 4 dp over 300 ms, and
        // in state TOP it animates back; every other state is ignored.
        bindingOf().rvMore.addOnScrollListener(new ScrollStateListener() {
            @Override
            public void onScrollStateChanged(ScrollStateListener.ScrollState state) {
                switch (state) {
                    case SCROLLING_UP_BEGIN:
                        Utils.INSTANCE.animateElevationEnabled(
                                true,
                                bindingOf().appBarLayout,
                                Utils.INSTANCE.dpToPx(requireContext(), 4.0F),
                                300L);
                        break;

                    case TOP:
                        Utils.INSTANCE.animateElevationEnabled(
                                false,
                                bindingOf().appBarLayout,
                                Utils.INSTANCE.dpToPx(requireContext(), 4.0F),
                                300L);
                        break;

                    default:
                        break;
                }
            }
        });

        // Called last, after the adapter and layout manager are attached, so showMenuItems finds
        // the list ready.
        getPresenter().loadMenuItems();
    }

    public MorePresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(MorePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The lifecycle scope is cancelled when the fragment is destroyed, so work launched through it
     * stops with the fragment.
     */
    @Override
    public LifecycleCoroutineScope getLifecycleOwner() {
        return LifecycleOwnerKt.getLifecycleScope(this);
    }

    /**
     * Builds a plain-text ACTION_SEND with two fixed recipients and starts it directly.
     */
    private void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example", "feedback@mail.example"});
        startActivity(intent);
    }

    @Override
    public void showPremiumImage() {
        bindingOf().tvExpandedTitle.setText(R.string.fragment_more_app_bar_expanded_title_premium);
        bindingOf().ivExpandedImage.animate()
                .setDuration(1000L)
                .alpha(0.0F)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        if (animation != null) {
                            // view.animate() reuses the same animator, so the slide-in also calls
                            // setListener(null); otherwise its end would re-enter this callback.
                            animation.removeListener(this);
                        }
                        // The fade can finish after onDestroyView or after the fragment detaches;
                        // returning here avoids using a null binding or calling requireContext
                        // with no context.
                        if (binding == null || getContext() == null) {
                            return;
                        }
                        bindingOf().ivExpandedImage.setTranslationY(bindingOf().ivExpandedImage.getHeight());
                        bindingOf().ivExpandedImage.setAlpha(1.0F);

                        bindingOf().ivExpandedImage.setImageResource(R.drawable.img_more_premium);
                        bindingOf().ivExpandedImage.animate()
                                .setDuration(1000L)
                                .translationY(0.0F)
                                .setListener(null)
                                .setInterpolator(AnimationUtils.loadInterpolator(requireContext(),
                                        android.R.anim.decelerate_interpolator));
                    }
                })
                .setInterpolator(AnimationUtils.loadInterpolator(requireContext(),
                        android.R.anim.decelerate_interpolator));
    }

    @Override
    public void showMenuItems() {
        adapterView.run();
    }

    @Override
    public void removeItemAt(int position) {
        // The presenter calls this after it has already removed the item at the same position from
        // the model list.
        adapterView.removeItemAt(position);
    }

    @Override
    public void close() {
        // The null check covers destruction before onContentReady has created the scope.
        if (moreScope != null) {
            moreScope.close();
        }
    }

    @Override
    public void onMoreItemClick(View v, int position, int menu) {
        switch (menu) {
            case R.string.fragment_more_item_settings:
                settingsLauncher.launch(new Intent(requireContext(), SettingsActivity.class));
                break;

            case R.string.fragment_more_item_premium_upgrade:
                premiumLauncher.launch(new Intent(requireContext(), PurchaseActivity.class));
                break;

            case R.string.fragment_more_item_email:
                sendEmail();
                break;

            case R.string.fragment_more_item_oss_license:
                // The title is set on the class before the launch, so the license screen that
                // opens uses it.
                OssLicensesMenuActivity.setActivityTitle(getString(R.string.fragment_more_item_oss_license));
                startActivity(new Intent(requireContext(), OssLicensesMenuActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The scope is released only when the fragment itself goes away; a new view closes a
        // leftover scope in onContentReady instead.
        close();

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so the fragment holds no views past their lifetime; the offset and
        // animation callbacks test for this null.
        binding = null;

        super.onDestroyView();
    }
}
