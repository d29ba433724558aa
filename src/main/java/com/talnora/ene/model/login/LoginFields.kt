/*
 * Bindable login email and password text on a BaseObservable, both starting empty.
 */
package com.talnora.ene.model.login

import app.mail.BindableDelegates
import androidx.databinding.BaseObservable

class LoginFields : BaseObservable() {
    var email by BindableDelegates.observable("", 26)
    var password by BindableDelegates.observable("", 44)
}
