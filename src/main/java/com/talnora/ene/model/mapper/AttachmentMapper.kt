/*
 * Converts mail attachment listings between the response model, the Realm row and the UI model,
 * and stamps each stored row with the filter type it was fetched for. Only the list-to-RealmList
 * and list-to-UI conversions are public; the single-item converters are private.
 */
package com.talnora.ene.model.mapper

import app.mail.AttachmentFiles
import com.talnora.ene.db.model.AttachmentDb
import com.talnora.ene.model.modelUi.AttachmentModelUi
import com.talnora.ene.model.response.Attachment
import io.realm.RealmList

fun List<Attachment>.toDbModel(filterType: String): RealmList<AttachmentDb> {
    val attachmentDbList = RealmList<AttachmentDb>()
    attachmentDbList.addAll(this.map { item -> item.toDbModel(filterType) })
    return attachmentDbList
}

private fun AttachmentDb.toEntity() = Attachment(
    mailFolder,
    mailUID,
    mailDate,
    mailDateUTC.toString(),
    rank,
    filename,
    size,
    type,
    attachmentLink,
    imagePreviewLink
)

private fun AttachmentDb.toModel() = AttachmentModelUi(
    mailFolder,
    mailUID,
    mailDate,
    mailDateUTC,
    rank,
    filename,
    size,
    type,
    attachmentLink,
    imagePreviewLink,
    AttachmentFiles.run {
        // The thumbnail resource is picked from the filename's extension and computed when the
        // model is built.
        getThumbnailResource(
            getFileExtension(filename)
        )
    },
    isDeleted
)

private fun Attachment.toDbModel(filterType: String): AttachmentDb = AttachmentDb().also { db ->
    db.mailFolder = this.mailFolder
    db.mailUID = this.mailUID
    db.mailDate = this.mailDate
    // The UTC date is converted with toLong here and turned back with toString in toEntity.
    db.mailDateUTC = this.mailDateUTC.toLong()
    db.rank = this.rank
    db.filename = this.filename
    db.size = this.size
    db.type = this.type
    db.attachmentLink = this.attachmentLink
    db.imagePreviewLink = this.imagePreviewLink
    db.filterType = filterType
}

private fun List<AttachmentDb>.toEntity(): List<Attachment> = map { it.toEntity() }

fun List<AttachmentDb>.toModel(): List<AttachmentModelUi> = map { it.toModel() }
