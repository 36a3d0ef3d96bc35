/*
 * Shows the details of one task in a routine: either a top-level task, or a child task inside a
 * routine-logic task. initContent reads the routine id and positions from saved state or the
 * launch intent, opens a Koin scope, inflates one of two layouts, and asks the presenter in a
 * coroutine to register a change listener and load the item. The presenter calls back showTaskItem
 * and showTaskItemActions, which refresh the collapsing header and then either fill a
 * type-specific layout, install a list adapter for routine-logic children, or store coordinates
 * for a map. The map path runs setupMapView, then a posted resizeMapLayout, then getMapAsync, then
 * onMapReady, which reads the latitude, longitude and radius stored earlier. When the activity is
 * finishing, onPause releases the map, unregisters the listener and closes the scope.
 */
package com.qualania.algo.ui.main.routinedetail.taskdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.appbar.AppBarLayout
import com.qualania.algo.R
import com.qualania.algo.custom.AppBarStateChangeListener
import com.qualania.algo.custom.CircleCutoutView
import com.qualania.algo.custom.ScrollStateListener
import com.qualania.algo.databinding.ActivityTaskDetailBinding
import com.qualania.algo.databinding.ActivityTaskDetailRoutineLogicBinding
import com.qualania.algo.databinding.CollapsingHeaderBinding
import com.qualania.algo.databinding.TaskDetailBinding
import com.qualania.algo.databinding.TaskDetailLocationBinding
import com.qualania.algo.databinding.TaskDetailNotificationBinding
import com.qualania.algo.databinding.TaskDetailRoutineMoveBinding
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.manager.TaskManager
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.location.geofence.GeofenceItem
import com.qualania.algo.model.routine.task.location.geofence.GeofenceTriggerItem
import com.qualania.algo.model.routine.task.location.location.LocationConditionItem
import com.qualania.algo.model.routine.task.location.location.LocationItem
import com.qualania.algo.model.routine.task.location.location.LocationTriggerItem
import com.qualania.algo.model.routine.task.notification.notification.NotificationActionItem
import com.qualania.algo.model.routine.task.notification.notification.NotificationItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicItem
import com.qualania.algo.model.routine.task.routine.routinemove.RoutineMoveActionItem
import com.qualania.algo.model.routine.task.routine.routinemove.RoutineMoveItem
import com.qualania.algo.ui.base.ImmersiveActivity
import com.qualania.algo.ui.main.routinedetail.taskdetail.adapter.TaskItemAdapter
import com.qualania.algo.ui.main.routinedetail.taskdetail.viewitem.TaskDetailViewItem
import com.qualania.algo.util.AppUtils
import com.qualania.algo.util.Utils

import kotlinx.coroutines.launch

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

import kotlin.math.abs
import kotlin.math.min

/**
 * [Activity][ImmersiveActivity] to show task detail
 */
