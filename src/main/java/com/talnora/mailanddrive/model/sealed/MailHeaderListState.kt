/*
 * Carries only the hasMore flag, and that Boolean is boxed as the Response payload.
 */
package com.talnora.mailanddrive.model.sealed

data class MailHeaderListState(val hasMore: Boolean): Response(hasMore)
