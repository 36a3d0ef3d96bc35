/*
 * Runs the routine list screen. onContentReady opens a Koin scope with a list presenter (the
 * adapter) and a RoutineMorePresenter bound to this fragment, then wires the RecyclerView, toolbar
 * menu and add button to that presenter. The presenter calls back through the RoutineMoreView
 * methods to adjust padding, scroll, open dialogs or start activities. Items added, edited or
 * deleted in other activities come back through three result launchers, whose handlers wait until
 * the fragment is resumed before calling saveItem, updateItem or deleteItem. Billing query results
 * switch the presenter's listeners on or off. The billing listener, presenter and scope are all
 * released in close, which onDestroy calls after unregistering the removal receiver.
 */
package com.qualania.algo.ui.main.routine

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.qualania.algo.R
import com.qualania.algo.custom.DebouncedClickListener
import com.qualania.algo.custom.ScrollStateListener
import com.qualania.algo.custom.ScrollStateListener.ScrollState
import com.qualania.algo.databinding.RoutineFragmentBinding
import com.qualania.algo.manager.InAppBillingManager
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.service.AlgoService
import com.qualania.algo.ui.base.CloseableFragment
import com.qualania.algo.ui.dialog.ConfirmDialogFragment
import com.qualania.algo.ui.main.more.purchase.PurchaseActivity
import com.qualania.algo.ui.main.list.RoutineListAdapter
import com.qualania.algo.ui.main.list.RoutineListAdapter.RoutineActionListener
import com.qualania.algo.ui.main.routine.item.RoutineItemMoreDialogFragment
import com.qualania.algo.ui.main.routine.more.RoutineMoreDialogFragment
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewActivity
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewPresenter
import com.qualania.algo.ui.main.routinedetail.RoutineDetailActivity
import com.qualania.algo.util.Utils
import kotlinx.coroutines.delay
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Serves as the view for RoutineMorePresenter, the action listener for list rows, the toolbar menu
 * handler and a billing query listener, so presenter, adapter, menu and billing events all arrive
 * here.
 */
