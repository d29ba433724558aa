/*
 * Contract for scheduling updates, managing listeners and broadcasting update events to them.
 */
package tv.sync.syncdisplay.update

/** Schedules the periodic update of the sync data and tells its listeners how it goes. */
interface UpdateController {
    /** Schedules an update in [delay] seconds. */
    fun update(delay: Long?)

    fun stopUpdate()

    fun subscribe(listener: UpdateListener?)

    fun unsubscribe(listener: UpdateListener?)

    /**
     * Passes the event to each subscribed listener.
     */
    fun notifyUpdateStatus(event: UpdateEvent?)

    fun destroy()
}
