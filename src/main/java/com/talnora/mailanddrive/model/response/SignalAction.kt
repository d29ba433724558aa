/*
 * Lists the four signal actions, each holding the string sent for it; note that SIGNAL_AS_NOT_SPAM
 * maps to "ham".
 */
package com.talnora.mailanddrive.model.response

enum class SignalAction(val action: String) {
    SIGNAL_AS_SPAM("spam"),
    SIGNAL_AS_NOT_SPAM("ham"),
    SIGNAL_AS_PHISHING("phishing"),
    SIGNAL_AS_NOT_PHISHING("notPhishing")
}
