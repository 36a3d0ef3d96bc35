/*
 * Shows the log list with a toolbar, pull-to-refresh and a shimmer skeleton while loading.
 * onContentReady opens a new Koin scope, takes from it a presenter built with this fragment as its
 * LogView and the adapter view, then asks the presenter for placeholders and logs. The presenter
 * answers through showSkeleton, showLogs and showEmpty, each of which runs the adapter view and
 * then sets the refresh spinner, shimmer, scrolling and the remove menu item. Logs are loaded
 * either straight from onContentReady or, once an enter animation has started, from that
 * animation's end callback. The scope is closed in onDestroy.
 */
package com.qualania.algo.ui.main.log

import android.content.DialogInterface
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.qualania.algo.R
import com.qualania.algo.custom.CustomLinearLayoutManager
import com.qualania.algo.custom.ScrollStateListener
import com.qualania.algo.custom.ScrollStateListener.ScrollState
import com.qualania.algo.databinding.FragmentLogBinding
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.ui.base.CloseableFragment
import com.qualania.algo.ui.dialog.ConfirmDialogFragment
import com.qualania.algo.ui.main.MainActivity
import com.qualania.algo.ui.main.log.adapter.LogAdapter
import com.qualania.algo.ui.main.routine.RoutineFragment
import com.qualania.algo.util.Utils
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class LogFragment : CloseableFragment(), LogView, LogAdapter.OnLogItemClickListener,
    Toolbar.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws a
     * NullPointerException if used outside that window.
     */
    private var _binding: FragmentLogBinding? = null
    private val binding get() = _binding!!

    /**
     * The same object is cast to LogAdapter when the list is set up, so the scope must provide a
     * LogAdapter here.
     */
    private lateinit var adapterView: LogAdapterView

    private var snackbar: Snackbar? = null

    /**
     * Written by the enter animation's start callback and read by onContentReady to decide who
     * loads the logs.
     */
    private var animationStarted = false

    private var scope: Scope? = null
    lateinit var presenter: LogPresenter

    override fun onContentReady(view: View, savedInstanceState: Bundle?) {
        // Any scope still registered under this id is closed first, because Koin does not create a
        // second scope with an id already in use.
        getKoin().getScopeOrNull("logScope")?.close()
        scope = getKoin().createScope("logScope", named("log_scope"))
        // parametersOf(this) passes this fragment to the presenter's definition, so the presenter
        // can call back into the show methods below.
        presenter = scope!!.get { parametersOf(this) }
        adapterView = scope!!.get()

        // API 30 and up use the insets controller; API 23 to 29 use the deprecated flag; below 23
        // the status bar is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = view.windowInsetsController
            controller?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            @Suppress("DEPRECATION")
            val oldSystemUiFlags = requireActivity().window.decorView.systemUiVisibility
            // OR-ing keeps whatever system UI flags were already set and only adds the light
            // status bar flag.
            val newSystemUiFlags = oldSystemUiFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            requireActivity().window.decorView.systemUiVisibility = newSystemUiFlags
        }

        binding.toolbarCommon.titleText.setText(R.string.common_log)
        binding.toolbar.inflateMenu(R.menu.menu_main_log)
        binding.toolbar.setOnMenuItemClickListener(this)

        val logList = binding.logList
        // This layout manager's isScrollEnabled is switched off by showSkeleton and back on by
        // showLogs.
        logList.layoutManager = CustomLinearLayoutManager(requireContext())
        val logAdapter = adapterView as LogAdapter
        // Each item is given the full window width in pixels.
        logAdapter.setItemWidth(Utils.getWindowRect(requireActivity()).width())
        logAdapter.setOnItemClickListener(this)
        logList.adapter = logAdapter

        // Scrolling up gives the app bar a 4 dp elevation animated over 300 ms; reaching the top
        // animates it back off.
        binding.logList.addOnScrollListener(object : ScrollStateListener() {
            override fun onScrollStateChanged(state: ScrollState) {
                when (state) {
                    ScrollState.SCROLLING_UP_BEGIN -> {
                        val appBarLayout = binding.appBarLayout
                        Utils.animateElevationEnabled(true, appBarLayout, Utils.dpToPx(requireContext(), 4f).toFloat(), 300)
                    }

                    ScrollState.TOP -> {
                        val appBarLayout = binding.appBarLayout
                        Utils.animateElevationEnabled(false, appBarLayout, Utils.dpToPx(requireContext(), 4f).toFloat(), 300)
                    }

                    else -> {
                        // Do nothing
                    }
                }
            }
        })

        binding.swipeRefresh.setOnRefreshListener(this)
        binding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.primary))

        // launchWhenStarted waits until the fragment is at least started. Placeholders are
        // requested first so the skeleton appears before real logs arrive.
        lifecycleScope.launchWhenStarted {
            presenter.loadPlaceholders()
            // While the enter animation runs, its end callback loads the logs
            if (!animationStarted) {
                presenter.loadLogs()
            }
        }
    }

    /**
     * A swipe-down gesture runs the same placeholder-then-logs sequence as the toolbar refresh
     * action.
     */
    override fun onRefresh() {
        lifecycleScope.launchWhenStarted {
            presenter.loadPlaceholders()
            presenter.loadLogs()
        }
    }

    /**
     * scope is null if onContentReady never ran, and the safe call then does nothing.
     */
    override fun close() {
        scope?.close()
    }

    /**
     * The value returned here is the coroutine scope tied to this fragment's lifecycle, not the
     * fragment itself.
     */
    override fun getLifecycleOwner() = lifecycleScope

    /**
     * Only enter animations get a listener. If nextAnim cannot be loaded as a resource, the
     * exception is printed, super's result is returned and animationStarted stays false, so
     * onContentReady loads the logs itself.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (enter) {
            try {
                val anim = AnimationUtils.loadAnimation(requireContext(), nextAnim)
                anim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                        // This flag is never reset. Once set, later onContentReady runs on this
                        // instance leave loading the logs to onAnimationEnd.
                        animationStarted = true
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        // The end callback can fire after the fragment has been removed. The
                        // load is skipped then.
                        if (isAdded) {
                            lifecycleScope.launchWhenStarted {
                                presenter.loadLogs()
                            }
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                        // Do nothing
                    }
                })
                return anim
            } catch (nfe: Resources.NotFoundException) {
                nfe.printStackTrace()
            }
        }
        // Exit animations and failed loads both end up here.
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentLogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        close()
        super.onDestroy()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /**
     * Clears every loading state that showSkeleton set: spinner, shimmer and disabled scrolling,
     * and enables the remove action.
     */
    override fun showLogs() {
        adapterView.run()
        binding.swipeRefresh.isRefreshing = false
        binding.loadingShimmer.stopShimmer()
        binding.loadingShimmer.hideShimmer()
        (binding.logList.layoutManager as? CustomLinearLayoutManager)?.isScrollEnabled = true
        binding.toolbar.menu.findItem(R.id.action_log_remove).isEnabled = true
    }

    /**
     * Scrolling is turned off so the placeholder rows cannot be scrolled while loading.
     */
    override fun showSkeleton() {
        adapterView.run()
        binding.swipeRefresh.isRefreshing = true
        binding.loadingShimmer.showShimmer(false)
        binding.loadingShimmer.startShimmer()
        (binding.logList.layoutManager as? CustomLinearLayoutManager)?.isScrollEnabled = false
    }

    override fun showEmpty() {
        adapterView.run()
        binding.swipeRefresh.isRefreshing = false
        binding.loadingShimmer.stopShimmer()
        binding.loadingShimmer.hideShimmer()
        // With no logs the remove action stays disabled until a later showLogs enables it again.
        binding.toolbar.menu.findItem(R.id.action_log_remove).isEnabled = false
    }

    /**
     * Returns true for the two handled ids; any other id goes to onOptionsItemSelected and its
     * result is returned.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item == null) return false
        when (item.itemId) {
            R.id.action_log_refresh -> {
                lifecycleScope.launchWhenStarted {
                    presenter.loadPlaceholders()
                    presenter.loadLogs()
                }
            }
            R.id.action_log_remove -> {
                // Logs are deleted only from the positive button, after the dialog is dismissed.
                // The dialog is shown in childFragmentManager, so it belongs to this fragment.
                val actionRemoveLogsDialogFragment = ConfirmDialogFragment.Builder()
                    .setTitle(R.string.dialog_fragment_log_remove_title)
                    .setNegativeButton(R.string.common_no) { di: DialogInterface, _: Int ->
                        di.dismiss()
                    }
                    .setPositiveButton(R.string.fragment_log_remove) { di: DialogInterface, _: Int ->
                        di.dismiss()
                        lifecycleScope.launchWhenStarted {
                            presenter.deleteLogs()
                        }
                    }
                actionRemoveLogsDialogFragment.show(childFragmentManager, ConfirmDialogFragment.getDialogTag())
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Navigation happens only when both values are non-null and RoutineManager still knows the
     * item id. The name is checked but not passed on; only the id goes into the bundle.
     */
    override fun onItemClick(view: View, position: Int, routineItemId: String?, routineName: String?) {
        if (routineItemId != null && routineName != null && RoutineManager.getRoutineItem(routineItemId) != null) {
            (requireActivity() as MainActivity).showRoutineFragment(
                RoutineFragment.Origin.LOG_ITEM,
                Bundle().apply {
                    putString("com.qualania.algo.ROUTINE_ITEM_ID", routineItemId)
                }
            )
        } else {
            // The previous snackbar is dismissed first, so repeated taps on missing items do not
            // queue several messages.
            snackbar?.dismiss()
            snackbar = Snackbar.make(requireView(), R.string.common_error_routine_item_not_exist_routine, Snackbar.LENGTH_SHORT)
            snackbar?.show()
        }
    }

    companion object {
        /**
         * Holds the simple class name, "LogFragment".
         */
        val TAG: String = LogFragment::class.java.simpleName
    }
}
