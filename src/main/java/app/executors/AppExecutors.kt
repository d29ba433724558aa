/*
 * Every accessor and alias returns one of the same three executors. So realmThread and diskIO work
 * share one queue, and backgroundThread, backgroundExecutor and networkIO share one pool.
 */
package app.executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's executors: one thread for disk and database work (so writes keep their order), a pool
 * of three for network calls, and the main thread. The other names are the same executors under
 * the names that callers use.
 */
@Singleton
open class AppExecutors(
    val diskIO: Executor,
    val networkIO: Executor,
    val mainThread: Executor
) {
    /**
     * The injectable no-argument constructor that both Dagger and getInstance use; the primary one
     * accepts any executors.
     */
    @Inject
    constructor() : this(
        Executors.newSingleThreadExecutor(),
        Executors.newFixedThreadPool(NETWORK_THREADS),
        MainThreadExecutor()
    )

    val diskExecutor: Executor get() = diskIO
    val networkExecutor: Executor get() = networkIO

    fun diskIO(): Executor = diskIO
    fun networkIO(): Executor = networkIO
    fun mainThread(): Executor = mainThread
    fun realmThread(): Executor = diskIO
    fun backgroundThread(): Executor = networkIO
    fun backgroundExecutor(): Executor = networkIO
    fun callbackExecutor(): Executor = mainThread

    private class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())

        /**
         * Posting to the main looper always queues the command, even from the main thread, so it
         * never runs inline.
         */
        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }

    companion object {
        private const val NETWORK_THREADS = 3

        @Volatile
        private var instance: AppExecutors? = null

        /**
         * Double-checked: once the instance is set, the volatile read skips the lock. This
         * instance is separate from the one the component builds with the same constructor.
         */
        @JvmStatic
        fun getInstance(): AppExecutors =
            instance ?: synchronized(this) { instance ?: AppExecutors().also { instance = it } }
    }
}
