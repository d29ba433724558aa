/*
 * Stores session, account and per-user UI settings in an AndroidContextWrapper key-value store,
 * with one property or getter and setter pair per key. Many settings build their key from the
 * current email followed by a suffix, so they follow whichever account email holds, and changing
 * email switches every one of them at once. The encrypted flag decides what isAuthenticated
 * checks, and it is negated and passed as the third argument whenever the user key is read or
 * written. A cookie is split across six keys by saveCookie, rebuilt into an okhttp Cookie by
 * storedCookie and removed by clearCookies. clearAccountInfo resets the session values, and in
 * encrypted mode also the user key and email.
 */
package app.session2

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.talnora.core.domain.auth.model.ISessionStore
import com.talnora.core.domain.auth.model.ITokenStore
import logging.Logger
import platform.AndroidContextWrapper
import java.security.SecureRandom
import java.util.ArrayList
import okhttp3.Cookie

/**
 * encrypted is fixed for each instance; getInstance passes false.
 */
class SessionPreferences(private val securePreferences: AndroidContextWrapper, private val encrypted: Boolean) :
    ISessionStore, ITokenStore {

    /**
     * A plain string kept apart from the structured cookie keys and from sessionCookie;
     * clearAccountInfo empties it separately.
     */
    var cookie: String
        get() = securePreferences.getString(PREF_KEY_COOKIE, "")
        set(value) {
            securePreferences.putString(PREF_KEY_COOKIE, value)
        }

    var email: String
        get() = securePreferences.getString(PREF_KEY_EMAIL, "")
        set(value) {
            securePreferences.putString(PREF_KEY_EMAIL, value)
        }

    /**
     * Defaults to true when never written, so the unencrypted isAuthenticated check does not fail
     * on this value alone.
     */
    var isRememberMe: Boolean
        get() = securePreferences.getBoolean(PREF_KEY_REMEMBER_ME, true)
        set(remember) {
            securePreferences.putBoolean(PREF_KEY_REMEMBER_ME, remember)
        }

    /**
     * Holds the Base64 text of realmKeyBytes; an empty value means no key has been generated yet.
     */
    var realmKey: String
        get() = securePreferences.getString(PREF_KEY_REALM_KEY, "")
        set(value) {
            securePreferences.putString(PREF_KEY_REALM_KEY, value)
        }

    var firebasePushId: String
        get() = securePreferences.getString(PREF_KEY_FIREBASE_PUSHID, "")
        set(value) {
            securePreferences.putString(PREF_KEY_FIREBASE_PUSHID, value)
        }

    /**
     * Required as an ITokenStore override; clearAccountInfo sets it to empty.
     */
    override var tgt: String
        get() = securePreferences.getString(PREF_KEY_TGT, "")
        set(value) {
            securePreferences.putString(PREF_KEY_TGT, value)
        }

    var folderSeparator: String
        get() = securePreferences.getString(PREF_KEY_FOLDER_SEPARATOR, "")
        set(value) {
            securePreferences.putString(PREF_KEY_FOLDER_SEPARATOR, value)
        }

    override val storedCookie: Cookie?
        get() = if (securePreferences.contains(PREF_KEY_COOKIENAME)) {
            // Built only when the name key exists. A missing value, domain or path falls back to
            // empty, and a missing expiry falls back to 0. The secure flag is always set, because
            // no key stores it.
            Cookie.Builder()
                .name(securePreferences.getString(PREF_KEY_COOKIENAME, ""))
                .value(securePreferences.getString(PREF_KEY_COOKIEVALUE, ""))
                .expiresAt(securePreferences.getLong(PREF_KEY_COOKIEEXPIRE, 0L))
                .domain(securePreferences.getString(PREF_KEY_COOKIEDOMAIN, ""))
                .path(securePreferences.getString(PREF_KEY_COOKIEPATH, ""))
                .secure()
                .apply {
                    // saveCookie stores hostOnly as a flag; the cookie is then bound to its domain alone.
                    if (securePreferences.getBoolean(PREF_KEY_COOKIEHOSTONLY, false)) {
                        hostOnlyDomain(securePreferences.getString(PREF_KEY_COOKIEDOMAIN, ""))
                    }
                }
                .build()
        } else {
            null
        }

    /**
     * Per-account key: the current email text followed by the suffix, so the stored value changes
     * whenever email changes. With email empty, the bare suffix is the key.
     */
    var isSmartMessagingEnabled: Boolean
        get() = securePreferences.getBoolean(email + EMAIL_SMART_MESSAGING_ENABLED, false)
        set(enabled) {
            securePreferences.putBoolean(email + EMAIL_SMART_MESSAGING_ENABLED, enabled)
        }

    var userKey: String
        get() = getUserKey(email)
        set(value) {
            // Written with the same third argument that getUserKey reads with, so the wrapper
            // finds the value again.
            securePreferences.putString(email + PREF_KEY_USERKEY, value, !encrypted)
        }

    // A user key stored under the global key is moved to the per-email key
    fun getUserKey(email: String): String {
        // Example: if a key is stored under the bare PREF_KEY_USERKEY, it is returned once here,
        // after being removed and rewritten under the email plus the suffix. Later calls find the
        // bare key empty and read the per-email entry instead.
        val key = securePreferences.getString(PREF_KEY_USERKEY, "", !encrypted)
        // An empty string is treated as no stored value.
        if (key != "") {
            securePreferences.remove(PREF_KEY_USERKEY)
            securePreferences.putString(email + PREF_KEY_USERKEY, key, !encrypted)
        } else {
            return securePreferences.getString(email + PREF_KEY_USERKEY, "", !encrypted)
        }
        return key
    }

    var darkModeSetting: Int
        get() = securePreferences.getInt(PREF_KEY_DARK_MODE_SETTING, 0)
        set(value) {
            securePreferences.putInt(PREF_KEY_DARK_MODE_SETTING, value)
        }

    val realmKeyBytes: ByteArray
        get() {
            val realmKey = realmKey
            // Example: on the first read realmKey is empty, so 64 random bytes are generated,
            // stored as Base64 (flag 0 is DEFAULT) and returned. Every later read decodes those
            // same 64 bytes.
            return if (realmKey.isEmpty()) {
                val rand = generateRandomKey()
                this.realmKey = Base64.encodeToString(rand, 0)
                rand
            } else {
                Base64.decode(realmKey, 0)
            }
        }

    var previousLoggedEmail: String
        get() = securePreferences.getString(PREF_KEY_PREVIOUS_LOGGED_EMAIL, "")
        set(value) {
            securePreferences.putString(PREF_KEY_PREVIOUS_LOGGED_EMAIL, value)
        }

    val isAuthenticated: Boolean
        get() = if (encrypted) {
            // userKey is read only when email is non-empty, and reading it can move a global user
            // key under that email.
            email.isNotEmpty() && userKey.isNotEmpty()
        } else {
            // The unencrypted check uses the plain cookie string, not storedCookie.
            accessToken.isNotEmpty() &&
                    cookie.isNotEmpty() &&
                    isRememberMe
        }

    override var accessToken: String
        get() = securePreferences.getString(PREF_KEY_ACCESS_TOKEN, "")
        set(value) {
            securePreferences.putString(PREF_KEY_ACCESS_TOKEN, value)
        }

    var isTutorialShown: Boolean
        get() = securePreferences.getBoolean(email + EMAIL_TUTORIAL_SHOWN, false)
        set(shown) {
            securePreferences.putBoolean(email + EMAIL_TUTORIAL_SHOWN, shown)
        }

    var sessionCookie: String
        get() = securePreferences.getString(PREF_KEY_SESSION_COOKIE, "")
        set(value) {
            securePreferences.putString(PREF_KEY_SESSION_COOKIE, value)
        }

    var unreadMailsFromNotification: Int
        get() = securePreferences.getInt(PREF_KEY_UNREAD_MAILS_FROM_NOTIFICATION, 0)
        set(value) {
            securePreferences.putInt(PREF_KEY_UNREAD_MAILS_FROM_NOTIFICATION, value)
        }

    /**
     * Removes all six structured cookie keys, so storedCookie returns null afterwards; the cookie
     * and sessionCookie strings are left untouched.
     */
    fun clearCookies() {
        securePreferences.remove(PREF_KEY_COOKIENAME)
        securePreferences.remove(PREF_KEY_COOKIEVALUE)
        securePreferences.remove(PREF_KEY_COOKIEEXPIRE)
        securePreferences.remove(PREF_KEY_COOKIEDOMAIN)
        securePreferences.remove(PREF_KEY_COOKIEPATH)
        securePreferences.remove(PREF_KEY_COOKIEHOSTONLY)
    }

    /**
     * Per-email settings, previousLoggedEmail, realmKey and the push id are not touched by this
     * reset.
     */
    override fun clearAccountInfo() {
        Logger.log("Remove account info")
        tgt = ""
        sessionCookie = ""
        clearCookies()
        cookie = ""
        accessToken = ""

        if (encrypted) {
            // userKey is written under the current email, so it is cleared before the email.
            userKey = ""
            email = ""
        }
    }

    /**
     * A null cookie writes nothing and leaves any earlier stored cookie in place. Each field goes
     * to its own key, for storedCookie to read back.
     */
    fun saveCookie(loadedCookie: Cookie?) {
        if (loadedCookie != null) {
            securePreferences.putString(PREF_KEY_COOKIENAME, loadedCookie.name)
            securePreferences.putString(PREF_KEY_COOKIEVALUE, loadedCookie.value)
            securePreferences.putLong(PREF_KEY_COOKIEEXPIRE, loadedCookie.expiresAt)
            securePreferences.putString(PREF_KEY_COOKIEDOMAIN, loadedCookie.domain)
            securePreferences.putString(PREF_KEY_COOKIEPATH, loadedCookie.path)
            securePreferences.putBoolean(PREF_KEY_COOKIEHOSTONLY, loadedCookie.hostOnly)
        }
    }

    fun registerPreferenceListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        securePreferences.registerListener(listener)
    }

    fun unregisterPreferenceListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        securePreferences.unregisterListener(listener)
    }

    fun isNewslettersPopupShown(): Boolean {
        // Like most toggles below, this reads a key built from the current email, so it reports
        // the setting of whichever account is active.
        return securePreferences.getBoolean(email + EMAIL_NEWSLETTERS_POPUP_SHOWN, false)
    }

    fun setNewslettersPopupShown(shown: Boolean) {
        securePreferences.putBoolean(email + EMAIL_NEWSLETTERS_POPUP_SHOWN, shown)
    }

    fun isMobileSignature(): Boolean {
        // Defaults to true for an account that never set it.
        return securePreferences.getBoolean(email + EMAIL_MOBILE_SIGNATURE, true)
    }

    fun setMobileSignature(use: Boolean) {
        securePreferences.putBoolean(email + EMAIL_MOBILE_SIGNATURE, use)
    }

    fun getLastFullScreenAdShown(): Long {
        return securePreferences.getLong(PREF_KEY_LAST_FULLSCREEN_AD_SHOWN, 0)
    }

    fun setLastFullScreenAdShown(displayTime: Long) {
        securePreferences.putLong(PREF_KEY_LAST_FULLSCREEN_AD_SHOWN, displayTime)
    }

    var lastEmailWithNotifications: String
        get() = securePreferences.getString(PREF_KEY_LAST_EMAIL_WITH_NOTIFICATIONS, "")
        set(value) {
            securePreferences.putString(PREF_KEY_LAST_EMAIL_WITH_NOTIFICATIONS, value)
        }

    fun isNotificationEnabled(): Boolean {
        return securePreferences.getBoolean(email + EMAIL_NOTIFICATION_ENABLED, false)
    }

    fun setNotificationEnabled(enabled: Boolean) {
        securePreferences.putBoolean(email + EMAIL_NOTIFICATION_ENABLED, enabled)
    }

    fun isNotificationDontShow(): Boolean {
        return securePreferences.getBoolean(email + EMAIL_NOTIFICATION_DONT_SHOW, false)
    }

    fun setNotificationDontShow(dontShow: Boolean) {
        securePreferences.putBoolean(email + EMAIL_NOTIFICATION_DONT_SHOW, dontShow)
    }

    fun getDataThreshold(): Int {
        // Defaults to 10 when unset.
        return securePreferences.getInt(email + EMAIL_DATA_THRESHOLD, 10)
    }

    fun setDataThreshold(dataThreshold: Int) {
        securePreferences.putInt(email + EMAIL_DATA_THRESHOLD, dataThreshold)
    }

    /**
     * A single global Int, not scoped by email.
     */
    var termsPromptRefusalDate: Int
        get() = securePreferences.getInt(PREF_KEY_TERMS_PROMPT_REFUSAL_DATE, 0)
        set(date) {
            securePreferences.putInt(PREF_KEY_TERMS_PROMPT_REFUSAL_DATE, date)
        }

    fun isNotificationShown(): Boolean {
        return securePreferences.getBoolean(email + EMAIL_NOTIFICATION_SHOWN, false)
    }

    fun setNotificationShown(didNotificationsShown: Boolean) {
        securePreferences.putBoolean(email + EMAIL_NOTIFICATION_SHOWN, didNotificationsShown)
    }

    fun isUseFingerprint(): Boolean {
        return securePreferences.getBoolean(email + EMAIL_USE_FINGERPRINT, false)
    }

    fun setUseFingerprint(useFingerprint: Boolean) {
        securePreferences.putBoolean(email + EMAIL_USE_FINGERPRINT, useFingerprint)
    }

    fun isUseFingerprint(email: String): Boolean {
        // Takes an explicit email, so it can check an account other than the current one, for
        // example before email is set.
        return securePreferences.getBoolean(email + EMAIL_USE_FINGERPRINT, false)
    }

    fun isCancelAssociationFingerprint(email: String): Boolean {
        return securePreferences.getBoolean(email + EMAIL_CANCEL_FINGERPRINT_ASSOCIATION, false)
    }

    fun setCancelAssociationFingerprint(email: String, cancel: Boolean) {
        // Uses the explicit email rather than the current one, so the flag can be set for any
        // account.
        securePreferences.putBoolean(email + EMAIL_CANCEL_FINGERPRINT_ASSOCIATION, cancel)
    }

    fun isContactProminentDisclosureShown(): Boolean {
        return securePreferences.getBoolean(PREF_CONTACT_PROMINENT_DISCLOSURE, false)
    }

    fun setContactProminentDisclosureShown(shown: Boolean) {
        securePreferences.putBoolean(PREF_CONTACT_PROMINENT_DISCLOSURE, shown)
    }

    fun isAttachmentNeverAsk(): Boolean {
        // Stored as one global set of emails rather than as a prefixed key; this is true when the
        // current email is a member.
        return securePreferences.getStringSet(PREF_ATTACHMENT_NEVER_ASK_STATE, emptySet()).contains(email)
    }

    fun addAttachmentNeverAskEmail(alwaysAsk: Boolean) {
        // Only adds: false leaves the set unchanged, and nothing here removes an email from it.
        if (alwaysAsk) {
            val myEmails = securePreferences.getStringSet(PREF_ATTACHMENT_NEVER_ASK_STATE, emptySet())
            if (!myEmails.contains(email)) {
                // Builds a new set instead of modifying the one returned by getStringSet; the
                // contains check above keeps each email in it only once.
                val newEmails = ArrayList<String>()
                myEmails.toCollection(newEmails)
                newEmails.add(email)

                val newEmailsSet = newEmails.toSet()
                securePreferences.putStringSet(PREF_ATTACHMENT_NEVER_ASK_STATE, newEmailsSet)
            }
        }
    }

    fun isUserFoldersVisible(): Boolean {
        return securePreferences.getBoolean(email + EMAIL_USER_FOLDERS_VISIBILITY, false)
    }

    fun setUserFoldersVisibility(visible: Boolean) {
        securePreferences.putBoolean(email + EMAIL_USER_FOLDERS_VISIBILITY, visible)
    }

    var adDisplays: Long
        get() = securePreferences.getLong(PREF_KEY_AD_DISPLAYS, 0L)
        set(adDisplays) {
            securePreferences.putLong(PREF_KEY_AD_DISPLAYS, adDisplays)
        }

    var isCategoryVisible: Boolean
        get() = securePreferences.getBoolean(email + EMAIL_CATEGORY_VISIBILITY, false)
        set(visible) {
            securePreferences.putBoolean(email + EMAIL_CATEGORY_VISIBILITY, visible)
        }

    fun getLeftSwipeOption(): Int {
        // Defaults to 1 when unset.
        return securePreferences.getInt(email + EMAIL_LEFT_SWIPE_OPTION, 1)
    }

    fun setLeftSwipeOption(leftSwipe: Int) {
        securePreferences.putInt(email + EMAIL_LEFT_SWIPE_OPTION, leftSwipe)
    }

    fun getRightSwipeOption(): Int {
        // Defaults to 2 when unset.
        return securePreferences.getInt(email + EMAIL_RIGHT_SWIPE_OPTION, 2)
    }

    fun setRightSwipeOption(rightSwipe: Int) {
        securePreferences.putInt(email + EMAIL_RIGHT_SWIPE_OPTION, rightSwipe)
    }

    fun isLargeFileWarningDisabled(): Boolean {
        return securePreferences.getBoolean(email + EMAIL_LARGE_FILE_WARNING_DISABLED, false)
    }

    fun setLargeFileWarningDisabled(disabled: Boolean) {
        securePreferences.putBoolean(email + EMAIL_LARGE_FILE_WARNING_DISABLED, disabled)
    }

    fun isMailDriveEnabled(): Boolean {
        // This class has no setter for this key or for the compose option key below.
        return securePreferences.getBoolean(email + EMAIL_MAIL_DRIVE_ENABLED, false)
    }

    fun isComposeOptionEnabled(): Boolean {
        return securePreferences.getBoolean(email + EMAIL_COMPOSE_OPTION_ENABLED, false)
    }

    private fun generateRandomKey(): ByteArray {
        // Used only by realmKeyBytes when no realm key is stored yet.
        val rand = ByteArray(64) //64 octets = 512 bits
        val securRnd = SecureRandom()
        securRnd.nextBytes(rand)

        return rand
    }

    companion object {

        /**
         * A new instance over the app's preferences file, as the app module provides it.
         */
        @JvmStatic
        fun getInstance(context: Context) = SessionPreferences(AndroidContextWrapper(context), false)

        /**
         * The only public key name here, so code outside this class can use it directly.
         */
        const val PREF_KEY_PREVIOUS_LOGGED_EMAIL = "pref.key.previousloggedemail"

        /**
         * These strings are the stored identifiers; changing one makes data saved under the old
         * string unreachable.
         */
        private const val PREF_KEY_TGT = "pref.key.tgt"
        private const val PREF_KEY_COOKIENAME = "pref.key.cookiename"
        private const val PREF_KEY_COOKIEVALUE = "pref.key.cookievalue"
        private const val PREF_KEY_COOKIEEXPIRE = "pref.key.cookieexpire"
        private const val PREF_KEY_COOKIEDOMAIN = "pref.key.cookiedomain"
        private const val PREF_KEY_COOKIEPATH = "pref.key.cookiepath"
        private const val PREF_KEY_COOKIEHOSTONLY = "pref.key.cookiehostonly"
        private const val PREF_KEY_EMAIL = "pref.key.email"
        private const val PREF_KEY_USERKEY = "pref.key.userKey"
        private const val PREF_KEY_REMEMBER_ME = "pref.key.rememberme"
        private const val PREF_KEY_REALM_KEY = "pref.key.realm.key"
        private const val PREF_KEY_FIREBASE_PUSHID = "pref.key.firebase_pushid"
        private const val PREF_KEY_ACCESS_TOKEN = "pref.key.access.token"
        private const val PREF_KEY_SESSION_COOKIE = "pref.key.sessionCookie"
        private const val PREF_KEY_COOKIE = "pref.key.cookie"
        private const val PREF_KEY_AD_DISPLAYS = "pref.key.adDisplays"

        private const val PREF_CONTACT_PROMINENT_DISCLOSURE = "pref.key.contact.prominentdisclosureshown"
        private const val PREF_ATTACHMENT_NEVER_ASK_STATE = "pref.key.attachment.never.ask.state"
        private const val PREF_KEY_TERMS_PROMPT_REFUSAL_DATE = "pref.key.terms.prompt.refusal.date"

        /**
         * The EMAIL_ constants are suffixes placed after the current or a given email; they stand
         * alone as keys only when that email is empty.
         */
        private const val EMAIL_TUTORIAL_SHOWN = "pref.key.tutorial.shown"
        private const val EMAIL_NEWSLETTERS_POPUP_SHOWN = "pref.key.newsletters.popup.shown"
        private const val EMAIL_MOBILE_SIGNATURE = "pref.key.mobile.signature"
        private const val EMAIL_NOTIFICATION_DONT_SHOW = "pref.key.notification.dont.show"
        private const val EMAIL_DATA_THRESHOLD = "pref.key.datathreshold"
        private const val EMAIL_NOTIFICATION_ENABLED = "pref.key.notification.enabled"
        private const val EMAIL_NOTIFICATION_SHOWN = "pref.key.notification.shown"
        private const val EMAIL_SMART_MESSAGING_ENABLED = "pref.key.smartmessaging.enabled"
        private const val EMAIL_USE_FINGERPRINT = "pref.key.usefingerprint"
        private const val EMAIL_CANCEL_FINGERPRINT_ASSOCIATION = "pref.key.cancel.association.fingerprint"
        private const val EMAIL_USER_FOLDERS_VISIBILITY = "pref.key.user.folders.visibility"
        private const val EMAIL_CATEGORY_VISIBILITY = "pref.key.category.visibility"
        private const val EMAIL_LEFT_SWIPE_OPTION = "pref.key.left.swipe.option"
        private const val EMAIL_RIGHT_SWIPE_OPTION = "pref.key.right.swipe.option"
        private const val EMAIL_LARGE_FILE_WARNING_DISABLED = "pref.key.large.file.warning.disabled"
        private const val EMAIL_MAIL_DRIVE_ENABLED = "pref.key.mail.drive.enabled"
        private const val EMAIL_COMPOSE_OPTION_ENABLED = "pref.key.compose.option.enabled"

        private const val PREF_KEY_UNREAD_MAILS_FROM_NOTIFICATION = "pref.key.unreadmailsfromnotification"
        private const val PREF_KEY_DARK_MODE_SETTING = "pref.key.darkmodesetting"
        private const val PREF_KEY_LAST_FULLSCREEN_AD_SHOWN = "pref.key.lastFullScreenAdShown"
        private const val PREF_KEY_LAST_EMAIL_WITH_NOTIFICATIONS = "pref.key.pref_key_last_email_with_notifications"
        private const val PREF_KEY_FOLDER_SEPARATOR = "pref.key.folder.separator"

    }
}
