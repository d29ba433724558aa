/*
 * Realm record for a mail folder with message counts, size and cache paging, where functionalName
 * is both the primary key and the sole basis of identity.
 */
package com.talnora.ene.db.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class FolderDb : RealmObject() {
    @PrimaryKey
    var functionalName: String = ""
    var name: String? = ""
    var fatherFunctionalName: String = ""
    var totalNbMessage: Int = 0
    var unreadMessage: Int = 0
    var size: Long = 0
    var maxPageLoadedInCache: Int = 0

    /**
     * Two folders are equal when functionalName matches even if counts differ, which keeps equals
     * consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FolderDb

        if (functionalName != other.functionalName) return false

        return true
    }

    override fun hashCode(): Int {
        return functionalName.hashCode()
    }
}
