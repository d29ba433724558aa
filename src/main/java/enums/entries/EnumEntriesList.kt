/*
 * Exposes an enum constant array as a read-only list whose lookups go straight to each element's
 * ordinal.
 */
package enums.entries

import java.io.Serializable

internal class EnumEntriesList<E : Enum<E>>(private val entries: Array<E>) : AbstractList<E>(), EnumEntries<E>, Serializable {
    override val size: Int
        get() = entries.size

    override fun get(index: Int): E {
        if (index < 0 || index >= entries.size) throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        return entries[index]
    }

    /**
     * Constant time check: a match needs the slot at the element's ordinal to hold that same
     * constant.
     */
    override fun contains(element: E): Boolean = element.ordinal in entries.indices && entries[element.ordinal] == element

    override fun indexOf(element: E): Int = if (element.ordinal in entries.indices && entries[element.ordinal] == element) element.ordinal else -1

    /**
     * Lookup by ordinal gives at most one position, so first and last coincide.
     */
    override fun lastIndexOf(element: E): Int = indexOf(element)

    // Serialized through a proxy that only keeps the enum class
    private fun writeReplace(): Any = EnumEntriesSerialized(entries)
}
