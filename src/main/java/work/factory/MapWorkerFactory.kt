/*
 * Creates WorkManager workers by class name from a map of providers supplied by a worker
 * subcomponent. Each createWorker call builds a fresh subcomponent bound to that call's
 * WorkerParameters. It then resolves the class name to a provider, first by exact map key and then
 * through findProvider.
 */
package work.factory

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import logging.Logger
import javax.inject.Provider

/**
 * Work factory that creates workers from the injected map of worker providers.
 */
class MapWorkerFactory(
    private val workerSubComponent: WorkerSubComponent.Builder
): WorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? {
        return workerSubComponent.workerParameters(workerParameters)
            .build().workers().buildWorker(workerClassName)
    }

    private fun Map<Class<out ListenableWorker>,  Provider<ListenableWorker>>.buildWorker(workerClassName: String): ListenableWorker? {
        return try {
            // asSubclass throws ClassCastException for a class that is not a ListenableWorker; the
            // generic catch rethrows that wrapped in a RuntimeException.
            val workerKlass =  Class.forName(workerClassName).asSubclass(ListenableWorker::class.java)
            var provider = this[workerKlass]

            if (provider == null){
                provider = findProvider(this, workerKlass)
            }

            if (provider == null) Logger.log("Provider not found work Worker $workerClassName")

            // A missing provider returns null after logging, and so does a class that is absent
            // from the classpath.
            provider?.get()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            Logger.log(
                "Error creating worker $workerClassName, " +
                    "class not not founded, " +
                    "doesn't exist anymore in classpath"
            )
            null
        } catch (e: Exception) {
            println("Error creating worker $workerClassName")
            throw RuntimeException(e)
        }
    }
}
