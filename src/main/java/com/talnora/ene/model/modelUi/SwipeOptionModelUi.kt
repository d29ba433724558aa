/*
 * Plain holder for one swipe setting, with mutable checked and enabled state.
 */
package com.talnora.ene.model.modelUi

data class SwipeOptionModelUi(
    val id: Int,
    val label: Int,
    var isChecked: Boolean,
    var isEnabled: Boolean
)
