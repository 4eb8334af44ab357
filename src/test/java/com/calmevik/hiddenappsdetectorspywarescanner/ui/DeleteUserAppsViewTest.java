/*
 * Tests the uninstall list through Launch: setup installs Alpha and Beta, starts the app and opens
 * User apps from home. A "Security" row appears without being installed by the test, so it is part
 * of every expected list. Only an accepted uninstall should take a row out, including when the
 * screen is rebuilt while the system screen is on top.
 */
package com.calmevik.hiddenappsdetectorspywarescanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calmevik.hiddenappsdetectorspywarescanner.Launch;
import com.calmevik.hiddenappsdetectorspywarescanner.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class DeleteUserAppsViewTest {

    private Launch launch;

    @Before
    public void openUserAppsWithTwoInstalled() {
        Launch.install(Launch.app("com.example.alpha", "Alpha", 0), true);
        Launch.install(Launch.app("com.example.beta", "Beta", 0), true);
        launch = new Launch().quiet().start();
        launch.tap("User apps");
    }

    @Test
    public void tapStartsUninstallAndOnlyAnAcceptedOneTakesTheRowOut() {
        // Rows come in name order, and only rows that are shown are counted.
        assertEquals(Arrays.asList("Alpha", "Beta", "Security"), launch.texts(R.id.myrecyclerview));

        launch.tap("Beta");
        Intent uninstall = launch.systemScreen().intent;
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.beta", uninstall.getDataString());
        assertTrue(uninstall.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false));
        // Launch delivers a result only because requestCode 1 is not negative.
        assertEquals(1, launch.systemScreen().requestCode);
        launch.tap("OK");
        assertEquals(Arrays.asList("Alpha", "Security"), launch.texts(R.id.myrecyclerview));

        // "Back" cancels the uninstall: the package stays installed, and so does its row.
        launch.tap("Alpha");
        launch.tap("Back");
        assertEquals(Arrays.asList("Alpha", "Security"), launch.texts(R.id.myrecyclerview));
    }

    @Test
    public void uninstallResultReachesAScreenRestoredWhileItsListLoads() {
        launch.tap("Beta");

        // restore rebuilds the screen while the uninstall screen stays open, so the OK result
        // reaches the new instance while its list may still be loading; the rows are compared as a
        // set because their order is not checked there.
        launch.restore().tap("OK");
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Security")), new HashSet<>(launch.texts(R.id.myrecyclerview)));
    }
}
