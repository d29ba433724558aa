/*
 * Builds a store at schema version 3 and writes one folder, one header and one attachment row. It
 * then reopens the store at version 18 with MailDbMigration. Realm runs the migration on that open
 * because the version on disk is lower. The test checks that existing values survive and that
 * later fields get their migrated values.
 */
package app.cache

import androidx.test.core.app.ApplicationProvider
import com.talnora.ene.db.model.AttachmentInfoDb
import com.talnora.ene.db.model.FolderDb
import com.talnora.ene.db.model.MailHeaderDb
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A store of an older schema version opened with the app's configuration (version 18). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MailDbMigrationTest {

    @Test
    fun aVersion3StoreKeepsFolderSizesAndGetsTheLaterFields() {
        Realm.init(ApplicationProvider.getApplicationContext())
        // Both configurations use the default file name, so the second one opens this same file.
        val old = RealmConfiguration.Builder().schemaVersion(3).build()
        // Removes any earlier file, so the store really starts at version 3.
        Realm.deleteRealm(old)
        Realm.setDefaultConfiguration(old)
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it.insert(FolderDb().apply { functionalName = "INBOX"; size = 42 })
                it.insert(MailHeaderDb().apply { uniqueId = "INBOX_1"; retrievePreviewCode = 0 })
                it.insert(AttachmentInfoDb().apply { attachmentId = "a1"; localFilePath = ""; isInLocalCacheStorage = 0 })
            }
        }

        Realm.setDefaultConfiguration(
            RealmConfiguration.Builder().schemaVersion(18).migration(MailDbMigration()).build()
        )
        Realm.getDefaultInstance().use { realm ->
            assertEquals(42L, realm.where(FolderDb::class.java).findFirst()!!.size)
            // The header was written with 0 and reads back 3301, so the migration sets this field
            // whatever its old value.
            assertEquals(3301, realm.where(MailHeaderDb::class.java).findFirst()!!.retrievePreviewCode)
            // The attachment row was written with 0 and reads back as ATTACHMENT_NOT_DOWNLOADED.
            assertEquals(
                AttachmentInfoDb.ATTACHMENT_NOT_DOWNLOADED,
                realm.where(AttachmentInfoDb::class.java).findFirst()!!.isInLocalCacheStorage
            )
        }
    }
}
