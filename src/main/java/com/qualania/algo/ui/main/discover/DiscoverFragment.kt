/*
 * Shows the discover screen: a list of routine categories that a user can pick a routine from to
 * add to their own list. onContentReady creates a Koin scope that supplies the list adapter and
 * the presenter, wires the app bar fade and the scroll-driven elevation, and then asks the
 * presenter for placeholders and then categories. The presenter reports back through showSkeleton,
 * showCategories and showNetworkError. A routine click opens RoutineNewActivity. The routine it
 * returns is handed to the presenter, and MainActivity then switches to the routine screen. The
 * scope outlives the view and is closed only in onDestroy.
 */
package com.qualania.algo.ui.main.discover

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.qualania.algo.R
import com.qualania.algo.custom.CustomLinearLayoutManager
import com.qualania.algo.custom.AppBarStateChangeListener
import com.qualania.algo.custom.AppBarStateChangeListener.AppBarState
import com.qualania.algo.custom.ScrollStateListener
import com.qualania.algo.custom.ScrollStateListener.ScrollState
import com.qualania.algo.databinding.FragmentDiscoverBinding
import com.qualania.algo.manager.InAppBillingManager
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.ui.base.CloseableFragment
import com.qualania.algo.ui.dialog.ConfirmDialogFragment
import com.qualania.algo.ui.main.MainActivity
import com.qualania.algo.ui.main.discover.adapter.DiscoverCategoryAdapter
import com.qualania.algo.ui.main.discover.model.DiscoverRoutineItem
import com.qualania.algo.ui.main.more.purchase.PurchaseActivity
import com.qualania.algo.ui.main.routine.RoutineFragment
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewActivity
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewPresenter
import com.qualania.algo.util.Utils
import kotlin.math.abs
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class DiscoverFragment : CloseableFragment(), DiscoverView, DiscoverCategoryAdapter.CategoryClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    private var _binding: FragmentDiscoverBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Owns both adapterView and presenter. It is replaced on each onContentReady and closed in
     * close().
     */
    private var scope: Scope? = null
    private lateinit var adapterView: DiscoverListView
    lateinit var presenter: DiscoverPresenter

    /**
     * Set when an enter animation starts. The resumed coroutine in onContentReady reads it, so
     * categories are loaded only once: either there or when the animation ends.
     */
    private var animationStarted: Boolean = false

    /**
     * Registered as a property initializer so the launcher exists before the fragment is created,
     * which the Activity Result API requires.
     */
    private val addRoutineActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                // Runs only once the fragment is resumed, so requireContext, requireActivity and
                // the presenter set in onContentReady are available.
                lifecycleScope.launchWhenResumed {
                    val newRoutine =
                        it.data!!.getParcelableExtra<RoutineItem?>("com.qualania.algo.ROUTINE_ITEM_NEW")
                    if (newRoutine != null) {
                        presenter.addRoutineItem(requireContext(), newRoutine)
                        (requireActivity() as MainActivity).showRoutineFragment(RoutineFragment.Origin.DISCOVER_ITEM_ADD)
                    }
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDiscoverBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Only enter transitions get a listener. An invalid nextAnim (for example 0) makes
     * loadAnimation throw NotFoundException, which is caught, and the default animation from super
     * is used instead.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (enter) {
            try {
                val animation = AnimationUtils.loadAnimation(requireContext(), nextAnim)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        animationStarted = true
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        // The animation can end after the fragment has been detached. In that case
                        // no load is started.
                        if (isAdded) {
                            lifecycleScope.launchWhenResumed { presenter.loadCategories() }
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                return animation
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            }
        }

        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onContentReady(view: View, savedInstanceState: Bundle?) {
        // Close a scope left over from an earlier view before creating a new one
        getKoin().getScopeOrNull("discoverScope")?.let {
            it.close()
        }
        scope = getKoin().createScope("discoverScope", named("discover_scope"))
        // Both objects receive this fragment as a parameter. adapterView must actually be a
        // DiscoverCategoryAdapter, because it is cast to one when it is set on the list.
        adapterView = scope!!.get { parametersOf(this) }
        presenter = scope!!.get { parametersOf(this) }

        // API 30 and above uses WindowInsetsController, and API 23 to 29 uses the older system UI
        // flag. Below API 23 the status bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            view.windowInsetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireActivity().window.decorView.apply {
                systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }

        binding.toolbarCommon.titleText.setText(R.string.common_discover)
        // The offset listener divides by totalScrollRange. When the app bar has not been laid out
        // yet, the listener is attached only after its first layout pass.
        if (ViewCompat.isLaidOut(binding.appBarLayout) && !binding.appBarLayout.isLayoutRequested) {
            binding.appBarLayout.addOnOffsetChangedListener(AppBarOffsetListener())
        } else {
            binding.appBarLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removes itself at once, so only one offset listener is ever added through
                    // this path.
                    v!!.removeOnLayoutChangeListener(this)
                    binding.appBarLayout.addOnOffsetChangedListener(AppBarOffsetListener())
                }
            })
        }

        adapterView.requestManager = Glide.with(this)
        adapterView.listener = this
        binding.categoryList.apply {
            this.adapter = adapterView as DiscoverCategoryAdapter
            layoutManager = CustomLinearLayoutManager(requireContext())
            val imageWidth = Utils.dpToPx(requireContext(), 24f)
            val paddingStart = Utils.dpToPx(requireContext(), 16f)
            addItemDecoration(SpaceItemDecoration(0, 0, imageWidth, paddingStart))
            addOnScrollListener(object : ScrollStateListener() {
                override fun onScrollStateChanged(scrollState: ScrollState) {
                    // Scrolling up from the top raises the app bar to 4dp elevation over 300 ms,
                    // and reaching the top again lowers it. Every other scroll state is ignored.
                    when (scrollState) {
                        ScrollState.SCROLLING_UP_BEGIN -> {
                            Utils.animateElevationEnabled(
                                true,
                                binding.appBarLayout,
                                Utils.dpToPx(requireContext(), 4f).toFloat(),
                                300
                            )
                        }
                        ScrollState.TOP -> {
                            Utils.animateElevationEnabled(
                                false,
                                binding.appBarLayout,
                                Utils.dpToPx(requireContext(), 4f).toFloat(),
                                300
                            )
                        }
                        else -> {}
                    }
                }
            })
        }

        binding.swipeRefresh.setOnRefreshListener(this)
        binding.swipeRefresh.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.primary
            )
        )

        // Placeholders are shown first, so the shimmer is visible while categories load.
        lifecycleScope.launchWhenResumed {
            presenter.loadPlaceholders()
            // Once the enter animation has started, its end loads the categories instead
            if (!animationStarted) presenter.loadCategories()
        }
    }

    /**
     * On limited editions a user may hold at most five routines. With a count of 5 the limit
     * dialog is shown. With a count of 4 RoutineNewActivity is launched with this item and the NEW
     * view type.
     */
    override fun onRoutineClick(
        view: View?,
        position: Int,
        categoryPosition: Int,
        discoverRoutineItem: DiscoverRoutineItem
    ) {
        if (InAppBillingManager.currentEditionType
                .isRoutineItemCountLimited && RoutineManager.getRoutineItemCount() >= 5
        ) {
            showRoutineLimitDialog()
            return
        }

        addRoutineActivityLauncher.launch(
            Intent(requireContext(), RoutineNewActivity::class.java)
                .putExtra("view_type", RoutineNewPresenter.ViewType.NEW.name)
                .putExtra("discover_routine_item", discoverRoutineItem)
        )
    }

    override fun showNetworkError() {
        // Empties the list, and stops both the refresh spinner and the shimmer so no loading
        // indicator stays up after a failure.
        adapterView.clearCategories()
        binding.swipeRefresh.isRefreshing = false
        binding.loadingShimmer.stopShimmer()
        binding.loadingShimmer.hideShimmer()

        // Only the bottom padding changes, and it is set to the app bar's current height.
        // showSkeleton and showCategories reset it to zero.
        binding.categoryList.setPaddingRelative(
            0,
            0,
            0,
            binding.appBarLayout.height
        )
    }

    override fun showSkeleton() {
        adapterView.run()
        // Scrolling is locked while placeholders are shown and unlocked again in showCategories.
        binding.swipeRefresh.isRefreshing = true
        binding.loadingShimmer.showShimmer(false)
        binding.loadingShimmer.startShimmer()
        binding.loadingShimmer.isVisible = true

        val categoryListLayoutManager = binding.categoryList.layoutManager
        (categoryListLayoutManager as CustomLinearLayoutManager).setScrollEnabled(false)
        binding.categoryList.setPaddingRelative(0, 0, 0, 0)
    }

    override fun showCategories() {
        adapterView.run()
        binding.swipeRefresh.isRefreshing = false
        binding.loadingShimmer.stopShimmer()
        binding.loadingShimmer.hideShimmer()

        val categoryListLayoutManager = binding.categoryList.layoutManager
        (categoryListLayoutManager as CustomLinearLayoutManager).setScrollEnabled(true)
        binding.categoryList.setPaddingRelative(0, 0, 0, 0)
    }

    inner class AppBarOffsetListener : AppBarStateChangeListener() {
        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            super.onOffsetChanged(appBarLayout, verticalOffset)
            // The app bar can report offsets after the view is destroyed or the fragment is
            // detached. Those calls are ignored.
            if (_binding != null && isAdded) {
                // The offset runs from 0 (expanded) to -totalScrollRange (collapsed). With a range
                // of 240 and verticalOffset = -120, alpha is 0.5, so the title and the expanded
                // layout each show at 0.5. At verticalOffset = -240 the title is fully shown and
                // the expanded layout is hidden.
                val alpha = abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange)
                binding.toolbarCommon.titleText.alpha = alpha
                binding.expandedLayout.alpha = 1 - alpha
            }
        }

        override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarState) {}
    }

    override fun onRefresh() {
        // Pull-to-refresh always shows the placeholders and then fetches the categories again,
        // whatever the animation state.
        lifecycleScope.launchWhenResumed {
            presenter.loadPlaceholders()
            presenter.loadCategories()
        }
    }

    /**
     * Hands out the fragment's lifecycleScope, whose lifetime is the fragment's and not the
     * view's.
     */
    override fun getLifecycleOwner() = lifecycleScope

    override fun onDestroyView() {
        // Cleared before super so the destroyed view hierarchy is not kept. Any later binding
        // access throws.
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The scope lives until the fragment itself is destroyed, not just its view. A recreated
        // view closes any leftover scope by its id before building a new one.
        close()
        super.onDestroy()
    }

    override fun close() {
        // Does nothing when onContentReady never ran and scope is still null.
        scope?.close()
    }

    /**
     * Shown inside childFragmentManager. The positive button dismisses the dialog and opens
     * PurchaseActivity, and the negative button only dismisses it.
     */
    fun showRoutineLimitDialog() {
        ConfirmDialogFragment.Builder()
            .setTitle(R.string.fragment_routine_limited_title)
            .setMessage(R.string.fragment_routine_limited_desc)
            .setPositiveButton(R.string.fragment_routine_limited_positive) { dialog: DialogInterface, _: Int ->
                onPurchaseClicked(
                    dialog
                )
            }
            .setNegativeButton(R.string.fragment_routine_limited_negative) { dialog: DialogInterface, _: Int ->
                onCancelClicked(
                    dialog
                )
            }
            .show(childFragmentManager, ConfirmDialogFragment.getDialogTag())
    }

    private fun onPurchaseClicked(dialog: DialogInterface) {
        dialog.dismiss()

        startActivity(Intent(requireContext(), PurchaseActivity::class.java))
    }

    private fun onCancelClicked(dialog: DialogInterface) {
        dialog.dismiss()
    }

    companion object {
        /**
         * The class's simple name, computed once at class load.
         */
        val TAG = DiscoverFragment::class.java.simpleName
    }
}
