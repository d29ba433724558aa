/*
 * Success carries the bidder token plus audienceNetworkId and propertyId; failAudienceNetwork
 * carries only tokenKey and MNGStackHB, with no error detail.
 */
package com.zalnelia.bluestack.mediation;

import com.soltebex.util.MNGStackHB;

/**
 * Told of the one outcome of an Audience Network bid: the bidder token with the placement's ids,
 * or a failure.
 */
public interface BluestackFBANBListener {
    void loadAudienceNetwork(String bidderToken, String tokenKey, MNGStackHB stackHB, String audienceNetworkId, String propertyId);

    void failAudienceNetwork(String tokenKey, MNGStackHB stackHB);
}
