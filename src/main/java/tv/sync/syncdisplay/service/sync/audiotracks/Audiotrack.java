/*
 * Read-only view of one audio track; SyncUpdater compares the sprite version to skip sprites it
 * already holds.
 */
package tv.sync.syncdisplay.service.sync.audiotracks;

/** An audio track that the SDK detects, with its sprite of samples (ssbin) and its campaigns. */
public interface Audiotrack {
    int getAudiotrackId();

    String getAudiotrackName();

    Integer[] getCampaignIdsAssociated();

    int getCampaignsVersions();

    String getSsbinUrl();

    int getSsbinVersion();

    boolean isProfilingEnabled();
}
