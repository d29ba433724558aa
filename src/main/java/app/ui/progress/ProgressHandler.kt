/*
 * Runs a suspending block with a listener that forwards each progress update to the onProgress
 * callback, handing both to one StateCollector per handler.
 */
package app.ui.progress

import app.ui.control.ProgressRequest
import app.ui.control.StateCollector
import kotlinx.coroutines.coroutineScope

internal class ProgressHandler(
    val onProgress: (progress: Float) -> Unit,
) : ProgressControl {

    private val progressListener = object : AnalyticsService {
        override fun update(progress: Float) {
            onProgress(progress)
        }
    }

    private val collector = StateCollector()

    override suspend fun execute(request: ProgressRequest, block: suspend AnalyticsService.() -> Unit) {
        // coroutineScope makes execute return only after every child launched inside it finishes,
        // and it rethrows their failures.
        coroutineScope {
            collector.runWith(progressListener, request, block)
        }
    }
}
