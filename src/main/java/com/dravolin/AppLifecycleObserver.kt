/*
 * Records whether the whole app process is in the foreground or the background. It writes a state
 * string to shared preferences whenever the process lifecycle starts or stops, and it logs each
 * transition.
 */
package com.dravolin

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dravolin.helper.LogHelper
import com.dravolin.helper.data.PreferenceSharedHelper

class AppLifecycleObserver(private val context: Context?) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        // A null context skips the preference write, but the transition is still logged.
        context?.let {
            PreferenceSharedHelper.getInstance(it)?.setAppState("background")
        }
        LogHelper.log("OnLifecycleEvent", "onEnterBackground")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        context?.let {
            PreferenceSharedHelper.getInstance(it)?.setAppState("foreground")
        }
        LogHelper.log("OnLifecycleEvent", "onEnterForeground")
    }

}
