/*
 * Shows a progress screen while every installed application is sorted into the shared system and
 * user lists in AppConst, then opens HomeActivity. onCreate starts LoadAppDataHere. Its
 * doInBackground fills the lists and publishes a percentage per app, onProgressUpdate displays
 * that percentage, and onPostExecute sorts both lists by app name before leaving.
 */
package com.calmevik.hiddenappsdetectorspywarescanner.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calmevik.hiddenappsdetectorspywarescanner.R;
import com.calmevik.hiddenappsdetectorspywarescanner.model.DeviceInfoModule;
import com.calmevik.hiddenappsdetectorspywarescanner.utils.AdsManger;
import com.calmevik.hiddenappsdetectorspywarescanner.utils.AppConst;
import com.calmevik.hiddenappsdetectorspywarescanner.utils.Pref;

import java.util.Collections;
import java.util.List;

public class StartScreenFirst extends AppCompatActivity
{
    TextView progress_text;
    ProgressBar progressBar;
    Pref pref;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_screen);

        // Only obtains the AdsManger instance for this activity; the returned value is not kept.
        AdsManger.getInstance(StartScreenFirst.this);

        progressBar = findViewById(R.id.progress_bar);
        progress_text = findViewById(R.id.progress_text);

        new LoadAppDataHere().execute();
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    private final Handler mHandler = new Handler();
    /**
     * When run, makes the window full screen, opens SplashScreen and finishes this activity so
     * that back does not return here.
     */
    private final Runnable mPendingLauncherRunnable = new Runnable() {
        @Override
        public void run() {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);


            Intent intent=new Intent(StartScreenFirst.this,SplashScreen.class);
            startActivity(intent);
            finish();

        }
    };
    private Thread thread ;

    class LoadAppDataHere extends AsyncTask<Void, Integer, Void>
    {


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progress_text.setText("Please wait...");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try
            {
               // Sorting runs here on the main thread after the background pass; any exception
               // skips the navigation and leaves this screen open.
               Collections.sort(AppConst.userAppsLists, DeviceInfoModule.AppNameComparator);
                Collections.sort(AppConst.sysyemAppsLists, DeviceInfoModule.AppNameComparator);


                Intent intent=new Intent(StartScreenFirst.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }catch (Exception e){}
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);

            Log.d("StartFirstScreen",values[0]+"%  done...");

            progress_text.setText("  "+values[0]+"%  Complete");

            // The animated setProgress overload exists only from Android N, so older releases use
            // the plain one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                progressBar.setProgress(values[0], true);

            }
            else
            {
                progressBar.setProgress(values[0]);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {


            // Both shared lists are emptied first, so running this again rebuilds them instead of
            // adding duplicates.
            AppConst.sysyemAppsLists.clear();
            AppConst.userAppsLists.clear();



            PackageManager pm = getPackageManager();

            // These flags fill extra ApplicationInfo fields; below, only flags, packageName, the
            // label and the icon are read.
            List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_SHARED_LIBRARY_FILES | PackageManager.GET_META_DATA);

            int i=0;
            for (ApplicationInfo appInfo : apps)
            {
                i++;
              // Integer percent of apps handled so far: with 250 apps, the first gives 0, the
              // third 1 and the last 100. The body runs only for a non-empty list, so the divisor
              // is never zero.
              publishProgress(i*100/apps.size()); // this will update progress in UI

                Log.d("StartFirst", String.valueOf(apps.size()));

                // The masked value is FLAG_SYSTEM for system apps and 0 otherwise. Type 1 marks
                // system entries and type 2 user entries.
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)
                {
                    Drawable appicon = pm.getApplicationIcon(appInfo);
                    String appname = pm.getApplicationLabel(appInfo).toString();
                    DeviceInfoModule dmodule=new DeviceInfoModule(1,appicon,appname,appInfo.packageName);
                    AppConst.sysyemAppsLists.add(dmodule);
                }
                else
                {
                    Drawable appicon = pm.getApplicationIcon(appInfo);
                    String appname = pm.getApplicationLabel(appInfo).toString();
                    DeviceInfoModule dmodule=new DeviceInfoModule(2,appicon,appname,appInfo.packageName);
                    AppConst.userAppsLists.add(dmodule);
                }
            }


            return null;
        }
    }


}
