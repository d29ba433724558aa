/*
 * Each change reports the new checked state together with the option row it belongs to.
 */
package mail.list

import com.talnora.ene.model.modelUi.SwipeOptionModelUi

/**
 * Receives the check changes of the swipe option rows.
 */
interface SwipeHandler {
    fun onOptionCheckedChanged(enabled: Boolean, swipeOption: SwipeOptionModelUi)
}
