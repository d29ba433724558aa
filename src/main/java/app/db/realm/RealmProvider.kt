package app.db.realm

import app.utils.CrashLogger
import io.realm.Realm
import io.realm.exceptions.RealmError
import io.realm.exceptions.RealmFileException

/**
 * Opens the default [Realm] and returns it. On [RealmFileException] or [RealmError],
 * the Realm of the default configuration is deleted via [Realm.deleteRealm] and a fresh instance is opened.
 */
fun openRealm(): Realm {
    return try {
        Realm.getDefaultInstance()
    } catch (e: RealmFileException) {
        CrashLogger.recordException(Exception("Realm deleted because of access error"))
        // Without a default configuration nothing is passed to Realm.deleteRealm, but the retry still runs.
        Realm.getDefaultConfiguration()?.let { config ->
            Realm.deleteRealm(config)
        }
        // The retry is not guarded, so a second failure reaches the caller.
        Realm.getDefaultInstance()
    } catch (e: RealmError) {
        CrashLogger.recordException(Exception("Realm deleted because of access error"))
        Realm.getDefaultConfiguration()?.let { config ->
            Realm.deleteRealm(config)
        }
        Realm.getDefaultInstance()
    }
}
