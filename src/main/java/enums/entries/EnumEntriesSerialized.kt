package enums.entries

import java.io.Serializable

internal class EnumEntriesSerialized<E : Enum<E>>(entries: Array<E>) : Serializable {
    @Suppress("UNCHECKED_CAST")
    private val enumClass: Class<E> = entries.javaClass.componentType!! as Class<E>

    companion object {
        private const val serialVersionUID: Long = 0
    }

    // Rebuilds the entries from the constants of the enum class
    private fun readResolve(): Any = enumEntries(enumClass.enumConstants)
}
