/*
 * Describes a per-run graph whose builder takes that run's WorkerParameters and yields worker
 * providers keyed by class. findProvider matches the requested class or any subclass of it. It
 * takes the first match in the map's iteration order, so with several subclasses registered that
 * order decides which provider is returned.
 */
package work.factory

import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import javax.inject.Provider

/**
 * The graph of one worker run: the workers by class, built with that run's WorkerParameters.
 */
interface WorkerSubComponent {
    fun workers(): Map<Class<out ListenableWorker>, Provider<ListenableWorker>>

    interface Builder {
        fun workerParameters(workerParameters: WorkerParameters): Builder

        fun build(): WorkerSubComponent
    }
}

/**
 * The provider of the first worker class that is a subclass of workerKlass, or null.
 */
fun findProvider(
    providers: Map<Class<out ListenableWorker>, Provider<ListenableWorker>>,
    workerKlass: Class<out ListenableWorker>,
): Provider<ListenableWorker>? =
    providers.entries.firstOrNull { workerKlass.isAssignableFrom(it.key) }?.value
