package com.talnora.ene.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talnora.ene.R

/**
 * Navigation from the signatures screen to the signature detail screen. Values travel under
 * "arg_signature" and "arg_signature_default".
 */
abstract class ActionSignaturesFragmentDirections {
    private class ActionSignaturesFragmentToSignatureDetailFragment(
        private val argSignature: Long,
        private val argSignatureDefault: Boolean
    ) : NavDirections {
        override val actionId: Int = R.id.action_signaturesFragment_to_signatureDetailFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putLong("arg_signature", this.argSignature)
                result.putBoolean("arg_signature_default", this.argSignatureDefault)
                return result
            }

        /**
         * Two directions are equal when both arguments match, regardless of instance.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionSignaturesFragmentToSignatureDetailFragment) return false
            if (this.argSignature != other.argSignature) return false
            if (this.argSignatureDefault != other.argSignatureDefault) return false
            return true
        }

        override fun hashCode(): Int {
            // Matches equals. For example, with argSignature 5 and true: 31 * 5 + true.hashCode().
            var result = argSignature.hashCode()
            result = 31 * result + argSignatureDefault.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionSignaturesFragmentToSignatureDetailFragment(argSignature=$argSignature, argSignatureDefault=$argSignatureDefault)"
    }

    companion object {
        /**
         * The only way to create this direction; the implementing class stays private.
         */
        fun actionSignaturesToSignatureDetail(argSignature: Long, argSignatureDefault: Boolean): NavDirections =
            ActionSignaturesFragmentToSignatureDetailFragment(argSignature, argSignatureDefault)
    }
}
