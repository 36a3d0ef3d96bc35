/*
 * Process-wide Application that starts Koin, initializes shared preferences and RoutineLogManager,
 * and registers itself as a RoutineManager repository listener. Activity lifecycle callbacks keep
 * currentActivity on the last resumed activity for finishAllActivities. The repository is loaded
 * on the process lifecycle scope with timestamps recorded. When a loaded repository holds a
 * running routine item, the foreground AlgoService is started and bound, and the ServiceConnection
 * callbacks keep its interface in service.
 */
package com.qualania.algo

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.core.content.ContextCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.qualania.algo.di.AppModule
import com.qualania.algo.manager.RoutineLogManager
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.model.Repository
import com.qualania.algo.service.AlgoService
import com.qualania.algo.util.SharedPrefUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.android.logger.AndroidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class AlgoApplication: Application(), ServiceConnection, RoutineManager.OnRepositoryChangeListener {

    companion object {

        private val TAG = AlgoApplication::class.java.simpleName

        /**
         * Wall-clock millis set around the repository load in onCreate; endTime stays null until
         * loadRepository returns, so with 1000 and 1250 the load took 250 ms.
         */
        var startTime: Long? = null
        var endTime: Long? = null

        /**
         * Handle to the repository load launched in onCreate; readable from outside but assigned
         * only inside this class.
         */
        var loadJob: Job? = null
            private set

    }

    /**
     * Set in onActivityResumed and cleared when that activity is destroyed; while null,
     * finishAllActivities does nothing.
     */
    private var currentActivity: Activity? = null

    /**
     * True between onServiceConnected and onServiceDisconnected.
     */
    private var isServiceBound = false
    /**
     * Interface returned by AlgoServiceStub.asInterface for the bound binder; null before
     * connection and after disconnect.
     */
    private var service: AlgoService2? = null

    /**
     * Finishes the last resumed activity plus the activities below it in its task that share its
     * affinity.
     */
    fun finishAllActivities() {
        currentActivity?.finishAffinity()
    }

    fun startAlgoService() {
        val intent = Intent(this, AlgoService::class.java)
        // ContextCompat calls startForegroundService on API 26 and later and startService on older
        // versions.
        ContextCompat.startForegroundService(this, intent)
        // Bound without BIND_AUTO_CREATE: the binding hands over the binder while the started
        // service runs and does not keep it alive after it stops itself.
        bindService(intent, this, 0)
    }

    override fun onCreate() {
        super.onCreate()

        // Koin is started before the managers below are initialized and before the repository load
        // begins.
        startKoin {
            logger(AndroidLogger(Level.DEBUG))
            androidContext(this@AlgoApplication)
            modules(AppModule.getModule())
        }

        // SharedPref 초기화
        SharedPrefUtils.INSTANCE.initialize(this@AlgoApplication)

        // RoutineLogManager 초기화
        RoutineLogManager.initialize(this@AlgoApplication)

        // 루틴 저장소 변경 리스너 등록
        RoutineManager.registerRepositoryListener(
            AlgoApplication::class.java.simpleName, this)

        // Activity 수명 주기를 이용하여 현재 활성화된 Activity를 항상 최신으로 유지
        this.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // do nothing
            }

            override fun onActivityStarted(activity: Activity) {
                // do nothing
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {
                // do nothing
            }

            override fun onActivityStopped(activity: Activity) {
                // do nothing
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                // do nothing
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Identity check: if A resumed and then B resumed, destroying A leaves
                // currentActivity as B.
                if (currentActivity === activity) {
                    currentActivity = null
                }
            }
        })


        // The process lifecycle scope is not tied to any single activity, so closing an activity
        // does not cancel the load.
        ProcessLifecycleOwner.get().lifecycleScope.also { scope ->

            loadJob = scope.launch {

                startTime = System.currentTimeMillis()

                // 앱 초기화 단계에서 루틴 데이터를 읽어들임
                RoutineManager.loadRepository(this@AlgoApplication)

                endTime = System.currentTimeMillis()
            }

        }
    }

    // RepositoryChangeListener
    override suspend fun onRepositoryChanged() {
        // do nothing
    }

    // RepositoryChangeListener
    override suspend fun onRepositoryLoaded(repository: Repository?, success: Boolean, e: Exception?) {
        // success and e are not checked; the service is started whenever RoutineManager reports a
        // running routine item.
        if (RoutineManager.isContainsRunningRoutineItem()) {
            startAlgoService()
        }
    }

    // RepositoryChangeListener
    override suspend fun onRepositorySaved(success: Boolean) {
        // do nothing
    }

    /**
     * Fires once the started service is up, since the bind in startAlgoService does not create the
     * service itself.
     */
    override fun onServiceConnected(className: ComponentName?, binderService: IBinder?) {
        isServiceBound = true
        service = AlgoService2.AlgoServiceStub.asInterface(binderService)
    }

    /**
     * Clears the interface so callers see null once the connection to the service is lost.
     */
    override fun onServiceDisconnected(className: ComponentName?) {
        isServiceBound = false
        service = null
    }

}
