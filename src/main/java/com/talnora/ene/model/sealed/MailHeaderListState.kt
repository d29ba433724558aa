/*
 * Paging flag state whose Boolean is boxed into the Any-typed response field.
 */
package com.talnora.ene.model.sealed

data class MailHeaderListState(val hasMore: Boolean) : Response(hasMore)
