/*
 * Implements CornerSizeCalculator with one fixed Dp size, converted to pixels by the given
 * Density. Instances compare and hash by that size alone.
 */
package shape

import unit.Density
import unit.Dp

/**
 * Stores a definition of a size of the corner.
 */
private class CornerSize constructor(private val size: Dp) : CornerSizeCalculator {
    /**
     * bounds is ignored, so the corner radius stays the same whatever the shape's size.
     */
    override fun toPixels(bounds: Long, density: Density): Float = with(density) {
        size.toPx()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CornerSize) return false

        if (size != other.size) return false

        return true
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }

    override fun toString(): String {
        return "CornerSize(size = ${size.value}.dp)"
    }
}
