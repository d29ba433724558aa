package model

/**
 * The in-app review's scores and settings, as the debug sheet shows them.
 */
data class IarDebugState(
    val uxActionScore: Int,
    val delayFrom: Int,
    val enabled: Boolean,
    val uxScoreThreshold: Int,
    val uxDateThreshold: Int,
)
