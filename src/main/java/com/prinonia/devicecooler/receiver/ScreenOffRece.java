/*
 * Kills processes when its broadcast arrives, but only while AUTO_KILL_FREQUENCY is 0. It maps
 * AUTO_KILL_LEVEL to an importance threshold, using the same levels 1 to 3 as the alarm receiver,
 * and any other level leaves the threshold at 0. Then it fetches the running processes at that
 * threshold from BoosterLibrary, kills them and shows the count in a short toast.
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

public class ScreenOffRece extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Importance threshold for the selected kill level
        int importance = 0;
        // Levels outside 1 to 3 fall to default and keep the threshold at 0.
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

        int killed;

        // With any non-zero frequency the receiver returns without killing anything or showing a
        // toast.
        if(DefaultSettings.AUTO_KILL_FREQUENCY == 0) {
            // The ActivityManager is fetched only on this path and kept in a local variable.
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ArrayList<ProcessDetails> run = BoosterLibrary.GetRunningProcess(context, mActivityManager, importance, true);
            killed = BoosterLibrary.KillProcess(context, run, mActivityManager);
            String message = String.valueOf(killed) + " Apps Killed";
            Toast.makeText(context, message, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
