/*
 * Callback that receives each update event; the event may be null.
 */
package tv.sync.syncdisplay.update

interface UpdateListener {
    fun onUpdate(event: UpdateEvent?)
}
