package com.talnora.ene.model.login

import com.talnora.ene.R
import androidx.databinding.BaseObservable

class LoginForm : BaseObservable() {
    val fields = LoginFields()
    private val errors = LoginErrorFields()

    val emailError: Int?
        get() = errors.email

    val passwordError: Int?
        get() = errors.password

    /**
     * Validates the email address, sets an error if necessary, and returns the validation result.
     *
     * @return Whether the email field is valid
     */
    fun isEmailValid(setMessage: Boolean): Boolean {
        val email = fields.email

        return if (email.length > 5) {
            val atIndex = email.indexOf("@")
            val dotIndex = email.lastIndexOf(".")

            // The '@' must not be first and must come before the last dot, which cannot end the
            // string; with no dot the range 1..-2 is empty.
            if (atIndex in 1..(dotIndex - 1) && dotIndex < email.length - 1) {
                errors.email = null
                notifyPropertyChanged(27)
                true

            } else {
                // Without setMessage an invalid field keeps whatever error was set before.
                if (setMessage) {
                    errors.email = R.string.error_format_invalid
                    notifyPropertyChanged(27)
                }

                false
            }
        } else {
            if (setMessage) {
                errors.email = R.string.error_too_short
                notifyPropertyChanged(27)
            }

            false
        }
    }

    /**
     * Validates the password, sets an error if necessary, and returns the validation result.
     *
     * @return Whether the password field is valid
     */
    fun isPasswordValid(setMessage: Boolean): Boolean {
        val password = fields.password

        return if (password.length > 5) {
            errors.password = null
            notifyPropertyChanged(45)
            true

        } else {
            if (setMessage) {
                errors.password = R.string.error_too_short
                notifyPropertyChanged(45)
            }

            false
        }
    }

    fun isValid(): Boolean {
        var valid = true

        // The call comes before "&& valid" so both validators always run.
        valid = isEmailValid(false) && valid
        valid = isPasswordValid(false) && valid

        notifyPropertyChanged(27)
        notifyPropertyChanged(45)

        return valid
    }
}
