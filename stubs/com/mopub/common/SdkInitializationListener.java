// Stand-in for the MoPub SDK, which no reachable registry serves: it fills no ad.
package com.mopub.common;

public interface SdkInitializationListener {

    void onInitializationFinished();
}
