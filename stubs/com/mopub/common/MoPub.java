// Stand-in for the MoPub SDK, which no reachable registry serves: it fills no ad.
// Initialising reports at once that it finished.
package com.mopub.common;

import android.content.Context;

public class MoPub {

    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration, SdkInitializationListener listener) {
        // The configuration goes unused here.
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }
}
