// Stand-in for the Unity Ads SDK, which no reachable registry serves: it fills no ad.
package com.unity3d.services.banners;

public class UnityBannerSize {

    /**
     * Width and height discarded.
     */
    public UnityBannerSize(int width, int height) {
    }
}
