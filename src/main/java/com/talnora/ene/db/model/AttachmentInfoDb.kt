/*
 * Realm record for one attachment's download state: isInLocalCacheStorage holds one of the
 * companion codes and starts as ATTACHMENT_NOT_DOWNLOADED, while localFilePath and compositeId may
 * be null.
 */
package com.talnora.ene.db.model

import io.realm.RealmObject

open class AttachmentInfoDb : RealmObject() {
    var attachmentId: String = ""
    var attachmentName: String = ""
    var attachmentLink: String = ""
    var localFilePath: String? = ""
    var isInLocalCacheStorage: Int = ATTACHMENT_NOT_DOWNLOADED
    var attachmentSize: Int = 0
    var mimeType: String = ""
    var rank: String = ""
    var compositeId: String? = ""

    companion object {
        const val ATTACHMENT_NOT_DOWNLOADED = 200
        const val ATTACHMENT_IN_LOCAL_STORAGE = 100
        const val ATTACHMENT_IN_PUBLIC_STORAGE = 300
    }
}
