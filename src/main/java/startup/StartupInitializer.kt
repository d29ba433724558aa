/*
 * initialize restarts Koin with the application context and sessionModule. The stop-then-start
 * order lets repeated calls succeed.
 */
package startup

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * Starts what the app's Koin callers need once the Dagger graph is up.
 */
object StartupInitializer {

    fun initialize(application: Application) {
        // One Koin per process: a new Application in the same process (a test host makes one per
        // test) replaces the previous one's.
        stopKoin()
        // startKoin throws when a Koin context is already running, which the stopKoin call above
        // rules out.
        startKoin {
            androidContext(application)
            modules(sessionModule)
        }
    }
}
