package com.talnora.ene.model.login

import app.mail.bindable
import androidx.databinding.BaseObservable

/**
 * Both fields start as empty strings, so they fail the length checks until edited.
 */
class LoginFields : BaseObservable() {
    var email by bindable("", 26)
    var password by bindable("", 44)
}
