/*
 * Passes the input list straight to r0_2.c.b and returns its result as Any.
 */
package com.talnora.mailanddrive.data.repository

import m0.r0_2

class MailRepositoryLoadCategoryMailHeadersFromLDBMap<I, O> : androidx.arch.core.util.Function<List<Any>, Any> {
    override fun apply(input: List<Any>): Any = r0_2.c.b(input)
}
