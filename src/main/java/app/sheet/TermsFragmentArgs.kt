package app.sheet

import androidx.navigation.NavArgs
import android.os.Bundle

/**
 * Each field is read from the bundle key of the same name.
 */
data class TermsFragmentArgs(
    val termsUrl: String,
    val validationRequired: Boolean,
    val token: String,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TermsFragmentArgs {
            // The class loader is set before any read so parcelled values are unpacked with this
            // class's loader.
            bundle.setClassLoader(TermsFragmentArgs::class.java.getClassLoader())
            val termsUrl: String?
            val token: String?
            val validationRequired: Boolean
            if (bundle.containsKey("termsUrl")) {
                termsUrl = bundle.getString("termsUrl")
                if (termsUrl == null) {
                    throw IllegalArgumentException("Argument \"termsUrl\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"termsUrl\" is missing and does not have an android:defaultValue")
            }
            // The key is checked first because getBoolean returns false for a missing key, which
            // would look the same as a stored false.
            if (bundle.containsKey("validationRequired")) {
                validationRequired = bundle.getBoolean("validationRequired")
            } else {
                throw IllegalArgumentException(
                    "Required argument \"validationRequired\" is missing and does not have an android:defaultValue",
                )
            }
            if (bundle.containsKey("token")) {
                token = bundle.getString("token")
                if (token == null) {
                    throw IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue")
            }
            return TermsFragmentArgs(termsUrl, validationRequired, token)
        }
    }
}
