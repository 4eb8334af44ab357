/*
 * Lists user-installed apps from AppConst.userAppsLists in a RecyclerView whose adapter is wrapped
 * by a MoPub adapter that inserts native ads. When the shared list is empty, LoadAppData scans
 * installed packages in the background and fills both shared lists before attaching the adapters.
 * A tap records the position and label, and DeleteApp then opens the system uninstall dialog.
 * onActivityResult removes the entry when the uninstall is accepted and shows an interstitial on
 * every other accepted or cancelled result. itemposi and DeleteAppName carry state from the tap
 * through to that result.
 */
package com.calmevik.hiddenappsdetectorspywarescanner.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdView;
import com.calmevik.hiddenappsdetectorspywarescanner.R;
import com.calmevik.hiddenappsdetectorspywarescanner.adapters.AppsDeletionAdapterRecyle;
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

public class DeleteUserAppsView extends AppCompatActivity implements RecylerViewInterface {

    /**
     * Matched in onActivityResult to tell the uninstall dialog's result from any other.
     */
    int UNINSTALL_REQUEST_CODE = 1;
    RecyclerView rv_apps_list;
    RecyclerView.LayoutManager mLayoutManager;
    // APPS DELETION ADAPTER
    private AppsDeletionAdapterRecyle adapter;
    /**
     * Stays null until the list is attached, either in onCreate or in LoadAppData.onPostExecute,
     * hence the null check in onDestroy.
     */
    private MoPubRecyclerAdapter myMoPubAdapter;
    private MoPubStaticNativeAdRenderer myRenderer;
    private InterstitialAd interstitialAd;
    private AdView mAdView;
    TextView txt;
    /**
     * Position last tapped; DeleteApp, onActivityResult and RemoveAppFromList all read it.
     */
    private int itemposi=0;
    /**
     * Starts at 2, so the first accepted or cancelled uninstall shows an ad, the second does not,
     * and the third does. It is not saved, so it resets with each new activity.
     */
    private int counter=2;
    /**
     * Label of the tapped app, kept for the identity check in RemoveAppFromList.
     */
    private String DeleteAppName="";
    private Handler handler = new Handler();
    private final String TAG = AdsManger.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_user_apps_view);
        rv_apps_list = findViewById(R.id.myrecyclerview);
        txt=findViewById(R.id.txttv);



        // MoPub is initialised before any MoPubRecyclerAdapter calls loadAds with the same
        // placement.
        MoPub.initializeSdk(this, new SdkConfiguration.Builder(AdsManger.MobupNativeAdPlacment).withLegitimateInterestAllowed(false).build(), initSdkListener());

        // Mopub Native Ad
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.mobup_native_ad_layout)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_text)
                .iconImageId(R.id.native_ad_icon_image)
                .callToActionId(R.id.native_ad_call_to_action)
                .sponsoredTextId(R.id.native_sponsored_text_view)
                .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                .build();

        myRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
