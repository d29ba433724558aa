/*
 * Stores recent searches in Realm, reading the newest as a Flow and inserting new ones on the
 * injected dispatcher instead of the caller's.
 */
package recentsearch.store

import app.db.flow.toFlow
import app.db.realm.openRealm
import app.db.realm.safeDbUsage
import app.db.realm.useRealmSuspending
import com.talnora.ene.db.model.RecentSearchDb
import io.realm.RealmResults
import io.realm.Sort
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.withContext

class RecentSearchRepository2(private val ioDispatcher: CoroutineDispatcher) {

    fun getRecentSearches(limit: Long): Flow<List<RecentSearchDb>> {
        // Left null if the Realm block never assigns it, which yields an empty Flow.
        var results: RealmResults<RecentSearchDb>? = null
        openRealm().safeDbUsage {
            beginTransaction()
            // Sorting by timestamp descending before the limit keeps the newest: limit 3 yields
            // the three latest rows.
            results = where(RecentSearchDb::class.java).sort("timestamp", Sort.DESCENDING).limit(limit).findAll()
            commitTransaction()
        }
        return results?.toFlow() ?: emptyFlow()
    }

    suspend fun saveRecentSearch(recentSearch: RecentSearchDb) {
        withContext(ioDispatcher) {
            openRealm().useRealmSuspending {
                beginTransaction()
                insert(recentSearch)
                commitTransaction()
            }
        }
    }

}
