/*
 * Realm record of an action queued on a message.
 */
package com.talnora.ene.db.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class PendingActionDb : RealmObject() {

    @PrimaryKey
    var uniqueId: String = ""
    var folder: String = ""
    var messageId: Long = -1
    var action: Int = -1
    var isDeleted: Boolean = false
    var actionTimeStamp: Long = 0L

    /**
     * Call after setting folder, messageId and action, since the key is not kept in sync; e.g.
     * "Inbox", 42, 3 gives "Inbox_42_3".
     */
    fun generateUniqueId() {
        uniqueId = folder + "_" + messageId + "_" + action
    }
}