class RoutineFragment : CloseableFragment(), RoutineMoreView, RoutineActionListener,
    Toolbar.OnMenuItemClickListener, InAppBillingManager.OnQueryListener {

    companion object {
        val TAG: String = RoutineFragment::class.java.simpleName
        /**
         * Key for the Origin in both the arguments and the saved state, so onCreate can read it
         * from either bundle.
         */
        private var originKey = "origin_view"

        /**
         * Uses the caller's bundle as the arguments, or a fresh one when it is null, and adds the
         * origin only when it is non-null. For example, newInstance(null, b) installs b unchanged,
         * so any extra keys the caller put in it, such as the item id read in the LOG_ITEM case,
         * stay available.
         */
        fun newInstance(origin: Origin?, bundle: Bundle?) =
            RoutineFragment().apply {
                var argumentsBundle = bundle
                if (argumentsBundle == null) {
                    argumentsBundle = Bundle()
                }
                origin?.let {
                    argumentsBundle.putSerializable(originKey, origin)
                }
                arguments = argumentsBundle
            }
    }

    /**
     * Records which screen opened this fragment; showRoutineItemsLoaded uses it to choose a scroll
     * once the list has loaded.
     */
    enum class Origin {
        DISCOVER_ITEM_ADD, LOG_ITEM
    }

    /**
     * Stays null until onContentReady creates it; close uses a safe call, so it does nothing if no
     * scope was created.
     */
    private var scope: Scope? = null
    lateinit var presenter: RoutineMorePresenter
    /**
     * This is the same object that onContentReady casts to RoutineListAdapter and attaches to the
     * RecyclerView, so calls on it change the visible rows.
     */
    private lateinit var adapterView: RoutineListPresenter

    /**
     * Created only when the activity intent carries the notification-origin flag; otherwise it
     * stays null and onDestroy has nothing to unregister.
     */
    private var originReceiver: BroadcastReceiver? = null

    private var origin: Origin? = null
    private var _binding: RoutineFragmentBinding? = null
    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Receives the result of RoutineNewActivity, which is launched through showIntent, and saves
     * the new RoutineItem stored under ROUTINE_ITEM_NEW. A non-OK result, missing data or a
     * missing extra is ignored.
     */
    private val addRoutineItemResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK && it.data != null) {
            // Suspends until the fragment is resumed, so the presenter's view callbacks reach a
            // live binding.
            lifecycleScope.launchWhenResumed {
                val routineItem =
                    it.data!!.getParcelableExtra<RoutineItem>("com.qualania.algo.ROUTINE_ITEM_NEW")
                routineItem?.let {
                    presenter.saveItem(routineItem)
                }
            }
        }
    }

    /**
     * Reads the same ROUTINE_ITEM_NEW extra as the add launcher but updates the existing item by
     * its id. The id must be non-null, or the !! throws.
     */
    private val editRoutineItemResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK && it.data != null) {
            lifecycleScope.launchWhenResumed {
                val routineItem =
                    it.data!!.getParcelableExtra<RoutineItem>("com.qualania.algo.ROUTINE_ITEM_NEW")
                routineItem?.let {
                    presenter.updateItem(routineItem.id!!, routineItem)
                }
            }
        }
    }

    /**
     * Receives the result of RoutineDetailActivity, which returns the id of the item to delete; a
     * missing id is ignored.
     */
    private val removeRoutineItemResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK && it.data != null) {
            lifecycleScope.launchWhenResumed {
                val itemId = it.data!!.getStringExtra("com.qualania.algo.ROUTINE_ITEM_ID")
                itemId?.let { presenter.deleteItem(it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (savedInstanceState ?: arguments)?.let {
            // Saved state takes precedence over arguments, so after recreation the origin comes
            // from onSaveInstanceState. The safe cast yields null when the key is absent.
            origin = it.getSerializable(originKey) as? Origin
        }
    }

    override fun onContentReady(view: View, savedInstanceState: Bundle?) {
        // Close whatever is left of a previous routine scope before creating a new one
        val oldScope = getKoin().getScopeOrNull("routineScope")
        val oldPresenter = oldScope?.get<RoutineMorePresenter> { parametersOf(this@RoutineFragment) }
        oldPresenter?.close()
        oldScope?.close()

        // The scope id is fixed, so only one routine scope can exist at a time, which is why any
        // earlier one is looked up and closed first.
        scope = getKoin().createScope("routineScope", named("routine_scope"))
        adapterView = scope!!.get()
        // The presenter is created with this fragment as its view parameter, so its callbacks land
        // in the RoutineMoreView overrides below.
        presenter = scope!!.get { parametersOf(this@RoutineFragment) }


        // Requests dark status-bar icons. API 30 and above use the insets controller, API 23 to 29
        // set the legacy light-status-bar flag, and older versions change nothing.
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

        // Registers under the class's simple name, the same key close uses to unregister. The
        // query later answers through onInAppBillingQueried or onInAppBillingError.
        with(InAppBillingManager) {
            registerQueryListener(RoutineFragment::class.java.simpleName, this@RoutineFragment)
            queryInAppPurchases()
        }

        with(binding.toolbar) {
            setLogo(R.drawable.img_routine_logo)
            inflateMenu(R.menu.menu_main_routine)
            setOnMenuItemClickListener(this@RoutineFragment)
        }

        with(binding.rvRoutine) {
            // Assumes the scope provides a RoutineListAdapter; any other type fails this cast with
            // a ClassCastException.
            val listAdapter = adapterView as RoutineListAdapter
            listAdapter.actionListener = this@RoutineFragment
            this.adapter = listAdapter
        }
        binding.rvRoutine.layoutManager =
            LinearLayoutManager(requireContext())

        // Converts the spacing to pixels: 24dp vertical, 16dp horizontal and 8dp for hashtags.
        // Note that the decoration receives them in the order vertical, hashtag, horizontal.
        val verticalOffset = Utils.dpToPx(requireContext(), 24f)
        val horizontalOffset = Utils.dpToPx(requireContext(), 16f)
        val hashTagHorizontalOffset = Utils.dpToPx(requireContext(), 8f)
        binding.rvRoutine.addItemDecoration(
            RoutineSpacingDecoration(
                verticalOffset,
                hashTagHorizontalOffset,
                horizontalOffset
            )
        )

        (binding.rvRoutine.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Scrolling down extends the add button and scrolling up shrinks it. Reaching the top
        // removes the 4dp app bar elevation over 300 ms, and SCROLLING_UP_BEGIN restores it. Other
        // states are ignored.
        binding.rvRoutine.addOnScrollListener(object : ScrollStateListener() {
            override fun onScrollStateChanged(state: ScrollState) {
                when (state) {
                    ScrollState.SCROLLING_DOWN -> {
                        if (!binding.efabRoutineAdd.isExtended) {
                            binding.efabRoutineAdd.extend()
                        }
                    }
                    ScrollState.SCROLLING_UP -> {
                        if (binding.efabRoutineAdd.isExtended) {
                            binding.efabRoutineAdd.shrink()
                        }
                    }
                    ScrollState.TOP -> {
                        Utils.animateElevationEnabled(
                            false,
                            binding.appBarLayout,
                            Utils.dpToPx(requireContext(), 4f).toFloat(),
                            300
                        )
                    }
                    ScrollState.SCROLLING_UP_BEGIN -> {
                        Utils.animateElevationEnabled(
                            true,
                            binding.appBarLayout,
                            Utils.dpToPx(requireContext(), 4f).toFloat(),
                            300
                        )
                    }
                    else -> {}
                }
            }
        })
        binding.efabRoutineAdd.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // Takes the same path as the new-routine menu item; the presenter decides whether
                // to open the editor or show the limit dialog.
                presenter.initialize(requireContext())
            }
        })
        // When the activity was opened with an item id, the list jumps straight to that row. If
        // indexOfId returns null because the id is not in the list yet, no scroll happens.
        if (requireActivity().intent.hasExtra("com.qualania.algo.ROUTINE_ITEM_ID")) {
            requireActivity().intent.getStringExtra("com.qualania.algo.ROUTINE_ITEM_ID")
                ?.let {
                    adapterView.indexOfId(it)?.let { position ->
                        binding.rvRoutine.scrollToPosition(position)
                    }
                }
        }

        if (requireActivity().intent.getBooleanExtra(
                "com.qualania.algo.ORIGIN_NOTIFICATION_ACTION_ROUTINE_DETAIL",
                false
            )
        ) {
            // Drops any receiver from an earlier onContentReady so that only one is registered at
            // a time.
            originReceiver?.let { requireContext().unregisterReceiver(it) }
            originReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    intent?.let {
                        lifecycleScope.launchWhenResumed {
                            val itemId = it.getStringExtra("com.qualania.algo.ROUTINE_ITEM_ID")
                            // A removal broadcast deletes the named item, but only after the
                            // fragment is resumed.
                            itemId?.let { presenter.deleteItem(itemId) }
                        }
                    }
                }
            }
            // Only broadcasts from this app reach the receiver: from API 33 it is not exported
            // (androidx.core 1.6 has no registerReceiver taking the flag); below, a sender needs the
            // app's own signature permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireContext().registerReceiver(
                    originReceiver!!,
                    IntentFilter("com.qualania.algo.ACTION_REMOVE_ROUTINE"),
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                requireContext().registerReceiver(originReceiver!!, IntentFilter("com.qualania.algo.ACTION_REMOVE_ROUTINE"),
                    "com.qualania.algo.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
            }
        }

        // Runs once resumed: the presenter starts, then receives RoutineManager's current items
        // through saveAll.
        lifecycleScope.launchWhenResumed {
            presenter.start()

            val items = RoutineManager.routineItems
            presenter.saveAll(items)
        }
    }

    override suspend fun showRoutineItemsLoaded() {
        // The presenter has just replaced the list, so every row is bound again.
        adapterView.run()
        adapterView.apply {
            // With no items, the padding reserved for the add button is removed.
            if (this.isEmpty()) {
                binding.rvRoutine.setPadding(0, 0, 0, 0)
            } else {
                // Leave room below the last item for the add button
                val addButtonHeight = binding.efabRoutineAdd.height
                val bottomMargin =
                    (binding.efabRoutineAdd.layoutParams as CoordinatorLayout.LayoutParams).bottomMargin
                binding.rvRoutine.setPadding(0, 0, 0, addButtonHeight + bottomMargin)
            }
        }

        // Listeners are registered here only when the current edition enables native ads;
        // onInAppBillingQueried can later register or unregister them.
        if (InAppBillingManager.currentEditionType.isNativeAdEnabled) {
            presenter.registerListeners()
        }

        // Both branches wait 500 ms before scrolling. DISCOVER_ITEM_ADD presses the first row.
        // LOG_ITEM looks up the item id in the arguments, then presses and clicks that row; an
        // unknown id does nothing.
        when (origin) {
            Origin.DISCOVER_ITEM_ADD -> {
                delay(500)
                scrollToItem(0)
            }
            Origin.LOG_ITEM -> {
                arguments?.getString("com.qualania.algo.ROUTINE_ITEM_ID")?.let {
                    val position = adapterView.indexOfId(it)
                    position?.let {
                        delay(500)
                        scrollToItem(position, true)
                    }
                }
            }
            else -> {}
        }

    }

    /**
     * Uses startForegroundService, so on API 26 and above the service must call startForeground
     * soon after it starts.
     */
    override fun startAlgoService() {
        ContextCompat.startForegroundService(
            requireContext(),
            Intent(requireContext(), AlgoService::class.java)
        )
    }

    override fun showMoreDialog() {
        // The dialog is tagged with its companion's tag in the child fragment manager.
        val companion = RoutineMoreDialogFragment.Companion
        companion.newInstance().show(
            childFragmentManager, companion.tag
        )
    }

    override fun dismissDialog() {
        // Shows the routine-limit confirmation. The positive button opens PurchaseActivity and the
        // negative button only dismisses the dialog.
        ConfirmDialogFragment.Builder()
            .setTitle(R.string.fragment_routine_limited_title)
            .setMessage(R.string.fragment_routine_limited_desc)
            .setPositiveButton(R.string.fragment_routine_limited_positive) { dialog, which ->
                onLimitedDialogPositive(dialog, which)
            }
            .setNegativeButton(R.string.fragment_routine_limited_negative) { dialog, which ->
                onLimitedDialogNegative(dialog, which)
            }
            .show(childFragmentManager, ConfirmDialogFragment.getDialogTag())
    }

    override fun showIntent(intent: Intent) {
        // Every intent the presenter hands over goes through the add launcher, so its result is
        // always handled as a new item.
        addRoutineItemResultLauncher.launch(intent)
    }

    override fun onAdClick(view: View, position: Int) {
        // Ad rows open the purchase screen whatever position was clicked.
        startActivity(
            Intent(requireContext(), PurchaseActivity::class.java)
        )
    }

    /**
     * Play and replay both play the routine with the same id.
     */
    override fun onCheck(view: View, id: String) {
        lifecycleScope.launchWhenResumed {
            presenter.playRoutine(requireContext(), id)
        }
    }

    override fun onMenuClick(view: View, id: String) {
        lifecycleScope.launchWhenResumed {
            presenter.playRoutine(requireContext(), id)
        }
    }

    override fun showRoutineItemMoreDialog(id: String, routineItemState: RoutineItem.State) {
        val companion = RoutineItemMoreDialogFragment.Companion
        companion.newInstance(id, routineItemState).show(
            childFragmentManager, companion.tag
        )
    }

    override fun onUncheck(view: View, id: String) {
        lifecycleScope.launchWhenResumed {
            // Stops the routine with this id once the fragment is resumed.
            presenter.stopRoutine(id)
        }
    }

    /**
     * Removing index 0 clears the bottom padding before the adapter removes the row; other indexes
     * keep the padding.
     */
    override fun onItemRemoved(index: Int) {
        if (index == 0) {
            binding.rvRoutine.setPadding(0, 0, 0, 0)
        }
        adapterView.removeItem(index)
    }

    override fun onItemInserted(position: Int) {
        // Inserting at position 0 restores the same button-height-plus-margin bottom padding
        // used in showRoutineItemsLoaded.
        if (position == 0) {
            val addButtonHeight = binding.efabRoutineAdd.height
            val bottomMargin =
                (binding.efabRoutineAdd.layoutParams as CoordinatorLayout.LayoutParams).bottomMargin
            binding.rvRoutine.setPadding(0, 0, 0, addButtonHeight + bottomMargin)
        }
        // Scrolls to the new position before the insertion is shown, so the row is on screen.
        binding.rvRoutine.scrollToPosition(position)
        // With exactly one item, that item is removed before the insertion is shown.
        if (adapterView.getCount() == 1) {
            adapterView.removeItem(position)
        }
        adapterView.showInsertedItem(position)
    }

    override fun onItemClick(view: View, id: String) {
        lifecycleScope.launchWhenResumed {
            // A tap and a long press (onItemLongClick) both ask the presenter for the item's more
            // dialog.
            presenter.showRoutineItemMoreDialog(id)
        }
    }

    override fun onDetailClick(view: View, id: String) {
        val location = Rect()
        // Passes the screen centre of the tapped row to the detail activity as two extras. The
        // detail result comes back through the remove launcher, so it is treated as an id to
        // delete.
        view.getGlobalVisibleRect(location)

        val rect = Rect()
        requireActivity().window.decorView.getWindowVisibleDisplayFrame(rect)

        removeRoutineItemResultLauncher.launch(
            Intent(
                requireContext(),
                RoutineDetailActivity::class.java
            ).putExtra(
                "com.qualania.algo.ROUTINE_ITEM_ID",
                id
            )
                .putExtra("com.qualania.algo.ITEM_VIEW_CENTER_X", location.centerX())
                .putExtra("com.qualania.algo.ITEM_VIEW_CENTER_Y", location.centerY())
        )
    }

    override fun showRoutineEditor(id: String, editRoutineItem: RoutineItem) {
        // Launched through the edit launcher, so the returned item updates the existing entry by
        // its id rather than being saved as new.
        editRoutineItemResultLauncher.launch(
            Intent(requireContext(), RoutineNewActivity::class.java)
                .putExtra("view_type", RoutineNewPresenter.ViewType.NEW.name)
                .putExtra("edit_routine_item", editRoutineItem)
        )
    }

    override fun onItemLongClick(view: View, id: String) {
        lifecycleScope.launchWhenResumed {
            presenter.showRoutineItemMoreDialog(id)
        }
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        // Row drags are passed straight to the adapter as a swap of two positions.
        adapterView.swapItems(fromPosition, toPosition)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // A null item returns false; unknown menu ids fall back to onOptionsItemSelected.
        return item?.let {
            when (it.itemId) {
                R.id.action_routine_new -> {
                    presenter.initialize(requireContext())
                    true
                }
                R.id.action_routine_more -> {
                    presenter.showMoreDialog()
                    true
                }
                else -> super.onOptionsItemSelected(it)
            }
        } ?: kotlin.run {
            false
        }
    }

    override fun onInAppBillingQueried(editionType: InAppBillingManager.EditionType) {
        // Adds or removes the presenter's listeners to match the queried edition's native-ad flag.
        if (editionType.isNativeAdEnabled) {
            presenter.registerListeners()
        } else {
            presenter.unregisterListeners()
        }
    }

    /**
     * Billing errors leave the presenter's listeners as they were.
     */
    override fun onInAppBillingError(errorCode: Int) {
        // DO NOTHING
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = RoutineFragmentBinding.inflate(inflater, container, false)
        // Once inflated, the binding stays valid until onDestroyView clears it; the binding getter
        // throws outside that window.
        return binding.root
    }

    /**
     * Hands the fragment's lifecycleScope to the presenter as its lifecycle owner.
     */
    override fun getLifecycleOwner() = lifecycleScope

    /**
     * Unregisters the billing listener first, then closes the presenter and the scope. The
     * presenter is lateinit, so this requires onContentReady to have run.
     */
    override fun close() {
        InAppBillingManager.unregisterQueryListener(RoutineFragment::class.java.simpleName)
        presenter.close()
        scope?.close()
    }

    /**
     * On enter, loads nextAnim itself. A missing animation resource is caught and logged, and
     * control falls through to the default implementation.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
            if (enter) {
                try {
                    return AnimationUtils.loadAnimation(requireContext(), nextAnim).apply {
                        setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation?) {
                            }
                            override fun onAnimationEnd(animation: Animation?) {
                            }
                            override fun onAnimationRepeat(animation: Animation?) {
                            }
                        })
                    }
                } catch (e: Resources.NotFoundException) {
                    e.printStackTrace()
                }
            }
            return super.onCreateAnimation(transit, enter, nextAnim)
    }

    /**
     * Removes the notification flag from the activity intent, so later checks of that intent see
     * false, and unregisters the removal receiver before closing the scope.
     */
    override fun onDestroy() {
        if (requireActivity().intent.getBooleanExtra(
                "com.qualania.algo.ORIGIN_NOTIFICATION_ACTION_ROUTINE_DETAIL",
                false
            )
        ) {
            requireActivity().intent.removeExtra("com.qualania.algo.ORIGIN_NOTIFICATION_ACTION_ROUTINE_DETAIL")
            originReceiver?.let { requireContext().unregisterReceiver(it) }
        }

        close()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        origin?.let {
            // Keeps the origin across recreation; onCreate reads it back from the saved state
            // first.
            outState.putSerializable(RoutineFragment.originKey, it)
        }
    }

    override fun onDestroyView() {
        // Clears the binding, so any later access through the binding getter throws until
        // onCreateView runs again.
        _binding = null
        super.onDestroyView()
    }

    /**
     * If the row is already laid out, it briefly toggles the row's pressed state and, when asked,
     * clicks it. Otherwise it waits for a smooth scroll to reach the row and repeats the lookup
     * there.
     */
    private fun scrollToItem(
        position: Int,
        click: Boolean = false
    ) {
        var targetView = binding.rvRoutine.layoutManager?.findViewByPosition(position)
        if (targetView != null) {
            targetView.isPressed = true
            targetView.isPressed = false
            if (click) {
                targetView.callOnClick()
            }
        } else {
            // The item is off screen: wait until the smooth scroll settles, then look it up again
            binding.rvRoutine.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The listener removes itself on the first idle state, so it acts only
                        // once per call.
                        recyclerView.removeOnScrollListener(this)
                        lifecycleScope.launchWhenResumed {
                            // The lookup can still return null if the row is not laid out at that
                            // point, in which case the safe calls skip the press and click.
                            targetView = binding.rvRoutine.layoutManager?.findViewByPosition(position)
                            targetView?.isPressed = true
                            targetView?.isPressed = false
                            if (click) {
                                targetView?.callOnClick()
                            }
                        }
                    }
                }
            })
            // The scroll starts only after the listener is attached, so the transition to idle is
            // seen.
            binding.rvRoutine.smoothScrollToPosition(position)
        }
    }

    private fun onLimitedDialogPositive(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // Dismisses the limit dialog, then opens the purchase screen.
        startActivity(Intent(requireContext(), PurchaseActivity::class.java))
    }

    private fun onLimitedDialogNegative(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
