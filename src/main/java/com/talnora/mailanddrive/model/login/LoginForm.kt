/*
 * Validates the login text in fields and exposes each field's error as a string resource id. Each
 * validator records or clears the error in a private LoginErrorFields, then calls
 * notifyPropertyChanged so that bound views re-read the error getters.
 */
package com.talnora.mailanddrive.model.login

import androidx.databinding.BaseObservable
import com.laposte.lapostenet.R

class LoginForm : BaseObservable() {

    val fields = LoginFields()
    private val errors = LoginErrorFields()

    val emailError: Int? get() = errors.email

    val passwordError: Int? get() = errors.password

    fun isEmailValid(setMessage: Boolean): Boolean {
        val input = fields.email
        if(input.length < 6) {
            if(setMessage) {
                errors.email = R.string.error_too_short
                this.notifyPropertyChanged(64)
            }
            return false
        }

        val first = input.indexOf("@")
        val last = input.lastIndexOf(".")
        if(first < 1 || first > last - 1 || last >= input.length -1) {
            if(setMessage) {
                errors.email = R.string.error_format_invalid
                this.notifyPropertyChanged(64)
            }
            return false
        }

        errors.email = null
        this.notifyPropertyChanged(64)
        return true
    }

    fun isPasswordValid(setMessage: Boolean): Boolean {
        val input = fields.password
        if(input.length < 6) {
            if(setMessage) {
                errors.password = R.string.error_too_short
                this.notifyPropertyChanged(40)
            }
            return false
        }

        errors.password = null
        this.notifyPropertyChanged(40)
        return true
    }

    fun isValid(): Boolean {
        // Boolean and does not short-circuit, so both validators run. With false they clear an
        // error on success but never set one on failure.
        val formIsValid = isEmailValid(false) and isPasswordValid(false)
        this.notifyPropertyChanged(25)
        this.notifyPropertyChanged(40)
        return formIsValid
    }
}
