/*
 * run opens the Realm on the calling thread, while execute queues the same work on the realm
 * executor and then posts done to the main thread.
 */
package app.cache

import app.db.realm.openRealm
import app.db.realm.useRealmSafely
import app.executors.AppExecutors
import io.realm.Realm

/**
 * Runs work on the default Realm: opens it, hands it to the block and closes it afterwards.
 */
open class RealmExecutor(private val appExecutors: AppExecutors) {

    companion object {
        /**
         * On the calling thread; exceptions of [block] reach the caller once the Realm is closed.
         */
        fun run(appExecutors: AppExecutors, block: (Realm) -> Unit) {
            // use closes the Realm in a finally, so it is closed even when block throws.
            openRealm().use(block)
        }

        /**
         * On the realm thread; errors are logged. [done] then runs on the main thread.
         */
        fun execute(appExecutors: AppExecutors, done: () -> Unit = {}, block: (Realm) -> Unit) {
            appExecutors.realmThread().execute {
                openRealm().useRealmSafely { block(this) }
                // Posted only after useRealmSafely returns, so done never runs before the block
                // has finished.
                appExecutors.mainThread().execute(done)
            }
        }
    }
}
