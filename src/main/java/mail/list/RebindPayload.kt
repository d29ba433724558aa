/*
 * invalidation returns the object itself, so every such payload is the same instance.
 */
package mail.list

/**
 * The payload of a row change that only runs the row's pending bindings.
 */
object RebindPayload {
    fun invalidation(): Any = this
}
