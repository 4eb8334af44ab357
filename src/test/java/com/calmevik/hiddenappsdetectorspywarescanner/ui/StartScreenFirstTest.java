/*
 * Checks the start path: launching fills both AppConst lists in name order and ends on
 * HomeActivity, each home button opens its screen and Back returns home, and opening SplashScreen
 * directly shows the home buttons.
 */
package com.calmevik.hiddenappsdetectorspywarescanner.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.calmevik.hiddenappsdetectorspywarescanner.Launch;
import com.calmevik.hiddenappsdetectorspywarescanner.model.DeviceInfoModule;
import com.calmevik.hiddenappsdetectorspywarescanner.utils.AppConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartScreenFirstTest {

    /**
     * Casts each entry, so it fails with ClassCastException if an ad entry is in the list.
     */
    static List<String> names(List<Object> apps) {
        List<String> names = new ArrayList<>();
        for (Object app : apps) {
            names.add(((DeviceInfoModule) app).getAppName());
        }
        return names;
    }

    @Test
    public void loadsSystemAndUserAppsSortedByNameThenOpensHome() {
        Launch.install(Launch.app("com.example.settings", "Settings", ApplicationInfo.FLAG_SYSTEM), false);
        Launch.install(Launch.app("com.example.bluetooth", "Bluetooth", ApplicationInfo.FLAG_SYSTEM), false);
        // Installed out of order: each expected list is in name order, e.g. Bluetooth before
        // Settings and Alarm before zoo. The user list also holds Security, which the test never
        // installs.
        Launch.install(Launch.app("com.example.zoo", "zoo", 0), true);
        Launch.install(Launch.app("com.example.alarm", "Alarm", 0), true);

        Launch launch = new Launch().quiet().start();

        // start ends on Home because settle follows each screen that a started screen opens until
        // nothing more starts.
        assertEquals(HomeActivity.class, launch.top().getClass());
        assertEquals(Arrays.asList("Bluetooth", "Settings"), names(AppConst.sysyemAppsLists));
        assertEquals(Arrays.asList("Alarm", "Security", "zoo"), names(AppConst.userAppsLists));
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        Launch launch = new Launch().quiet().start();
        List<String> buttons = Arrays.asList("Hidden apps", "System apps", "User apps");
        List<Class<?>> screens = Arrays.<Class<?>>asList(MainActivity.class, SystemApps.class, DeleteUserAppsView.class);

        assertEquals(buttons, launch.texts());
        for (int i = 0; i < buttons.size(); i++) {
            launch.tap(buttons.get(i));
            assertEquals(screens.get(i), launch.top().getClass());
            // Back finishes the opened screen and follow resumes Home, so the next button is
            // tapped on Home again.
            launch.tap("Back");
        }
    }

    @Test
    public void splashScreenShowsHome() {
        // Opened directly rather than through the launcher; the splash screen stays on top and
        // itself shows the three home buttons.
        Launch launch = new Launch().quiet().open(new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class));

        assertEquals(SplashScreen.class, launch.top().getClass());
        assertEquals(Arrays.asList("Hidden apps", "System apps", "User apps"), launch.texts());
    }
}
