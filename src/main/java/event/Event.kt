/*
 * content is private with no other getter, so after the first read nothing reaches it again.
 */
package event

/**
 * A value that LiveData hands on once: the first [getContentIfNotHandled] returns it, later calls
 * return null, so a re-delivered event (after a configuration change) is not acted on twice.
 */
open class Event<out T>(private val content: T) {
    private var handled = false

    fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return content
    }
}
