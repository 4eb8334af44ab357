/*
 * Drives the app under Robolectric the way a user would: packages are installed through the shadow
 * package manager, a screen is opened, then tap and texts act on it. The app's own activities are
 * kept as a stack of ActivityControllers, and one screen of the system can sit in systemScreen
 * above the top one. open replaces the AsyncTask executor so background jobs are held back until
 * their screen is set up. After every open or tap, settle runs main-looper messages, held jobs and
 * follow in a loop until nothing changes. follow turns started activities into stack entries or a
 * systemScreen and drops finished ones, and show prints a screen only when its description differs
 * from the last one printed.
 */
package com.calmevik.hiddenappsdetectorspywarescanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calmevik.hiddenappsdetectorspywarescanner.utils.AppConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The start: runs the app under Robolectric as Android would. It installs a few apps, starts the
 * manifest's launcher activity, lets each screen's loading finish, follows each activity that a
 * screen starts and prints every screen it shows: its class and its texts. The comma-separated
 * words of -Dtaps are then tapped in turn: a text on the screen, "OK" to accept a screen of the
 * system that was started for a result (an accepted uninstall removes the app), "Back" to leave
 * the screen on top.
 * Run: mvn -B -q test -Dtest=Launch -Dtaps="System apps,Camera,Go to settings"
 * The tests drive the app through the same methods.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    /**
     * Back stack of the app's own screens, bottom first; the last entry is the top screen that
     * tap, texts and follow act on.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * AsyncTask jobs handed over and not yet finished; it is raised on the caller's thread and
     * lowered on backgroundThread, so it must be atomic, and settle waits while it is above zero.
     */
    private final AtomicInteger backgroundTasks = new AtomicInteger();
    /**
     * A single worker, so held jobs run one at a time in the order they were queued, off the main
     * looper.
     */
    private final ExecutorService backgroundThread = Executors.newSingleThreadExecutor();
    /** AsyncTasks wait here until the screen that starts them has been shown. */
    private final List<Runnable> heldTasks = new ArrayList<>();
    /** A screen of the system that the app started and that is now on top, or null. */
    private ShadowActivity.IntentForResult systemScreen;
    /**
     * The last description show printed, kept so that an unchanged screen is not printed twice.
     */
    private String shown = "";
    /**
     * Set by quiet(); show still updates shown, so only the printing stops.
     */
    private boolean quiet;

    @Test
    public void run() {
        // The only system app installed here, with a version and two requested permissions filled
        // in.
        PackageInfo camera = app("com.example.camera", "Camera", ApplicationInfo.FLAG_SYSTEM);
        camera.versionName = "2.1";
        camera.requestedPermissions = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
        install(camera, true);
        install(app("com.example.notes", "Notes", 0), true);
        // Tracker gets no launcher activity; MainActivityTest shows that such a user app is listed
        // under Hidden apps.
        install(app("com.example.tracker", "Tracker", 0), false);

        start();
        // Blank words, as from an unset property or doubled commas, are skipped.
        for (String word : System.getProperty("taps", "").split(",")) {
            if (!word.trim().isEmpty()) {
                System.out.println("-- tap " + word.trim());
                tap(word.trim());
            }
        }
    }

    /**
     * Only the name, label and flags are set; the label goes into nonLocalizedLabel, and
     * FLAG_SYSTEM decides which AppConst list the app lands in, as StartScreenFirstTest shows.
     */
    public static PackageInfo app(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        return info;
    }

    /** Installs the app, with a launcher activity when asked. */
    public static void install(PackageInfo info, boolean launcher) {
        shadowOf(packageManager()).installPackage(info);
        if (launcher) {
            // The launcher activity is named packageName + ".Main", e.g. com.example.notes.Main;
            // its MAIN/LAUNCHER filter is what lets getLaunchIntentForPackage find it.
            ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
            shadowOf(packageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(packageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    public static PackageManager packageManager() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    /** Starts the app from its launcher entry, as a tap on its icon does. */
    public Launch start() {
        return open(packageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** Opens one screen of the app directly, as a test may, in a new process of the app. */
    public Launch open(Intent intent) {
        // Each open starts with the shared lists empty, as a new process would; without this,
        // entries loaded by an earlier open would remain.
        AppConst.sysyemAppsLists.clear();
        AppConst.userAppsLists.clear();
        // Each job is counted at once but only parked in heldTasks; settle hands it to
        // backgroundThread on its next pass, so no job starts before push has finished setting up
        // its screen.
        ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
            @Override
            public void execute(final Runnable task) {
                backgroundTasks.incrementAndGet();
                heldTasks.add(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            task.run();
                        } finally {
                            // In finally so that a job that throws still stops being counted, and
                            // settle does not wait out its full minute.
                            backgroundTasks.decrementAndGet();
                        }
                    }
                });
            }
        });
        // push runs create, start and resume through setup; settle then runs the posted work and
        // follows any screen that work starts, such as the splash handing over to home.
        push(intent);
        settle();
        return this;
    }

    /**
     * Makes the screen on top anew in a new process of the app, as Android does when it brings
     * back a screen whose process was ended while a system screen was on top.
     */
    public Launch restore() {
        // The cleared lists and recreate stand in for a killed process; heldTasks and systemScreen
        // are left as they are, so a later tap("OK") delivers its result to the new instance. No
        // settle runs here, so the new instance's loading proceeds on the next tap.
        AppConst.sysyemAppsLists.clear();
        AppConst.userAppsLists.clear();
        topScreen().recreate();
        return this;
    }

    /** Stays quiet instead of printing the screens. */
    public Launch quiet() {
        quiet = true;
        return this;
    }

    public Activity top() {
        return topScreen().get();
    }

    /**
     * The stack must not be empty here; with no screen left, this throws
     * IndexOutOfBoundsException.
     */
    private ActivityController<? extends Activity> topScreen() {
        return screens.get(screens.size() - 1);
    }

    /** The screen of the system on top, or null when the app's own screen is on top. */
    public ShadowActivity.IntentForResult systemScreen() {
        return systemScreen;
    }

    public void tap(String word) {
        // While a system screen is on top, "OK" and "Back" close it. Any other word falls through
        // to find, which collects no views in that state and so fails.
        if (systemScreen != null && (word.equals("OK") || word.equals("Back"))) {
            ShadowActivity.IntentForResult closed = systemScreen;
            systemScreen = null;
            // An accepted ACTION_DELETE removes the package named in the data Uri, e.g.
            // "package:com.example.beta" gives com.example.beta. This happens before the result is
            // delivered, so a screen that reloads on RESULT_OK already finds the app gone.
            if (word.equals("OK") && Intent.ACTION_DELETE.equals(closed.intent.getAction())) {
                shadowOf(packageManager()).removePackage(closed.intent.getData().getSchemeSpecificPart());
            }
            // Screens opened with plain startActivity carry requestCode -1 and receive no result.
            if (closed.requestCode >= 0) {
                shadowOf(top()).receiveResult(closed.intent, word.equals("OK") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            }
            // The app's screen resumes only after the result is delivered, matching Android's
            // order of onActivityResult before onResume.
            topScreen().resume();
        } else if (systemScreen == null && word.equals("Back")) {
            top().onBackPressed();
        } else {
            click(find(word));
        }
        // Every tap ends in settle, so the next tap or assertion sees the screen after all the
        // work the tap caused.
        settle();
    }

    /** The text view that shows the word on the app's screen on top. */
    private TextView find(String word) {
        // Texts must match exactly. Views are gathered depth first, so when two texts are the
        // same, the one earlier in the tree is tapped.
        List<TextView> views = new ArrayList<>();
        if (systemScreen == null) {
            // Only the activity's own window is searched; a dialog has its own window and is not
            // reached.
            collect(top().getWindow().getDecorView(), views);
        }
        for (TextView view : views) {
            if (view.getText().toString().equals(word)) {
                return view;
            }
        }
        throw new AssertionError("No \"" + word + "\" to tap on " + describe());
    }

    /** Clicks the view, or the list row or clickable parent that holds it. */
    private static void click(View view) {
        // Walks up from the view; it stops when the parent is no longer a View, which is the root
        // of the window.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // The child of an AdapterView is a list row, clicked through performItemClick so the
            // list's item listener gets the position and id. A RecyclerView is not an AdapterView,
            // so its rows are reached through their own click listeners.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("Nothing happens on a tap on " + view);
    }

    /** The texts shown in one view of the screen on top. */
    public List<String> texts(int viewId) {
        return texts(top().findViewById(viewId));
    }

    /** The texts on the screen on top, and in a dialog over it. */
    public List<String> texts() {
        // Starts from android.R.id.content, so the texts of the activity's layout exclude the
        // action bar title.
        List<String> texts = texts(android.R.id.content);
        // Only the dialog created last is checked, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.addAll(texts(dialog.getWindow().getDecorView()));
        }
        return texts;
    }

    private static List<String> texts(View view) {
        List<TextView> views = new ArrayList<>();
        collect(view, views);
        List<String> texts = new ArrayList<>();
        for (TextView textView : views) {
            // Empty texts are left out, so blank views never appear in the lists the tests
            // compare.
            if (textView.getText().length() > 0) {
                texts.add(textView.getText().toString());
            }
        }
        return texts;
    }

    /** Gathers the text views that are shown inside the view. */
    private static void collect(View view, List<TextView> found) {
        // isShown also checks ancestors, so a hidden view hides its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private String describe() {
        if (screens.isEmpty()) {
            return "(the app is closed)";
        }
        if (systemScreen != null) {
            return "system screen " + systemScreen.intent.getAction() + " " + systemScreen.intent.getDataString() + (systemScreen.requestCode >= 0 ? " (for a result)" : "");
        }
        StringBuilder text = new StringBuilder(top().getClass().getSimpleName());
        for (String line : texts()) {
            text.append("\n    ").append(line.trim().replace("\n", "\n    "));
        }
        return text.toString();
    }

    private void show() {
        String screen = describe();
        if (!screen.equals(shown)) {
            shown = screen;
            if (!quiet) {
                System.out.println("== " + screen);
            }
        }
    }

    private void push(Intent intent) {
        if (!screens.isEmpty()) {
            // The screen below is only paused, not stopped, matching what follow resumes when the
            // top screen finishes.
            topScreen().pause();
        }
        try {
            // Only explicit intents are handled: the named class is loaded and must be an
            // Activity, otherwise asSubclass throws ClassCastException.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screens.add(Robolectric.buildActivity(screen, intent).setup());
            show();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main thread's messages, waiting for the app's background work, until nothing is
     * left to do; then follows the screens that were started or finished, and shows the one on
     * top whenever its texts change. The looper is asked again after the background work is seen
     * to have ended, so that whatever that work posted has run.
     */
    private void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Gives up after sixty seconds of wall time instead of hanging the test run.
        long deadline = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < deadline) {
            // Parked jobs are released on every pass, including jobs queued by the message that
            // just ran.
            for (Runnable task : heldTasks) {
                backgroundThread.execute(task);
            }
            heldTasks.clear();
            if (!looper.isIdle()) {
                // Runs one message at a time and shows after each, so short-lived states such as a
                // progress dialog get printed.
                looper.runOneTask();
                show();
            } else if (backgroundTasks.get() > 0 || appThreadRunning()) {
                SystemClock.sleep(1);
            } else if (looper.isIdle() && !follow()) {
                show();
                return;
            }
        }
        throw new AssertionError("The app is still busy on " + describe());
    }

    private static boolean appThreadRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Counts any live thread whose class lies in the app's package or a subpackage, i.e. a
            // Thread subclass the app declares; a plain Thread running an app Runnable is not
            // caught.
            if (thread.isAlive() && thread.getClass().getName().startsWith(Launch.class.getPackage().getName())) {
                return true;
            }
        }
        return false;
    }

    /** Takes in the screens started and finished since last time; says whether there were any. */
    private boolean follow() {
        boolean changed = false;
        // Read before the finished screens are removed: a screen that starts another and finishes
        // itself, as a splash does, must still have its start followed.
        ShadowActivity.IntentForResult started = screens.isEmpty() ? null : shadowOf(top()).getNextStartedActivityForResult();
        // Walks backwards so a removal does not shift the indices still to be checked.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).get().isFinishing()) {
                screens.remove(i).pause().stop().destroy();
                changed = true;
            }
        }
        if (started != null) {
            // An explicit intent for the app's own package is pushed as a screen. Anything else
            // becomes systemScreen, which holds only one; a second start replaces the first.
            if (started.intent.getComponent() != null
                    && started.intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                push(started.intent);
            } else {
                topScreen().pause();
                systemScreen = started;
            }
            changed = true;
        } else if (changed && !screens.isEmpty()) {
            topScreen().resume();
        }
        return changed;
    }
}
