/*
 * Sets up one package per case to pin down which apps the Hidden apps screen lists. By the
 * expected rows, these are listed: a user app with no launcher activity, a disabled app, an app
 * with one disabled activity, and a launcherless app whose label is styled text. A plain launcher
 * app and a launcherless system app are not. Tapping a row opens the system's details screen for
 * that app's package.
 */
package com.calmevik.hiddenappsdetectorspywarescanner.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.Html;

import com.calmevik.hiddenappsdetectorspywarescanner.Launch;
import com.calmevik.hiddenappsdetectorspywarescanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheUserAppsThatHideAndOpensAppInfoOnTap() {
        PackageManager pm = Launch.packageManager();
        Launch.install(Launch.app("com.example.shown", "Shown", 0), true);
        Launch.install(Launch.app("com.example.nolauncher", "No launcher", 0), false);
        Launch.install(Launch.app("com.example.disabled", "Disabled", 0), true);
        // The whole app is disabled, yet it still has its launcher entry.
        pm.setApplicationEnabledSetting("com.example.disabled", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        Launch.install(Launch.app("com.example.partly", "Partly", 0), true);
        ComponentName hidden = new ComponentName("com.example.partly", "com.example.partly.Hidden");
        shadowOf(pm).addActivityIfNotPresent(hidden);
        // Only a second activity is disabled; the launcher activity stays enabled.
        pm.setComponentEnabledSetting(hidden, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        Launch.install(Launch.app("com.example.service", "Service", ApplicationInfo.FLAG_SYSTEM), false);
        PackageInfo styled = Launch.app("com.example.styled", "", 0);
        // The label is a Spanned whose text is "Styled"; texts() reads it through toString, so the
        // bold styling does not matter.
        styled.applicationInfo.nonLocalizedLabel = Html.fromHtml("<b>Styled</b>");
        Launch.install(styled, false);

        Launch launch = new Launch().quiet().start();
        launch.tap("Hidden apps");
        List<String> rows = launch.texts(R.id.lit);
        // Compared as a set because the row order is not fixed; the size check catches duplicates
        // that a set would hide.
        assertEquals(new HashSet<>(Arrays.asList("No launcher", "Disabled", "Partly", "Styled")), new HashSet<>(rows));
        assertEquals(4, rows.size());

        // Taps whichever app comes second. Its package is derived from its label, e.g. "No
        // launcher" gives package:com.example.nolauncher, which holds for each of the four labels.
        launch.tap(rows.get(1));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, launch.systemScreen().intent.getAction());
        assertEquals("package:com.example." + rows.get(1).toLowerCase().replace(" ", ""), launch.systemScreen().intent.getDataString());
    }

    @Test
    public void saysNoSpyAppFoundWhenEveryAppShows() {
        Launch.install(Launch.app("com.example.shown", "Shown", 0), true);

        Launch launch = new Launch().quiet().start();
        launch.tap("Hidden apps");

        // texts() also reads a dialog that is showing, so this also shows that no list row and no
        // other text is on screen.
        assertEquals(Arrays.asList("No Spy App Found"), launch.texts());
    }
}
