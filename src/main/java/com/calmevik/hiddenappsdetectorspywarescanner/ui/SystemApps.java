/*
 * Lists the system apps from AppConst.sysyemAppsLists in a RecyclerView, with MoPub native ads
 * placed among the rows by a MoPubRecyclerAdapter wrapped around AppsListAdapter. If the shared
 * list is empty, LoadAppData scans installed apps first and attaches the adapters when done;
 * otherwise they are attached at once. A tap on an app row opens AppFullDetailsView with the row's
 * index. onDestroy releases the ad data and the MoPub adapter.
 */
package com.calmevik.hiddenappsdetectorspywarescanner.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdView;
import com.calmevik.hiddenappsdetectorspywarescanner.R;
import com.calmevik.hiddenappsdetectorspywarescanner.adapters.AppsListAdapter;
import com.calmevik.hiddenappsdetectorspywarescanner.interfaces.RecylerViewInterface;
import com.calmevik.hiddenappsdetectorspywarescanner.model.DeviceInfoModule;
import com.calmevik.hiddenappsdetectorspywarescanner.utils.AdsManger;
import com.calmevik.hiddenappsdetectorspywarescanner.utils.AppConst;
import com.calmevik.hiddenappsdetectorspywarescanner.utils.Progress;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.List;

public class SystemApps extends AppCompatActivity implements RecylerViewInterface
{
RecyclerView rv_apps_list;
RecyclerView.LayoutManager mLayoutManager;

private AppsListAdapter adapter;

    TextView txt;

    private MoPubStaticNativeAdRenderer myRenderer;
    private MoPubRecyclerAdapter myMoPubAdapter;

