/*
 * Realm record holding an outgoing mail's addresses, subject, body and reply details, together
 * with a pending-action code.
 */
package com.talnora.ene.db.model

import com.talnora.ene.model.response.PendingAction
import io.realm.RealmObject
import java.util.Date

open class PendingMailDb : RealmObject() {
    var uniqueId: String = ""

    var draftId: Long? = null

    var replyType: String? = null

    var originalMailId: Long? = null

    var actionDate: Date = Date()

    var toMail: String = ""

    var cc: String? = ""

    var bcc: String? = ""

    var subject: String = ""

    var body: String = ""

    var from: String = ""

    var hasAttachment: Boolean = false

    var csid: String? = null

    var priority: Int = 0

    /**
     * Stores the enum's actionId as an Int and defaults to NONE's actionId.
     */
    var pendingAction: Int = PendingAction.NONE.actionId

    var tok: String = ""

    var cloudShareId: String = ""

    var requestReadReceipt : Boolean = false

    var folderFunctionalName : String? = null

    var repeatActionCount : Int = 0
}
