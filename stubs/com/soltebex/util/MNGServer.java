// Stand-in for the ad SDK core (an ad service that is not rebuilt here): it loads no ad from any
// network, pays nothing and tracks nothing. Only the members that the bundled ad code calls.
package com.soltebex.util;

import java.util.HashMap;
import java.util.Map;

/** One ad network of a placement, with the parameters that the ad server gave it. */
public class MNGServer {
    private final Map<String, Object> parameter;

    public MNGServer(Map<String, Object> parameter) {
        this.parameter = parameter != null ? parameter : new HashMap<>();
    }

    public Map<String, Object> getParameter() {
        return parameter;
    }
}
