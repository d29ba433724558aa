/*
 * Describes one mail list API call: done flag, page, item count, optional error.
 */
package com.talnora.mailanddrive.model

class MailListApiCallState(val apiCallDone: Boolean,
                        val page: Int,
                        val itemsCount: Int,
                        val serverError: ServerError? = null)
