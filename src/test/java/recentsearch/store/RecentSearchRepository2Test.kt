/*
 * Checks that getRecentSearches(limit) emits the newest searches first, at most limit of them, and
 * emits again after each save. Every test starts from a deleted default Realm.
 */
package recentsearch.store

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.talnora.ene.db.model.RecentSearchDb
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Recent searches as the search screen reads them: newest first, and again after each search. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RecentSearchRepository2Test {
    private val repository = RecentSearchRepository2(Dispatchers.Unconfined)

    @Before
    fun emptyStore() {
        Realm.init(ApplicationProvider.getApplicationContext())
        Realm.deleteRealm(Realm.getDefaultConfiguration()!!)
    }

    private fun save(query: String, timestamp: Long) = runBlocking {
        repository.saveRecentSearch(RecentSearchDb().apply { this.query = query; this.timestamp = timestamp })
    }

    @Test
    fun searchesComeNewestFirstUpToTheLimitAndFollowNewOnes() {
        save("alpha", 1)
        save("beta", 2)
        val seen = mutableListOf<List<String>>()
        // On the Unconfined dispatcher the collector runs at once, so the first list is in before
        // gamma is saved.
        val collecting = CoroutineScope(Dispatchers.Unconfined).launch {
            repository.getRecentSearches(2).collect { list -> seen += list.map { it.query } }
        }

        save("gamma", 3)
        // Runs the main looper so Realm's change notification reaches the flow.
        shadowOf(Looper.getMainLooper()).idle()
        collecting.cancel()

        // With limit 2, timestamps 2 and 1 give beta, alpha; after gamma is saved at 3, the list
        // is gamma, beta.
        assertEquals(listOf(listOf("beta", "alpha"), listOf("gamma", "beta")), seen)
    }
}
