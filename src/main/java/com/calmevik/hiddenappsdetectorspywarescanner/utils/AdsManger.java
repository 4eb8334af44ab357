/*
 * Lazily created singleton holding one interstitial, which is made with the application context
 * and starts loading at once. getInstance swaps in the caller's context on every call, and both
 * banner methods build their views with that context, so a screen should call getInstance before
 * asking for banners. loadUnityBanner casts the context to Activity, so it needs an activity
 * context. showAds either shows the loaded interstitial or starts a load that a later call can
 * use.
 */
package com.calmevik.hiddenappsdetectorspywarescanner.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calmevik.hiddenappsdetectorspywarescanner.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

/**
 * The app's one ad manager: banners into a screen's banner_container and the interstitial shown
 * between screens. It works with the context it was last handed.
 */
public class AdsManger {

    /** Ad ids: placeholders until the app's own are set. */
    public static final String MobupNativeAdPlacment = "YOUR_MOPUB_NATIVE_AD_UNIT_ID";
    public static final String gameID = "YOUR_UNITY_GAME_ID";
    public static final boolean testMode = true;
    public static final String FullScreenAd = "video";
    private static final String BannerAd = "banner";

    private static AdsManger adsManger;
    private Context context;
    private final InterstitialAd interstitialAd;

    /**
     * The first caller's context is used only to reach the application context and the ad id for
     * the interstitial.
     */
    private AdsManger(Context context) {
        this.context = context;
        interstitialAd = new InterstitialAd(context.getApplicationContext(), context.getString(R.string.fb_intertisial_id));
        interstitialAd.loadAd();
    }

    public static AdsManger getInstance(Context context) {
        if (adsManger == null) {
            adsManger = new AdsManger(context);
        }
        // Overwritten on every call, so banners are always built with the newest caller's context.
        adsManger.context = context;
        return adsManger;
    }

    public void loadFbBannerAd(AdSize adSize, int containerId, View root) {
        AdView adView = new AdView(context, context.getString(R.string.fb_banner_id), adSize);
        ((ViewGroup) root.findViewById(containerId)).addView(adView);
        adView.loadAd();
    }

    public void loadUnityBanner(int containerId, View root) {
        // Unity banner with the fixed size 320 by 50.
        BannerView bannerView = new BannerView((Activity) context, BannerAd, new UnityBannerSize(320, 50));
        ((ViewGroup) root.findViewById(containerId)).addView(bannerView);
        bannerView.load();
    }

    /**
     * Shows the interstitial when one is ready; otherwise asks for one for the next time.
     */
    public void showAds() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            interstitialAd.loadAd();
        }
    }
}
