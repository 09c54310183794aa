/*
 * Runs the scan flow on a faked device. setUp fills the process table with the app itself and two
 * others, installs a labelled package for one of them, fixes available memory at 1 GiB and posts a
 * sticky battery broadcast. The tests then check the scan's timed hand-off, the already-cooled
 * branch after CoolingActivity stamps its time, what the result screen lists and shows, and that
 * its fab kills apps and moves on to CoolingActivity.
 */
package com.prinonia.devicecooler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.prinonia.devicecooler.R;
import com.prinonia.devicecooler.optimizer.BoosterLibraryTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    @Before
    public void setUp() {
        // Gives every media source a length of 1000 ms so that ShadowMediaPlayer can prepare the
        // scan's sound rather than fail on an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The app's own package runs at 100, a game at 400 and music at 500. The result screen is
        // expected to list only the other two.
        BoosterLibraryTest.running(context, context.getPackageName(), 100, "com.example.game", 400, "com.example.music", 500);
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        // nonLocalizedLabel gives the game the label "Game". The music package stays uninstalled,
        // so its getLabel falls back to the process name.
        game.applicationInfo.nonLocalizedLabel = "Game";
        shadowOf(context.getPackageManager()).installPackage(game);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1 GiB is available; the used-percent check subtracts it as 1024 MB.
        memory.availMem = 1024L * 1024 * 1024;
        shadowOf(am).setMemoryInfo(memory);
        // Sticky, so any later lookup of the battery state gets this intent without a new
        // broadcast. The value is in tenths of a degree, so 347 means 34.7 °C.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 347));
    }

    private String text(ScanResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstScanOpensTheResultsAfterTwelveSeconds() {
        Robolectric.buildActivity(ScaningActivity.class).setup();
        // Twelve seconds of main-looper time covers the first scan's delay before the result
        // screen starts.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);

        assertEquals(ScanResultActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanRightAfterACoolingSaysAlreadyCooled() {
        // CoolingActivity stamps the current minute into CoolerPrefs, so a scan straight after it
        // falls inside the 2-minute window.
        Robolectric.buildActivity(CoolingActivity.class).setup();
        Robolectric.buildActivity(ScaningActivity.class).setup();
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);

        assertEquals(AlreadyCooledActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultListsOtherAppsWithCountAndMemoryInUse() throws Exception {
        ScanResultActivity activity = Robolectric.buildActivity(ScanResultActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        ListView list = activity.findViewById(R.id.listbody);
        // Two rows, the game and the music app; the app's own package is not among them.
        assertEquals(2, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.title);
        assertEquals("Game", title.getText().toString());
        // The count text ends in a space, matching how the screen writes it.
        assertEquals("2 ", text(activity, R.id.txt_app_number));
        String line;
        // The first line of /proc/meminfo is MemTotal in kB, so the expected percent depends on
        // the machine that runs the test.
        try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
            line = meminfo.readLine();
        }
        // Keep the digits only, then divide by 1024 to get MB. For 16384000 kB that is 16000 MB,
        // and with 1024 MB free the expected text is (16000-1024)/16000*100 = 93.6%.
        float total = Float.parseFloat(line.replaceAll("[^0-9]", "")) / 1024;
        assertEquals(String.format("%.1f", (total - 1024f) / total * 100) + "%", text(activity, R.id.txt_uesd_percent));
    }

    @Test
    public void temperatureShowsInTheChosenUnit() {
        ScanResultActivity celsius = Robolectric.buildActivity(ScanResultActivity.class).setup().get();
        // 34.7 °C comes from the sticky broadcast's 347.
        assertEquals("34.7 " + context.getString(R.string.celsius), text(celsius, R.id.txt_temprature_value));

        context.getSharedPreferences("CoolerPrefs", 0).edit().putString("Unit", "F").commit();
        ScanResultActivity fahrenheit = Robolectric.buildActivity(ScanResultActivity.class).setup().get();
        // 34.7 × 9/5 + 32 = 94.46, shown as 94.
        assertEquals("94 " + context.getString(R.string.fahrenheit), text(fahrenheit, R.id.txt_temprature_value));
    }

    @Test
    public void fabKillsTheListedAppsAndOpensCooling() {
        ScanResultActivity activity = Robolectric.buildActivity(ScanResultActivity.class).setup().get();
        activity.findViewById(R.id.fab).performClick();

        // The kill is expected to reach the music app last; the app's own package is not killed.
        assertEquals("com.example.music", shadowOf(am).getBackgroundPackage());
        assertEquals(CoolingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The result screen finishes itself once it has started CoolingActivity.
        assertTrue(activity.isFinishing());
    }
}
