package com.prinonia.devicecooler.optimizer;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Lists the running apps, kills them, and reads the available memory.
 */
public class BoosterLibrary {

    /**
     * When the next auto kill is due; AlarmRece sets it at each run.
     */
    public static Date NextRun;

    /**
     * The scan's list: every running app, each selected.
     */
    public static ArrayList<ProcessDetails> GetRunningProcess(Context context, ActivityManager am) {
        // Threshold 0 admits every importance level, and every entry starts selected.
        return GetRunningProcess(context, am, 0, true);
    }

    /**
     * The running apps whose importance is at or above the threshold (0 takes all), one entry per
     * package, marked packages left out; each entry starts selected or not as given.
     */
    public static ArrayList<ProcessDetails> GetRunningProcess(Context context, ActivityManager am, int importance, boolean selected) {
        ArrayList<ProcessDetails> list = new ArrayList<>();
        // One entry per package: "c.empty" and "c.empty:remote" give one entry, named after the
        // first process seen.
        HashSet<String> seen = new HashSet<>();
        List<ActivityManager.RunningAppProcessInfo> running = am.getRunningAppProcesses();
        // Null means no processes, and the caller gets an empty list instead.
        if (running == null) {
            return list;
        }
        for (ActivityManager.RunningAppProcessInfo info : running) {
            // A larger importance number means less important (100 foreground, 400 cached), so
            // threshold 400 keeps 400 and 500 and drops 100.
            if (info.importance < importance) {
                continue;
            }
            // Without a package list, the process name stands in as the package name.
            String[] packages = info.pkgList != null ? info.pkgList : new String[]{info.processName};
            for (String packageName : packages) {
                // The package counts as seen even when it is marked, so its later processes are
                // skipped without another preferences read.
                if (seen.add(packageName) && !ProcessDetails.IsIgnored(context, packageName)) {
                    list.add(new ProcessDetails(context, packageName, info.processName, selected));
                }
            }
        }
        return list;
    }

    /**
     * Kills the packages of all entries; returns how many it killed.
     */
    public static int KillProcess(Context context, ArrayList<ProcessDetails> list, ActivityManager am) {
        return KillProcess(context, list, am, false);
    }

    /**
     * Kills the packages of the entries, only of the selected ones when selectedOnly is true;
     * returns how many it killed.
     */
    public static int KillProcess(Context context, ArrayList<ProcessDetails> list, ActivityManager am, boolean selectedOnly) {
        int killed = 0;
        for (ProcessDetails process : list) {
            // The count is of requests made; killBackgroundProcesses returns nothing to confirm a
            // kill.
            if (!selectedOnly || process.getSelected()) {
                am.killBackgroundProcesses(process.packageName);
                killed++;
            }
        }
        return killed;
    }

    /**
     * The available memory in bytes.
     */
    public static long getAvaliableMemory(ActivityManager am) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }

    /**
     * Megabytes with one decimal and the unit letter, such as "512.0M", alike in every locale.
     */
    public static String MemoryToString(long bytes) {
        // 1048576 is 1024 × 1024. For example, 536870912 bytes gives "512.0M"; Locale.US keeps the
        // dot, so Float.parseFloat reads it back.
        return String.format(Locale.US, "%.1fM", bytes / 1048576f);
    }
}