    private InterstitialAd interstitialAd;
    private int itemposi=0;
    private int counter=0;
    private AdView mAdView;
    private final String TAG = AdsManger.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_apps);
        rv_apps_list =findViewById(R.id.myrecyclerview);
        txt = findViewById(R.id.txttv);

        AdsManger.getInstance(SystemApps.this).loadUnityBanner(R.id.banner_container,getWindow().getDecorView().getRootView());


       // MoPub is initialized with the native ad unit as its id and legitimate interest
       // disallowed; initSdkListener does nothing when initialization finishes.
       SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(AdsManger.MobupNativeAdPlacment).withLegitimateInterestAllowed(false).build();
        MoPub.initializeSdk(this,sdkConfiguration,initSdkListener());

        // Maps each part of a native ad to a view id in mobup_native_ad_layout; the renderer built
        // from it is registered on both MoPubRecyclerAdapters this screen can create.
        final ViewBinder viewBinder = new ViewBinder.Builder(R.layout.mobup_native_ad_layout)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_text)
                .iconImageId(R.id.native_ad_icon_image)
                .callToActionId(R.id.native_ad_call_to_action)
                .sponsoredTextId(R.id.native_sponsored_text_view)
                .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                .build();
        myRenderer = new MoPubStaticNativeAdRenderer(viewBinder);


        // The adapter is given the shared list object itself; LoadAppData later refills that same
        // object in place rather than replacing it.
        adapter =new AppsListAdapter(this, AppConst.sysyemAppsLists,this);
        mLayoutManager =new LinearLayoutManager(this);

        if (AppConst.sysyemAppsLists.isEmpty()){
            new LoadAppData().execute();
        }else {
            rv_apps_list.setLayoutManager(mLayoutManager);
            // Wraps AppsListAdapter and is set on the RecyclerView before loadAds asks for the
            // placement's ads.
            myMoPubAdapter = new MoPubRecyclerAdapter(SystemApps.this, adapter);
            myMoPubAdapter.registerAdRenderer(myRenderer);
            rv_apps_list.setAdapter(myMoPubAdapter);
            myMoPubAdapter.loadAds(AdsManger.MobupNativeAdPlacment);
            myMoPubAdapter.notifyDataSetChanged();

            // Ad data the adapter holds is cleared, with failures ignored so that initNativeAds
            // still runs; only this path calls initNativeAds, and the LoadAppData path does not.
            try {
                adapter.removeAdData();
            } catch (Exception e) {

            }
            adapter.initNativeAds();
        }


    }

    @Override
    public void setOnclickItemOfRecyler(int pos)
    {
        this.itemposi = pos;
        // Rows that are not DeviceInfoModule, which the Object-typed list can hold, only refresh
        // the adapter; app rows send the index and the tag SYSTEM to the detail screen.
        if (AppConst.sysyemAppsLists.get(pos) instanceof DeviceInfoModule)
        {
           Intent intent=new Intent(this,AppFullDetailsView.class);
            intent.putExtra("item_position",pos);
            intent.putExtra("Parent_Activity","SYSTEM");
            startActivity(intent);
            // When the ad branch runs, counter rises by two: from 0 an ad shows and counter
            // becomes 2, the next tap makes it 3, and the one after shows an ad and makes it 5.
            if (counter % 3 == 0) {
                AdsManger.getInstance(getApplicationContext()).showAds();

                counter++;
            }
            counter++;
            Log.d(TAG,"counter : "+counter);
        }
        else
        {
           adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {

        try
        {
         // Failures while clearing ad data are ignored so the MoPub adapter is still destroyed;
         // that adapter is null if the scan path never reached onPostExecute.
         adapter.removeAdData();
        }catch (Exception e){}
        if (myMoPubAdapter != null) {
            myMoPubAdapter.destroy();
        }

        super.onDestroy();
    }

    private SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                /* MoPub SDK initialized. */
            }
        };
    }


    /**
     * Required by RecylerViewInterface; clicks of this kind do nothing on this screen.
     */
    @Override
    public void setOnClickItemOfList(int pos, String packgename, ArrayList<String> list, ArrayList<String> socialListicon) {

    }

    /**
     * Scans installed applications off the main thread and splits them by FLAG_SYSTEM into type 1
     * system entries and type 2 user entries. It then publishes them and attaches the adapters on
     * the main thread.
     */
    class LoadAppData extends AsyncTask<Void, Integer, Void>
    {
        // Filled off the main thread and handed to the shared lists in onPostExecute, so that a
        // screen showing those lists never sees them change under it.
        private final ArrayList<Object> systemApps = new ArrayList<>();
        private final ArrayList<Object> userApps = new ArrayList<>();


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            Progress.ShowProgress(SystemApps.this,"Please wait while system apps is loading...");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AppConst.sysyemAppsLists.clear();
            AppConst.sysyemAppsLists.addAll(systemApps);
            AppConst.userAppsLists.addAll(userApps);

            // Progress is closed only after the lists are updated; the layout manager is set here
            // because the scan path skipped it in onCreate.
            Progress.CloseProgress();
            rv_apps_list.setLayoutManager(mLayoutManager);

            // A fresh MoPub adapter is made here, so on the scan path onDestroy's null check
            // passes only after this has run.
            myMoPubAdapter = new MoPubRecyclerAdapter(SystemApps.this, adapter);
            myMoPubAdapter.registerAdRenderer(myRenderer);
            rv_apps_list.setAdapter(myMoPubAdapter);
            myMoPubAdapter.loadAds(AdsManger.MobupNativeAdPlacment);
            myMoPubAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Void... params) {


            // The system list is cleared before it is refilled. User apps found in the same pass are
            // appended to AppConst.userAppsLists.
            PackageManager pm = getPackageManager();

            List<ApplicationInfo> apps = pm.getInstalledApplications(
                    PackageManager.GET_SHARED_LIBRARY_FILES |
                            PackageManager.GET_META_DATA);
            for (ApplicationInfo appInfo : apps) {


                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    Drawable appicon = pm.getApplicationIcon(appInfo);
                    String appname = pm.getApplicationLabel(appInfo).toString();
                    DeviceInfoModule dmodule=new DeviceInfoModule(1,appicon,appname,appInfo.packageName);
                    systemApps.add(dmodule);
                }
                else {
                    Drawable appicon = pm.getApplicationIcon(appInfo);
                    String appname = pm.getApplicationLabel(appInfo).toString();
                    DeviceInfoModule dmodule=new DeviceInfoModule(2,appicon,appname,appInfo.packageName);
                    userApps.add(dmodule);
                }
            }


            return null;
        }
    }



}
