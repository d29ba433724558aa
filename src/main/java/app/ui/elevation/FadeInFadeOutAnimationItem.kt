/*
 * Pairs an item key with its transition for fade animations.
 */
package app.ui.elevation

import Aa.q_2

internal data class FadeInFadeOutAnimationItem(
    val key: Any?,
    val transition: q_2
) {
    fun getItemKey(): Any? = key
}
