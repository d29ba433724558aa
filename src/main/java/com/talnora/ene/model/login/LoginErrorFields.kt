/*
 * Holds nullable integer error values for the email and password fields.
 */
package com.talnora.ene.model.login

class LoginErrorFields {
    var email: Int? = null
    var password: Int? = null
}
