package com.prinonia.devicecooler.optimizer;

import android.app.AlarmManager;

/**
 * The auto kill's settings.
 */
public class DefaultSettings {

    /**
     * Milliseconds between auto kills; 0 kills at each screen-off instead.
     */
    public static long AUTO_KILL_FREQUENCY = AlarmManager.INTERVAL_HALF_HOUR;

    /**
     * 1 to 3: how far up the importance levels an auto kill reaches, as AlarmRece maps them.
     */
    public static int AUTO_KILL_LEVEL = 1;
}
