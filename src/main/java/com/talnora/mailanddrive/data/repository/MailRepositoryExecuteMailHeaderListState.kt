/*
 * Accepts a BaseState and discards it, doing nothing else.
 */
package com.talnora.mailanddrive.data.repository

import com.talnora.mailanddrive.model.sealed.BaseState

internal object MailRepositoryExecuteMailHeaderListState : Function1<BaseState, Unit> {
    override fun invoke(it: BaseState) = Unit
}
