/*
 * Sealed set of progress states, where every state except Idle carries a Long value.
 */
package app.ui.progress

sealed class ProgressState {
    object Idle : ProgressState()

    class Running(val value: Long) : ProgressState()

    class Paused(val value: Long) : ProgressState()

    class Finished(val value: Long) : ProgressState()
}
