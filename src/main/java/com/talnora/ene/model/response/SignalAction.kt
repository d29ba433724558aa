package com.talnora.ene.model.response

/**
 * Ways a mail can be reported, each with the action value sent in the request
 */
@Suppress("EnumEntryName")
enum class SignalAction(val action: String) {
    /**
     * Only the string argument goes on the wire, so renaming an entry does not change requests.
     */
    SIGNAL_AS_SPAM("spam"),
    SIGNAL_AS_NOT_SPAM("ham"),
    SIGNAL_AS_PHISHING("phishing"),
    SIGNAL_AS_NOT_PHISHING("notPhishing")
}
