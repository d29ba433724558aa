/*
 * Sorts alias entities so those with isMainAccount true come first, by comparing the arguments in
 * reverse order.
 */
package com.talnora.ene.data.repository

import com.talnora.ene.model.response.AliasFromEntity

private class AliasFromPriorityComparator3 : Comparator<AliasFromEntity> {
    override fun compare(o1: AliasFromEntity, o2: AliasFromEntity): Int =
        compareValues(o2.isMainAccount, o1.isMainAccount)
}
