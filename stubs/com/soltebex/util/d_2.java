// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it loads no ad from any
// network, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.util;

/** The core's cache of rewarded videos; the stand-in keeps none, so clearing it does nothing. */
public final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    private d_2() {
    }

    public static d_2 e() {
        return INSTANCE;
    }

    public void g() {
    }
}
