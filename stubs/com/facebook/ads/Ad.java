// Stand-in for the Audience Network SDK, which no reachable registry serves: it fills no ad.
package com.facebook.ads;

public interface Ad {
}
