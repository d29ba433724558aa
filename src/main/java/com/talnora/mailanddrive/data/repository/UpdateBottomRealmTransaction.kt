/*
 * Within one Realm transaction, finds stored MailHeaderDb rows that match the searchProperties
 * pair, are not offline and not deleted, and are compared on "date" with the first header's date.
 * It passes them to MailRepository.deleteMailBodies, calls d() on them, then maps the new headers
 * into the realm. Any throwable cancels the open transaction and is rethrown.
 */
package com.talnora.mailanddrive.data.repository

import com.talnora.mailanddrive.db.model.MailHeaderDb
import com.talnora.mailanddrive.model.modelUi.MailHeaderModelUi
import io.realm.Realm
import ue.DateUtils
import xe.toLocalHeaders

/**
 * Implements (Realm) -> Unit, so an instance can be passed wherever a function of a Realm is
 * expected.
 */
internal class UpdateBottomRealmTransaction(
    private val searchProperties: Pair<String, String>,
    private val mailHeaderList: List<MailHeaderModelUi>,
    private val mailRepository: MailRepository,
    private val folder: String
) : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        realm.beginTransaction()
        try {

        // An empty mailHeaderList throws at index 0 inside the try, so the catch cancels the
        // transaction.
        val mailsToDelete = realm.where(MailHeaderDb::class.java)
            .m(searchProperties.first, searchProperties.second)
            .p("offline", false)
            .p("isDeleted", false)
            .G("date", DateUtils.parseDate(mailHeaderList[0].date))
            .u()
        // deleteMailBodies gets the matched results before d() is called on them.
        mailRepository.deleteMailBodies(mailHeaderList, mailsToDelete, folder)
        mailsToDelete.d()

        val localHeaders = mailHeaderList.toLocalHeaders(mailRepository.localCache, folder)
        // The headers pass through toLocalHeaders with the repository's localCache, then through
        // its mapper, before reaching l1.
        realm.l1(mailRepository.mapper.fromModelList(localHeaders, folder))

        realm.i()
        } catch (e: Throwable) {
            if (realm.isInTransaction) realm.cancelTransaction()
            throw e
        }
    }
}
