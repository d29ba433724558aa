/*
 * Converts signatures between Realm database models and response entities in both directions,
 * including each signature's embedded items. The public list methods walk their input in order and
 * pass each signature to a single-signature converter. That converter copies the scalar fields one
 * to one, then converts the embedded items through the private toEntity and toDbModel overloads.
 * The class has no fields, so every call builds fresh objects and calls may run in any order.
 */
package com.talnora.ene.model.mapper

import com.talnora.ene.db.model.SignEmbeddedDb
import com.talnora.ene.db.model.SignatureDb
import com.talnora.ene.model.response.SignEmbeddedEntity
import com.talnora.ene.model.response.SignEmbeddedListEntity
import com.talnora.ene.model.response.SignatureEntity
import io.realm.RealmList

class SignatureMapper {

    /* Class methods */
    private fun toEntity(entities: List<SignEmbeddedDb>): List<SignEmbeddedEntity> {
        // Sized to the input so the copy keeps the same count and order; an empty input gives an
        // empty list.
        val entityList: MutableList<SignEmbeddedEntity> = ArrayList(entities.size)
        for (dbModel in entities) {
            entityList.add(toEntity(dbModel))
        }
        return entityList
    }

    /**
     * Arguments are positional, so their order must match the SignEmbeddedEntity constructor.
     */
    private fun toEntity(entity: SignEmbeddedDb): SignEmbeddedEntity = SignEmbeddedEntity(entity.link, entity.cid, entity.name, entity.size, entity.type, entity.pos)

    private fun toDbModel(entity: SignEmbeddedEntity): SignEmbeddedDb {
        val signEmbeddedDb = SignEmbeddedDb()

        signEmbeddedDb.link = entity.link
        signEmbeddedDb.cid = entity.cid
        signEmbeddedDb.name = entity.name
        signEmbeddedDb.size = entity.size
        signEmbeddedDb.type = entity.type
        signEmbeddedDb.pos = entity.pos

        return signEmbeddedDb
    }

    private fun toDbModel(entities: List<SignEmbeddedEntity>): RealmList<SignEmbeddedDb> {
        val dbList = RealmList<SignEmbeddedDb>()
        // Items are first converted into a plain list, then added in one step to a RealmList made
        // with the no-argument constructor, which is unmanaged.
        val signEmbeddedDbList: MutableList<SignEmbeddedDb> = ArrayList(entities.size)
        for (entity in entities) {
            signEmbeddedDbList.add(toDbModel(entity))
        }
        dbList.addAll(signEmbeddedDbList)
        return dbList

    }

    private fun signatureDbFromEntity(signatureEntity: SignatureEntity): SignatureDb {
        val signatureDb = SignatureDb()

        signatureDb.signId = signatureEntity.signId
        signatureDb.signName = signatureEntity.signName
        signatureDb.signPlainText = signatureEntity.signPlainText
        signatureDb.signHtml = signatureEntity.signHtml
        signatureDb.signDefault = signatureEntity.signDefault
        // On the entity side the items sit inside a wrapper, while on the database side they are a
        // direct list; if either the wrapper or its signEmbedded list is null, the database field
        // is set to null.
        signatureDb.signEmbeddedList =
                with(signatureEntity.signEmbeddedList) {
                    this?.let { list ->
                        list.signEmbedded?.let { toDbModel(it) }
                    }
                }
        return signatureDb
    }

    fun signatureDbToEntity(signatureDb: SignatureDb): SignatureEntity {
        return SignatureEntity(
            signatureDb.signId,
            signatureDb.signName,
            signatureDb.signPlainText,
            signatureDb.signHtml,
            signatureDb.signDefault,
            with(signatureDb.signEmbeddedList) {
                // A null database list stays null; otherwise, for example, two stored items become
                // one wrapper holding two entities in the same order.
                this?.let { SignEmbeddedListEntity(toEntity(it)) }
            }
        )
    }

    /* Public methods */
    fun signatureDbListFromEntityList(signatureEntitiesList: List<SignatureEntity>): List<SignatureDb> {
        val outputList: MutableList<SignatureDb> = ArrayList()
        for (signatureEntity in signatureEntitiesList) {
            outputList.add(signatureDbFromEntity(signatureEntity))
        }
        return outputList
    }

    fun signatureDbListToEntityList(signaturesDbList: List<SignatureDb>): List<SignatureEntity> {
        val outputList: MutableList<SignatureEntity> = ArrayList()
        for (signatureDb in signaturesDbList) {
            outputList.add(signatureDbToEntity(signatureDb))
        }
        return outputList
    }
}
