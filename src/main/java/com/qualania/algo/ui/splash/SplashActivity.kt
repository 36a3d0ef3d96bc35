/*
 * Shows the splash layout with the system bars hidden and waits for the application load job to
 * finish. If that load took less than 1000 ms, it waits out the rest, then opens MainActivity and
 * closes itself.
 */
package com.qualania.algo.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.qualania.algo.AlgoApplication
import com.qualania.algo.R
import com.qualania.algo.ui.base.ImmersiveActivity
import com.qualania.algo.ui.main.MainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : ImmersiveActivity() {

    companion object {}

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_splash)
        hideSystemBars()

        // lifecycleScope cancels this coroutine if the activity is destroyed, and then
        // MainActivity is never started.
        lifecycleScope.launch {
            // 초기화 작업 완료 대기
            AlgoApplication.loadJob?.join()

            val appStartTime = AlgoApplication.startTime
            val appEndTime = AlgoApplication.endTime
            // If either time is missing, there is no padding. Example: an init of 400 ms adds 600
            // ms of delay, and an init of 1200 ms adds none.
            if (appStartTime != null && appEndTime != null) {
                val appInitTime = appEndTime - appStartTime
                if (appInitTime < 1000) {
                    // 1초를 채우기 위해 추가 지연
                    delay(1000 - appInitTime)
                }
            }

            // MainActivity 시작
            startMainActivity()
        }

    }

    private fun startMainActivity() {
        val intent = Intent(this, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
        // finish() removes the splash, so Back from MainActivity does not return to it.
        finish()
    }

    /**
     * Leaving out the super call is what makes Back do nothing here.
     */
    override fun onBackPressed() {
        // 시스템 백 버튼을 무시
    }
}
