// Stand-in for the Audience Network SDK, which no reachable registry serves: it fills no ad.
// The banner view stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Sends no request, unlike the SDK.
     */
    public void loadAd() {
    }
}
