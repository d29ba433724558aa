/*
 * Taps come through ActionCallback's onItemClick, and the switch reports its new checked state.
 */
package mail.list

/**
 * Receives the signature list's events: a tap on a signature row (the row's signature) and the
 * mobile signature switch.
 */
interface SignatureViewModel : ActionCallback {
    fun onCheckedChanged(checked: Boolean)
}
