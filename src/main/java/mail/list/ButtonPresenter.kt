/*
 * Both callbacks take no argument, so the implementer knows which row it serves.
 */
package mail.list

/**
 * Receives the clicks of a two-button action row: the first button confirms, the second cancels.
 */
interface ButtonPresenter {
    fun onConfirmRequested()

    fun onCancelRequested()
}
