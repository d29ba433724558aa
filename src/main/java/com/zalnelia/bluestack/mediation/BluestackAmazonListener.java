/*
 * Either loadAmazon with the bid response or failAmazon with its AdError; both hand back tokenKey
 * and MNGStackHB, so the receiver knows which request answered.
 */
package com.zalnelia.bluestack.mediation;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdResponse;
import com.soltebex.util.MNGStackHB;

/**
 * Told of the one outcome of an Amazon bid request, with the request's token key.
 */
public interface BluestackAmazonListener {
    void loadAmazon(DTBAdResponse response, String tokenKey, MNGStackHB stackHB);

    void failAmazon(AdError adError, String tokenKey, MNGStackHB stackHB);
}
