/*
 * Mutable slot for the command factory; while it is null, UpdaterFactory returns null.
 */
package tv.sync.syncdisplay.service

import tv.sync.syncdisplay.service.sync.SyncServiceCommandFactory

/** Hands the updater the factory of the commands of one sync service. */
class SyncServiceHolder {
    var syncServiceCommandFactory: SyncServiceCommandFactory? = null
}
