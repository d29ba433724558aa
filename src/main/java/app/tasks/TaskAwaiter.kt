/*
 * Suspends a coroutine until a Google Play services Task completes, then returns its result,
 * rethrows its exception, or cancels if the task was cancelled.
 */
package app.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object TaskAwaiter {
	@JvmStatic
	suspend fun <T> await(task: Task<T>) : T = awaitInternal(task, null)

	private suspend fun <T> awaitInternal(task: Task<T>, source: CancellationTokenSource?): T {
		// An already finished task is resolved without suspending
		if (task.isComplete)
		{
			val exception = task.exception

			if (exception != null)
			{
				throw exception
			}
			else if (task.isCanceled)
			{
				throw CancellationException("Task ${task} was cancelled normally.")
			}
			else
			{
				return task.result
			}
		}

		return suspendCancellableCoroutine { continuation ->
			task.addOnCompleteListener(DirectExecutor) {
				resultTask ->
				val exception = resultTask.exception
				if (exception != null)
				{
					continuation.resumeWithException(exception)
				}
				else if (resultTask.isCanceled)
				{
					// Cancels the waiting coroutine, so the caller receives a
					// CancellationException.
					continuation.cancel()
				}
				else
				{
					continuation.resume(resultTask.result)
				}
			}

			// With a token source, cancelling the coroutine also cancels the source.
			source?.let {
				s ->
				continuation.invokeOnCancellation {
					s.cancel()
				}
			} as Any?
		}

	}
}
