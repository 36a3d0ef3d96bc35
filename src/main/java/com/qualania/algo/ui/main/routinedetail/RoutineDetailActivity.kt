/*
 * Shows one routine's detail screen and drives it through a presenter that is resolved from a Koin
 * scope together with the task list adapter. initContent reads the routine id and the tapped
 * item's center from saved state or the intent, wires the header and collapsed-toolbar controls,
 * and loads the routine in a coroutine. The presenter then pushes the routine back through
 * showRoutine, which updates the titles, the state buttons and the background colors. When a tap
 * center is known on Lollipop or later, the screen opens with a circular reveal and closes with a
 * reverse reveal, and the list stays unscrollable until its entry fades finish.
 */
package com.qualania.algo.ui.main.routinedetail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.appbar.AppBarLayout
import com.qualania.algo.AlgoApplication
import com.qualania.algo.R
import com.qualania.algo.custom.AppBarStateChangeListener
import com.qualania.algo.custom.AppBarStateChangeListener.AppBarState
import com.qualania.algo.custom.CustomLinearLayoutManager
import com.qualania.algo.custom.ScrollStateListener
import com.qualania.algo.custom.ScrollStateListener.ScrollState
import com.qualania.algo.databinding.ActivityRoutineDetailBinding
import com.qualania.algo.databinding.RoutineDetailToolbarBinding
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.ui.base.ImmersiveActivity
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewActivity
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewPresenter
import com.qualania.algo.ui.main.routinedetail.taskdetail.TaskDetailActivity
import com.qualania.algo.ui.main.routinedetail.tasklist.TaskAdapter
import com.qualania.algo.ui.main.routinedetail.more.RoutineDetailMoreDialog
import com.qualania.algo.util.AppUtils
import com.qualania.algo.util.Utils
import kotlin.math.abs
import kotlin.math.hypot
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Acts as the presenter's view and as the task list's click listener, so both the presenter and
 * TaskAdapter call back into this activity.
 */
class RoutineDetailActivity : ImmersiveActivity(), RoutineDetailView, TaskAdapter.OnTaskClickListener {

    private lateinit var binding: ActivityRoutineDetailBinding
    private lateinit var toolbarBinding: RoutineDetailToolbarBinding
    /**
     * Holds the Koin scope that owns the presenter and adapter; it stays open past this activity
     * when the screen came from a notification.
     */
    private var scope: Scope? = null
    /**
     * Created with this activity as its parameter, so the presenter can call the view methods
     * below.
     */
    lateinit var presenter: RoutineDetailPresenter

    /**
     * Resolved from the same scope as the presenter; the list setup below casts it to TaskAdapter.
     */
    private lateinit var adapterView: TaskListEvents

    /**
     * Starts as COLLAPSED so the EXPANDED call in initContent gets past the equality check in
     * updateExpandState and applies the rounded list background.
     */
    private var expandState = ExpandState.COLLAPSED
    /**
     * Null until the first showRoutine, so the first routine always passes the equality check in
     * updateStateControls and sets up the buttons.
     */
    private var state: RoutineItem.State? = null
    /**
     * Null means no background color has been applied yet, which makes the first color apply at
     * once instead of animating.
     */
    private var toolbarColor: Int? = null

    /**
     * Center of the tapped item in the previous screen; zero or negative on either axis turns off
     * both the reveal entry and the reveal exit.
     */
    private var itemViewCenterX: Int = 0
    private var itemViewCenterY: Int = 0

    private var routineItemId: String? = null

    /**
     * Set true in onResume and false before starting another activity, so onPause can tell a
     * finish or leave from an in-app navigation.
     */
    private var resumed = false

    /*
     * Listeners
     */

