/*
 * Realm record for one mail attachment, holding its mail's UID, folder and dates alongside file
 * details; every field starts empty, zero or false.
 */
package com.talnora.ene.db.model

import io.realm.RealmObject

open class AttachmentDb : RealmObject() {
    var mailUID: Long = 0
    var mailDate: String = ""
    var mailDateUTC: Long = 0
    var mailFolder: String = ""
    var type: String = ""
    var rank: String = ""
    var filename: String = ""
    var size: Int = 0
    var attachmentLink: String = ""
    var filterType: String = ""
    var isDeleted: Boolean = false
        set(value: Boolean) {
            field = value
        }
    var imagePreviewLink: String? = ""
}
