package com.talnora.mailanddrive.data.repository

import com.talnora.mailanddrive.db.model.MailHeaderDb
import com.talnora.mailanddrive.model.modelUi.MailHeaderModelUi
import io.realm.Realm
import ue.DateUtils
import xe.toLocalHeaders

/**
 * Within one Realm transaction, finds stored MailHeaderDb rows that match the searchProperties
 * pair, are not offline and not deleted, and are compared on "date" with both the first and the
 * last header's date. It hands them to MailRepository.deleteMailBodies, calls d() on them, and
 * maps the new headers in. Any throwable cancels the transaction and is rethrown.
 */
internal class UpdateMiddleRealmTransaction(
    private val mailHeaderList: List<MailHeaderModelUi>,
    private val searchProperties: Pair<String, String>,
    private val mailRepository: MailRepository,
    private val folder: String
) : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        realm.beginTransaction()
        try {

        // With a single header, start and end are the same date. An empty list throws here, inside
        // the try, so the catch cancels the transaction.
        val start = DateUtils.parseDate(mailHeaderList[0].date)
        val end = DateUtils.parseDate(mailHeaderList[mailHeaderList.size - 1].date)

        val mailsToDelete = realm.where(MailHeaderDb::class.java)
            .m(searchProperties.first, searchProperties.second)
            .p("offline", false)
            .p("isDeleted", false)
            .G("date", start)
            .y("date", end)
            .u()
        // deleteMailBodies gets the matched results before d() runs on them.
        mailRepository.deleteMailBodies(mailHeaderList, mailsToDelete, folder)
        mailsToDelete.d()

        val localHeaders = mailHeaderList.toLocalHeaders(mailRepository.localCache, folder)
        // The headers are converted through toLocalHeaders with the repository's localCache and
        // the repository mapper, then passed to l1 for this folder.
        realm.l1(mailRepository.mapper.fromModelList(localHeaders, folder))

        realm.i()
        } catch (e: Throwable) {
            if (realm.isInTransaction) realm.cancelTransaction()
            throw e
        }
    }
}
