package n0

/**
 * A representation of a pointer event.
 */
class PointerInputEventData(

        /**
         * The pointer identifier.
         */
        val id: x_2,

        /**
         * The uptime at which the event happened.
         */
        val uptime: Long,

        /**
         * The pressed position in the screen coordinates.
         */
        val positionOnScreen: a0.g_2,

        /**
         * The pressed position in the current window.
         */
        val position: a0.g_2,

        /**
         * Indicates if the pointer is pressed or not
         */
        val down: Boolean,

        /**
         * The pressure for a particular pointer.
         */
        val pressure: Float,

        /**
         * The device-specific type for a particular pointer.
         */
        val type: M_2,

        /**
         * If this pointer event represents a hover event.
         */
        val activeHover: Boolean,

        /**
         * The historical changes of this pointer.
         */
        val historical: List<Any>,

        /**
         * The amount to scroll in the x and y directions.
         */
        val scrollDelta: a0.g_2,

        /**
         * The position of the original event.
         */
        val originalEventPosition: a0.g_2
                       )
{
    /**
     * Equality covers all eleven fields and must stay in step with hashCode, so that equal events
     * hash alike.
     */
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is PointerInputEventData) return false

        if (id != other.id) return false
        if (uptime != other.uptime) return false
        if (positionOnScreen != other.positionOnScreen) return false
        if (position != other.position) return false
        if (down != other.down) return false
        // Float compareTo instead of != makes NaN pressures equal and keeps 0.0 apart from -0.0,
        // matching Float.hashCode.
        if (pressure.compareTo(other.pressure) != 0) return false
        if (type != other.type) return false
        if (activeHover != other.activeHover) return false
        // historical is compared by list contents, so its element types decide equality here.
        if (historical != other.historical) return false
        if (scrollDelta != other.scrollDelta) return false
        if (originalEventPosition != other.originalEventPosition) return false

        return true
    }

    override fun hashCode(): Int
    {
        // Fields fold with the 31 multiplier in the same order that equals checks them.
        var result = id.hashCode()
        result = 31 * result + uptime.hashCode()
        result = 31 * result + positionOnScreen.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + down.hashCode()
        result = 31 * result + pressure.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + activeHover.hashCode()
        result = 31 * result + historical.hashCode()
        result = 31 * result + scrollDelta.hashCode()
        result = 31 * result + originalEventPosition.hashCode()
        return result
    }

    override fun toString(): String
    {
        return "PointerInputEventData(id=$id, uptime=$uptime, positionOnScreen=$positionOnScreen, position=$position, down=$down, pressure=$pressure, type=$type, activeHover=$activeHover, historical=$historical, scrollDelta=$scrollDelta, originalEventPosition=$originalEventPosition)"
    }
}
