/*
 * Observable email and password strings, both starting empty, backed by DelegateFactory.bindable
 * delegates.
 */
package com.talnora.mailanddrive.model.login

import androidx.databinding.BaseObservable
import bindingdelegate.DelegateFactory

class LoginFields: BaseObservable() {

    // initial value and binding property id
    var email: String by DelegateFactory.bindable("", 24)

    var password: String by DelegateFactory.bindable("", 39)
}
