package com.google.firebase.remoteconfig;

/**
 * Part of the Remote Config stand-in: the fetch settings, which have nothing to act on here
 * (nothing is fetched).
 */
public class FirebaseRemoteConfigSettings {

    public static class Builder {
        /**
         * Ignored here; the SDK's builder stores the value.
         */
        public Builder setFetchTimeoutInSeconds(long seconds) {
            return this;
        }

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
