/*
 * Replaces headers within one Realm write: it matches stored headers on one field value, lets the
 * repository delete their bodies, removes those headers, then saves the incoming list after
 * filtering it against the local cache.
 */
package com.talnora.mailanddrive.data.repository

import com.talnora.mailanddrive.db.model.MailHeaderDb
import com.talnora.mailanddrive.model.modelUi.MailHeaderModelUi
import io.realm.Realm
import utils.filterHeadersToUpdate

/**
 * Realm transaction
 * Replace stored headers matching [searchProperties] with [mailHeaderList]
 */
private class UpdateAllTransaction(
    private val searchProperties: Pair<String, String>,
    private val repository: MailRepository,
    private val mailHeaderList: List<MailHeaderModelUi>,
    private val folder: String
) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        // The write is opened here, so the Realm passed in must not already be inside a
        // transaction.
        realm.beginTransaction()
        val query = realm.where(MailHeaderDb::class.java).equalTo(
            searchProperties.first,
            searchProperties.second
        )
        // Offline and deleted rows are excluded, so they survive the deletion below.
        val results = query.equalTo("offline", false).equalTo("isDeleted", false).findAll()

        // Bodies are handled first, while results still holds the live rows.
        repository.deleteMailBodies(mailHeaderList, results, folder)

        /**
         * Delete the stored headers matched by the query
         */
        results.deleteAllFromRealm()

        // If the list is empty, the matched headers are only deleted and nothing is written back.
        if (mailHeaderList.isNotEmpty()) {
            /**
             * filter headers against the local cache before saving them
             */
            filterHeadersToUpdate(
                mailHeaderList,
                repository.localCache,
                folder
            ).let { mailHeaderList ->
                realm.copyToRealmOrUpdate(
                    repository.mapper.fromModelList(
                        mailHeaderList, folder
                    )
                )
            }
        }
        realm.commitTransaction()
    }
}
