/*
 * Turns resume and pause events into isInForeground, which is true after ON_RESUME and false after
 * ON_PAUSE.
 */
package tv.sync.syncdisplay.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.MutableLiveData

class LifeCycleManager : LifecycleObserver {

    /**
     * Has no value until the first of those events arrives.
     */
    val isInForeground: MutableLiveData<Boolean> = MutableLiveData()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun background() {
        isInForeground.setValue(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun foreground() {
        isInForeground.setValue(true)
    }

}