//Ads Initalisation
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_intertisial_id));
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial ad displayed callback
                                Log.e(TAG, "Interstitial ad displayed.");
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                Log.e(TAG, "Interstitial ad dismissed.");
                                // Loads a fresh ad after each dismissal, so a later show has one
                                // ready.
                                interstitialAd.loadAd();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");


                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                Log.d(TAG, "Interstitial ad clicked!");
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                Log.d(TAG, "Interstitial ad impression logged!");
                            }
                        })
                        .build());

        // The adapter is given the shared list before it may hold data. LoadAppData later fills
        // that same list object with clear and addAll, so the adapter sees the loaded entries.
        adapter = new AppsDeletionAdapterRecyle(DeleteUserAppsView.this, AppConst.userAppsLists,DeleteUserAppsView.this);
        mLayoutManager = new LinearLayoutManager(DeleteUserAppsView.this);

        // An empty shared list means no scan has run yet; otherwise the cached entries are shown
        // at once without rescanning.
        if (AppConst.userAppsLists.isEmpty())
        {
            new LoadAppData().execute();

        }else {

            txt.setText("");
            rv_apps_list.setLayoutManager(mLayoutManager);
            // Create MoPubAdapter
            myMoPubAdapter = new MoPubRecyclerAdapter(this, adapter);


            // Register ad renderer
            myMoPubAdapter.registerAdRenderer(myRenderer);


            // Set the MoPub Adapter as the adapter for the RecyclerView
            rv_apps_list.setAdapter(myMoPubAdapter);
            // Load ads
            myMoPubAdapter.loadAds(AdsManger.MobupNativeAdPlacment);
            myMoPubAdapter.notifyDataSetChanged();

            try {
                // Any exception from removeAdData is swallowed so that initNativeAds still runs.
                adapter.removeAdData();
            }catch (Exception ignored)
            {
                
            }
            adapter.initNativeAds();


        }
    }
    @Override
    public void setOnclickItemOfRecyler(int position) {
        // Stored before the lookup so the later uninstall result refers to the same entry.
        itemposi=position;


        // Any failure, such as a position beyond the list's end, is swallowed and nothing happens.
        try {
            if (AppConst.userAppsLists.get(itemposi) instanceof DeviceInfoModule) {

                DeviceInfoModule deviceInfoModule=(DeviceInfoModule) AppConst.userAppsLists.get(position);
                // The label is saved here and later compared by reference in RemoveAppFromList.
                DeleteAppName=deviceInfoModule.getAppName();
                DeleteApp deleteApp=new DeleteApp();
                deleteApp.execute(deviceInfoModule.getPackgeName());

            }
            else {

                Toast.makeText(this, "Try Again...", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception ignored)
        {
            
        }


    }

    @Override
    protected void onDestroy() {
        try {
            adapter.removeAdData();
        }catch (Exception ignored)
        {

        }
        interstitialAd.destroy();
        // Null when the screen closes before LoadAppData has attached the list.
        if (myMoPubAdapter != null) {
            myMoPubAdapter.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("DeleteApp", "List Size :" + AppConst.userAppsLists.size());

        // Reads the entry at itemposi, when the list still holds one there, before the request
        // code is checked, only for logging.
        if (itemposi < AppConst.userAppsLists.size() && AppConst.userAppsLists.get(itemposi) instanceof DeviceInfoModule) {
            DeviceInfoModule deviceInfoModule=(DeviceInfoModule) AppConst.userAppsLists.get(itemposi);
            Log.d("DeleteApp", "App to be deleted  :" + deviceInfoModule.getAppName());

        }
        if (requestCode == UNINSTALL_REQUEST_CODE) {

            // Accepted: the entry is dropped from the list, then the counter decides the ad. With
            // counter 2, an ad shows and counter becomes 3.
            if (resultCode == RESULT_OK) {
                Log.d("DeleteApp", "onActivityResult: user accepted the (un)install");
                RemoveAppFromList();


                if (counter % 2 == 0) {
                    AdsManger.getInstance(getApplicationContext()).showAds();
                    counter++;
                } else {
                    counter++;
                }

            } else if (resultCode == RESULT_CANCELED) {
                // Cancelled: the list is unchanged and only redrawn, but the ad counter still
                // advances as on success.
                Log.d("DeleteApp", "onActivityResult: user canceled the (un)install");
                Log.d("DeleteApp", "List Size :" + AppConst.userAppsLists.size());
                adapter.notifyDataSetChanged();

                if (counter % 2 == 0) {
                    AdsManger.getInstance(getApplicationContext()).showAds();
                    counter++;
                } else {
                    counter++;


                }

            } else if (resultCode == RESULT_FIRST_USER) {
                // The uninstaller reports RESULT_FIRST_USER for a failure when EXTRA_RETURN_RESULT
                // was set. This branch only logs, and the counter does not advance.
                Log.d("DeleteApp", "onActivityResult: failed to (un)install");
            }

        }

    }

    /**
     * Scans every installed package once and splits them into user and system DeviceInfoModule
     * lists. It then attaches the RecyclerView adapters on the main thread.
     */
    class LoadAppData extends AsyncTask<Void, Integer,Void> {

        // Filled off the main thread and handed to the shared lists in onPostExecute, so that a
        // screen showing those lists never sees them change under it.
        private final ArrayList<Object> userApps = new ArrayList<>();
        private final ArrayList<Object> systemApps = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown before the background scan begins and closed in
            // onPostExecute.
            Progress.ShowProgress(DeleteUserAppsView.this,"Please wait while user apps is loading...");
            txt.setText("Loading data please wait...");

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            AppConst.userAppsLists.clear();
            AppConst.userAppsLists.addAll(userApps);
            AppConst.sysyemAppsLists.addAll(systemApps);
            txt.setText("");
            Progress.CloseProgress();
            // The layout manager and adapters are attached only now, so the RecyclerView stays
            // empty while the scan runs.
            rv_apps_list.setLayoutManager(mLayoutManager);
            // Create MoPubAdapter
            myMoPubAdapter = new MoPubRecyclerAdapter(DeleteUserAppsView.this, adapter);


            // Register ad renderer
            myMoPubAdapter.registerAdRenderer(myRenderer);


            // Set the MoPub Adapter as the adapter for the RecyclerView
            rv_apps_list.setAdapter(myMoPubAdapter);
            // Load ads
            myMoPubAdapter.loadAds(AdsManger.MobupNativeAdPlacment);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Toast.makeText(DeleteUserAppsView.this, ""+values[0], Toast.LENGTH_SHORT).show();

            super.onProgressUpdate(values);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Only the user list is cleared, and new system entries are added after whatever
            // the system list already holds.
            final PackageManager pm = getPackageManager();
            // GET_META_DATA and GET_SHARED_LIBRARY_FILES add metadata and shared-library paths to
            // each ApplicationInfo; neither flag changes which apps are returned.
            List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA
                    | PackageManager.GET_SHARED_LIBRARY_FILES
            );

            for (ApplicationInfo applicationInfo : packages) {
                // Updated system apps keep FLAG_SYSTEM as well, so they go to the system list and
                // not the user list.
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    Drawable icon = pm.getApplicationIcon(applicationInfo);
                    // Flag 1 marks a system entry; label and icon are read now, off the main
                    // thread.
                    systemApps.add(new DeviceInfoModule(1, icon, pm.getApplicationLabel(applicationInfo).toString(), applicationInfo.packageName));

                } else {

                    Drawable icon = pm.getApplicationIcon(applicationInfo);
                    // Flag 2 marks a user entry; only these appear on this screen.
                    userApps.add(new DeviceInfoModule(2, icon, pm.getApplicationLabel(applicationInfo).toString(), applicationInfo.packageName));

                }
            }

            return null;
        }
    }

    /**
     * Receives the package name from the tap and opens the system uninstall dialog for it. The
     * outcome arrives later in onActivityResult.
     */
    class DeleteApp extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs as soon as the dialog has been launched, before the user chooses, so this
            // refresh does not reflect the uninstall.
            adapter.notifyDataSetChanged();
            Log.d("DeleteApp", "Post Executed.....");

        }

        @Override
        protected Void doInBackground(String... strings) {
            Log.d("DeleteApp", "Background doing.....");

            // Checks the entry at itemposi again; strings[0] is the package name the click handler
            // passed in.
            if (AppConst.userAppsLists.get(itemposi) instanceof DeviceInfoModule) {
                Intent intent = new Intent(Intent.ACTION_DELETE);
                intent.setData(Uri.parse("package:" + strings[0]));

                // Asks the uninstaller to return a result, which makes onActivityResult receive
                // RESULT_OK, RESULT_CANCELED or RESULT_FIRST_USER.
                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                startActivityForResult(intent,UNINSTALL_REQUEST_CODE);
                Log.d("DeleteApp", intent.getAction() + "  ---Background doing.....");



            }else {
                Log.d("DeleteApp", "  ---app not instance of device module.....");

            }


            return null;
        }
    }

    /**
     * Drops the tapped entry from the shared list after a confirmed uninstall. An out-of-range
     * itemposi or any other exception is swallowed.
     */
    private void RemoveAppFromList() {

        try {
            if (AppConst.userAppsLists.get(itemposi) instanceof DeviceInfoModule) {
                DeviceInfoModule deviceInfoModule=(DeviceInfoModule) AppConst.userAppsLists.get(itemposi);
                // The == test matches only the very String object saved at tap time. The entry is
                // removed only if the same DeviceInfoModule still sits at itemposi; a rescanned
                // list holds new strings, so nothing is removed.
                if (deviceInfoModule.getAppName()==DeleteAppName)
                {
                    AppConst.userAppsLists.remove(itemposi);
                    // Shrinks the list's capacity to its new size after the removal.
                    AppConst.userAppsLists.trimToSize();
                    adapter.notifyDataSetChanged();
                }


            }
        }catch (Exception ignored)
        {

        }
    }

    /**
     * The callback does nothing, and ads load whether or not initialisation has finished.
     */
    private SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                // SDK initialization has finished.
            }
        };
    }

    @Override
    public void setOnClickItemOfList(int position, String element, ArrayList<String> list, ArrayList<String> socialListicon) {

    }
}
