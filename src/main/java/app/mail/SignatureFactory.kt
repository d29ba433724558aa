/*
 * Creates two fixed pseudo-signatures, "no signature" and "mobile", with ids -1 and -2 and
 * localized texts from resources. The caller decides which one is the default.
 */
package app.mail

import android.content.Context
import com.talnora.ene.R
import com.talnora.ene.model.response.SignatureEntity

class SignatureFactory {

    companion object {

    }

    /**
     * The description string fills both the third and the fourth constructor arguments.
     */
    fun createNoSignature(context: Context, isDefault: Boolean): SignatureEntity {
        return SignatureEntity(
            -1L,
            context.getString(R.string.title_no_signature),
            context.getString(R.string.description_no_signature),
            context.getString(R.string.description_no_signature),
            isDefault
        )
    }

    /**
     * Uses the same layout as createNoSignature, with id -2 and the mobile texts.
     */
    fun createMobileSignature(context: Context, isDefault: Boolean): SignatureEntity {
        return SignatureEntity(
            -2L,
            context.getString(R.string.title_mobile_signature),
            context.getString(R.string.description_mobile_signature),
            context.getString(R.string.description_mobile_signature),
            isDefault
        )
    }
}
