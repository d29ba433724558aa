/*
 * Reports whether a mail list call finished, its page, item count and any server error.
 */
package com.talnora.ene.model

class MailListApiCallState(val apiCallDone: Boolean, val page: Int, val itemsCount: Int, val serverError: ServerError? = null)
