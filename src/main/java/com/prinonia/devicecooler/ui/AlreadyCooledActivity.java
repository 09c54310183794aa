package com.prinonia.devicecooler.ui;

import android.app.Activity;
import android.os.Bundle;

import com.prinonia.devicecooler.R;

/**
 * Shown when a scan follows a cooling by less than 2 minutes.
 */
public class AlreadyCooledActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The 2-minute check happens before this starts; this screen only shows its layout.
        setContentView(R.layout.activity_already_cooled);
    }
}
