/*
 * Runs a Task once after a delay, or repeatedly, on a new coroutine on Dispatchers.Default, and
 * keeps the most recently launched Job so cancel can stop it.
 */
package com.zalnelia.bluestack.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DelayedTaskScheduler {
    private var job: Job? = null

    fun scheduleRepeating(initialDelayMillis: Long, periodMillis: Long, task: Task) {
        job = CoroutineScope(Dispatchers.Default).launch {
            delay(initialDelayMillis)
            // Runs until cancel. The wait starts after each run ends, so a 100 ms task with a 1000
            // ms period starts about every 1100 ms.
            while (true) {
                task.run()
                delay(periodMillis)
            }
        }
    }

    fun schedule(delayMillis: Long, task: Task) {
        job = CoroutineScope(Dispatchers.Default).launch {
            delay(delayMillis)
            task.run()
        }
    }

    fun cancel() {
        // Only the job from the latest schedule call is held here.
        if (job?.isActive == true) {
            job?.cancel()
        }
    }

    interface Task {
        fun run()
    }

    companion object {
        // Returns a new scheduler on every access
        @JvmStatic
        val instance: DelayedTaskScheduler
            get() = DelayedTaskScheduler()
    }
}
