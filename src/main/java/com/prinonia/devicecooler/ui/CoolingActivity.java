package com.prinonia.devicecooler.ui;

import android.app.Activity;
import android.os.Bundle;

import com.prinonia.devicecooler.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shown after the kill: records the time of the cooling in the form that ScaningActivity reads.
 */
public class CoolingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooling);
        // Minute precision in local time. The key, file and pattern must match what
        // ScaningActivity parses; commit makes a scan started right after see it.
        String now = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        getSharedPreferences("CoolerPrefs", MODE_PRIVATE).edit().putString("Time", now).commit();
    }
}
