// Stand-in for the Audience Network SDK, which no reachable registry serves: it fills no ad.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_90 = new AdSize();

    private AdSize() {
    }
}
