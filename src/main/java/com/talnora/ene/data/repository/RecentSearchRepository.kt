/*
 * Wraps a recent-search store, exposing the ten newest entries as a flow of mapped items and
 * saving each new query stamped with the current clock time.
 */
package com.talnora.ene.data.repository

import time.Clock
import com.talnora.ene.db.model.RecentSearchDb
import kotlinx.coroutines.flow.map
import mapper.RecentSearchMapper
import recentsearch.store.RecentSearchRepository2

class RecentSearchRepository(
        private val recentSearchQueryDao: RecentSearchRepository2
) {
    // Only the 10 most recent searches are loaded
    fun getRecentSearches() =
        recentSearchQueryDao.getRecentSearches(10L).map { list ->
            list.map { item -> RecentSearchMapper.map(item) }
        }

    suspend fun insertSearch(query: String) {
        val recentSearchDb = RecentSearchDb().apply {
            this.query = query
            // Each call builds a fresh record with its own timestamp; nothing here checks whether
            // the same query was already stored.
            timestamp = Clock().currentTimeMillis()
        }
        recentSearchQueryDao.saveRecentSearch(recentSearchDb)
    }
}
