// Stand-in for Google Mobile Ads (an ad service whose SDK is not served here): no ad is ever
// requested or shown; every load fails with "no fill" and nothing is paid or tracked. Only the
// members that the bundled ad code calls.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class AbstractAdRequestBuilder<T extends AbstractAdRequestBuilder<T>> {
    /**
     * Keywords, extras and content URL are only collected; build returns a request that carries
     * none of them.
     */
    final List<String> keywords = new ArrayList<>();
    final Map<String, Bundle> networkExtras = new HashMap<>();
    String contentUrl;

    public T addKeyword(String keyword) {
        keywords.add(keyword);
        return (T) this;
    }

    public T setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
        return (T) this;
    }

    public T addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
        networkExtras.put(adapterClass.getName(), extras);
        return (T) this;
    }
}
