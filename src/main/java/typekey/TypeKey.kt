/*
 * Identifies a class by its full name, so keys for the same class compare and hash equally.
 */
package typekey

import kotlin.reflect.KClass
import reflection.fullName

class TypeKey(private val type: KClass<*>) : Qualifier {

    val typeName: String = fullName(type)
    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        // Requires the exact same runtime class, so an instance of a subclass is never equal.
        if (other == null || javaClass != other.javaClass)

            return false

        val typeKey = other as TypeKey

        if (typeName != typeKey.typeName)

            return false

        return true

    }

    override fun hashCode(): Int {
        return typeName.hashCode()
    }

    override fun toString(): String {
        return typeName
    }
}
