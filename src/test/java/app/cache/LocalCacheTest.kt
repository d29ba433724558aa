/*
 * Runs LocalCache against a freshly deleted default Realm, with every executor running tasks
 * inline. The tests cover newest-first ordering of a folder's headers, soft delete and undo, one
 * row for a header saved twice, moving headers between folders, and the pending-mail queue.
 */
package app.cache

import androidx.test.core.app.ApplicationProvider
import app.executors.AppExecutors
import com.talnora.ene.model.response.MailHeader
import com.talnora.ene.model.response.MailId
import com.talnora.ene.model.response.PendingAction
import com.talnora.ene.model.response.PendingEmailEntity
import com.talnora.ene.model.response.SpamRating
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.Executor

/** The local store as the repositories use it, on the Realm configuration MailApp sets up. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LocalCacheTest {
    /**
     * Runs each task on the calling thread, so callbacks fire before the cache call returns and
     * the assertions need no waiting.
     */
    private val direct = Executor { it.run() }
    private val cache = LocalCache(AppExecutors(direct, direct, direct))

    @Before
    fun emptyStore() {
        Realm.init(ApplicationProvider.getApplicationContext())
        // Deleting the default configuration's files gives each test an empty store.
        Realm.deleteRealm(Realm.getDefaultConfiguration()!!)
    }

    /**
     * Only the folder, id and date vary. Ids are unique within each folder here.
     */
    private fun header(folder: String, id: Long, date: String) = MailHeader(
        MailId(folder, id), 0, "subject $id", "a@mail.example", "b@mail.example", "", "", "", "", 10L,
        date, false, false, SpamRating.NONE, false, false, false, false, false, "", false, "", false, "", ""
    )

    /**
     * Ids of the INBOX headers, in the order the cache returns them.
     */
    private fun inbox() = cache.getMailHeaderModels("AND (folder == 'INBOX')").map { it.id.msgId }

    @Test
    fun headersOfAFolderComeBackNewestFirstWithoutDeletedOnes() {
        cache.saveMailHeaders(listOf(
            header("INBOX", 1, "2024-01-10T08:00:00"), header("INBOX", 2, "2024-03-10T08:00:00"),
            header("INBOX", 3, "2024-02-10T08:00:00"), header("SENT", 4, "2024-04-10T08:00:00")
        ))
        // Newest date first gives 2, 3, 1. Header 4 is in SENT and is left out.
        assertEquals(listOf(2L, 3L, 1L), inbox())

        // Soft delete hides 3. Undelete brings it back in its date position.
        cache.softDeleteMails2(listOf(3L), "INBOX")
        assertEquals(listOf(2L, 1L), inbox())
        cache.undeleteMailHeaders2(listOf(3L), "INBOX")
        assertEquals(listOf(2L, 3L, 1L), inbox())
    }

    @Test
    fun aHeaderSavedAgainIsKeptOnceWithItsNewState() {
        cache.saveMailHeaders(listOf(header("INBOX", 1, "2024-01-10T08:00:00").copy(unread = true)))
        // Same folder and id, so the second save replaces the first instead of adding a row.
        cache.saveMailHeaders(listOf(header("INBOX", 1, "2024-01-10T08:00:00").copy(unread = false)))

        val stored = cache.getMailHeaders("INBOX")
        assertEquals(1, stored.size)
        assertFalse(stored[0].unread)
    }

    @Test
    fun movedHeadersLeaveTheirFolder() {
        cache.saveMailHeaders(listOf(header("INBOX", 1, "2024-01-10T08:00:00"), header("INBOX", 2, "2024-01-11T08:00:00")))
        var moved = emptyList<MailHeader>()

        // The callback receives the moved headers, now in TRASH.
        cache.moveMailHeaders(listOf(1L), "INBOX", "TRASH") { moved = it }

        assertEquals(listOf("TRASH"), moved.map { it.id.folder })
        assertEquals(listOf(2L), inbox())
        assertEquals(listOf(1L), cache.getMailHeaders("TRASH").map { it.id })
    }

    @Test
    fun aPendingMailIsKeptUntilDeleted() {
        val mail = PendingEmailEntity("b@mail.example", null, null, "s", "body", "a@mail.example", false,
            PendingAction.SEND_EMAIL, uniqueId = "p1", cloudShareId = "")
        var pending = emptyList<PendingEmailEntity>()
        var none = false

        cache.insertPendingEmail(mail) {}
        // The first callback receives the pending list; the second runs when nothing is pending.
        cache.checkPendingActions2({ list, _ -> pending = list }, { none = true })
        assertEquals(listOf("p1"), pending.map { it.uniqueId })

        cache.deletePendingMail("p1") {}
        // After the deletion, only the empty-queue callback can set none.
        cache.checkPendingActions2({ _, _ -> }, { none = true })
        assertEquals(true, none)
    }
}
