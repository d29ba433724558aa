/*
 * Orders aliases with main accounts first; comparing b's isMainAccount to a's reverses Boolean
 * order, so true comes before false.
 */
package com.talnora.mailanddrive.data.repository

import com.talnora.mailanddrive.model.response.AliasFromEntity

class MailRepositoryFindAliasFromByPriorityComparator1<T> : Comparator<AliasFromEntity> {
    override fun compare(a: AliasFromEntity, b: AliasFromEntity) = compareValues(b.isMainAccount, a.isMainAccount)
}
