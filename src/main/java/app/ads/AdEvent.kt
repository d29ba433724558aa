/*
 * Ad lifecycle events; only a failure carries an exception, which may be null.
 */
package app.ads

sealed interface AdEvent {

    object Loaded : AdEvent
    object Displayed : AdEvent
    object Clicked : AdEvent
    object Dismissed : AdEvent
    data class DidFail(val exception: Exception?):AdEvent

}
