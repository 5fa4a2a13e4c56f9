/*
 * Tracks the single current Activity and republishes its lifecycle as a stream of events. update()
 * swaps in a new activity, moves the lifecycle observer over to it, and emits the pause or destroy
 * events the replaced activity will no longer deliver. Observer callbacks and update() lock on the
 * same object, so events are written one at a time into one state flow. The created, resumed and
 * resumes flows are derived from that flow.
 */
package pellevan.saykit.util

import android.app.Activity
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform
import pellevan.saykit.ServiceLocator
import pellevan.saykit.common.NotificationTracker
import pellevan.saykit.coroutines.ActivityEvent
import pellevan.saykit.coroutines.CurrentActivityResumeCollector
import pellevan.saykit.feature.playing_time.PlayingTimeManager
import pellevan.saykit.platform.Logger

object CurrentActivity {
    /**
     * Holds the tracked activity weakly, so a replaced activity is not kept alive. It is read only
     * to compare identity and to detach the old observer.
     */
    private var weakReference: WeakReference<Activity>? = null

    private val coroutineScopeLogic: CoroutineScope by ServiceLocator.coroutineScopeLogic
    private val logger: Logger by ServiceLocator.logger
    private val notificationTracker: NotificationTracker by ServiceLocator.notificationTracker
    internal val playingTimeManager: PlayingTimeManager by ServiceLocator.playingTimeManager

    /**
     * Starts as OnInitialized, so created and resumed first emit null. Being a StateFlow, a slow
     * collector sees only the latest event.
     */
    private val eventsMutableStateFlow = MutableStateFlow<ActivityEvent>(Event.OnInitialized)

    /**
     * OnCreate(a) followed by OnResume(a) maps to a twice, and the identity check emits it once.
     * Only OnInitialized and OnDestroy turn this flow to null.
     */
    val created: Flow<Activity?> = eventsMutableStateFlow
        .transform {
            if (it is Event.WithActivity) emit(it.activity)
            else emit(null)
        }
        .distinctUntilChanged { old, new -> new === old }
    /**
     * OnPause(a) emits null here while created still holds a, so resumes goes from true to false.
     */
    val resumed: Flow<Activity?> = eventsMutableStateFlow
        .transform {
            if (it is Event.WithActivity.OnResume) emit(it.activity)
            else emit(null)
        }
        .distinctUntilChanged { old, new -> new === old }
    val resumes: Flow<Boolean> = resumed.map { it != null }

    sealed interface Event : ActivityEvent {
        object OnInitialized : Event
        sealed interface WithActivity : Event {
            val activity: Activity

            class OnCreate(override val activity: Activity) : WithActivity
            class OnResume(override val activity: Activity) : WithActivity
            class OnPause(override val activity: Activity) : WithActivity
        }
        object OnDestroy : Event
    }

    /**
     * Makes notificationTracker receive the intent extras of only the first activity accepted by
     * update().
     */
    private var isFirstLaunch = true

    /**
     * Runs on the logic scope the first time the object is touched.
     */
    init {
        coroutineScopeLogic.launch { CurrentActivityResumeCollector().start() }
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        // Synchronizing on CurrentActivity uses the same lock as the @Synchronized update(), so
        // callbacks and swaps never interleave their writes.
        override fun onCreate(owner: LifecycleOwner) = synchronized(CurrentActivity) { this@CurrentActivity.onCreate(owner as Activity) }
        override fun onResume(owner: LifecycleOwner) = synchronized(CurrentActivity) { this@CurrentActivity.onResume(owner as Activity) }
        override fun onPause(owner: LifecycleOwner) = synchronized(CurrentActivity) { this@CurrentActivity.onPause(owner as Activity) }
        override fun onDestroy(owner: LifecycleOwner) {
            // Detaches first, so this destroyed owner sends no further callbacks.
            owner.lifecycle.removeObserver(this)
            synchronized(CurrentActivity) { this@CurrentActivity.onDestroy(owner as Activity) }
        }
    }

    private fun onCreate(activity: Activity) {
        logger.logDebug("[CurrentActivity][onCreate] activity=${activity}")
        eventsMutableStateFlow.value = Event.WithActivity.OnCreate(activity)
    }
    private fun onDestroy(activity: Activity) {
        logger.logDebug("[CurrentActivity][onDestroy] activity=${activity}")
        eventsMutableStateFlow.value = Event.OnDestroy
    }
    private fun onPause(activity: Activity) {
        logger.logDebug("[CurrentActivity][onPause] activity=${activity}")
        eventsMutableStateFlow.value = Event.WithActivity.OnPause(activity)
    }
    private fun onResume(activity: Activity) {
        logger.logDebug("[CurrentActivity][onResume] activity=${activity}")
        eventsMutableStateFlow.value = Event.WithActivity.OnResume(activity)
    }

    /**
     * Returns early for a destroyed or finishing activity, or for the one already tracked.
     */
    @Synchronized
    fun <T> update(newActivity: T) where T: Activity, T: ActivityResultRegistryOwner, T: LifecycleOwner
    {
        if (newActivity.isDestroyed) return
        if (newActivity.isFinishing) return

        val oldActivity = weakReference?.get()
        if (newActivity === oldActivity) return

        logger.logDebug("[CurrentActivity][update] activity=${newActivity}")
        weakReference = WeakReference(newActivity)

        if (isFirstLaunch) {
            isFirstLaunch = false
            notificationTracker.init(newActivity.intent.extras)
        }

        if (oldActivity != null) {
            val oldLifecycle = (oldActivity as LifecycleOwner).lifecycle
            oldLifecycle.removeObserver(lifecycleObserver)

            // Emit the callbacks the replaced activity will no longer deliver
            when (oldLifecycle.currentState) {
                // For example, an old activity still RESUMED emits OnPause and then OnDestroy.
                // Resumed drops to null before the new activity's events arrive.
                Lifecycle.State.RESUMED -> {
                    onPause(oldActivity)
                    onDestroy(oldActivity)
                }
                Lifecycle.State.STARTED -> onDestroy(oldActivity)
                Lifecycle.State.CREATED -> onDestroy(oldActivity)
                Lifecycle.State.INITIALIZED -> {}
                Lifecycle.State.DESTROYED -> {}
            }
        }

        // A Lifecycle replays events up to its current state to a new observer. Adding the
        // observer to an already resumed activity therefore emits OnCreate and OnResume at once.
        newActivity.lifecycle.addObserver(lifecycleObserver)
    }

    @Deprecated("Use GameActivity")
    suspend fun waitActivity() = eventsMutableStateFlow.filterIsInstance<Event.WithActivity>().first().activity
}
