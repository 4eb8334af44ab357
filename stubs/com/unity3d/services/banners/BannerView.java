// Stand-in for the Unity Ads SDK, which no reachable registry serves: it fills no ad.
// The banner view stays empty.
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.RelativeLayout;

public class BannerView extends RelativeLayout {

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
    }

    /**
     * Makes no ad request.
     */
    public void load() {
    }
}
