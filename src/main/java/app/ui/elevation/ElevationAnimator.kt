package app.ui.elevation

import D.C_2
import I.q1_2
import t.a_2
import t.i0_2
import w.d_2
import w.f_2
import w.h_2
import w.m_2

/**
 * Bộ điều phối hoạt ảnh thay đổi độ cao (elevation) theo trạng thái tương tác người dùng.
 */
internal class ElevationAnimator(
    private var defaultValue: Q0.h_2,
    private var pressedValue: Q0.h_2,
    private var focusedValue: Q0.h_2,
    private var draggedValue: Q0.h_2
) {
    private var animatedState: h_2? = null
    private val animatable = a_2(defaultValue, i0_2.b(Q0.h_2.b))
    private var targetState: h_2? = null

    /**
     * Trạng thái của giá trị độ cao đang được animate.
     */
    val animationState: q1_2
        get() = animatable.g()

    suspend fun updateElevations(
        defaultElevation: Q0.h_2,
        pressedElevation: Q0.h_2,
        focusedElevation: Q0.h_2,
        draggedElevation: Q0.h_2
    ) {
        // New values are stored first so the current target state resolves to its updated
        // elevation.
        this.defaultValue = defaultElevation
        this.pressedValue = pressedElevation
        this.focusedValue = focusedElevation
        this.draggedValue = draggedElevation
        this.animateToTarget()
    }

    private suspend fun animateToTarget() {
        val target = valueForState(targetState)
        // Already at the target value: nothing to animate.
        if (animatable.l() == target) return
        try {
            animatable.t(target)
        } finally {
            // Runs even on cancellation, so animatedState always matches the last target
            // attempted.
            animatedState = targetState
        }
    }

    /**
     * Animate tới độ cao tương ứng với trạng thái tương tác [state].
     */
    suspend fun animateToState(state: h_2?) {
        val target = valueForState(state)
        // Recorded before animating so a later updateElevations re-targets this state.
        targetState = state
        try {
            if (animatable.l() != target) {
                C_2.d(animatable, target, animatedState, state)
            }
        } finally {
            animatedState = state
        }
    }

    /**
     * Null or any other interaction state falls back to the default elevation.
     */
    private fun valueForState(state: h_2?) = when (state) {
        is m_2.b_2 -> pressedValue
        is f_2 -> focusedValue
        is d_2 -> draggedValue
        else -> defaultValue
    }
}
