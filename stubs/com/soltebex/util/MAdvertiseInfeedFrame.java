// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it loads no ad from any
// network, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.util;

/** The size of an ad shown in a feed, in dp. */
public class MAdvertiseInfeedFrame extends MNGFrame {
    public MAdvertiseInfeedFrame(int width, int height) {
        super(width, height);
    }
}
