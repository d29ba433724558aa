// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it renders no ad markup or
// video, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.sdk.perf.request;

/** One answer of the ad server: which kind of ad it is and how to show it. */
public class MNGRequestAdResponse {
    public enum Kind { HTML, MRAID, VAST }

    public static class MediaFile {
        private final String mediaUrl;

        public MediaFile(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }
    }

    public static class VastConfiguration {
        private final MediaFile mediaFile;

        public VastConfiguration(MediaFile mediaFile) {
            this.mediaFile = mediaFile;
        }

        public MediaFile getMediaFile() {
            return mediaFile;
        }
    }

    private final Kind kind;
    private final int closeAppearanceDelay;
    private final VastConfiguration vastConfiguration;
    private final long vastPreloadDuration;

    public MNGRequestAdResponse(Kind kind, int closeAppearanceDelay, VastConfiguration vastConfiguration, long vastPreloadDuration) {
        this.kind = kind;
        this.closeAppearanceDelay = closeAppearanceDelay;
        this.vastConfiguration = vastConfiguration;
        this.vastPreloadDuration = vastPreloadDuration;
    }

    public boolean isRegularHTMLAd() {
        return kind == Kind.HTML;
    }

    public boolean isMraidHTMLAd() {
        return kind == Kind.MRAID;
    }

    public boolean isRegularVastAd() {
        return kind == Kind.VAST;
    }

    public int getCloseAppearanceDelay() {
        return closeAppearanceDelay;
    }

    public VastConfiguration getVastConfiguration() {
        return vastConfiguration;
    }

    public long getVastPreloadDuration() {
        return vastPreloadDuration;
    }
}
