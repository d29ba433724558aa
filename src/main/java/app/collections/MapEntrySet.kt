/*
 * Gives map entry sets a base whose membership and removal checks are routed to two abstract entry
 * methods that subclasses implement.
 */
package app.collections

internal abstract class MapEntrySet : AbstractMutableSet<Map.Entry<Any, Any>>() {
    abstract fun matchesEntry(entry: Map.Entry<*, *>): Boolean

    abstract fun removeEntry(entry: Map.Entry<*, *>): Boolean

    final override fun contains(element: Map.Entry<Any, Any>): Boolean = matchesEntry(element)

    final override fun remove(element: Map.Entry<Any, Any>): Boolean = removeEntry(element)
}
