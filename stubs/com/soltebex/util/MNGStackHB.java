// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it loads no ad from any
// network, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.util;

/** Logs in debug mode when a header-bidding partner starts and how it ends. */
public class MNGStackHB {
    private final String partner;
    private long start;

    public MNGStackHB(String partner) {
        this.partner = partner;
    }

    public void onStart(String detail) {
        start = System.currentTimeMillis();
        MNGDebugLog.d("MNGStackHB", partner + " start " + detail);
    }

    public void onEnd(String result) {
        MNGDebugLog.d("MNGStackHB", partner + " end " + result + " after " + (System.currentTimeMillis() - start) + " ms");
    }
}
