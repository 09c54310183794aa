/*
 * Schedules the periodic kill and keeps the status notification current. onReceive reads
 * DefaultSettings.AUTO_KILL_FREQUENCY. A positive value arms a repeating AlarmManager broadcast to
 * AlarmRece. Otherwise it registers one ScreenOffRece on the application context, held in a static
 * field so that later calls in the same process do not register it again. Both paths end in
 * RefreshNotification, which counts the entries from BoosterLibrary.GetRunningProcess and works
 * out memory use from ActivityManager.MemoryInfo.
 */
package com.prinonia.devicecooler.receiver;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.prinonia.devicecooler.R;
import com.prinonia.devicecooler.optimizer.BoosterLibrary;
import com.prinonia.devicecooler.optimizer.DefaultSettings;
import com.prinonia.devicecooler.ui.MainActivity;

import java.util.Locale;

/**
 * Runs at boot, and from the launcher when the app is opened: sets the auto kill going, on a
 * repeating alarm or at each screen-off, then refreshes the status notification.
 */
public class AutoStartRece extends BroadcastReceiver {
    private static final String CHANNEL_ID = "status";
    /**
     * A fixed id, so each notify call replaces the earlier notification instead of adding a second
     * one.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Static, so it outlives each receiver instance within the process; null means no screen-off
     * receiver is registered yet. Nothing in this class ever sets it back to null.
     */
    private static ScreenOffRece screenOffRece;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DefaultSettings.AUTO_KILL_FREQUENCY > 0) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Request code 0 with FLAG_UPDATE_CURRENT gives a matching PendingIntent on every
            // call, so setRepeating replaces the earlier alarm rather than stacking another.
            PendingIntent alarm = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmRece.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The first run is one interval away, not immediate: with the default half hour, a
            // call at time t fires at t+30 min, t+60 min, and so on. RTC_WAKEUP wakes the device
            // to deliver it.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + DefaultSettings.AUTO_KILL_FREQUENCY,
                    DefaultSettings.AUTO_KILL_FREQUENCY, alarm);
        } else if (screenOffRece == null) {
            // ACTION_SCREEN_OFF reaches only receivers registered at runtime, not manifest ones.
            screenOffRece = new ScreenOffRece();
            // Registering on the application context lets the receiver outlive the activity or
            // receiver context that called onReceive.
            context.getApplicationContext().registerReceiver(screenOffRece, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
        // This runs on both paths, so every boot and every app launch also refreshes the counts.
        RefreshNotification(context);
    }

    /**
     * Posts, or replaces, the app's one notification: the number of running apps and the share of
     * memory in use; tapping it opens the launcher screen.
     */
    public static void RefreshNotification(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The two-argument overload uses threshold 0, so foreground apps count too; only marked
        // packages are left out.
        int apps = BoosterLibrary.GetRunningProcess(context, activityManager).size();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memory);
        // With totalMem 4000 and availMem 1000 this gives (4000-1000)*100/4000 = 75.0.
        float used = (memory.totalMem - memory.availMem) * 100f / memory.totalMem;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist only from API 26 on. Creating one with an existing id again updates it
        // rather than adding a second channel, so doing it on every refresh is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Tapping opens MainActivity, whose onCreate calls onReceive again, so opening the app
        // from here re-arms the auto kill.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(apps + " Apps running")
                .setContentText(String.format(Locale.US, "%.1f%% memory in use", used))
                .setContentIntent(open);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
