/*
 * Caches sync services by app id and address, so callers share one instance per pair.
 */
package tv.sync.syncdisplay.support

import tv.sync.syncdisplay.service.sync.SyncService
import tv.sync.syncdisplay.service.sync.SyncServiceImplV2

/** One sync service per app id and API address. */
object SyncServiceProvider {
    /**
     * Used only inside the synchronized method, so two threads cannot create two services for one
     * pair.
     */
    private val services = HashMap<Pair<String, String>, SyncService>()

    /** Throws IllegalArgumentException when [baseUrl] is no address that ends with "/". */
    @Synchronized
    fun getOrCreateSyncService(appId: String, baseUrl: String): SyncService =
        services.getOrPut(appId to baseUrl) { SyncServiceImplV2(appId, baseUrl) }
}
