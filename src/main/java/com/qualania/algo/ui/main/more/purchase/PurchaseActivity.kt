/*
 * Hosts the purchase screen: it inflates the view binding, sets up a toolbar whose up button is a
 * white close icon, builds a confetti particle system over konfettiView and places
 * PurchaseFragment into fcv_container. The particle system is kept in partySystem and is built
 * only once the view has a measured width, either at once or from a one-shot layout listener.
 * startKonfetti loops in lifecycleScope while konfettiRunning is true and restarts the stream each
 * round; stopKonfetti stops the stream and clears that flag. onDestroy stops the effect before the
 * base teardown.
 */
package com.qualania.algo.ui.main.more.purchase

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import com.qualania.algo.R
import com.qualania.algo.databinding.ActivityPurchaseBinding
import com.qualania.algo.ui.base.ImmersiveActivity
import com.qualania.algo.ui.main.more.purchase.contract.PurchaseFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nl.dionsegijn.konfetti.ParticleSystem
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

class PurchaseActivity : ImmersiveActivity() {

    private lateinit var binding: ActivityPurchaseBinding
    /**
     * Stays null until konfettiView has been laid out; until then every partySystem?. call in this
     * class does nothing.
     */
    private var partySystem: ParticleSystem? = null
    /**
     * Loop condition for startKonfetti; it is set true when a loop starts and set false only by
     * stopKonfetti.
     */
    private var konfettiRunning = false

    /**
     * One-shot listener used by startKonfetti when the view is not yet laid out; it restarts the
     * stream on the first layout change it sees.
     */
    private class KonfettiLayoutListener(
        private val activity: PurchaseActivity
    ) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // Removing itself first keeps later layout passes from restarting the stream again.
            v.removeOnLayoutChangeListener(this)
            activity.partySystem?.stop()
            // Emits 50 particles per second for 30000 ms; the stop() call just before ends any
            // earlier stream first.
            activity.partySystem?.streamFor(50, 30000L)
        }
    }

    /**
     * The particle system is built only when konfettiView has a real width, because the spawn
     * range is derived from that width.
     */
    private fun setupKonfetti() {
        val konfettiView = binding.konfettiView

        // isLaidOut alone is not enough: a pending layout request means the width may still
        // change, so that case also waits for the listener.
        if (ViewCompat.isLaidOut(konfettiView) && !konfettiView.isLayoutRequested) {
            // 이미 레이아웃이 완료된 상태
            partySystem = konfettiView.build()
                .addColors(
                    ContextCompat.getColor(this, R.color.behavior_condition),
                    ContextCompat.getColor(this, R.color.behavior_trigger),
                    ContextCompat.getColor(this, R.color.behavior_action),
                    ContextCompat.getColor(this, R.color.status_done)
                )
                .setDirection(90.0)
                .setFadeOutEnabled(true)
                .setTimeToLive(1500L)
                .addShapes(Shape.Circle)
                .addSizes(Size(10))
                .setSpeed(1.0f)
                .setPosition(
                    -50f,
                    binding.konfettiView.width + 50f,
                    -50f,
                    50f
                )
        } else {
            // 레이아웃 대기
            konfettiView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Detaching on the first call means the system is built once, with the first
                    // measured width.
                    v.removeOnLayoutChangeListener(this)

                    // Same configuration as the other branch, read after layout; particles start
                    // anywhere from x = -50 to width + 50 and y = -50 to 50, so a 1080 px wide
                    // view spawns them from -50 to 1130 px, just past both sides and around the
                    // top edge, at 90 degrees, fading out within 1500 ms.
                    partySystem = binding.konfettiView.build()
                        .addColors(
                            ContextCompat.getColor(this@PurchaseActivity, R.color.behavior_condition),
                            ContextCompat.getColor(this@PurchaseActivity, R.color.behavior_trigger),
                            ContextCompat.getColor(this@PurchaseActivity, R.color.behavior_action),
                            ContextCompat.getColor(this@PurchaseActivity, R.color.status_done)
                        )
                        .setDirection(90.0)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(1500L)
                        .addShapes(Shape.Circle)
                        .addSizes(Size(10))
                        .setSpeed(1.0f)
                        .setPosition(
                            -50f,
                            binding.konfettiView.width + 50f,
                            -50f,
                            50f
                        )
                }
            })
        }
    }

    private fun addPurchaseFragment() {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // replace, not add, so a repeated call never stacks a second fragment in the container.
        ft.replace(R.id.fcv_container, PurchaseFragment())
        ft.commit()
    }

    /**
     * Order matters: binding must be set and the content view attached before setupKonfetti reads
     * binding.konfettiView and before the fragment goes into fcv_container.
     */
    override fun initContent(savedInstanceState: Bundle?) {
        binding = ActivityPurchaseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeAsUpIndicator(
            ContextCompat.getDrawable(this, R.drawable.ic_close_24px)?.also {
                // mutate() gives this drawable its own state, so tinting it white does not change
                // other uses of the same icon resource.
                DrawableCompat.setTint(it.mutate(), ContextCompat.getColor(this@PurchaseActivity, R.color.white))
            }
        )
        supportActionBar?.setHomeActionContentDescription(R.string.common_close)
        supportActionBar?.elevation = 0f

        setupKonfetti()
        addPurchaseFragment()
    }

    /**
     * 컨페티 폭죽 연속 재생
     */
    fun startKonfetti() = lifecycleScope.launch {
        // Each call sets the flag and launches a new loop in lifecycleScope, so the loop is
        // cancelled at the latest when the activity is destroyed.
        konfettiRunning = true
        while (konfettiRunning) {
            val konfettiView = binding.konfettiView

            // While a layout is pending, the restart is handed to KonfettiLayoutListener instead
            // of running now.
            if (ViewCompat.isLaidOut(konfettiView) && !konfettiView.isLayoutRequested) {
                // 이미 레이아웃이 완료된 상태
                partySystem?.stop()
                partySystem?.streamFor(50, 30000L)
            } else {
                // 레이아웃 대기
                konfettiView.addOnLayoutChangeListener(KonfettiLayoutListener(this@PurchaseActivity))
            }

            // Waits 34000 ms per round, 4000 ms longer than the 30000L passed to streamFor above.
            delay(34000L)
        }
    }

    /**
     * 컨페티 폭죽 멈추기
     */
    fun stopKonfetti() {
        partySystem?.stop()
        // Clearing the flag does not cut the current delay short; the loop exits when the delay
        // ends and the flag is checked again.
        konfettiRunning = false
    }

    override fun onDestroy() {
        // Stops emission and ends the loop before the base class tears down.
        stopKonfetti()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The close icon in the toolbar acts as back; the item still falls through to the base
            // implementation's return value.
            android.R.id.home -> onBackPressed()
            else -> {}
        }


        return super.onOptionsItemSelected(item)
    }

}
