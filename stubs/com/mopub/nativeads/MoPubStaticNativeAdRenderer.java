// Stand-in for the MoPub SDK, which no reachable registry serves: it fills no ad.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {

    /**
     * Binder ignored here.
     */
    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
