package app.ui.elevation

import D.D_2
import D.j_2
import D.r_2
import I.D0_2
import I.x_2
import Q0.h_2
import androidx.compose.runtime.Composable
import b0.r0_2
import kotlin.math.ln

/**
 * Các CompositionLocal về độ cao (elevation) và hàm tính màu lớp phủ theo độ cao.
 */
object ElevationOverlay {
    val LocalContentColor: D0_2<D_2> = x_2.e { r_2.a }


    /**
     * Zero elevation applies when no provider sets one.
     */
    val LocalAbsoluteElevation: D0_2<h_2> = x_2.d { h_2(0f) }

    /**
     * Tính màu lớp phủ: màu nội dung tương ứng với [color], có độ trong suốt tăng theo [elevation].
     */
    @Composable
    fun foregroundColorOnSurface(color: r0_2, elevation: Float): r0_2 {
        return foregroundColorOnSurfaceImpl(color, elevation)
    }

    
    @Composable
    private fun foregroundColorOnSurfaceImpl(
        color: r0_2,
        elevation: Float
    ): r0_2 {
        // Alpha grows logarithmically: elevation 0 gives 0.02, elevation 1 about 0.051; an
        // elevation of -1 or less gives a non-finite alpha.
        val alpha = (4.5f * ln(elevation + 1) + 2) / 100.0f
        val foreground = j_2.b(color)
        return foreground.k(alpha)
    }
}
