/*
 * Callback through which a subscriber gets each result the server recognized.
 */
package tv.sync.remoteacr

import tv.sync.remoteacr.asign.AcrData

interface RemoteAcrObserver {
    fun onRemoteAcrData(data: AcrData)
}
