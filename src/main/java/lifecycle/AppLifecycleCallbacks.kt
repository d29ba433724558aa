/*
 * Keeps one counter of started activities, raised in onActivityStarted and lowered in
 * onActivityStopped. Only the crossings between 0 and 1 call onForegroundChanged, and the other
 * callbacks do nothing.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Follows the app's started activities and reports each change between foreground (at least one
 * started) and background (none).
 */
class AppLifecycleCallbacks(
    private val onForegroundChanged: (isInForeground: Boolean) -> Unit,
) : Application.ActivityLifecycleCallbacks {

    /**
     * Must be registered before the first activity starts, or a stop without its start pushes the
     * count below zero.
     */
    private var startedActivities = 0

    override fun onActivityStarted(activity: Activity) {
        // The post-increment compares the old count. With A started (0 to 1) the callback gets
        // true, B started (1 to 2) and A stopped (2 to 1) report nothing, and B stopped (1 to 0)
        // reports false.
        if (startedActivities++ == 0) onForegroundChanged(true)
    }

    override fun onActivityStopped(activity: Activity) {
        if (--startedActivities == 0) onForegroundChanged(false)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
