package consent

/**
 * Stand-in for the consent platform (CMP) that the app asks before ads may use personal data.
 * No platform answers here: no notice is ever due or shown, and no consent is ever given.
 */
class ConsentService {

    fun isConsentRequired(): Boolean = false

    fun showConsent() {}
}
