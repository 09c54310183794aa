/*
 * Runs an automatic process kill each time its broadcast arrives. It first records the next run
 * time in BoosterLibrary.NextRun, then turns AUTO_KILL_LEVEL into an ActivityManager importance
 * threshold. With that threshold it asks BoosterLibrary for the running processes, passes them to
 * KillProcess, and shows a short toast with the number killed.
 */
package com.prinonia.devicecooler.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.prinonia.devicecooler.optimizer.BoosterLibrary;
import com.prinonia.devicecooler.optimizer.DefaultSettings;
import com.prinonia.devicecooler.optimizer.ProcessDetails;

import java.util.ArrayList;
import java.util.Date;

public class AlarmRece extends BroadcastReceiver {

    /**
     * Static, yet reassigned on every broadcast and used only inside onReceive.
     */
    private static ActivityManager mActivityManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        // The frequency is added as milliseconds to the current time; with a frequency of 3600000,
        // NextRun lands one hour after this broadcast.
        BoosterLibrary.NextRun = new Date(DefaultSettings.AUTO_KILL_FREQUENCY + System.currentTimeMillis());
        mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Importance threshold for the selected kill level
        int importance = 0;
        // Any level other than 1 to 3 leaves the threshold at 0.
        switch (DefaultSettings.AUTO_KILL_LEVEL) {
            case 1:
                importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY;
                break;
            case 2:
                importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
                break;
            case 3:
                importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                break;
            default:
                break;
        }
        ArrayList<ProcessDetails> run = BoosterLibrary.GetRunningProcess(context, mActivityManager, importance, true);
        int killed = BoosterLibrary.KillProcess(context, run, mActivityManager);
        // With 4 processes killed, the toast reads "4 Apps Killed".
        String message = String.valueOf(killed) + " Apps Killed";
        Toast.makeText(context, message, Toast.LENGTH_SHORT)
                .show();
    }
}
