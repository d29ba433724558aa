/*
 * Copies attachment data between AttachmentInfoDb records, AddAttachmentInfoModelUi and
 * AddAttachmentInfoResponseEntity. Private per-item converters read from the database record, and
 * the public methods loop these or the entity/UI converters over lists, keeping input order. Only
 * the path toward the database changes data. It may assign new attachment ids, overwriting them on
 * the caller's entities, and it sets each record's compositeId from csid.
 */
package com.talnora.mailanddrive.model.mapper

import com.talnora.mailanddrive.db.model.AttachmentInfoDb
import com.talnora.mailanddrive.model.modelUi.AddAttachmentInfoModelUi
import com.talnora.mailanddrive.model.response.AddAttachmentInfoResponseEntity
import io.realm.RealmList
import java.util.UUID

object AttachmentEntityMapper {
    /**
     * Builds a fresh AddAttachmentInfoModelUi from a database record, copying every field this
     * mapper reads from it, including the cache flag and rank.
     */
    private fun fromAttachmentItemDbToEntity(dbItem: AttachmentInfoDb): AddAttachmentInfoModelUi =
        AddAttachmentInfoModelUi().apply {
            attachmentId = dbItem.attachmentId
            attachmentName = dbItem.attachmentName
            attachmentLink = dbItem.attachmentLink
            attachmentSize = dbItem.attachmentSize
            localFilePath = dbItem.localFilePath
            mimeType = dbItem.mimeType
            isInLocalCacheStorage = dbItem.isInLocalCacheStorage
            rank = dbItem.rank
        }

    private fun fromAttachmentItemDbToResponseEntity(dbItem: AttachmentInfoDb):AddAttachmentInfoResponseEntity =
        AddAttachmentInfoResponseEntity().apply {
            attachmentId = dbItem.attachmentId
            attachmentName = dbItem.attachmentName
            attachmentLink = dbItem.attachmentLink
            attachmentSize = dbItem.attachmentSize
            localFilePath = dbItem.localFilePath
            mimeType = dbItem.mimeType
            rank = dbItem.rank
            isInLocalCacheStorage = dbItem.isInLocalCacheStorage
        }

    fun fromAddAttachmentInfoModelUiToAddAttachmentInfoResponseEntity(attachment: AddAttachmentInfoModelUi?)
            : AddAttachmentInfoResponseEntity {
        // A null attachment yields a default-constructed AddAttachmentInfoResponseEntity instead
        // of null, so the list version below never produces null elements.
        return attachment?.let {
            AddAttachmentInfoResponseEntity(
                attachmentId = attachment.attachmentId,
                attachmentName = attachment.attachmentName,
                attachmentLink = attachment.attachmentLink,
                localFilePath = attachment.localFilePath,
                attachmentSize = attachment.attachmentSize,
                mimeType = attachment.mimeType,
                rank = attachment.rank
            )
        } ?: AddAttachmentInfoResponseEntity()
    }

    fun fromAddAttachmentInfoModelUisToAddAttachmentInfoResponseEntities(attachments: List<AddAttachmentInfoModelUi>)
    : List<AddAttachmentInfoResponseEntity> {
        return attachments.map { fromAddAttachmentInfoModelUiToAddAttachmentInfoResponseEntity(it) }
    }

    fun fromAddAttachmentInfoResponseEntitiesToAddAttachmentInfoModelUis(attachments: List<AddAttachmentInfoResponseEntity>)
    : List<AddAttachmentInfoModelUi> {
        return attachments.map { fromAddAttachmentInfoResponseEntityToAddAttachmentInfoModelUi(it) }
    }

    fun fromAddAttachmentInfoResponseEntityToAddAttachmentInfoModelUi(attachment: AddAttachmentInfoResponseEntity): AddAttachmentInfoModelUi {
        return AddAttachmentInfoModelUi(
                attachmentId = attachment.attachmentId,
                attachmentName = attachment.attachmentName,
                attachmentLink = attachment.attachmentLink,
                localFilePath = attachment.localFilePath,
                attachmentSize = attachment.attachmentSize,
                mimeType = attachment.mimeType,
                rank = attachment.rank,
                isInLocalCacheStorage = attachment.isInLocalCacheStorage
            )
    }

