/*
 * Converts web contacts between the network entity and the database row, and flattens contacts so
 * that each non-blank address becomes its own entity. Network entities without an email are
 * dropped before storage. Stored rows and network entities are both expanded into one entity per
 * filled field, in the order email1, email2, workEmail1, workEmail2, and the combined list is
 * sorted by displayName.
 */
package com.talnora.mailanddrive.model.mapper

import com.talnora.mailanddrive.db.model.WebContactDb
import com.talnora.mailanddrive.model.response.WebContactEntity
import com.talnora.mailanddrive.model.response.WebContactId

internal class ContactsMapper {


    //region contact Db <--> entity
    @Suppress("SENSELESS_COMPARISON")
    private fun contactDbFromEntity(
        webContactEntity: WebContactEntity
    ) =
    WebContactDb().apply{
        idContact = webContactEntity.id.idContact
        idAB = webContactEntity.id.idAB
        group = webContactEntity.isGroup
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
        // A null owner is stored as an empty string.
        owner = webContactEntity.owner ?: ""
    }

    private fun contactDbToContactEntityList(
        webContactDb: WebContactDb
    ): List<WebContactEntity> {
        val contactEntityList: ArrayList<WebContactEntity> = ArrayList()
        // Blank fields are skipped. A row with email1 and workEmail1 filled yields two entities,
        // and a row with none yields an empty list.
        if(webContactDb.email1.isNotBlank())
            contactEntityList.add(contactDbToEntity(webContactDb, webContactDb.email1))
        if(webContactDb.email2.isNotBlank())
            contactEntityList.add(contactDbToEntity(webContactDb, webContactDb.email2))
        if(webContactDb.workEmail1.isNotBlank())
            contactEntityList.add(contactDbToEntity(webContactDb, webContactDb.workEmail1))
        if(webContactDb.workEmail2.isNotBlank())
            contactEntityList.add(contactDbToEntity(webContactDb, webContactDb.workEmail2))
        return contactEntityList
    }
    /**
     * The given address goes into email1 and the other three address fields are emptied, so each
     * result carries a single address. Owner is not copied back into the entity.
     */
    private fun contactDbToEntity(
        webContactDb: WebContactDb,
        email: String?
    ) =
    WebContactEntity(
        id = WebContactId(
            idContact = webContactDb.idContact,
            idAB = webContactDb.idAB
        ),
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
        groups = webContactDb.groups,
        isGroup = webContactDb.group,
        photo = webContactDb.photo
    )
    //endregion


    private fun splitContactToList(
        webContactEntity: WebContactEntity
    ): List<WebContactEntity> {
        val list: ArrayList<WebContactEntity> = ArrayList()
        // This is the same expansion as for rows, but it passes each non-blank address to the
        // entity's clone.
        if(webContactEntity.email1.isNotBlank())
            list.add(webContactEntity.clone(webContactEntity.email1))
        if(webContactEntity.email2.isNotBlank())
            list.add(webContactEntity.clone(webContactEntity.email2))
        if(webContactEntity.workEmail1.isNotBlank())
            list.add(webContactEntity.clone(webContactEntity.workEmail1))
        if(webContactEntity.workEmail2.isNotBlank()) {
            list.add(webContactEntity.clone(webContactEntity.workEmail2))
        }
        return list
    }


    //-------------------|MAPPERS

    fun splitMails(contacts: List<WebContactEntity>): List<WebContactEntity> {
        val splippedList: ArrayList<WebContactEntity> = ArrayList()
        // Contacts without an email are left out before splitting. For example, contacts with two
        // and one addresses give three entries.
        contacts
            .filter { it.hasEmail }
            .forEach { splippedList.addAll(splitContactToList(it)) }
        // Sorting is skipped for zero or one element. sortBy sorts in place and is stable, so
        // entries with equal displayName keep their split order.
        if(splippedList.size > 1)
            splippedList.sortBy { it.displayName }
        return splippedList
    }


    /**
     * Stores one row per contact with an email, keeping all four address fields in that row.
     * Splitting happens only when the rows are read back.
     */
    fun contactDbListFromEntityList(contactsEntityList: List<WebContactEntity>) =
        contactsEntityList
        .filter { it.hasEmail }
                .map { contactDbFromEntity(it) }


    fun contactDbListToEntityList(contactsDbList: List<WebContactDb>): List<WebContactEntity> {
        val contactsList: ArrayList<WebContactEntity> = ArrayList()
        contactsDbList.forEach { contactsList.addAll(contactDbToContactEntityList(it)) }
        if(contactsList.size > 1)
            contactsList.sortBy { it.displayName }
        return contactsList
    }


}
