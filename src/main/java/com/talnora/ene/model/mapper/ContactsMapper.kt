/*
 * Converts web address-book contacts between the network entity and the stored database object,
 * and flattens contacts into one entry per email address for listing. Storing keeps one database
 * row per contact whose hasEmail is true. Reading back and splitMails both produce one entity per
 * non-blank address among email1, email2, workEmail1 and workEmail2, then sort the result by
 * display name. The class holds no state, so its methods can be called in any order.
 */
package com.talnora.ene.model.mapper

import com.talnora.ene.db.model.WebContactDb
import com.talnora.ene.model.response.WebContactEntity
import com.talnora.ene.model.response.WebContactId

class ContactsMapper {
    private fun contactDbFromEntity(webContactEntity: WebContactEntity): WebContactDb {
        val webContactDb = WebContactDb().apply {
            idContact = webContactEntity.id.idContact
            idAB = webContactEntity.id.idAB
            isGroup = webContactEntity.isGroup
            email1 = webContactEntity.email1
            email2 = webContactEntity.email2
            emailPref = webContactEntity.emailPref
            gsmPhone = webContactEntity.gsmPhone
            nickname = webContactEntity.nickname
            surname = webContactEntity.surname
            firstName = webContactEntity.firstName
            workEmail1 = webContactEntity.workEmail1
            workEmail2 = webContactEntity.workEmail2
            preferedPhone = webContactEntity.preferedPhone
            photo = webContactEntity.photo
            groups = webContactEntity.groups
            // owner falls back to an empty string when the response has none, so the stored field
            // is never null.
            owner = webContactEntity.owner ?: ""
        }
        return webContactDb
    }

    private fun contactDbToContactEntityList(webContactDb: WebContactDb): List<WebContactEntity> {
        val newWebContactEntity = mutableListOf<WebContactEntity>()
        // The order of the checks sets the output order: email1, email2, workEmail1, then
        // workEmail2. Repeated addresses are not merged, so the same address in email1 and
        // workEmail1 gives two entries. A row whose addresses are all blank gives an empty list
        // and disappears from the results.
        if (!webContactDb.email1.isBlank()) {
            newWebContactEntity.add(contactDbToEntity(webContactDb, webContactDb.email1))
        }
        if (!webContactDb.email2.isBlank()) {
            newWebContactEntity.add(contactDbToEntity(webContactDb, webContactDb.email2))
        }
        if (!webContactDb.workEmail1.isBlank()) {
            newWebContactEntity.add(contactDbToEntity(webContactDb, webContactDb.workEmail1))
        }
        if (!webContactDb.workEmail2.isBlank()) {
            newWebContactEntity.add(contactDbToEntity(webContactDb, webContactDb.workEmail2))
        }
        return newWebContactEntity
    }

    private fun contactDbToEntity(webContactDb: WebContactDb, email: String): WebContactEntity {
        // Each copy carries only the chosen address, in email1, and blanks email2, workEmail1 and
        // workEmail2, so every entry shows a single address. The owner field is not copied back to
        // the entity.
        return WebContactEntity(
                id = WebContactId(webContactDb.idContact, webContactDb.idAB),
                isGroup = webContactDb.isGroup,
                email1 = email,
                email2 = "",
                emailPref = webContactDb.emailPref,
                gsmPhone = webContactDb.gsmPhone,
                nickname = webContactDb.nickname,
                surname = webContactDb.surname,
                firstName = webContactDb.firstName,
                workEmail1 = "",
                workEmail2 = "",
                preferedPhone = webContactDb.preferedPhone,
                photo = webContactDb.photo,
                groups = webContactDb.groups
        )
    }

    private fun splitContactToList(webContactEntity: WebContactEntity): List<WebContactEntity> {
        val splitList = mutableListOf<WebContactEntity>()
        // This uses the same address order as contactDbToContactEntityList, and clone is given one
        // address per copy.
        if (!webContactEntity.email1.isBlank()) splitList.add(webContactEntity.clone(webContactEntity.email1))
        if (!webContactEntity.email2.isBlank()) splitList.add(webContactEntity.clone(webContactEntity.email2))
        if (!webContactEntity.workEmail1.isBlank()) splitList.add(webContactEntity.clone(webContactEntity.workEmail1))
        if (!webContactEntity.workEmail2.isBlank()) splitList.add(webContactEntity.clone(webContactEntity.workEmail2))
        return splitList
    }

    /** Convert returned contact entity into Realm contact objects */
    fun contactDbListFromEntityList(contactsEntityList: List<WebContactEntity>): List<WebContactDb> {
        val list = mutableListOf<WebContactDb>()
        for (contact in contactsEntityList) {
            // A contact whose hasEmail is false is never stored.
            if (contact.hasEmail)
                list.add(contactDbFromEntity(contact))
        }
        return list
    }

    /** Convert saved contacts retrieved from realm into Model objects */
    fun contactDbListToEntityList(contactsDbList: List<WebContactDb>): List<WebContactEntity> {
        val list = mutableListOf<WebContactEntity>()
        for (contact in contactsDbList) {
            list.addAll(contactDbToContactEntityList(contact))
        }
        // alphabetical sort
        list.sortBy { it.displayName }
        return list
    }

    fun splitMails(contacts: List<WebContactEntity>): List<WebContactEntity> {
        val list = mutableListOf<WebContactEntity>()
        for (contact in contacts) {
            // Contacts whose hasEmail is false are skipped before splitting.
            if (contact.hasEmail)
                list.addAll(splitContactToList(contact))
        }
        // alphabetical sort
        list.sortBy { it.displayName }
        return list
    }
}
