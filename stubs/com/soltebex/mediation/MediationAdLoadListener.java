// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it loads no ad from any
// network, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.mediation;

/** Told of a loaded ad, it hands back the listener of that ad's later events. */
public interface MediationAdLoadListener<T, L> {
    L onSuccess(T result);

    void onError(Exception error);
}