    fun fromAttachmentDbToEntities(dbList: RealmList<AttachmentInfoDb>): ArrayList<AddAttachmentInfoModelUi> {
        val entityList = ArrayList<AddAttachmentInfoModelUi>()
        // Null elements are dropped, so the result may be shorter than dbList.
        for (dbItem in dbList){
            if (dbItem != null)
                entityList.add(fromAttachmentItemDbToEntity(dbItem))
        }
        return entityList
    }

    fun fromAttachmentDbToEntityList(dbList: ArrayList<AttachmentInfoDb>): ArrayList<AddAttachmentInfoModelUi>{
        val entityList = ArrayList<AddAttachmentInfoModelUi>()

        // There is no null check here because the ArrayList is typed with non-null elements, so
        // each record maps to exactly one result.
        for (dbItem in dbList) {
            entityList.add(fromAttachmentItemDbToEntity(dbItem)) }
        return entityList
    }

    fun fromAttachmentDbToResponseEntities(dbList: RealmList<AttachmentInfoDb>): ArrayList<AddAttachmentInfoResponseEntity> {
        val entityList = ArrayList<AddAttachmentInfoResponseEntity>()
        for (dbItem in dbList){
            // Uses the same null skipping as fromAttachmentDbToEntities, but produces response
            // entities.
            if (dbItem != null)
                entityList.add(fromAttachmentItemDbToResponseEntity(dbItem))
        }
        return entityList
    }

    /**
     * Converts entities to a new RealmList of records tagged with csid; a null list gives an empty
     * RealmList.
     */
    fun fromAttachmentEntityToDbList(
        csid: String? = null,
        attachmentIdStartPart :String? = null,
        attachmentEntityList: List<AddAttachmentInfoResponseEntity>?,
    ): RealmList<AttachmentInfoDb> {

        val attachmentDbList = RealmList<AttachmentInfoDb>()
        attachmentEntityList?.let {
            for (attachmentItemEntity in it) {

                // With a prefix, every entity's id is replaced in place, so the caller's objects
                // change. The new id is the prefix, an underscore and the first 6 hex digits of a
                // random UUID; for example, msg gives msg_9c41e0. Such ids are never empty, so the
                // fallback in fromAttachmentItemEntityToDb is not used for them.
                if (attachmentIdStartPart != null) {
                    attachmentItemEntity.attachmentId = attachmentIdStartPart + "_" + UUID.randomUUID().toString().substring(0,6)
                }

                attachmentDbList.add(fromAttachmentItemEntityToDb(csid, attachmentItemEntity))
            }
        }
        return attachmentDbList
    }

    fun fromAttachmentItemEntityToDb(
        csid: String?,
        attachmentItemEntity: AddAttachmentInfoResponseEntity
    ): AttachmentInfoDb? {
        return AttachmentInfoDb().apply {

            // An empty id is replaced by the first 10 characters of a random UUID string, which
            // are 8 hex digits, a hyphen and one more hex digit, for example 1b4e28ba-2. Any other
            // id is kept as given.
            attachmentId = if (attachmentItemEntity.attachmentId.isEmpty()) UUID.randomUUID().toString().substring(0,10) else attachmentItemEntity.attachmentId
            attachmentName = attachmentItemEntity.attachmentName
            attachmentLink = attachmentItemEntity.attachmentLink
            attachmentSize = attachmentItemEntity.attachmentSize
            localFilePath = attachmentItemEntity.localFilePath
            mimeType = attachmentItemEntity.mimeType
            rank = attachmentItemEntity.rank
            isInLocalCacheStorage = attachmentItemEntity.isInLocalCacheStorage
            // compositeId takes csid as it is, so a null csid leaves compositeId null.
            compositeId = csid
        }
    }
}
