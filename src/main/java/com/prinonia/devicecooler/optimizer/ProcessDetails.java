package com.prinonia.devicecooler.optimizer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * One running app: its package, the process it runs in, and whether it is selected for killing.
 */
public class ProcessDetails {
    // Marks are kept in their own preferences file, so they still hold in a new process.
    private static final String IGNORED_PREFS = "IgnoredPackages";

    final String packageName;
    private final String processName;
    private final boolean selected;
    /**
     * Fetched once; getLabel and getIcon use it on every call.
     */
    private final PackageManager pm;

    ProcessDetails(Context context, String packageName, String processName, boolean selected) {
        this.packageName = packageName;
        this.processName = processName;
        this.selected = selected;
        pm = context.getPackageManager();
    }

    /**
     * The application label, or the process name where the package is unknown.
     */
    public String getLabel() {
        try {
            // The label is looked up on each call, not stored.
            return pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A package with no installed application info shows its process name.
            return processName;
        }
    }

    /**
     * The application icon, or null where the package is unknown.
     */
    public Drawable getIcon() {
        try {
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public boolean getSelected() {
        return selected;
    }

    /**
     * Marks a package that the running-app lists leave out, or clears the mark.
     */
    public static void SetIgnored(boolean ignored, Context context, String packageName) {
        // commit writes at once, so a list built right after sees the mark. Clearing stores false,
        // which reads the same as no mark.
        context.getSharedPreferences(IGNORED_PREFS, Context.MODE_PRIVATE).edit().putBoolean(packageName, ignored).commit();
    }

    static boolean IsIgnored(Context context, String packageName) {
        // Packages never marked read false and stay listed.
        return context.getSharedPreferences(IGNORED_PREFS, Context.MODE_PRIVATE).getBoolean(packageName, false);
    }
}
