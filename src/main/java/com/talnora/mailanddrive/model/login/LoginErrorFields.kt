/*
 * Current email and password errors as string resource ids, where null means no error.
 */
package com.talnora.mailanddrive.model.login

class LoginErrorFields {
    var email: Int? = null
    var password: Int? = null
}
