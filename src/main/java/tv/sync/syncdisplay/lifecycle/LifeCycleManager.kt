package tv.sync.syncdisplay.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.g0_2

/**
 * isInForeground gets true on ON_RESUME and false on ON_PAUSE, so a paused but still visible
 * screen counts as background.
 */
class LifeCycleManager : LifecycleObserver {

    val isInForeground: g0_2<Boolean> = g0_2()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun background() {
        isInForeground.n(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun foreground() {
        isInForeground.n(true)
    }

}
