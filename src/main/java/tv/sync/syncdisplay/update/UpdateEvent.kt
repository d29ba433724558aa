/*
 * SyncUpdater emits the per-resource pairs and FINISH; it raises none of the other values.
 */
package tv.sync.syncdisplay.update

/** The steps of an update: the work's state, and each resource's result within it. */
enum class UpdateEvent {
    RUNNING,
    SUCCESS,
    FAILED,
    SETTINGS_SUCCESS,
    SETTINGS_ERROR,
    CAMPAIGNS_SUCCESS,
    CAMPAIGNS_ERROR,
    AUDIOTRACKS_SUCCESS,
    AUDIOTRACKS_ERROR,
    FINISH
}
