package com.talnora.mailanddrive.data.repository

import com.talnora.mailanddrive.db.model.MailHeaderDb
import com.talnora.mailanddrive.model.modelUi.MailHeaderModelUi
import io.realm.Realm
import ue.DateUtils
import xe.toLocalHeaders

/**
 * Within one Realm transaction, finds stored MailHeaderDb rows that match the searchProperties
 * pair, are not offline and not deleted, and are compared on "date" with the last header's date.
 * It hands them to MailRepository.deleteMailBodies, calls d() on them, and maps the new headers in
 * through the repository mapper. Any throwable cancels the open transaction and is rethrown.
 */
internal class UpdateTopRealmTransaction(
    private val searchProperties: Pair<String, String>,
    private val mailHeaderList: List<MailHeaderModelUi>,
    private val mailRepository: MailRepository,
    private val folder: String
) : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        realm.beginTransaction()
        try {

        // Only the last header's date bounds this query; an empty list throws on the index lookup
        // inside the try.
        val mailsToDelete = realm.where(MailHeaderDb::class.java)
            .m(searchProperties.first, searchProperties.second)
            .p("offline", false)
            .p("isDeleted", false)
            .y(
                "date",
                DateUtils.parseDate(mailHeaderList[mailHeaderList.size - 1].date)
            )
            .u()
        // deleteMailBodies sees the matched results before d() is called on them.
        mailRepository.deleteMailBodies(mailHeaderList, mailsToDelete, folder)
        mailsToDelete.d()

        val localHeaders = mailHeaderList.toLocalHeaders(mailRepository.localCache, folder)
        realm.l1(mailRepository.mapper.fromModelList(localHeaders, folder))

        realm.i()
        } catch (e: Throwable) {
            // isInTransaction is checked first, so the catch cancels only a transaction that is
            // still open before rethrowing.
            if (realm.isInTransaction) realm.cancelTransaction()
            throw e
        }
    }
}
