/*
 * Every call goes to one ConsentPlatform built from the application; isConsentRequired and
 * showNotice both read its pending-choice flag.
 */
package consent

import android.app.Activity
import android.app.Application
import cmp.ConsentPlatform

/**
 * The consent notice (CMP) asked before ads may use personal data: whether the user still has to
 * choose, the notice that records the choice, and whether consent was given. The consent platform
 * behind it keeps the choice.
 */
class ConsentService(application: Application) {

    private val platform = ConsentPlatform(application)

    fun isConsentRequired(): Boolean = platform.isChoicePending()

    /** At start, before any screen: the notice shows over the next screen that opens. */
    fun showConsent() {
        platform.showNoticeOnNextScreen()
    }

    /** Shows the notice when a choice is due, or always with [forceOpen] (the user reopens it). */
    fun showNotice(activity: Activity, forceOpen: Boolean = false) {
        // Without forceOpen, a user who has already chosen sees nothing; with it, the notice shows
        // whatever the state.
        if (forceOpen || platform.isChoicePending()) platform.showNotice(activity)
    }

    fun hasConsent(): Boolean = platform.hasConsent()
}