class TaskDetailActivity : ImmersiveActivity(), TaskDetailView, TaskItemAdapter.OnItemClickListener,
    OnMapReadyCallback {

    // Data binding
    private lateinit var activityTaskDetailBinding: ActivityTaskDetailBinding
    /**
     * Initialized only when the task at the given position is of type ROUTINE_LOGIC. showTaskItem
     * and the RoutineLogicItem branch of showTaskItemActions read it, so they depend on that
     * layout having been chosen in initContent; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activityTaskDetailRoutineLogicBinding: ActivityTaskDetailRoutineLogicBinding
    /**
     * Bound over the root of whichever activity layout was inflated, so the header views are
     * reached the same way in every mode.
     */
    private lateinit var layoutTaskDetailHeaderBinding: CollapsingHeaderBinding
    /**
     * Assigned from the Koin scope in initContent, with this activity as its parameter. Later code
     * dereferences it with !! and relies on that assignment having happened.
     */
    var viewModel: TaskDetailPresenter? = null

    /**
     * Map view, shown only for location and geofence task details.
     */
    private var mapView: MapView? = null
    /**
     * Kept only when the activity is recreated and passed to mapView.onCreate, so the map can
     * restore its own state; it is null on a first launch.
     */
    private var savedInstanceState: Bundle? = null

    // Maps
    private var googleMap: GoogleMap? = null

    // Intent Extras
    private var routineItemId: String? = null
    /**
     * A value of -1 stands for "absent", because both getInt and getIntExtra are given -1 as their
     * default.
     */
    private var taskItemPosition: Int? = null
    /**
     * A value above -1 selects child mode in initContent; for example, 2 opens the third child of
     * the routine-logic task.
     */
    private var routineLogicChildPosition: Int? = null

    // Map target - for zoom level calculate (location, geofence)
    private var latitude: Double? = null
    /**
     * Set in showTaskItemActions before setupMapView runs; onMapReady dereferences all three with
     * !!.
     */
    private var longitude: Double? = null
    private var radius: Float? = null

    // Koin scope
    private var scope: Scope? = null
    /**
     * Holds the toolbar's title and subtitle TextViews, collected in updateTitle; their alpha
     * follows the app bar offset.
     */
    private val titleViews = ArrayList<TextView>()

    /**
     * Chooses the mode and layout, creates the presenter and starts loading. Every path ends
     * either in finish() or with layoutTaskDetailHeaderBinding assigned.
     */
    override fun initContent(savedInstanceState: Bundle?) {
        // Closing any scope left over from an earlier instance means getOrCreateScope below builds
        // a new scope and presenter instead of returning the old ones. Both ids are closed
        // whatever the mode.
        getKoin().getScopeOrNull("taskDetailScope")?.close()
        getKoin().getScopeOrNull("routineLogicChildDetailScope")?.close()
        // Saved state takes precedence over the intent, so a recreated activity reloads the same
        // item.
        if (savedInstanceState != null) {
            routineItemId = savedInstanceState.getString("com.qualania.algo.ROUTINE_ITEM_ID")
            // getInt with a default never returns null, so taskItemPosition is non-null from here
            // on and -1 marks a missing value.
            taskItemPosition =
                savedInstanceState.getInt("com.qualania.algo.TASK_ITEM_POSITION", -1)
            routineLogicChildPosition = savedInstanceState.getInt(
                "com.qualania.algo.ROUTINE_LOGIC_CHILD_TASK_ITEM_POSITION",
                -1
            )
            this.savedInstanceState = savedInstanceState
        } else {
            routineItemId = intent.getStringExtra("com.qualania.algo.ROUTINE_ITEM_ID")
            taskItemPosition =
                intent.getIntExtra("com.qualania.algo.TASK_ITEM_POSITION", -1)
            routineLogicChildPosition =
                intent.getIntExtra("com.qualania.algo.ROUTINE_LOGIC_CHILD_TASK_ITEM_POSITION", -1)
        }
        val id = routineItemId
        val position = taskItemPosition
        // A missing routine id or a negative position ends the activity before any layout is set.
        if (id == null || position == null || position <= -1) {
            finish()
            return
        }
        val childPosition = routineLogicChildPosition
        // For example, a child position of 2 runs child mode, while -1 falls through to task mode.
        if (childPosition != null && childPosition > -1) { // run as routine logic child item
            scope = getKoin().getOrCreateScope(
                "routineLogicChildDetailScope",
                named("routine_logic_child_detail_scope")
            )
            // parametersOf(this) hands the activity to the presenter as the view it calls back.
            viewModel = scope!!.get<TaskDetailPresenter> { parametersOf(this) }
            activityTaskDetailBinding = ActivityTaskDetailBinding.inflate(layoutInflater)
            layoutTaskDetailHeaderBinding = CollapsingHeaderBinding.bind(activityTaskDetailBinding.root)
            setContentView(activityTaskDetailBinding.root)

            // Setup toolbar
            setupToolbar(layoutTaskDetailHeaderBinding.toolbar)

            // Initialize - register listener
            lifecycleScope.launch {
                viewModel!!.registerListener((TaskDetailChangeType.ROUTINE_LOGIC_CHILD_ITEM_CHANGE))
                viewModel!!.loadChildTaskItem(id, position, childPosition)
            }
        } else { // run as task item detail
            scope = getKoin().getOrCreateScope(
                "taskDetailScope",
                named("task_detail_scope")
            )
            viewModel = scope!!.get<TaskDetailPresenter> { parametersOf(this) }
            // The routine is read synchronously here only to pick a layout; the item itself
            // arrives later through the presenter.
            val routineItem: RoutineItem? = RoutineManager.getRoutineItem(id)
            // Only a ROUTINE_LOGIC task gets the list layout. Every other type, and a routine that
            // is not found, gets the layout with the nested scroll view.
            if (routineItem != null && routineItem.taskItems[position].type === TaskItem.Type.ROUTINE_LOGIC) {
                // Type::ROUTINE_LOGIC
                activityTaskDetailRoutineLogicBinding =
                    ActivityTaskDetailRoutineLogicBinding.inflate(layoutInflater)
                layoutTaskDetailHeaderBinding =
                    CollapsingHeaderBinding.bind(activityTaskDetailRoutineLogicBinding.root)
                setContentView(activityTaskDetailRoutineLogicBinding.root)

                // Setup toolbar
                setupToolbar(layoutTaskDetailHeaderBinding.toolbar)

                // Setup task list
                activityTaskDetailRoutineLogicBinding.taskDetailList.addOnScrollListener(
                    object : ScrollStateListener() {
                        // The app bar gains 4dp of elevation over 300 ms when an upward scroll
                        // begins, and loses it when the list reaches the top. Other scroll states
                        // change nothing.
                        override fun onScrollStateChanged(scrollState: ScrollStateListener.ScrollState) {
                            when (scrollState) {
                                ScrollStateListener.ScrollState.SCROLLING_UP_BEGIN -> {
                                    Utils.animateElevationEnabled(
                                        true,
                                        layoutTaskDetailHeaderBinding.appBarLayout,
                                        Utils.dpToPx(this@TaskDetailActivity, 4f).toFloat(),
                                        300
                                    )
                                }
                                ScrollStateListener.ScrollState.TOP -> {
                                    Utils.animateElevationEnabled(
                                        false,
                                        layoutTaskDetailHeaderBinding.appBarLayout,
                                        Utils.dpToPx(this@TaskDetailActivity, 4f).toFloat(),
                                        300
                                    )
                                }
                                else -> {
                                }
                            }
                        }
                    }
                )
            } else {
                // Other Type
                activityTaskDetailBinding = ActivityTaskDetailBinding.inflate(layoutInflater)
                layoutTaskDetailHeaderBinding = CollapsingHeaderBinding.bind(activityTaskDetailBinding.root)
                setContentView(activityTaskDetailBinding.root)

                // Setup toolbar
                setupToolbar(layoutTaskDetailHeaderBinding.toolbar)
            }

            // Initialize - register listener
            lifecycleScope.launch {
                viewModel!!.registerListener(TaskDetailChangeType.TASK_ITEM_CHANGE)
                viewModel!!.loadTaskItem(id, position)
            }
        }
        // Registered in every mode, because both layouts share the collapsing header.
        layoutTaskDetailHeaderBinding.appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: AppBarStateChangeListener.AppBarState
            ) {
            }

            override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
                super.onOffsetChanged(appBarLayout, offset)
                // Alpha is twice the fraction of the scroll range covered. With totalScrollRange
                // 200 and offset -50, alpha is 0.5 for the toolbar titles and 1 - 0.5 = 0.5 for
                // the expanded header. At offset -100, the titles reach 1 and the expanded header
                // reaches 0.
                val alpha =
                    (abs(offset.toFloat() / appBarLayout.totalScrollRange) * 2)
                titleViews.forEach {
                    it.alpha = alpha
                }
                layoutTaskDetailHeaderBinding.expandedLayout.alpha = 1 - alpha
            }
        })
    }

    /**
     * Called by the presenter when the item changes. The header is always refreshed; for a
     * routine-logic item, the existing adapter receives the new item and the whole list is
     * redrawn. The safe cast makes this a no-op if no adapter has been set yet.
     */
    override fun showTaskItem(newTaskItem: TaskItem) {
        updateTitle(newTaskItem)
        if (newTaskItem is RoutineLogicItem) {
            val adapter = activityTaskDetailRoutineLogicBinding.taskDetailList.adapter as? TaskItemAdapter
            adapter?.taskItem = newTaskItem
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Dispatches on the item type. Location and geofence items fall through to setupMapView; every
     * other branch binds its own layout and returns.
     */
    override fun showTaskItemActions(taskItem: TaskItem, viewItem: TaskDetailViewItem?) {
        updateTitle(taskItem)
        if (taskItem is LocationItem) {
            // Only the trigger and condition subtypes supply coordinates; any other location item
            // leaves the stored fields as they were.
            if (taskItem is LocationTriggerItem) {
                latitude = taskItem.latitude
                longitude = taskItem.longitude
                radius = taskItem.radius
            } else if (taskItem is LocationConditionItem) {
                latitude = taskItem.latitude
                longitude = taskItem.longitude
                radius = taskItem.radius
            }
            // The map is built only when latitude, longitude and radius are all known.
            if (latitude == null || longitude == null || radius == null) {
                return
            }
        } else if (taskItem is GeofenceItem) {
            // Only the trigger subtype of a geofence carries coordinates.
            if (taskItem is GeofenceTriggerItem) {
                latitude = taskItem.latitude
                longitude = taskItem.longitude
                radius = taskItem.radius
            }
            if (latitude == null || longitude == null || radius == null) {
                return
            }
        } else if (taskItem is NotificationItem) {
            // Bind layout
            val binding = TaskDetailNotificationBinding.inflate(
                layoutInflater,
                activityTaskDetailBinding.nestedScrollView, false
            )
            // The scroll view holds at most one child, so the layout is added only while the
            // scroll view is empty.
            if (activityTaskDetailBinding.nestedScrollView.childCount == 0) {
                activityTaskDetailBinding.nestedScrollView.addView(binding.root)
            }
            val notiItem = taskItem as NotificationActionItem
            // Only the DISPLAY subtype fills the fields; other subtypes leave the inflated layout
            // as it is.
            if (notiItem.subType === NotificationItem.SubType.DISPLAY) {
                binding.titleTitleView.text =
                    getString(R.string.activity_task_detail_notification_display_title)
                binding.titleView.text = notiItem.title
                binding.textTitleView.text =
                    getString(R.string.activity_task_detail_notification_display_text)
                binding.textView.text = notiItem.text
                binding.importanceTitleView.text =
                    getString(R.string.activity_task_detail_notification_display_importance)
                // Maps each of the three importance levels to its label. The when has no else
                // branch, so it must cover every Importance value.
                val pullText: String = when (notiItem.importance) {
                    TaskManager.Notification.Importance.HIGH -> {
                        getString(R.string.activity_task_detail_notification_display_importance_high)
                    }
                    TaskManager.Notification.Importance.MIDDLE -> {
                        getString(R.string.activity_task_detail_notification_display_importance_middle)
                    }
                    TaskManager.Notification.Importance.LOW -> {
                        getString(R.string.activity_task_detail_notification_display_importance_low)
                    }
                }
                binding.importanceView.text = pullText
            }
            return
        } else if (taskItem is RoutineLogicItem) {
            // A new adapter and a linear layout manager are installed here; later changes reach
            // the list through showTaskItem.
            val adapter = TaskItemAdapter(taskItem)
            adapter.listener = this
            activityTaskDetailRoutineLogicBinding.taskDetailList.adapter = adapter
            activityTaskDetailRoutineLogicBinding.taskDetailList.layoutManager = LinearLayoutManager(this)
            return
        } else if (taskItem is RoutineMoveItem) {
            // Bind layout
            val binding = TaskDetailRoutineMoveBinding.inflate(
                layoutInflater,
                activityTaskDetailBinding.nestedScrollView, false
            )
            if (activityTaskDetailBinding.nestedScrollView.childCount == 0) {
                activityTaskDetailBinding.nestedScrollView.addView(binding.root)
            }
            // Positions are stored zero-based and shown one-based: a toPosition of 0 is displayed
            // as "1".
            val routineMoveItem = taskItem as RoutineMoveActionItem
            when (routineMoveItem.subType) {
                // An unconditional move has a single target, so the negative row is hidden.
                RoutineMoveItem.SubType.TO_POSITION -> {
                    binding.positionTitleView.text =
                        getString(R.string.activity_task_detail_routine_move_title)
                    binding.positionView.text = (routineMoveItem.toPosition + 1).toString()
                    binding.positionNegativeTitleView.visibility = View.GONE
                    binding.positionNegativeView.visibility = View.GONE
                }
                // A conditional move shows both the positive and the negative target position.
                RoutineMoveItem.SubType.CONDITION_TO_POSITION -> {
                    binding.positionTitleView.text =
                        getString(R.string.fragment_task_detail_routine_move_title_positive)
                    binding.positionView.text = (routineMoveItem.toPosition + 1).toString()
                    binding.positionNegativeTitleView.text =
                        getString(R.string.fragment_task_detail_routine_move_title_negative)
                    binding.positionNegativeView.text =
                        (routineMoveItem.negativeToPosition + 1).toString()
                }
                else -> {
                }
            }
            return
        } else {
            // Bind layout
            val binding = TaskDetailBinding.inflate(
                layoutInflater,
                activityTaskDetailBinding.nestedScrollView, false
            )
            if (activityTaskDetailBinding.nestedScrollView.childCount == 0) {
                activityTaskDetailBinding.nestedScrollView.addView(binding.root)
            }
            // Uses the title and description prepared by the presenter; a null viewItem leaves
            // both TextViews empty.
            binding.titleView.text = viewItem?.title
            binding.descView.text = viewItem?.desc
            return
        }
        // Reached only for location and geofence items whose latitude, longitude and radius are
        // all set.
        setupMapView()
    }

    /**
     * Disables the map toolbar, the zoom controls and every gesture, so the map acts as a static
     * preview. The circle diameter is the map's shorter side minus 32dp: an 800×1000 px view at
     * density 2 gives 800 - 64 = 736 px. The zoom level is derived from that size, the radius and
     * the latitude, and the camera is moved without animation.
     */
    override fun onMapReady(map: GoogleMap?) {
        if (map == null) {
            return
        }
        googleMap = map
        googleMap!!.uiSettings.setMapToolbarEnabled(false)
        googleMap!!.uiSettings.setZoomControlsEnabled(false)
        googleMap!!.uiSettings.setAllGesturesEnabled(false)
        // If the map view is gone, the method returns before any zoom or overlay is applied.
        val mapHeight = mapView?.let {
            min(it.width, it.height) - Utils.dpToPx(this, 32f)
        } ?: run {
            return
        }
        val zoomLevel = TaskManager.Location.calculateZoomLevel(
            this,
            mapHeight,
            radius!!,
            latitude!!
        )
        // The cutout fills the map and gets the same diameter that was used for the zoom
        // calculation, so the circle matches the shown radius.
        val circle = CircleCutoutView(this)
        circle.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        circle.diameterInPixels = mapHeight.toFloat()
        mapView?.addView(circle)
        val update = CameraUpdateFactory.newLatLngZoom(
            LatLng(
                latitude!!,
                longitude!!
            ), zoomLevel
        )
        googleMap!!.moveCamera(update)
    }

    /**
     * Inflates the location layout only when the scroll view is still empty and takes its MapView.
     * Lifecycle calls are forwarded by hand, and the resize is posted to the toolbar so it runs
     * after layout, when the toolbar height is known.
     */
    private fun setupMapView() {
        if (activityTaskDetailBinding.nestedScrollView.childCount == 0) {
            val binding = TaskDetailLocationBinding.inflate(
                layoutInflater,
                activityTaskDetailBinding.nestedScrollView,
                false
            )
            activityTaskDetailBinding.nestedScrollView.addView(binding.root)
            mapView = binding.mapView
        }
        mapView?.onCreate(savedInstanceState)
        mapView?.onResume()
        layoutTaskDetailHeaderBinding.toolbar.post { resizeMapLayout() }
    }

    /**
     * Sets the map height to the window height minus the toolbar height; for example, 2000 - 112 =
     * 1888 px. The map is requested only after this resize, and onMapReady then measures the map
     * view's width and height.
     */
    private fun resizeMapLayout() {
        mapView?.layoutParams?.height =
            Utils.getWindowRect(this)
                .height() - layoutTaskDetailHeaderBinding.toolbar.height
        mapView?.requestLayout()
        mapView?.getMapAsync(this)
    }

    /**
     * Acts only for child items that have a detail view, and only when this activity was launched
     * with parent extras. It opens a new instance in child mode with the same routine id and
     * parent position plus the clicked child's position, and slides it in from the right.
     */
    override fun onItemClick(view: View, position: Int, routineLogicChildItem: TaskItem) {
        if (AppUtils.isContainsDetailTaskItem(routineLogicChildItem) &&
            intent.hasExtra("com.qualania.algo.ROUTINE_ITEM_ID") && intent.hasExtra(
                "com.qualania.algo.TASK_ITEM_POSITION"
            )
        ) {
            val parentRoutineItemId =
                intent.getStringExtra("com.qualania.algo.ROUTINE_ITEM_ID")
            val parentTaskItemPosition =
                intent.getIntExtra("com.qualania.algo.TASK_ITEM_POSITION", -1)
            startActivity(
                Intent(this, TaskDetailActivity::class.java)
                    .putExtra(
                        "com.qualania.algo.ROUTINE_ITEM_ID",
                        parentRoutineItemId
                    )
                    .putExtra(
                        "com.qualania.algo.TASK_ITEM_POSITION",
                        parentTaskItemPosition
                    )
                    .putExtra(
                        "com.qualania.algo.ROUTINE_LOGIC_CHILD_TASK_ITEM_POSITION",
                        position
                    )
            )
            overridePendingTransition(
                R.anim.activity_slide_in_right,
                R.anim.activity_slide_out_left
            )
        }
    }

    /**
     * Gives the presenter this activity as its Context.
     */
    override fun getContext(): Context {
        return this
    }

    /**
     * Updates the toolbar and the expanded header from the item, then re-collects the toolbar
     * TextViews used for the fade.
     */
    private fun updateTitle(item: TaskItem) {
        // ToolBar
        val resId = AppUtils.getTaskItemName(item).second
        supportActionBar?.setTitle(resId)

        // Expanded header
        val itemName = getString(resId)
        // The size change is posted only when the text actually changes, so lineCount reflects the
        // new text once layout has run.
        if (layoutTaskDetailHeaderBinding.expandedTitleView.text != itemName) {
            layoutTaskDetailHeaderBinding.expandedTitleView.text = itemName
            layoutTaskDetailHeaderBinding.expandedTitleView.post { adjustTitleTextSize() }
        }

        val desc = AppUtils.getItemStateText(this, item)
        supportActionBar?.setSubtitle(desc)
        layoutTaskDetailHeaderBinding.expandedDescView.text = desc
        // The toolbar children are scanned after the title and subtitle are set. The list is
        // cleared first so repeated calls do not add duplicates.
        val childCount = layoutTaskDetailHeaderBinding.toolbar.childCount
        titleViews.clear()
        if (childCount > 0) {
            (0 until childCount)
                .map { layoutTaskDetailHeaderBinding.toolbar.getChildAt(it) }
                .filterIsInstance<TextView>()
                .forEach {
                    titleViews.add(it)
                }
        }

        // Title and subtitle text appearances are applied again on every update.
        layoutTaskDetailHeaderBinding.toolbar.setTitleTextAppearance(this, R.style.AppActionBarTitleTextStyle)
        layoutTaskDetailHeaderBinding.toolbar.setSubtitleTextAppearance(this, R.style.AppActionBarSubtitleTextStyle)
    }

    /**
     * Picks the size from the rendered line count: 1 line gives 24sp, 2 lines give 22sp, and 3 or
     * more give 20sp.
     */
    private fun adjustTitleTextSize() {
        layoutTaskDetailHeaderBinding.expandedTitleView.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            when (layoutTaskDetailHeaderBinding.expandedTitleView.lineCount) {
                1 -> {
                    24f
                }
                2 -> {
                    22f
                }
                else -> {
                    20f
                }
            }
        )
    }

    /**
     * Makes the toolbar the action bar, with a back arrow and a content description for
     * accessibility.
     */
    private fun setupToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_24px))
        supportActionBar?.setHomeActionContentDescription(R.string.common_back)
    }

    /**
     * Forwards the pause to the map. The listener type is chosen by whether the intent carries a
     * child position, which mirrors the mode picked in initContent. The scope is closed so that
     * the next start builds a new presenter.
     */
    override fun onPause() {
        mapView?.onPause()
        // Teardown happens only when finishing or being recreated, not on every pause.
        if (isFinishing || isChangingConfigurations) {
            mapView?.onDestroy()
            mapView = null
            when {
                intent.hasExtra("com.qualania.algo.ROUTINE_LOGIC_CHILD_TASK_ITEM_POSITION") -> {
                    viewModel!!.unregisterListener((TaskDetailChangeType.ROUTINE_LOGIC_CHILD_ITEM_CHANGE))
                }
                else -> {
                    viewModel!!.unregisterListener(TaskDetailChangeType.TASK_ITEM_CHANGE)
                }
            }
            scope?.close()
        }
        super.onPause()
    }

    /**
     * The map is resumed before the activity's own resume handling.
     */
    override fun onResume() {
        mapView?.onResume()
        super.onResume()
    }

    /**
     * In task mode, the child position is saved as -1, because initContent stored the intent
     * default; after recreation, that -1 selects task mode again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (routineItemId != null) {
            outState.putString(
                "com.qualania.algo.ROUTINE_ITEM_ID",
                routineItemId
            )
        }
        if (taskItemPosition != null) {
            outState.putInt(
                "com.qualania.algo.TASK_ITEM_POSITION",
                taskItemPosition!!
            )
        }
        if (routineLogicChildPosition != null) {
            outState.putInt(
                "com.qualania.algo.ROUTINE_LOGIC_CHILD_TASK_ITEM_POSITION",
                routineLogicChildPosition!!
            )
        }
        // The map's state goes into the same bundle and comes back through savedInstanceState in
        // setupMapView.
        mapView?.onSaveInstanceState(outState)
    }

    /**
     * Forwards the stop to the map before the activity stops.
     */
    override fun onStop() {
        mapView?.onStop()
        super.onStop()
    }

    /**
     * Slides back in from the left, the reverse of the transition in onItemClick.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(
            R.anim.activity_slide_in_left,
            R.anim.activity_slide_out_right
        )
    }

    /**
     * The up arrow is handled as back, so it plays the same transition; the superclass result is
     * still returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
