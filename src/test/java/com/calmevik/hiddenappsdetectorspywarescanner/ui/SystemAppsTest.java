/*
 * Robolectric tests drive the app's screens through the Launch helper: before each test two
 * packages flagged as system apps are installed, then each test taps visible texts and reads texts
 * back by view id. They check that the system apps list shows both apps in order, and that the
 * list screen fills itself when opened directly. They also check that the details screen shows the
 * version, the permissions and a link to the platform's app settings, and that the stored ad
 * counter grows by one per opening of the details.
 */
package com.calmevik.hiddenappsdetectorspywarescanner.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.calmevik.hiddenappsdetectorspywarescanner.Launch;
import com.calmevik.hiddenappsdetectorspywarescanner.R;
import com.calmevik.hiddenappsdetectorspywarescanner.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SystemAppsTest {

    @Before
    public void installTwoSystemApps() {
        PackageInfo camera = Launch.app("com.example.camera", "Camera", ApplicationInfo.FLAG_SYSTEM);
        camera.versionName = "1.2";
        // Camera gets a version and two requested permissions so the details test has text to
        // check against.
        camera.requestedPermissions = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
        Launch.install(camera, false);
        Launch.install(Launch.app("com.example.clock", "Clock", ApplicationInfo.FLAG_SYSTEM), false);
    }

    @Test
    public void listsSystemAppsAndOpensTheTappedOne() {
        Launch launch = new Launch().quiet().start();
        launch.tap("System apps");
        assertEquals(Arrays.asList("Camera", "Clock"), launch.texts(R.id.myrecyclerview));

        launch.tap("Clock");
        assertEquals(AppFullDetailsView.class, launch.top().getClass());
        assertEquals("Clock", launch.texts(R.id.appnme_full_view).get(0));
    }

    @Test
    public void loadsTheAppsItselfWhenOpenedFirst() {
        Launch launch = new Launch().quiet().open(new Intent(RuntimeEnvironment.getApplication(), SystemApps.class));

        assertEquals(Arrays.asList("Camera", "Clock"), launch.texts(R.id.myrecyclerview));
    }

    @Test
    public void detailsShowVersionAndPermissionsAndOpenAppInfo() {
        Launch launch = new Launch().quiet().start();
        launch.tap("System apps");
        launch.tap("Camera");

        // Permissions are joined with a newline after each one, the last included, so two
        // permissions end in a trailing newline.
        assertEquals(Arrays.asList("Camera", "Version : 1.2", "Go to settings",
                "android.permission.CAMERA\nandroid.permission.RECORD_AUDIO\n"), launch.texts());
        launch.tap("Go to settings");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, launch.systemScreen().intent.getAction());
        assertEquals("package:com.example.camera", launch.systemScreen().intent.getDataString());
    }

    @Test
    public void detailsKeepTheAdCounterAcrossOpenings() {
        Launch launch = new Launch().quiet().start();
        launch.tap("System apps");
        // After pass n the counter reads n: 1 after the first opening, 2 after the second, so the
        // value is kept between openings rather than reset.
        for (int opening = 1; opening <= 2; opening++) {
            launch.tap("Camera");
            launch.tap("Go to settings");
            launch.tap("Back");
            launch.tap("Back");
            assertEquals(opening, new Pref(RuntimeEnvironment.getApplication()).getAdCounter());
        }
    }
}
