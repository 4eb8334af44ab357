/*
 * Shows one installed app's icon, label, version and requested permissions. The app is picked by
 * index from the shared user or system list, chosen by the "item_position" and "Parent_Activity"
 * intent extras. A button opens the system's app-details settings page. A press counter loaded
 * from Pref decides whether an interstitial is shown when the user comes back in onResume.
 * onDestroy saves the counter so the alternation carries on across visits.
 */
package com.calmevik.hiddenappsdetectorspywarescanner.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.calmevik.hiddenappsdetectorspywarescanner.R;
import com.calmevik.hiddenappsdetectorspywarescanner.model.DeviceInfoModule;
import com.calmevik.hiddenappsdetectorspywarescanner.utils.AdsManger;
import com.calmevik.hiddenappsdetectorspywarescanner.utils.AppConst;
import com.calmevik.hiddenappsdetectorspywarescanner.utils.Pref;
import com.unity3d.ads.IUnityAdsListener;

import java.util.ArrayList;

public class AppFullDetailsView extends AppCompatActivity
{
    TextView txt_permissions,txt_version,txt_app_name;
    ImageView app_icon;
    String ActivityParent;
    IUnityAdsListener iUnityAdsListener;
    Pref pref;
    private InterstitialAd interstitialAd;
    /**
     * Uses the ad manager's class name as the tag, so these logs appear under the same tag as
     * AdsManger's.
     */
    private final String TAG = AdsManger.class.getSimpleName();
    private ArrayList<Object> hereUsingArrayList=new ArrayList<>();
    /**
     * Index into hereUsingArrayList of the app to show; the intent supplies it, and it defaults to
     * 0.
     */
    int item_presion;
    /**
     * Settings-button press count, loaded from and saved to Pref; its parity decides whether an ad
     * is due.
     */
    int counter=0;
    /**
     * Set by the button and cleared in onResume, so one press leads to at most one ad when the
     * user returns from Settings.
     */
    boolean showAdsOnResume=false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_full_details_view);
        item_presion=getIntent().getIntExtra("item_position",0);
        ActivityParent=getIntent().getStringExtra("Parent_Activity");
        pref=new Pref(AppFullDetailsView.this);
        counter=pref.getAdCounter();
        // Points at the shared list itself rather than a copy. Any value other than "USER" or
        // "SYSTEM" leaves the empty list from the field initialiser in place.
        if (ActivityParent.equals("USER"))
        {
            hereUsingArrayList=AppConst.userAppsLists;
            Log.d(TAG,"user enter now size : "+hereUsingArrayList.size());

        }else if (ActivityParent.equals("SYSTEM"))
        {
            hereUsingArrayList=AppConst.sysyemAppsLists;
            Log.d(TAG,"system enter now size : "+hereUsingArrayList.size());

        }

        // Loads a 90dp-high Facebook banner into the banner_container view found under this
        // window's root view.
        AdsManger.getInstance(getApplicationContext()).loadFbBannerAd(AdSize.BANNER_HEIGHT_90,R.id.banner_container,getWindow().getDecorView().getRootView());
        txt_permissions=findViewById(R.id.text_permission_full);
        txt_version=findViewById(R.id.version_full_view);
        txt_app_name=findViewById(R.id.appnme_full_view);
        app_icon=findViewById(R.id.icon_full_view);

        // Entries that are not DeviceInfoModule leave the icon, name, version and permission views
        // blank.
        if (hereUsingArrayList.get(item_presion) instanceof DeviceInfoModule)
        {
            DeviceInfoModule deviceInfoModule= (DeviceInfoModule) hereUsingArrayList.get(item_presion);
            app_icon.setImageDrawable(deviceInfoModule.getAppLogo());
            txt_app_name.setText(deviceInfoModule.getAppName());
            // An uninstalled package gives an empty version, so the text reads just "Version : ".
            txt_version.setText("Version : " +getVersionName(deviceInfoModule.getPackgeName()));

            PackageInfo packageInfo = null;
            try {
                // GET_PERMISSIONS is what makes requestedPermissions filled in; with flag 0 it
                // would be null and no permissions would be listed.
                packageInfo = getPackageManager().getPackageInfo(deviceInfoModule.getPackgeName(), PackageManager.GET_PERMISSIONS);
            } catch(PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }
            // The package may have been removed since the list was loaded
            String[] permissions = packageInfo != null ? packageInfo.requestedPermissions : null;
            if (permissions != null) {
                for(int i=0;i<permissions.length;i++){
                    Log.d("test", deviceInfoModule.getPackgeName() + ".." + permissions[i]);


                        // Appends one permission per line, in the order the package declares them.
                        txt_permissions.append(permissions[i]);
                        txt_permissions.append("\n");
                }
            }
        }

        findViewById(R.id.btn_go_to_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "counter for ad using sharedprefrence :" + counter);
                // Even counts arm the ad. A stored counter of 0 arms it on the first press, then 1
                // skips, 2 arms, and so on.
                if (counter % 2 == 0) {
                    showAdsOnResume=true;
                }
                counter++;

                DeviceInfoModule deviceInfoModule= (DeviceInfoModule) hereUsingArrayList.get(item_presion);
                // The details-settings action needs API 9 or later. The "package:" URI picks which
                // app's page opens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

                    final String pckName=deviceInfoModule.getPackgeName();
                    AppFullDetailsView.this.startActivity(
                            new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + pckName)));

                }
            }
        });
    }

    /**
     * Returns the user-facing versionName. It gives an empty string if the package is not
     * installed.
     */
    public String getVersionName(String packagename) {
        String versionName = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(packagename, 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return versionName;
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        try {
            // The flag is cleared only after showAds returns. An exception there leaves it set, so
            // the next resume tries again.
            if (showAdsOnResume) {
                AdsManger.getInstance(AppFullDetailsView.this).showAds();
                showAdsOnResume=false;
            }
        }catch (Exception ignored)
        {

        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Saved here so the next visit to this screen carries on the even/odd alternation.
            pref.setAdCounter(counter);
        }catch (Exception ignored)
        {

        }
        super.onDestroy();
    }
}
