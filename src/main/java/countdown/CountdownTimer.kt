/*
 * Counts down from totalMillis on a java.util.Timer background thread, calling onTick with the
 * time left every tickMillis and onFinish once it reaches zero. start, pause and cancel move
 * between the State values, and the scheduled task reads that state on each tick, so pausing skips
 * ticks without stopping the timer.
 */
package countdown

import java.util.Timer
import java.util.TimerTask

class CountdownTimer(
    private val totalMillis: Long,
    private val tickMillis: Long = 250,
    private val onTick: (leftMillis: Long) -> Unit,
    private val onFinish: () -> Unit
) {
    private val timer: Timer = Timer()
    private var state = State.NOT_STARTED
    private var remainingMillis = 0L

    fun getState(): State = state

    fun start() {
        // Resuming only flips the state back; the task scheduled by the first start keeps running
        // and counts down again.
        if (state == State.PAUSED) {
            state = State.RUNNING
        }

        if (state == State.NOT_STARTED) {
            state = State.RUNNING
            remainingMillis = totalMillis
            // With totalMillis 1000 and tickMillis 250, the ticks report 750, 500 and 250, and the
            // fourth tick reaches 0 and finishes.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    if (state == State.PAUSED) {
                        return
                    }

                    remainingMillis -= tickMillis
                    if (remainingMillis > 0) {
                        onTick(remainingMillis)
                    } else {
                        state = State.ENDED
                        onFinish()
                        timer.cancel()
                    }
                }
            }, tickMillis, tickMillis)
        }
    }

    fun pause() {
        if (state == State.RUNNING) {
            state = State.PAUSED
        }
    }

    fun cancel() {
        state = State.CANCELED
        timer.cancel()
    }

    enum class State {
        NOT_STARTED,
        RUNNING,
        PAUSED,
        ENDED,
        CANCELED
    }
}
