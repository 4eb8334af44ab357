// Stand-in for Google Mobile Ads, which no reachable registry serves: the screens only declare a
// field of this type.
package com.google.android.gms.ads;

/**
 * Unlike Google's, not a View.
 */
public class AdView {
}
