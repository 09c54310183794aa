/*
 * Checks BoosterLibrary's listing, package marking, killing and memory formatting against
 * Robolectric's shadow ActivityManager. The public running helper fakes the process table and is
 * shared with the receiver and UI tests. Each test fills that table before it calls the code under
 * test, since GetRunningProcess reads whatever list was set last.
 */
package com.prinonia.devicecooler.optimizer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BoosterLibraryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    /** Sets the host's running processes: each a process name, its packages and an importance. */
    public static void running(Context context, Object... nameAndImportance) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        // Arguments come in pairs, name then importance. An odd count runs past the end of the
        // array, and a non-Integer importance fails the cast.
        for (int i = 0; i < nameAndImportance.length; i += 2) {
            String name = (String) nameAndImportance[i];
            // The pid is just i+100, distinct for each pair. The package list holds the name up to
            // any colon, so "c.empty:remote" becomes a second process of package c.empty.
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                    name, i + 100, new String[]{name.split(":")[0]});
            info.importance = (Integer) nameAndImportance[i + 1];
            list.add(info);
        }
        // setProcesses replaces the whole table, so each call starts afresh rather than adding to
        // the last one.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
    }

    private static List<String> packages(ArrayList<ProcessDetails> list) {
        List<String> names = new ArrayList<>();
        for (ProcessDetails p : list) {
            names.add(p.packageName);
        }
        return names;
    }

    @Test
    public void listsAppsAtOrAboveTheThresholdOncePerPackage() {
        running(context, "a.fore", 100, "b.cached", 400, "c.empty", 500, "c.empty:remote", 500);

        // Threshold 400 drops a.fore at 100. c.empty appears once even though two processes carry
        // it, because the seen set admits each package only once.
        assertEquals(Arrays.asList("b.cached", "c.empty"), packages(BoosterLibrary.GetRunningProcess(context, am, 400, true)));
        // The short overload passes threshold 0, so all three packages appear, in process order.
        assertEquals(Arrays.asList("a.fore", "b.cached", "c.empty"), packages(BoosterLibrary.GetRunningProcess(context, am)));
    }

    @Test
    public void markedPackageIsLeftOutUntilTheMarkIsCleared() {
        running(context, "a.fore", 100, "b.cached", 400);

        // The mark lives in SharedPreferences, so it holds across calls until it is cleared.
        ProcessDetails.SetIgnored(true, context, "b.cached");
        assertEquals(Arrays.asList("a.fore"), packages(BoosterLibrary.GetRunningProcess(context, am, 0, true)));
        // Clearing writes false, which IsIgnored reads the same as no mark at all.
        ProcessDetails.SetIgnored(false, context, "b.cached");
        assertEquals(Arrays.asList("a.fore", "b.cached"), packages(BoosterLibrary.GetRunningProcess(context, am, 0, true)));
    }

    @Test
    public void killsOnlySelectedEntriesWhenAsked() {
        running(context, "a.fore", 100, "b.cached", 400);
        ArrayList<ProcessDetails> unselected = BoosterLibrary.GetRunningProcess(context, am, 0, false);

        // Every entry was built unselected, so with selectedOnly set nothing is killed and the
        // count is 0.
        assertEquals(0, BoosterLibrary.KillProcess(context, unselected, am, true));
        // The short overload ignores selection and kills both. getBackgroundPackage reports the
        // last package passed in, which is b.cached.
        assertEquals(2, BoosterLibrary.KillProcess(context, unselected, am));
        assertEquals("b.cached", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void memoryStringParsesAsMegabytesInAnyLocale() {
        Locale before = Locale.getDefault();
        // Germany writes a decimal comma, so a format that followed the default locale would give
        // "512,0M" and parseFloat would fail. The finally block restores the default for the tests
        // that follow.
        Locale.setDefault(Locale.GERMANY);
        try {
            String text = BoosterLibrary.MemoryToString(512L * 1024 * 1024);
            // 512 × 1024 × 1024 / 1048576 = 512.0; dropping the trailing M leaves "512.0".
            assertEquals(512f, Float.parseFloat(text.substring(0, text.length() - 1)), 0f);
        } finally {
            Locale.setDefault(before);
        }
    }
}
