/*
 * Read-only view of one campaign as the service sends it.
 */
package tv.sync.syncdisplay.service.sync.campaigns;

/** A campaign of the sync SDK: what it shows, when it may surface and how often (capping). */
public interface Campaign {
    int getCampaignId();

    String getCampaignName();

    int getCampaignPriority();

    /** Where the campaign's definitions are. */
    String getCampaignUrl();

    long getCampaignVersion();

    /**
     * SyncUpdater compares this with the stored campaign's value to decide whether to fetch the
     * package again.
     */
    long getPackageVersion();

    boolean isSurfaced();

    /** The campaign's objective is reached: it shows no more. */
    boolean objectiveReached();

    String getSurfaceType();

    int getPushAudioTrack();

    int getStream();

    int getPrintInterval();

    int getMaxPrints();

    int getMaxPrintsPerInterval();

    int getDeltaPrint();
}
