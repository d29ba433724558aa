/*
 * Checks PendingActionCache against a freshly deleted default Realm. Every AppExecutors executor
 * runs tasks on the calling thread, so each callback has fired before the call returns. One test
 * enqueues a flag action, reads it back by type, deletes by type and counts what is left. The
 * other saves a header through LocalCache, enqueues a read action for it and asks which of the
 * given headers have pending actions.
 */
package app.cache

import androidx.test.core.app.ApplicationProvider
import app.executors.AppExecutors
import app.session2.SessionPreferences
import com.talnora.ene.model.response.FlagAction
import com.talnora.ene.model.response.MailHeader
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.PendingAction
import com.talnora.ene.model.response.ReadUnreadAction
import com.talnora.ene.model.response.SpamRating
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import time.Clock
import java.util.concurrent.Executor

/** Offline actions kept for the pending-actions worker, and removed once it has run them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PendingActionCacheTest {
    /**
     * Runs each task at once on the caller's thread, so the cache's callbacks finish synchronously
     * and the plain local variables they set can be asserted on the next line.
     */
    private val direct = Executor { it.run() }
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var cache: PendingActionCache

    @Before
    fun emptyStore() {
        Realm.init(context)
        // Deleting the default Realm before each test keeps actions and headers from earlier tests
        // out of the lists and counts checked here; Realm.init has to run first so that a default
        // configuration exists.
        Realm.deleteRealm(Realm.getDefaultConfiguration()!!)
        cache = PendingActionCache(SessionPreferences.getInstance(context), AppExecutors(direct, direct, direct), Clock())
    }

    /**
     * Collects the unique ids of pending FLAG actions; it depends on the direct executor, because
     * otherwise ids would still be empty when the function returns.
     */
    private fun pendingFlags(): List<String> {
        var ids = emptyList<String>()
        cache.getPendingMailIds(PendingAction.FLAG) { list -> ids = list.map { it.uniqueId } }
        return ids
    }

    @Test
    fun aFlagActionIsKeptThenRemoved() {
        cache.enqueueFlagActions(listOf(MailId("INBOX", 7)), FlagAction.ADD_FLAG)
        // The unique id joins folder and message id with an underscore: folder INBOX and id 7 give
        // INBOX_7.
        assertEquals(listOf("INBOX_7"), pendingFlags())

        var done = false
        cache.deletePendingActionsByType(PendingAction.FLAG) { done = true }

        assertEquals(true, done)
        assertEquals(emptyList<String>(), pendingFlags())
        // Starts at -1 so that a callback which never fires fails the assertion instead of passing
        // as zero.
        var count = -1
        cache.getPendingActionCount { count = it }
        assertEquals(0, count)
    }

    @Test
    fun aFetchedMailWithAPendingActionIsFoundInTheStore() {
        val header = MailHeader(
            MailId("INBOX", 9), 0, "s", "a@mail.example", "b@mail.example", "", "", "", "", 10L,
            "2024-01-10T08:00:00", false, false, SpamRating.NONE, false, false, false, false, false, "", false, "",
            false, "", ""
        )
        // The header is saved to the local store before its action is enqueued, because
        // findPendingMailHeaders is expected to return it from the store.
        LocalCache(AppExecutors(direct, direct, direct)).saveMailHeaders(listOf(header))
        cache.enqueueReadUnreadActions(listOf(header), ReadUnreadAction.READ)
        var found: List<MailHeader>? = null

        cache.findPendingMailHeaders(listOf(header)) { found = it }

        assertEquals(listOf(9L), found?.map { it.id.msgId })
    }
}