    private val checkedListener: CompoundButton.OnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            onPlayPauseCheckedChanged(buttonView, isChecked)
        }

    /**
     * Starts the child fade-ins when the entry reveal begins, and also when it is cancelled, so
     * the header and list do not stay transparent.
     */
    private val enterAnimatorListener = object : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator?) {
            runEnterAnimation()
        }

        override fun onAnimationEnd(animation: Animator?) {
        }

        override fun onAnimationCancel(animation: Animator?) {
            runEnterAnimation()
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }
    }

    /**
     * After the exit reveal ends or is cancelled, the container is hidden and the activity
     * finishes without another animation.
     */
    private val exitAnimatorListener = object : Animator.AnimatorListener {

        override fun onAnimationStart(animator: Animator?) {
        }

        override fun onAnimationEnd(animator: Animator?) {
            binding.clContainer.visibility = View.INVISIBLE
            finishAfterExitAnimation()
        }

        override fun onAnimationCancel(animator: Animator?) {
            binding.clContainer.visibility = View.INVISIBLE
            finishAfterExitAnimation()
        }

        override fun onAnimationRepeat(animator: Animator?) {
        }
    }

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the activity reaches STARTED.
     */
    private val editResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onEditResult(result = it)
        }

    /**
     * Clearing resumed keeps onPause from replacing the slide transition below with no animation.
     */
    override fun showTaskDetail(intent: Intent) {
        resumed = false
        val finalIntent = intent.setClass(this, TaskDetailActivity::class.java)
        startActivity(finalIntent)
        overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left)
    }

    override fun initContent(savedInstanceState: Bundle?) {
        // A scope left over from an earlier screen is released before a new one is created
        val oldScope = this.getKoin().getScopeOrNull("routineDetailScope")
        // The scope id is fixed, so only one detail scope exists at a time. Any earlier one gets
        // its listeners unregistered and is closed before createScope reuses the same id.
        oldScope?.get<RoutineDetailPresenter> { parametersOf(this@RoutineDetailActivity) }
            ?.unregisterListeners()
        oldScope?.close()

        this.scope = this.getKoin().createScope(
            "routineDetailScope", named("routine_detail_scope")
        )

        // Both objects come from the newly created scope, so they belong to this screen's scope
        // and not to one closed above.
        this.adapterView = scope!!.get()
        this.presenter = scope!!.get { parametersOf(this@RoutineDetailActivity) }

        this.binding = ActivityRoutineDetailBinding.inflate(layoutInflater)
        this.setContentView(binding.root)

        this.setSupportActionBar(binding.toolbar)

        this.supportActionBar?.apply {
            this.setDisplayHomeAsUpEnabled(true)
            this.setHomeButtonEnabled(true)
            this.setDisplayShowTitleEnabled(false)

            this.setHomeAsUpIndicator(ContextCompat.getDrawable(this@RoutineDetailActivity, R.drawable.ic_arrow_back_24px)
                ?.apply {
                    DrawableCompat.setTint(this.mutate(), ContextCompat.getColor(this@RoutineDetailActivity, R.color.white))
                })
            this.setHomeActionContentDescription(R.string.common_back)
        }

        // Inflated without attaching; setCustomView below places it in the action bar and fills it
        // in both directions.
        this.toolbarBinding = RoutineDetailToolbarBinding.inflate(layoutInflater,
                                                                  binding.toolbar,
                                                                  false)
        val layoutParams = ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                                                  ActionBar.LayoutParams.MATCH_PARENT)

        this.supportActionBar?.apply {
            this.setCustomView(toolbarBinding.root, layoutParams)
        }

        // Saved state wins over the intent, so after recreation the restored center and id are
        // used and the reveal runs again when the center is positive.
        savedInstanceState?.let {
            itemViewCenterX = it.getInt("com.qualania.algo.ITEM_VIEW_CENTER_X", 0)
            itemViewCenterY = it.getInt("com.qualania.algo.ITEM_VIEW_CENTER_Y", 0)
            routineItemId = it.getString("com.qualania.algo.ROUTINE_ITEM_ID")
        } ?: run {
            itemViewCenterX = intent.getIntExtra("com.qualania.algo.ITEM_VIEW_CENTER_X", 0)
            itemViewCenterY = intent.getIntExtra("com.qualania.algo.ITEM_VIEW_CENTER_Y", 0)
            routineItemId = intent.getStringExtra("com.qualania.algo.ROUTINE_ITEM_ID")
        }

        // Uses the default animate=false; the rounded list background is applied before any app
        // bar offset is reported.
        updateExpandState(ExpandState.EXPANDED)

        // The same listener serves both play buttons, so either one triggers play or pause through
        // onPlayPauseCheckedChanged.
        binding.playPauseButton.setOnCheckedChangeListener(checkedListener)
        toolbarBinding.playStopButton.setOnCheckedChangeListener(checkedListener)

        // buttonStop and the toolbar stopButton both end in presenter.stopRoutine, and
        // buttonReplay and the toolbar replayButton both end in presenter.playRoutine.
        binding.buttonStop.setOnClickListener(::onPlayClick)
        toolbarBinding.stopButton.setOnClickListener(::onRetryClick)
        binding.buttonReplay.setOnClickListener(::onSkipClick)
        toolbarBinding.replayButton.setOnClickListener(::onResetClick)

        // One tinted drawable is mutated once and set on both more buttons, so they share that
        // mutated instance.
        val optionsIcon =
            ContextCompat.getDrawable(this, R.drawable.ic_common_more_24px)?.apply {
                DrawableCompat.setTint(mutate(),
                                       ContextCompat.getColor(this@RoutineDetailActivity,
                                                              R.color.text_on_surface_colorful))
            }
        binding.buttonMore.setImageDrawable(optionsIcon)
        binding.buttonMore.setOnClickListener(::onOptionsClick)

        toolbarBinding.moreButton.setImageDrawable(optionsIcon)
        toolbarBinding.moreButton.setOnClickListener(::onToolbarOptionsClick)

        binding.appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                super.onOffsetChanged(appBarLayout, verticalOffset)
                // Scales the offset to the scroll range and doubles it. With a range of 400 px, an
                // offset of -100 gives alpha 0.5 on the toolbar controls and 0.5 on the header; at
                // -200 the toolbar is fully opaque and the header alpha reaches 0.
                val alpha = abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange * 2)
                toolbarBinding.title.alpha = alpha
                toolbarBinding.playStopButton.alpha = alpha
                toolbarBinding.replayButton.alpha = alpha
                toolbarBinding.stopButton.alpha = alpha
                toolbarBinding.moreButton.alpha = alpha

                binding.constraintLayout.alpha = 1 - alpha
            }

            // Only one set of controls takes clicks at a time: the toolbar set while collapsed and
            // the header set while expanded. Intermediate states keep whichever set was last
            // enabled.
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarState) {
                when (state) {
                    AppBarState.COLLAPSED -> {
                        toolbarBinding.playStopButton.isClickable = true
                        toolbarBinding.replayButton.isClickable = true
                        toolbarBinding.stopButton.isClickable = true
                        toolbarBinding.moreButton.isClickable = true

                        binding.playPauseButton.isClickable = false
                        binding.buttonStop.isClickable = false
                        binding.buttonReplay.isClickable = false
                        binding.buttonMore.isClickable = false

                        binding.constraintLayout.alpha = 0f

                        updateExpandState(ExpandState.COLLAPSED, animate = true)
                    }
                    AppBarState.EXPANDED -> {
                        toolbarBinding.playStopButton.isClickable = false
                        toolbarBinding.replayButton.isClickable = false
                        toolbarBinding.stopButton.isClickable = false
                        toolbarBinding.moreButton.isClickable = false

                        binding.playPauseButton.isClickable = true
                        binding.buttonStop.isClickable = true
                        binding.buttonReplay.isClickable = true
                        binding.buttonMore.isClickable = true

                        updateExpandState(ExpandState.EXPANDED, animate = true)
                    }
                    else -> {
                    }
                }
            }
        })

        binding.routineDetailList.apply {
            // The cast requires that the scope binds TaskListEvents to a TaskAdapter; otherwise it
            // throws ClassCastException here.
            this.adapter = this@RoutineDetailActivity.adapterView.let {
                (it as TaskAdapter)
                    .apply {
                        setClickListener(this@RoutineDetailActivity)
                    }
            }
            this.layoutManager = CustomLinearLayoutManager(this@RoutineDetailActivity, false)
            (this.itemAnimator as SimpleItemAnimator)
                .supportsChangeAnimations = false
            // Raises the app bar elevation to 4 dp over 300 ms once the list starts scrolling up,
            // and removes it again when the list is back at the top.
            this.addOnScrollListener(object : ScrollStateListener() {

                override fun onScrollStateChanged(state: ScrollState) {
                    when (state) {
                        ScrollState.SCROLLING_UP_BEGIN -> {
                            Utils.animateElevationEnabled(true, binding.appBarLayout, Utils.dpToPx(this@RoutineDetailActivity, 4f).toFloat(), 300L)
                        }
                        ScrollState.TOP -> {
                            Utils.animateElevationEnabled(false, binding.appBarLayout, Utils.dpToPx(this@RoutineDetailActivity, 4f).toFloat(), 300L)
                        }
                        else -> {
                        }
                    }
                }
            })
        }

        // Without a usable tap center, or below Lollipop, views get full opacity at once and
        // scrolling is enabled right away. Otherwise scrolling is enabled when the constraint
        // layout's fade ends.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ||
            itemViewCenterX <= 0 || itemViewCenterY <= 0
        ) {
            showViewsImmediately()
            setListScrollEnabled(true)
        } else {
            revealOnLayout()
        }

        // Without a routine id the screen closes at once. From a notification, the screen waits
        // for AlgoApplication.loadJob to finish before loading, and it skips the wait when
        // there is no job.
        if (routineItemId != null) {
            lifecycleScope.launch {
                if (!intent.getBooleanExtra("com.qualania.algo.ORIGIN_NOTIFICATION_ACTION_ROUTINE_DETAIL", false)) {
                    // Listeners are registered only when the presenter loads the routine.
                    // Otherwise nothing is registered here.
                    if (this@RoutineDetailActivity.presenter.loadRoutine(routineItemId!!)) {
                        this@RoutineDetailActivity.presenter.registerListeners()
                    }
                } else {
                    // join suspends this coroutine until the application's load job completes, so
                    // the routine is read only after that load.
                    AlgoApplication.loadJob?.join()
                    if (this@RoutineDetailActivity.presenter.loadRoutine(routineItemId!!)) {
                        this@RoutineDetailActivity.presenter.registerListeners()
                    }
                    // Enabled here regardless of the reveal, so a notification launch can scroll
                    // once loading ends even if the fade has not finished.
                    setListScrollEnabled(true)
                }
            }
        } else {
            finish()
        }
    }

    override fun showTasks() {
        this.adapterView
            .run()
    }

    /**
     * Returns the activity's lifecycle-bound coroutine scope, so work launched through it is
     * cancelled when the activity is destroyed.
     */
    override fun getLifecycleOwner() = lifecycleScope

    /**
     * Taps on items that AppUtils does not report as detail items are ignored, and the view
     * argument is not used.
     */
    override fun onTaskClick(view: View?, position: Int, taskItem: TaskItem) {
        taskItem.takeIf {
            AppUtils.isContainsDetailTaskItem(it)
        }?.let {
            this.presenter.selectTask(position)
        }
    }

    /**
     * Opens the editor through editResultLauncher so the edited item comes back in onEditResult.
     * The view_type extra is set to the NEW name.
     */
    override fun showRoutineEditor(id: String, editRoutineItem: RoutineItem) {
        resumed = false
        editResultLauncher.launch(Intent(this, RoutineNewActivity::class.java)
                                      .putExtra("view_type",
                                                RoutineNewPresenter.ViewType.NEW.name)
                                      .putExtra("edit_routine_item", editRoutineItem))
    }

    /**
     * With a tap center on Lollipop or later, back only starts the exit reveal; the activity
     * finishes later through exitAnimatorListener.
     */
    override fun onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
            itemViewCenterX > 0 && itemViewCenterY > 0) {
            buildRevealAnimator(true, itemViewCenterX, itemViewCenterY).start()
        } else {
            super.onBackPressed()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                this.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * On the reveal path, a finish or leave that happens while resumed is true replaces the window
     * transition with none, so only the reveal is seen.
     */
    override fun onPause() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && itemViewCenterX > 0 &&
            itemViewCenterY > 0 && resumed) {
            overridePendingTransition(0, 0)
        }

        // The scope is closed only when finishing from a normal launch. A screen opened from a
        // notification leaves its scope open, and the next initContent unregisters and closes it.
        if (isFinishing && !intent.getBooleanExtra("com.qualania.algo.ORIGIN_NOTIFICATION_ACTION_ROUTINE_DETAIL",
                                                   false)) {
            this.presenter.unregisterListeners()
            this.scope?.close()
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        resumed = true
    }

    /**
     * Stores the same three keys that initContent reads back from savedInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt("com.qualania.algo.ITEM_VIEW_CENTER_X", itemViewCenterX)
        outState.putInt("com.qualania.algo.ITEM_VIEW_CENTER_Y", itemViewCenterY)
        outState.putString("com.qualania.algo.ROUTINE_ITEM_ID", routineItemId)
    }

    override fun closeMissingRoutine() {
        Utils.showToast(this, R.string.common_error_routine_item_not_exist_routine)
        finish()
    }

    /**
     * On API 26 exactly, every requested orientation change is ignored; on other levels it passes
     * through to the framework.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Do nothing.
        } else {
            super.setRequestedOrientation(requestedOrientation)
        }
    }

    /**
     * A notification-launched screen has no caller to receive a result, so the intent is broadcast
     * instead; in both cases the screen then closes through onBackPressed, with the reveal when a
     * tap center exists.
     */
    override fun finishWithResult(intent: Intent) {
        if (this.intent.getBooleanExtra("com.qualania.algo.ORIGIN_NOTIFICATION_ACTION_ROUTINE_DETAIL", false)) {
            sendBroadcast(intent)
        } else {
            setResult(RESULT_OK, intent)
        }
        onBackPressed()
    }

    override fun showRoutine(newRoutineItem: RoutineItem) {
        toolbarBinding.title.text = newRoutineItem.title

        // The large title is rewritten only when the text changes, which avoids resizing it again
        // on every state update.
        if (binding.titleText.text != newRoutineItem.title) {
            binding.titleText.text = newRoutineItem.title
            // Posted so that lineCount is read after the new text has been laid out; before layout
            // it is not yet known.
            binding.titleText.post {
                adjustTitleTextSize()
            }
        }

        // The format takes the state text, the task count and the completed task count, in that
        // order.
        binding.descriptionText.text =
            String.format(getString(R.string.activity_routine_detail_count_format,
                                    AppUtils.getItemStateText(this, newRoutineItem),
                                    newRoutineItem.taskItemCount,
                                    newRoutineItem.completedTaskItemCount))

        // A repeating routine gets a 16 dp repeat icon with a 4 dp gap and a 10 dp start padding.
        // Its text therefore starts 30 dp in, against 14 dp for a non-repeating routine.
        if (newRoutineItem.isRepeat) {
            val d = ContextCompat.getDrawable(this, R.drawable.ic_repeat_24px)
            val size = Utils.dpToPx(this, 16f)
            d?.bounds = Rect(0, 0, size, size)
            binding.descriptionText.setCompoundDrawablesRelative(d, null, null, null)

            val iconPadding = Utils.dpToPx(this, 4f)
            val paddingStart = Utils.dpToPx(this, 10f)
            binding.descriptionText.compoundDrawablePadding = iconPadding
            binding.descriptionText.setPaddingRelative(paddingStart,
                                                       binding.descriptionText.paddingTop,
                                                       binding.descriptionText.paddingEnd,
                                                       binding.descriptionText.paddingBottom)
        } else {
            // Clearing the compound drawable matters when a routine stops repeating, because the
            // icon from an earlier call would otherwise stay.
            val paddingStart = Utils.dpToPx(this, 14f)
            binding.descriptionText.setCompoundDrawablesRelative(null, null, null, null)
            binding.descriptionText.setPaddingRelative(paddingStart,
                                                       binding.descriptionText.paddingTop,
                                                       binding.descriptionText.paddingEnd,
                                                       binding.descriptionText.paddingBottom)
        }

        this.updateStateControls(newRoutineItem)
        this.updateBackgroundColor(newRoutineItem)
    }

    /**
     * A no-op when the list's layout manager is not a CustomLinearLayoutManager.
     */
    private fun setListScrollEnabled(enabled: Boolean) {
        (binding.routineDetailList.layoutManager as? CustomLinearLayoutManager)
            ?.setScrollEnabled(enabled)
    }

    /**
     * Waits for the first layout so clContainer has a real width and height before the reveal
     * radius is computed.
     */
    private fun revealOnLayout() {
        binding.clContainer.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {
                    // Removed at once so the reveal starts only on the first layout pass, not on
                    // every later one.
                    binding.clContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    buildRevealAnimator(false, itemViewCenterX, itemViewCenterY).start()
                    binding.clContainer.visibility = View.VISIBLE
                }
            }
        )
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    private fun showViewsImmediately() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        binding.clContainer.visibility = View.VISIBLE
        binding.toolbar.alpha = 1f
        binding.constraintLayout.alpha = 1f
        binding.titleText.alpha = 1f
        binding.descriptionText.alpha = 1f
        binding.playPauseButton.alpha = 1f
        binding.buttonReplay.alpha = 1f
        binding.buttonStop.alpha = 1f
        binding.buttonMore.alpha = 1f
        binding.routineDetailList.alpha = 1f
        toolbarBinding.playStopButton.alpha = 1f
        toolbarBinding.replayButton.alpha = 1f
        toolbarBinding.stopButton.alpha = 1f
        toolbarBinding.moreButton.alpha = 1f
    }

    /**
     * The radius is the container's diagonal, so the circle covers every corner from any center.
     * For a 1080 x 1920 container it is about 2203 px; expand=true shrinks from that radius to 0,
     * and false grows from 0 to it.
     */
    private fun buildRevealAnimator(expand: Boolean, centerX: Int, centerY: Int): Animator {
        val radius = hypot(
            binding.clContainer.width.toDouble(),
            binding.clContainer.height.toDouble()
        ).toFloat()

        val animator = ViewAnimationUtils.createCircularReveal(
            binding.clContainer,
            centerX,
            centerY,
            if (expand) radius else 0f,
            if (expand) 0f else radius
        )

        animator.duration = 500L
        animator.interpolator = AccelerateDecelerateInterpolator()
        // The listener follows the direction: a shrinking reveal finishes the activity, and a
        // growing one starts the fade-ins.
        animator.addListener(if (expand) exitAnimatorListener else enterAnimatorListener)
        return animator
    }

    /**
     * Calls the superclass onBackPressed directly, so the overridden onBackPressed and its reveal
     * do not run again; the isFinishing check keeps a repeated end or cancel from finishing twice.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun finishAfterExitAnimation() {
        if (isFinishing.not()) {
            super.onBackPressed()
        }
    }

    /**
     * Each header view and the list fade to full opacity over 400 ms after a 250 ms delay, all
     * with the same decelerate interpolator.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun runEnterAnimation() {
        binding.toolbar.animate()
            .setStartDelay(250)
            .alpha(1f)
            .setDuration(400)
            .setInterpolator(
                AnimationUtils.loadInterpolator(
                    this, android.R.anim.decelerate_interpolator
                )
            )

        // Only this animation carries an end listener, so list scrolling is enabled once the
        // constraint layout's fade finishes.
        binding.constraintLayout.animate()
            .setStartDelay(250)
            .alpha(1f)
            .setDuration(400)
            .setListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    setListScrollEnabled(true)
                }
            })
            .setInterpolator(
                AnimationUtils.loadInterpolator(
                    this, android.R.anim.decelerate_interpolator
                )
            )

        binding.titleText.animate()
            .setStartDelay(250)
            .alpha(1f)
            .setDuration(400)
            .setInterpolator(
                AnimationUtils.loadInterpolator(
                    this, android.R.anim.decelerate_interpolator
                )
            )

        binding.descriptionText.animate()
            .setStartDelay(250)
            .alpha(1f)
            .setDuration(400)
            .setInterpolator(
                AnimationUtils.loadInterpolator(
                    this, android.R.anim.decelerate_interpolator
                )
            )

        binding.playPauseButton.animate()
            .setStartDelay(250)
            .alpha(1f)
            .setDuration(400)
            .setInterpolator(
                AnimationUtils.loadInterpolator(
                    this, android.R.anim.decelerate_interpolator
                )
            )

        binding.buttonReplay.animate()
            .setStartDelay(250)
            .alpha(1f)
            .setDuration(400)
            .setInterpolator(
                AnimationUtils.loadInterpolator(
                    this, android.R.anim.decelerate_interpolator
                )
            )

        binding.buttonStop.animate()
            .setStartDelay(250)
            .alpha(1f)
            .setDuration(400)
            .setInterpolator(
                AnimationUtils.loadInterpolator(
                    this, android.R.anim.decelerate_interpolator
                )
            )

        binding.buttonMore.animate()
            .setStartDelay(250)
            .alpha(1f)
            .setDuration(400)
            .setInterpolator(
                AnimationUtils.loadInterpolator(
                    this, android.R.anim.decelerate_interpolator
                )
            )

        binding.routineDetailList.animate()
            .setStartDelay(250)
            .alpha(1f)
            .setDuration(400)
            .setInterpolator(
                AnimationUtils.loadInterpolator(
                    this, android.R.anim.decelerate_interpolator
                )
            )
    }

    /**
     * The animate parameter does not change the result; only the list background changes. The
     * early return keeps repeated app bar state reports from resetting the background.
     */
    private fun updateExpandState(newState: ExpandState, animate: Boolean = false) {
        if (expandState == newState) {
            return
        }

        expandState = when (newState) {
            ExpandState.COLLAPSED -> {
                binding.routineDetailList.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white))
                ExpandState.COLLAPSED
            }
            ExpandState.EXPANDED -> {
                binding.routineDetailList.setBackgroundResource(R.drawable.bg_rectangle_round_white)
                ExpandState.EXPANDED
            }
        }
    }

    /**
     * Called on every showRoutine, but the controls are rebuilt only when the routine's state
     * differs from the cached one.
     */
    private fun updateStateControls(newRoutineItem: RoutineItem) {
        if (state == newRoutineItem.state) {
            return
        }

        when (newRoutineItem.state) {
            RoutineItem.State.STOPPED -> {
                binding.playPauseButton.apply {
                    // Each branch detaches the shared listener before setting isChecked, so a
                    // programmatic change does not call play or pause on the presenter, and then
                    // attaches it again.
                    setOnCheckedChangeListener(null)
                    isChecked = false
                    setOnCheckedChangeListener(checkedListener)
                    visibility = View.VISIBLE
                    isEnabled = true
                }

                binding.buttonReplay.visibility = View.INVISIBLE
                binding.buttonStop.isEnabled = false

                toolbarBinding.playStopButton.apply {
                    setOnCheckedChangeListener(null)
                    isChecked = false
                    setOnCheckedChangeListener(checkedListener)
                    visibility = View.VISIBLE
                    isEnabled = true
                }

                toolbarBinding.replayButton.visibility = View.INVISIBLE
                toolbarBinding.stopButton.isEnabled = false
            }
            RoutineItem.State.RUNNING,
            RoutineItem.State.PAUSED -> {
                binding.playPauseButton.apply {
                    setOnCheckedChangeListener(null)
                    isChecked = newRoutineItem.state == RoutineItem.State.RUNNING
                    setOnCheckedChangeListener(checkedListener)
                    visibility = View.VISIBLE
                    isEnabled = true
                }

                binding.buttonReplay.visibility = View.INVISIBLE
                binding.buttonStop.isEnabled = true

                toolbarBinding.playStopButton.apply {
                    setOnCheckedChangeListener(null)
                    isChecked = newRoutineItem.state == RoutineItem.State.RUNNING
                    setOnCheckedChangeListener(checkedListener)
                    visibility = View.VISIBLE
                    isEnabled = true
                }

                toolbarBinding.replayButton.visibility = View.INVISIBLE
                toolbarBinding.stopButton.isEnabled = true
            }
            // These branches leave isEnabled untouched, so the hidden play buttons keep whatever
            // enabled state the previous state gave them.
            RoutineItem.State.DONE,
            RoutineItem.State.FAILED -> {
                binding.playPauseButton.apply {
                    setOnCheckedChangeListener(null)
                    isChecked = false
                    setOnCheckedChangeListener(checkedListener)
                    visibility = View.INVISIBLE
                }

                binding.buttonReplay.visibility = View.VISIBLE
                binding.buttonStop.isEnabled = false

                toolbarBinding.playStopButton.apply {
                    setOnCheckedChangeListener(null)
                    isChecked = false
                    setOnCheckedChangeListener(checkedListener)
                    visibility = View.INVISIBLE
                }

                toolbarBinding.replayButton.visibility = View.VISIBLE
                toolbarBinding.stopButton.isEnabled = false
            }
            // ERROR disables the play buttons; STOPPED, RUNNING and PAUSED enable them again.
            RoutineItem.State.ERROR -> {
                binding.playPauseButton.apply {
                    setOnCheckedChangeListener(null)
                    isChecked = false
                    setOnCheckedChangeListener(checkedListener)
                    visibility = View.VISIBLE
                    isEnabled = false
                }

                binding.buttonReplay.visibility = View.INVISIBLE
                binding.buttonStop.isEnabled = false

                toolbarBinding.playStopButton.apply {
                    setOnCheckedChangeListener(null)
                    isChecked = false
                    setOnCheckedChangeListener(checkedListener)
                    visibility = View.VISIBLE
                    isEnabled = false
                }

                toolbarBinding.replayButton.visibility = View.INVISIBLE
                toolbarBinding.stopButton.isEnabled = false
            }
            else -> {
            }
        }

        // The state is cached after the when, including for states that match no branch; those
        // leave the controls unchanged.
        state = newRoutineItem.state
    }

    /**
     * The first color is set directly; each later color change animates the container, collapsing
     * toolbar and toolbar from the old color to the new one over 400 ms.
     */
    private fun updateBackgroundColor(newRoutineItem: RoutineItem) {
        val newColor = AppUtils.getRoutineItemStateColor(this, newRoutineItem)
        // Any color that equals the cached one leaves the three backgrounds unchanged.
        if (toolbarColor == null || toolbarColor != newColor) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (toolbarColor != null) {
                    createColorAnimator(
                        binding.clContainer, toolbarColor!!, newColor, 400L
                    ).start()
                    createColorAnimator(
                        binding.collapsingToolbarLayout, toolbarColor!!, newColor, 400L
                    ).start()
                    createColorAnimator(
                        binding.toolbar, toolbarColor!!, newColor, 400L
                    ).start()
                } else {
                    // No earlier color exists to animate from, so this branch sets the color
                    // directly, which is also what happens on every update below Lollipop.
                    binding.clContainer.setBackgroundColor(newColor)
                    binding.collapsingToolbarLayout.setBackgroundColor(newColor)
                    binding.toolbar.setBackgroundColor(newColor)
                }
            } else {
                binding.clContainer.setBackgroundColor(newColor)
                binding.collapsingToolbarLayout.setBackgroundColor(newColor)
                binding.toolbar.setBackgroundColor(newColor)
            }

            toolbarColor = newColor
        }
    }

    private fun onToolbarOptionsClick(v: View) {
        val dialog = RoutineDetailMoreDialog()
        dialog.show(supportFragmentManager, RoutineDetailMoreDialog.TAG)
    }

    private fun onPlayPauseCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        lifecycleScope.launch {
            if (isChecked) {
                this@RoutineDetailActivity.presenter.playRoutine(this@RoutineDetailActivity)
            } else {
                this@RoutineDetailActivity.presenter.pauseRoutine(this@RoutineDetailActivity)
            }
        }
    }

    private fun onPlayClick(v: View) {
        lifecycleScope.launch {
            this@RoutineDetailActivity.presenter.stopRoutine(this@RoutineDetailActivity)
        }
    }

    private fun onRetryClick(v: View) {
        lifecycleScope.launch {
            this@RoutineDetailActivity.presenter.stopRoutine(this@RoutineDetailActivity)
        }
    }

    private fun onSkipClick(v: View) {
        lifecycleScope.launch {
            this@RoutineDetailActivity.presenter.playRoutine(this@RoutineDetailActivity)
        }
    }

    private fun onResetClick(v: View) {
        lifecycleScope.launch {
            this@RoutineDetailActivity.presenter.playRoutine(this@RoutineDetailActivity)
        }
    }

    private fun onOptionsClick(v: View) {
        val dialog = RoutineDetailMoreDialog()
        dialog.show(supportFragmentManager, RoutineDetailMoreDialog.TAG)
    }

    /**
     * Any result other than RESULT_OK, or one without the ROUTINE_ITEM_NEW extra, leaves the
     * routine unchanged.
     */
    private fun onEditResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val routineItem = result.data?.getParcelableExtra<RoutineItem>("com.qualania.algo.ROUTINE_ITEM_NEW")

            routineItem?.let {
                lifecycleScope.launch {
                    this@RoutineDetailActivity.presenter.updateRoutine(it)
                }
            }
        }
    }

    private fun adjustTitleTextSize() {
        // Shrinks the title as it wraps: one line gives 24 sp, two lines give 22 sp, and any other
        // count gives 20 sp.
        binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, when (binding.titleText.lineCount) {
            1 -> 24f
            2 -> 22f
            else -> 20f
        })
    }

    private enum class ExpandState {
        EXPANDED,
        COLLAPSED
    }

    companion object {
        private val TAG = RoutineDetailActivity::class.java.simpleName

        private fun createColorAnimator(
            view: View,
            fromColor: Int,
            toColor: Int,
            duration: Long
        ): ValueAnimator {
            // ofArgb interpolates each color channel separately, and it needs Lollipop, which is
            // why updateBackgroundColor checks the SDK level first.
            val colorAnimator = ValueAnimator.ofArgb(fromColor, toColor)

            colorAnimator.interpolator = AccelerateDecelerateInterpolator()
            colorAnimator.duration = duration

            colorAnimator.addUpdateListener { animator ->
                applyAnimatedColor(view, animator)
            }

            // Sets the target color when the animation ends or is cancelled, so the view always
            // finishes on toColor.
            colorAnimator.addListener(BackgroundColorListener(view, toColor))

            // Applied at once so the view shows the start color even before the first animation
            // frame.
            view.setBackgroundColor(fromColor)
            return colorAnimator
        }

        private fun applyAnimatedColor(view: View, animation: ValueAnimator) {
            val animatedValue = animation.animatedValue as Int
            view.setBackgroundColor(animatedValue)
        }

        /**
         * Holds only the view and its final color, so it can sit in the companion without
         * referring to the activity.
         */
        private class BackgroundColorListener(
            private val view: View,
            private val color: Int
        ) : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator) {
                view.setBackgroundColor(color)
            }

            override fun onAnimationCancel(animation: Animator) {
                view.setBackgroundColor(color)
            }
        }
    }
}
