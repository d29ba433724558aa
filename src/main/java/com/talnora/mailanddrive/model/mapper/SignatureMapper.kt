/*
 * Converts signatures in both directions between SignatureEntity response objects and Realm
 * SignatureDb objects, including each signature's nested list of embedded items. List conversions
 * keep input order and map one element at a time. Going to the database, a fresh SignatureDb is
 * created and its fields are set one by one. Embedded items go through the overloaded toDbModel
 * and toEntity helpers, which copy link, cid, name, size, type and pos unchanged. In either
 * direction, a missing embedded list stays null instead of becoming empty.
 */
package com.talnora.mailanddrive.model.mapper

import com.talnora.mailanddrive.db.model.SignEmbeddedDb
import com.talnora.mailanddrive.db.model.SignatureDb
import com.talnora.mailanddrive.model.response.SignEmbeddedEntity
import com.talnora.mailanddrive.model.response.SignEmbeddedListEntity
import com.talnora.mailanddrive.model.response.SignatureEntity
import io.realm.RealmList

class SignatureMapper {
    fun signatureDbListFromEntityList(signatureEntitiesList: List<SignatureEntity>): List<SignatureDb> {
        val response: MutableList<SignatureDb> = mutableListOf()
        signatureEntitiesList.forEach {
            response.add(signatureDbFromEntity(it))
        }
        return response
    }

    fun signatureDbListToEntityList(signaturesDbList: List<SignatureDb>): List<SignatureEntity> {
        val response: MutableList<SignatureEntity> = mutableListOf()
        signaturesDbList.forEach {
            response.add(signatureDbToEntity(it))
        }
        return response
    }

    /**
     * A null signEmbeddedList yields a null last argument. A non-null list is converted item by
     * item and wrapped in SignEmbeddedListEntity.
     */
    fun signatureDbToEntity(signatureDb: SignatureDb): SignatureEntity {
        return SignatureEntity(
                signatureDb.signId,
                signatureDb.signName,
                signatureDb.signPlainText,
                signatureDb.signHtml,
                signatureDb.signDefault,
                signatureDb.signEmbeddedList?.let {
                    SignEmbeddedListEntity(toEntity(it))
                }
        )
    }

    private fun signatureDbFromEntity(signatureEntity: SignatureEntity): SignatureDb {
        val signatureDb = SignatureDb()
        signatureDb.signId = signatureEntity.signId
        signatureDb.signName = signatureEntity.signName
        signatureDb.signPlainText = signatureEntity.signPlainText
        signatureDb.signHtml = signatureEntity.signHtml
        signatureDb.signDefault = signatureEntity.signDefault
        // The safe-call chain needs two levels: if either the wrapper or its inner signEmbedded
        // list is null, the db field becomes null.
        signatureDb.signEmbeddedList = signatureEntity.signEmbeddedList
                ?.signEmbedded?.let {
                    toDbModel(it)
                }
        return signatureDb
    }

    /**
     * The RealmList is created with the no-argument constructor, so it is unmanaged. It is filled
     * with the mapped items, in input order, through a single addAll.
     */
    private fun toDbModel(signEmbeddedEntities: List<SignEmbeddedEntity>): RealmList<SignEmbeddedDb> {
        val signEmbeddedDbs = RealmList<SignEmbeddedDb>()
        val tmp = signEmbeddedEntities.map { e ->
            toDbModel(e)
        }
        signEmbeddedDbs.addAll(tmp)
        return signEmbeddedDbs
    }

    private fun toDbModel(signEmbeddedEntity: SignEmbeddedEntity): SignEmbeddedDb {
        val embedded = SignEmbeddedDb()
        embedded.link = signEmbeddedEntity.link
        embedded.cid = signEmbeddedEntity.cid
        embedded.name = signEmbeddedEntity.name
        embedded.size = signEmbeddedEntity.size
        embedded.type = signEmbeddedEntity.type
        embedded.pos = signEmbeddedEntity.pos
        return embedded
    }

    private fun toEntity(signEmbeddedDbs: List<SignEmbeddedDb>): List<SignEmbeddedEntity> {
        return signEmbeddedDbs.map { e ->
            toEntity(e)
        }
    }

    private fun toEntity(signEmbeddedDb: SignEmbeddedDb): SignEmbeddedEntity {
        return SignEmbeddedEntity(
                signEmbeddedDb.link,
                signEmbeddedDb.cid,
                signEmbeddedDb.name,
                signEmbeddedDb.size,
                signEmbeddedDb.type,
                signEmbeddedDb.pos
        )
    }
}
