package model

/**
 * The in-app review's scores and settings, as the debug sheet shows them.
 */
data class IarDebugState(
    val uxActionScore: Int,
    val requiredUxScore: Int,
    val enabled: Boolean,
    val daysSinceLastPrompt: Int,
    val uxDateThreshold: Int,
)
