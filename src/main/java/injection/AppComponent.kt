/*
 * Exposes the injection graph's entry points: injecting MailApp comes from AndroidInjector,
 * workerFactory hands out the graph's WorkerFactory, and Builder takes the Application before
 * build.
 */
package injection

import android.app.Application
import androidx.work.WorkerFactory
import com.talnora.ene.MailApp
import dagger.android.AndroidInjector

/**
 * The app's graph: it injects MailApp, hands dagger.android the injectors of the screens and builds
 * the workers.
 */
interface AppComponent : AndroidInjector<MailApp> {

    fun workerFactory(): WorkerFactory

    interface Builder {
        fun application(application: Application): Builder

        fun build(): AppComponent
    }
}
