/*
 * Wraps an Android pointer icon type number. Two instances are equal exactly when their numbers
 * match, and that number is also the hash code.
 */
package n0

/**
 * Pointer icon identified by an Android pointer icon type.
 */
class AndroidPointerIconType(
        private val type: Int
                            ) : u_2
{
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AndroidPointerIconType

        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int
{
    return type
}

    override fun toString(): String
    {
        return "AndroidPointerIcon(type=$type)"
    }
}
