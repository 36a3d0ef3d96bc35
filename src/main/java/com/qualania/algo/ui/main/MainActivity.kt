/*
 * Hosts the bottom-navigation screen, swapping one fragment per tab into fcv_container, and gates
 * use behind a rewarded ad when the queried edition enables it. onCreate sets up billing. The
 * query callback loads an ad, and a loaded ad triggers the presenter's primary action.
 * showNextScreen then offers a confirm dialog whose decline or cancel finishes every activity. The
 * viewModel flags isRefreshing, isFirstLaunch and isLoaded tie this to the resume cycle: a dialog
 * requested while paused is deferred to onPostResume.
 */
package com.qualania.algo.ui.main

import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qualania.algo.AlgoApplication
import com.qualania.algo.R
import com.qualania.algo.databinding.ActivityMainBinding
import com.qualania.algo.manager.InAppBillingManager
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.service.AlgoService
import com.qualania.algo.ui.base.CloseableFragment
import com.qualania.algo.ui.base.ImmersiveActivity
import com.qualania.algo.ui.dialog.ConfirmDialogFragment
import com.qualania.algo.ui.main.discover.DiscoverFragment
import com.qualania.algo.ui.main.log.LogFragment
import com.qualania.algo.ui.main.more.MoreFragment
import com.qualania.algo.ui.main.routine.RoutineFragment
import com.qualania.algo.util.RemoteConfigUtils
import com.qualania.algo.util.Utils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class MainActivity :
    ImmersiveActivity(),
    MainView,
    InAppBillingManager.OnQueryListener,
    BottomNavigationView.OnNavigationItemSelectedListener {

    companion object {
        /**
         * Holds the repository save started in onDestroy so other code can check whether it is
         * still running. Only this class assigns it.
         */
        var job: Job? = null
            private set
    }

    override lateinit var presenter: MainPresenter

    /**
     * The Koin scope is recreated in initContent. onDestroy closes it only for a launch from the
     * routine-detail notification.
     */
    private var scope: Scope? = null

    var rewardedAd: RewardedAd? = null

    private lateinit var binding: ActivityMainBinding

    private val viewModel by viewModels<MainViewModel> { defaultViewModelProviderFactory }

    override fun initContent(savedInstanceState: Bundle?) {
        // Any scope still registered under "mainScope" is closed first, because Koin rejects
        // creating a second scope with an id that is already open.
        getKoin().getScopeOrNull("mainScope")?.close()
        scope = getKoin().createScope("mainScope", named("main_scope"))

        presenter = scope!!.get { parametersOf(this@MainActivity) }

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.bottomNavigationView.apply {
            setOnNavigationItemSelectedListener(this@MainActivity)
        }

        // Tab choice order: the log-notification extra wins, then a restored tab id, and only a
        // fresh start commits RoutineFragment directly. Setting selectedItemId goes through
        // onNavigationItemSelected, which does the swap.
        if (intent.getBooleanExtra("com.qualania.algo.ORIGIN_NOTIFICATION_ACTION_LOG", false)) {
            binding.bottomNavigationView.selectedItemId = R.id.action_log
        } else if (savedInstanceState != null) {
            binding.bottomNavigationView.selectedItemId =
                savedInstanceState.getInt("bottom_navigation_view_selected_item_id", R.id.action_routine)
        } else {
            showFragment(RoutineFragment(), RoutineFragment.TAG)
        }
    }

    @JvmOverloads
    fun showRoutineFragment(origin: RoutineFragment.Origin? = null, bundle: Bundle? = null) {
        val fragment = RoutineFragment.newInstance(origin, bundle)
        showFragment(fragment, RoutineFragment.TAG)
        binding.bottomNavigationView.apply {
            setOnNavigationItemSelectedListener(null)
            selectedItemId = R.id.action_routine
            setOnNavigationItemSelectedListener(this@MainActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only an intent typed "application/" plus the package name is read. The payload of the
        // first message's first record is decoded as UTF-8 and shown as a toast.
        if (intent?.type != null &&
            intent.type == "application/${this.packageName}"
        ) {
            val messages =
                intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
            if (messages != null) {
                val card = messages[0] as NdefMessage
                val payload: ByteArray = card.records[0].payload
                val cardId = String(payload, Charsets.UTF_8)
                Utils.showToast(this@MainActivity, cardId)
            }
        }

        MobileAds.initialize(this)
        InAppBillingManager.apply {
            // The billing manager keys this listener by the class's simple name and reports to
            // onInAppBillingQueried and onInAppBillingError.
            registerQueryListener(MainActivity::class.java.simpleName, this@MainActivity)
            setupBillingClient(this@MainActivity)
        }

        lifecycleScope.launch { RemoteConfigUtils.initialize() }
    }

    override fun onDestroy() {
        // The save runs on the process scope, so it keeps going after this activity is gone. It is
        // skipped only while AlgoService's own save is active. Example: a null saveJob gives null
        // != true, which is true, so a save starts.
        if (AlgoService.saveJob?.isActive != true) {
            job = ProcessLifecycleOwner.get().lifecycleScope.launch { RoutineManager.saveRepository() }
        }

        // The billing client and Koin scope are released only when the activity was opened with
        // the routine-detail notification extra.
        if (intent.getBooleanExtra("com.qualania.algo.ORIGIN_NOTIFICATION_ACTION_ROUTINE_DETAIL", false)) {
            InAppBillingManager.removeBillingClient()
            scope?.close()
        }

        clearRewardedAd()

        super.onDestroy()
    }

    override fun onInAppBillingError(responseCode: Int) {
    }

    override fun onInAppBillingQueried(editionType: InAppBillingManager.EditionType) {
        // When rewarded ads are enabled, an ad is loaded unless isLoaded is already set. isLoaded
        // is set once the user earns the reward. Otherwise any held ad is dropped.
        if (editionType.isRewardedVideoAdEnabled) {
            if (!viewModel.isLoaded) {
                loadRewardedAd()
            }
        } else {
            clearRewardedAd()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        if (intent != null &&
            intent.hasExtra("com.qualania.algo.ORIGIN_NOTIFICATION_ACTION_LOG")
        ) {
            val isMyLog: Boolean =
                intent.getBooleanExtra("com.qualania.algo.ORIGIN_NOTIFICATION_ACTION_LOG", false)
            // After switching to the log tab, the stored intent is replaced by an empty one, so it
            // no longer carries the extra.
            if (isMyLog) {
                binding.bottomNavigationView.selectedItemId = R.id.action_log
                setIntent(Intent())
            }
        }

        super.onNewIntent(intent)
    }

    override fun onPause() {
        // isRefreshing is true only between onPostResume and onPause. showNextScreen uses it to
        // decide whether a dialog can be shown now.
        viewModel.isRefreshing = false

        super.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()

        viewModel.isRefreshing = true

        // showNextScreen sets isFirstLaunch when it runs while paused. The flag is consumed here
        // once, and the request is replayed only if an ad is still held.
        if (viewModel.isFirstLaunch) {
            viewModel.isFirstLaunch = false

            if (rewardedAd != null) {
                showNextScreen()
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        binding.bottomNavigationView.selectedItemId =
            savedInstanceState.getInt("bottom_navigation_view_selected_item_id", R.id.action_routine)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt("bottom_navigation_view_selected_item_id", binding.bottomNavigationView.selectedItemId)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Reselecting the current tab keeps the existing fragment. Unknown ids also return true
        // without a swap. Returning true lets the item show as selected.
        if (binding.bottomNavigationView.selectedItemId == item.itemId) {
            return true
        }

        val fragment: Fragment
        val tag: String

        when (item.itemId) {
            R.id.action_discover -> {
                fragment = DiscoverFragment()
                tag = DiscoverFragment.TAG
            }
            R.id.action_log -> {
                fragment = LogFragment()
                tag = LogFragment.TAG
            }
            R.id.action_more -> {
                fragment = MoreFragment()
                tag = MoreFragment.TAG
            }
            R.id.action_routine -> {
                fragment = RoutineFragment()
                tag = RoutineFragment.TAG
            }
            else -> return true
        }

        showFragment(fragment, tag)

        return true
    }

    override fun showNextScreen() {
        // Three outcomes: a finishing activity does nothing. A resumed one shows the dialog unless
        // a dialog with the same tag already exists. A paused one marks isFirstLaunch for
        // onPostResume.
        if (isFinishing) {
            return
        }

        if (viewModel.isRefreshing) {
            if (supportFragmentManager
                    .findFragmentByTag(ConfirmDialogFragment.getDialogTag()) != null
            ) {
                return
            }
            ConfirmDialogFragment
                .Builder()
                .setTitle(R.string.fragment_reward_ad_notice_title)
                .setMessage(R.string.fragment_reward_ad_notice_desc)
                .setPositiveButton(R.string.fragment_reward_ad_notice_positive) { dialog, _ ->
                    dialog.dismiss()
                    // The callback runs when the reward is earned and sets isLoaded. Without it,
                    // dismissing the ad finishes every activity through the callback set in
                    // loadRewardedAd.
                    rewardedAd?.show(this@MainActivity) {
                        viewModel.isLoaded = true
                    }
                }
                .setNegativeButton(R.string.fragment_reward_ad_notice_negative) { dialog, _ ->
                    dialog.dismiss()
                    (application as AlgoApplication).finishAllActivities()
                }
                .setCancelListener {
                    (application as AlgoApplication).finishAllActivities()
                }
                .show(supportFragmentManager, ConfirmDialogFragment.getDialogTag())
        } else {
            viewModel.isFirstLaunch = true
        }
    }

    /**
     * On success the dismiss callback is installed, the ad is stored, and the presenter's primary
     * action is called. No failure callback is overridden, so a failed load leaves rewardedAd as
     * it was.
     */
    private fun loadRewardedAd() {
        val adRequest = AdRequest.Builder().build()

        RewardedAd.load(
            this,
            getString(R.string.admob_rewarded_video_ad_unit_id),
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    super.onAdLoaded(rewardedAd)

                    rewardedAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()

                            if (!viewModel.isLoaded) {
                                (application as AlgoApplication).finishAllActivities()
                            }
                        }
                    }

                    this@MainActivity.rewardedAd = rewardedAd

                    presenter.onPrimaryActionClicked()
                }
            }
        )
    }

    private fun clearRewardedAd() {
        rewardedAd = null
    }

    /**
     * The fragment currently in the container gets close() if it is a CloseableFragment. It is
     * then replaced with fade animations. commit applies the transaction asynchronously.
     */
    private fun showFragment(fragment: Fragment, tag: String) {
        (supportFragmentManager.findFragmentById(R.id.fcv_container) as? CloseableFragment)?.close()

        supportFragmentManager.beginTransaction().run {
            setCustomAnimations(
                R.anim.fragment_fade_enter,
                R.anim.fragment_fade_exit
            )
            replace(
                R.id.fcv_container,
                fragment,
                tag
            )
            commit()
        }
    }
}
