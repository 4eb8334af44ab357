/*
 * Scans installed packages for non-system apps that look hidden, lists them, and opens an app's
 * system settings page on tap, with ads shown before some taps. onCreate loads the package list
 * with activity details and sets up the ads. It then starts ProgressThread, which posts one
 * message per package index to the main-thread handler. handleMessage tests the package at that
 * index and fills two parallel lists, package names and labels, that back AppsCustomAdapter. When
 * the posted index reaches the package count, the handler stops the thread, which closes the
 * progress dialog and shows a message if nothing was found.
 */
package com.calmevik.hiddenappsdetectorspywarescanner.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdView;
import com.calmevik.hiddenappsdetectorspywarescanner.R;
import com.calmevik.hiddenappsdetectorspywarescanner.adapters.AppsCustomAdapter;
import com.calmevik.hiddenappsdetectorspywarescanner.utils.AdsManger;
import com.calmevik.hiddenappsdetectorspywarescanner.utils.Progress;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Every installed package, read once in onCreate; its size is the index at which the scan
     * ends.
     */
    List<PackageInfo> appList;
    PackageManager packagemanager;

    /**
     * Package names of flagged apps, in the order found; appname_array holds the label at the same
     * index, and each flag appends to both lists together so they stay the same length.
     */
    ArrayList<String> app_package_array_list;
    ArrayList<String> appname_array;

    ListView listView;

    AppsCustomAdapter appsCustomAdapter;
    TextView txttv;

    private InterstitialAd interstitialAd;
    private AdView mAdView;
    /**
     * Row tapped last; the ad callbacks read it after the ad closes, because they fire long after
     * onItemClick has returned.
     */
    private int itemposition = 0;
    /**
     * Counts taps; an ad is tried only when it is a multiple of three.
     */
    private int counter = 0;
    private final String TAG = AdsManger.class.getSimpleName();
    IUnityAdsListener iUnityAdsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        listView = findViewById(R.id.lit);
        txttv = findViewById(R.id.txttv);
        app_package_array_list = new ArrayList<>();
        appname_array = new ArrayList<>();
        packagemanager = getPackageManager();

        // GET_ACTIVITIES fills PackageInfo.activities, which the handler reads to find disabled
        // activities; without GET_DISABLED_COMPONENTS those are left out of it.
        appList = getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_DISABLED_COMPONENTS);


        AdsManger.getInstance(getApplicationContext()).loadFbBannerAd(AdSize.BANNER_HEIGHT_90, R.id.banner_container, getWindow().getDecorView().getRootView());

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_intertisial_id));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
                // Reloads so that the next ad-eligible tap has an ad ready, then opens the
                // settings page that the tap deferred until the ad closed.
                interstitialAd.loadAd();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    String appPackageToUn = app_package_array_list.get(itemposition);
                    Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:"+appPackageToUn));
                    startActivity(i);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        UnityAds.initialize(this, AdsManger.gameID, AdsManger.testMode);

        iUnityAdsListener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {
                Log.d("TAG", "onUnityAdsReady...." + s);
            }

            @Override
            public void onUnityAdsStart(String s) {
                Log.d("TAG", "onUnityAdsStart...." + s);
            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                Log.d("TAG", "onUnityAdsFinsh...." + s);
                // The listener is added only when an ad is shown and is removed here, so settings
                // open once per shown ad and not on later Unity events.
                UnityAds.removeListener(iUnityAdsListener);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    String appPackageToUn = app_package_array_list.get(itemposition);
                    Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:"+appPackageToUn));
                    startActivity(i);
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                Log.d("TAG", "onUnityAdsError...." + s + " error :" + unityAdsError.name());
            }
        };

        // Requests the full-screen placement early so that UnityAds.isReady can report it on the
        // first tap.
        UnityAds.load(AdsManger.FullScreenAd);

        // The adapter gets the two lists while they are still empty; the handler fills them and
        // sets the adapter again when the scan ends.
        appsCustomAdapter = new AppsCustomAdapter(this, app_package_array_list, appname_array);
        listView.setAdapter(appsCustomAdapter);


        Progress.ShowProgress(MainActivity.this, "Hidden Apps is loading please wait");
        // handler is a field, built with the activity object, so it already exists when it is
        // passed here; progressThread is stored so the handler can stop it.
        progressThread = new ProgressThread(handler);
        progressThread.start();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id)
            {
                itemposition = position;
                // With an ad ready, taps at counter 0, 3 and 6 show an ad and return, leaving
                // navigation to the ad callbacks; other taps fall through. If no ad is ready at 0,
                // counter becomes 1 and the next try is at 3.
                if (counter % 3 == 0) {
                    if (UnityAds.isReady(AdsManger.FullScreenAd)) {
                        UnityAds.show(MainActivity.this, AdsManger.FullScreenAd);
                        UnityAds.addListener(iUnityAdsListener);
                        counter++;
                        return;
                    } else if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                        counter++;
                        return;
                    }
                }

                counter++;
                // From Gingerbread the public app-details action is used; earlier releases get an
                // explicit intent to the Settings app's InstalledAppDetails screen, with the
                // package under both extra keys.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    String appPackageToUn = app_package_array_list.get(position);
                    Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:"+appPackageToUn));
                    startActivity(i);
                } else {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", app_package_array_list.get(position));
                    intent.putExtra("pkg", app_package_array_list.get(position));
                    startActivity(intent);
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private ProgressThread progressThread;

    /**
     * Drives the scan from a background thread: it sends rising indexes that the handler processes
     * one per message on the main thread, and at the end it reports an empty result.
     */
    private class ProgressThread extends Thread {

        // Class constructor
        ProgressThread(Handler h) {
            mHandler = h;
        }

        public void run() {
            //Set running to true
            mState = RUNNING;
            total = 0;
            // Sends index 0, 1, 2 and so on about every millisecond until it sees STOPPED. Because
            // the stop comes from the handler, a few indexes past appList.size() may be sent, and
            // the handler ignores them.
            while (mState == RUNNING) {
                try {
                    Thread.sleep(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = mHandler.obtainMessage();
                Bundle b = new Bundle();
                b.putInt("total", total);
                msg.setData(b);
                mHandler.sendMessage(msg);
                total++;


            }

            // Reached only after the loop exits, which happens once the handler has processed the
            // last index.
            Progress.CloseProgress();


            // The empty-result text is posted to the UI thread because views may only be changed
            // from there.
            if (app_package_array_list.isEmpty()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txttv.setText("No Spy App Found");
                    }
                });
            }

        }

        /*
         * sets the current state for the thread,
         * used to stop the thread
         */
        public void setState(int state) {
            mState = state;
        }

        Handler mHandler;
        final static int STOPPED = 0;
        final static int RUNNING = 1;
        /**
         * volatile because setState is called from the main thread while run polls it on this
         * thread.
         */
        volatile int mState;
        int total;
    }

    @Override
    protected void onDestroy() {
        try {
            // Any exception is ignored so that the interstitial and the activity are still
            // destroyed.
            UnityAds.removeListener(iUnityAdsListener);
        } catch (Exception e) {
        }
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Created without a Looper while the activity is built on the main thread, so handleMessage
     * runs there, where the lists and views may be changed.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int total = msg.getData().getInt("total");
            // An index equal to the package count marks the end: the thread is told to stop and
            // the adapter is set again to show what was collected. With 120 packages, indexes 0 to
            // 119 are scanned and 120 ends the scan.
            if (total == appList.size()) {
                progressThread.setState(ProgressThread.STOPPED);
                listView.setAdapter(appsCustomAdapter);

            } else {
                if (total < appList.size()) {

                    // First test: a non-system app with any activity disabled through its
                    // component setting is flagged; the contains check keeps each package once,
                    // even when several of its activities are disabled.
                    ActivityInfo[] activities = appList.get(total).activities;
                    if (activities != null) {
                        for (int j = 0; j < activities.length; j++) {
                            ActivityInfo activityInfo = activities[j];
                            ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                            if (packagemanager.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                                if ((activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                    if (!app_package_array_list.contains(activityInfo.packageName)) {
                                        app_package_array_list.add(activityInfo.packageName);
                                        String app_name = activityInfo.applicationInfo.loadLabel(packagemanager).toString();
                                        appname_array.add(app_name);
                                    }
                                }
                            }
                        }
                    }

                    // Second test: the whole non-system app is disabled.
                    if (packagemanager.getApplicationEnabledSetting(appList.get(total).applicationInfo.packageName) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                        if ((appList.get(total).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            if (!app_package_array_list.contains(appList.get(total).packageName)) {
                                app_package_array_list.add(appList.get(total).applicationInfo.packageName);
                                String app_name = appList.get(total).applicationInfo.loadLabel(packagemanager).toString();
                                appname_array.add(app_name);
                            }
                        }
                    }

                    // Third test: a non-system app with no launch intent, or whose launch intent
                    // lacks CATEGORY_LAUNCHER, has no home-screen entry and is flagged.
                    Intent myLaunch = packagemanager.getLaunchIntentForPackage(appList.get(total).applicationInfo.packageName);
                    if (myLaunch != null){
                        if (!myLaunch.getCategories().contains(Intent.CATEGORY_LAUNCHER))
                        {
                            if ((appList.get(total).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                if (!app_package_array_list.contains(appList.get(total).packageName)) {
                                    app_package_array_list.add(appList.get(total).applicationInfo.packageName);
                                    String app_name = appList.get(total).applicationInfo.loadLabel(packagemanager).toString();
                                    appname_array.add(app_name);
                                }
                            }
                        }
                    }else{
                        if ((appList.get(total).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            if (!app_package_array_list.contains(appList.get(total).packageName)) {
                                app_package_array_list.add(appList.get(total).applicationInfo.packageName);
                                String app_name = appList.get(total).applicationInfo.loadLabel(packagemanager).toString();
                                appname_array.add(app_name);
                            }
                        }
                    }


                }
            }
        }
    };
}
