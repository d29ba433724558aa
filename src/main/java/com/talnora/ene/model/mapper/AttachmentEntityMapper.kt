/*
 * Converts attachment records among three forms: the network response entity, the Realm database
 * row and the UI model. Each converter copies the same fields by name or by constructor position,
 * so adding a field means updating every converter and each positional argument list. Database
 * lists arrive as RealmList or ArrayList; only the RealmList inputs are checked for null elements.
 * On the way to the database, empty attachment IDs are replaced and an optional composite ID is
 * attached.
 */
package com.talnora.ene.model.mapper

import app.mail.AttachmentFiles
import com.talnora.ene.db.model.AttachmentInfoDb
import com.talnora.ene.model.modelUi.AddAttachmentInfoModelUi
import com.talnora.ene.model.response.AddAttachmentInfoResponseEntity
import io.realm.RealmList
import java.util.UUID

object AttachmentEntityMapper {
    /**
     * With the defaults, each entity keeps its ID and each row gets a null compositeId; a null
     * list gives an empty RealmList. The result is a new unmanaged list, not yet written to Realm.
     */
    fun fromAttachmentEntityToDbList(
        csid: String? = null,
        uniqueId: String? = null,
        attachmentEntityList: List<AddAttachmentInfoResponseEntity>?
    ): RealmList<AttachmentInfoDb> {
        val attachmentDbList = RealmList<AttachmentInfoDb>()
        attachmentEntityList?.forEach { item ->
            uniqueId?.let { item.attachmentId = AttachmentFiles.makeUniqueId(uniqueId) }
            attachmentDbList.add(fromAttachmentItemEntityToDb(csid, item))
        }
        return attachmentDbList
    }

    /**
     * Copies the eight stored fields into a default entity; compositeId is not carried over.
     */
    private fun fromAttachmentItemDbToResponseEntity(dbItem: AttachmentInfoDb) =
        AddAttachmentInfoResponseEntity().also {
            it.attachmentId = dbItem.attachmentId
            it.attachmentName = dbItem.attachmentName
            it.attachmentLink = dbItem.attachmentLink
            it.attachmentSize = dbItem.attachmentSize
            it.localFilePath = dbItem.localFilePath
            it.mimeType = dbItem.mimeType
            it.rank = dbItem.rank
            it.isInLocalCacheStorage = dbItem.isInLocalCacheStorage
        }

    /**
     * A null UI model yields a default-constructed entity rather than null, so callers always get
     * an entity back.
     */
    fun fromAddAttachmentInfoModelUiToAddAttachmentInfoResponseEntity(attachment: AddAttachmentInfoModelUi?) =
        attachment?.let {
            AddAttachmentInfoResponseEntity(
                attachment.attachmentId,
                attachment.attachmentName,
                attachment.attachmentLink,
                attachment.localFilePath,
                attachment.attachmentSize,
                attachment.mimeType,
                attachment.rank
            )
        } ?: AddAttachmentInfoResponseEntity()

    fun fromAddAttachmentInfoModelUisToAddAttachmentInfoResponseEntities(attachments: List<AddAttachmentInfoModelUi>) =
        attachments.map { fromAddAttachmentInfoModelUiToAddAttachmentInfoResponseEntity(it) }

    fun fromAddAttachmentInfoResponseEntitiesToAddAttachmentInfoModelUis(attachments: List<AddAttachmentInfoResponseEntity>) =
        attachments.map { fromAddAttachmentInfoResponseEntityToAddAttachmentInfoModelUi(it) }

    fun fromAddAttachmentInfoResponseEntityToAddAttachmentInfoModelUi(attachment: AddAttachmentInfoResponseEntity) =
        AddAttachmentInfoModelUi(
            attachment.attachmentId,
            attachment.attachmentName,
            attachment.attachmentLink,
            attachment.localFilePath,
            attachment.attachmentSize,
            attachment.mimeType,
            attachment.rank,
            attachment.isInLocalCacheStorage
        )

    /**
     * Null elements of the RealmList are skipped, so the result can be shorter than the input.
     */
    fun fromAttachmentDbToEntities(dbList: RealmList<AttachmentInfoDb>) =
        ArrayList<AddAttachmentInfoModelUi>().also {
            dbList.forEach { dbItem ->
                dbItem?.let { item ->
                    it.add(item.toModel())
                }
            }
        }

    /**
     * ArrayList elements are non-null by type, so each maps to exactly one model.
     */
    fun fromAttachmentDbToEntityList(dbList: ArrayList<AttachmentInfoDb>) =
        ArrayList<AddAttachmentInfoModelUi>().also {
            dbList.forEach { dbItem ->
                it.add(dbItem.toModel())
            }
        }

    fun fromAttachmentDbToResponseEntities(dbList: RealmList<AttachmentInfoDb>) =
        ArrayList<AddAttachmentInfoResponseEntity>().also {
            dbList.forEach { dbItem ->
                dbItem?.let { item ->
                    it.add(fromAttachmentItemDbToResponseEntity(item))
                }
            }
        }

    fun fromAttachmentItemEntityToDb(
        csid: String?,
        attachmentItemEntity: AddAttachmentInfoResponseEntity
    ): AttachmentInfoDb {
        return with(AttachmentInfoDb()) {
            // An empty ID is replaced by the first 10 characters of a random UUID string: eight
            // hex digits, a hyphen and one more hex digit. A non-empty ID is kept as given.
            attachmentId =
                if (attachmentItemEntity.attachmentId.isEmpty()) UUID.randomUUID()
                    .toString().substring(0, 10) else attachmentItemEntity.attachmentId
            attachmentName = attachmentItemEntity.attachmentName
            attachmentLink = attachmentItemEntity.attachmentLink
            attachmentSize = attachmentItemEntity.attachmentSize
            localFilePath = attachmentItemEntity.localFilePath
            mimeType = attachmentItemEntity.mimeType
            rank = attachmentItemEntity.rank
            isInLocalCacheStorage = attachmentItemEntity.isInLocalCacheStorage
            // compositeId comes only from the csid argument; passing null leaves it null.
            compositeId = csid
            this
        }
    }

    /**
     * Copies the same eight fields as the response-entity path but never sets compositeId.
     */
    fun AddAttachmentInfoModelUi.toDbModel() = with(AttachmentInfoDb()) {
        attachmentId = this@toDbModel.attachmentId
        attachmentName = this@toDbModel.attachmentName
        attachmentLink = this@toDbModel.attachmentLink
        attachmentSize = this@toDbModel.attachmentSize
        localFilePath = this@toDbModel.localFilePath
        mimeType = this@toDbModel.mimeType
        isInLocalCacheStorage = this@toDbModel.isInLocalCacheStorage
        rank = this@toDbModel.rank
        this
    }

    /**
     * Arguments are positional in the same order as in
     * fromAddAttachmentInfoResponseEntityToAddAttachmentInfoModelUi, with localFilePath before
     * attachmentSize, so any change to the constructor must be made in both places.
     */
    fun AttachmentInfoDb.toModel() = AddAttachmentInfoModelUi(
        attachmentId,
        attachmentName,
        attachmentLink,
        localFilePath,
        attachmentSize,
        mimeType,
        rank,
        isInLocalCacheStorage
    )
}
