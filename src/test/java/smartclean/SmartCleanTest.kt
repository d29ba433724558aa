/*
 * Seeds Realm with a mail from two days ago whose attachment has a local file, a mail from 45 days
 * ago, eleven recent searches and three files. It then runs Launcher.splash(), waits for the clean
 * and checks what survived. Expected: only the recent mail with its header and attachment row,
 * only the file that row points to, and the ten newest searches.
 */
package smartclean

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.session2.SessionPreferences
import app.storage.DownloadPathProvider
import com.talnora.ene.db.model.AttachmentInfoDb
import com.talnora.ene.db.model.MailBodyDb
import com.talnora.ene.db.model.MailHeaderDb
import com.talnora.ene.db.model.RecentSearchDb
import io.realm.Realm
import launch.Launcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Date
import com.talnora.ene.TestAccount.await

/** The clean of the local cache that the app's start (its splash) runs. */
@RunWith(RobolectricTestRunner::class)
class SmartCleanTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun oldMailsAndUnlinkedFilesGoRecentOnesStay() {
        // Starts from an empty default Realm so that only the rows below are judged.
        Realm.deleteRealm(Realm.getDefaultConfiguration()!!)
        SessionPreferences.getInstance(context).apply {
            email = "anna@example.org"
            previousLoggedEmail = "anna@example.org" // as the login sets them
        }
        val paths = DownloadPathProvider(context, SessionPreferences.getInstance(context))
        // mkdirs because the email folder may not exist yet.
        val folder = File(paths.getEmailPath()).apply { mkdirs() }
        val kept = File(folder, "a1-report.pdf").apply { writeText("kept") }
        val unlinked = File(folder, "a9-old.pdf").apply { writeText("gone") }
        val stray = File(paths.getBasePath(), "stray.tmp").apply { writeText("gone") }

        // Body and header share one id. daysAgo is a Long, so the product is computed in Long: 45
        // days gives 3,888,000,000 ms, beyond Int's range.
        fun mail(id: String, daysAgo: Long, attachment: AttachmentInfoDb) = MailBodyDb().apply {
            uniqueId = id
            header = MailHeaderDb().apply {
                uniqueId = id
                date = Date(System.currentTimeMillis() - daysAgo * 24 * 3600 * 1000)
            }
            this.attachment.add(attachment)
        }
        // Besides the two mails, the transaction adds eleven searches, q0 to q10, with timestamps
        // 0 to 10, one more than the clean keeps.
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it.insertOrUpdate(mail("INBOX-1", 2, AttachmentInfoDb().apply { attachmentId = "a1"; localFilePath = kept.absolutePath }))
                it.insertOrUpdate(mail("INBOX-2", 45, AttachmentInfoDb().apply { attachmentId = "a2" }))
                (0L..10L).forEach { t -> it.insert(RecentSearchDb().apply { query = "q$t"; timestamp = t }) }
            }
        }

        // The clean goes on after splash() returns, hence the wait below.
        Launcher.splash()
        // The clean's last step keeps the ten newest searches: once the oldest is gone, the clean is done.
        await { Realm.getDefaultInstance().use { it.where(RecentSearchDb::class.java).equalTo("query", "q0").findAll().isEmpty() } }

        Realm.getDefaultInstance().use { realm ->
            assertEquals(listOf("INBOX-1"), realm.where(MailBodyDb::class.java).findAll().map { it.uniqueId })
            assertEquals(listOf("INBOX-1"), realm.where(MailHeaderDb::class.java).findAll().map { it.uniqueId })
            assertEquals(listOf("a1"), realm.where(AttachmentInfoDb::class.java).findAll().map { it.attachmentId })
            assertEquals(10, realm.where(RecentSearchDb::class.java).findAll().size)
        }
        assertTrue(kept.exists())
        // a9-old.pdf lies in the email folder, but no attachment row points to it.
        assertFalse(unlinked.exists())
        assertFalse(stray.exists())
    }
}
