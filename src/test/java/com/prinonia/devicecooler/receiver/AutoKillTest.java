/*
 * Exercises the auto kill end to end through real broadcasts. A boot broadcast reaches
 * AutoStartRece, which arms an alarm or registers the screen-off receiver. Firing that alarm, or a
 * screen-off, then kills apps at the configured level and shows a count toast. RefreshNotification
 * is checked on its own for a single replaced notification.
 */
package com.prinonia.devicecooler.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.prinonia.devicecooler.optimizer.BoosterLibrary;
import com.prinonia.devicecooler.optimizer.BoosterLibraryTest;
import com.prinonia.devicecooler.optimizer.DefaultSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoKillTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    /**
     * These are captured when each test instance is built, before the test changes the shared
     * statics, so restore can write them back for the next test.
     */
    private final long frequency = DefaultSettings.AUTO_KILL_FREQUENCY;
    private final int level = DefaultSettings.AUTO_KILL_LEVEL;

    @After
    public void restore() {
        DefaultSettings.AUTO_KILL_FREQUENCY = frequency;
        DefaultSettings.AUTO_KILL_LEVEL = level;
    }

    private void broadcast(String action) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
        // sendBroadcast only queues delivery; idling the main looper runs the receivers before the
        // assertions.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bootSetsARepeatingAlarmThatKillsAtTheLevelsThreshold() throws Exception {
        DefaultSettings.AUTO_KILL_FREQUENCY = 60000;
        // Of the processes at 100, 400 and 500, the expected "2 Apps Killed" means level 2 passes
        // over a.fore and kills the other two.
        DefaultSettings.AUTO_KILL_LEVEL = 2;
        BoosterLibraryTest.running(context, "a.fore", 100, "b.cached", 400, "c.empty", 500);
        broadcast(Intent.ACTION_BOOT_COMPLETED);

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(60000, alarms.get(0).getIntervalMs());
        // The alarm's saved intent must name AlarmRece as its component.
        assertEquals(AlarmRece.class.getName(), shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());

        // Fires the alarm by hand instead of advancing the clock by a minute.
        alarms.get(0).operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals("2 Apps Killed", ShadowToast.getTextOfLatestToast());
        // c.empty is killed last because it is the final entry in process order.
        assertEquals("c.empty", shadowOf(am).getBackgroundPackage());
        // NextRun should be about one 60000 ms interval ahead; the lower bound leaves up to 10
        // seconds for the time between AlarmRece setting it and this line.
        long late = BoosterLibrary.NextRun.getTime() - System.currentTimeMillis();
        assertTrue(late > 50000 && late <= 60000);
    }

    @Test
    public void screenOffKillsOnlyWhileTheFrequencyIsZero() {
        // A zero frequency takes the screen-off path, so no alarm is scheduled.
        DefaultSettings.AUTO_KILL_FREQUENCY = 0;
        BoosterLibraryTest.running(context, "a.fore", 100, "c.empty", 500);
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(0, shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());

        // At the default level 1, only c.empty at 500 is expected to be killed; a.fore at 100
        // stays.
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals("1 Apps Killed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // The screen-off receiver is still registered, but with a positive frequency the test
        // expects no kill, so the toast count stays at 1.
        DefaultSettings.AUTO_KILL_FREQUENCY = 60000;
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void notificationIsPostedOnceAndReplaced() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4000 total and 1000 available give (4000-1000)*100/4000 = 75.0 percent.
        memory.totalMem = 4000;
        memory.availMem = 1000;
        shadowOf(am).setMemoryInfo(memory);
        BoosterLibraryTest.running(context, "a.fore", 100, "c.empty", 500);
        AutoStartRece.RefreshNotification(context);
        // The second refresh sees only a.fore. A single posted notification, now reading 1 app,
        // shows that the fixed id replaced the first one.
        BoosterLibraryTest.running(context, "a.fore", 100);
        AutoStartRece.RefreshNotification(context);

        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("1 Apps running", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("75.0% memory in use", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
