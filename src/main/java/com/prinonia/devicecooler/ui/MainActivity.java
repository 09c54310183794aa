package com.prinonia.devicecooler.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.prinonia.devicecooler.R;
import com.prinonia.devicecooler.dialog.RateUsDialog;
import com.prinonia.devicecooler.receiver.AutoStartRece;
import com.prinonia.devicecooler.util.AdManager;

/**
 * The launcher screen: starts a scan or opens the settings, and asks for a rating on exit unless
 * the user chose not to be asked again.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The same preferences file the scan, cooling and settings screens use.
        prefs = getSharedPreferences("CoolerPrefs", MODE_PRIVATE);
        findViewById(R.id.btn_scan).setOnClickListener(this);
        findViewById(R.id.btn_settings).setOnClickListener(this);
        // Ads are set up before any screen asks for one.
        AdManager.init(this);
        // After an install there is no boot yet, so the auto kill is set going here as well.
        new AutoStartRece().onReceive(this, getIntent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan:
                startActivity(new Intent(this, ScaningActivity.class));
                break;
            case R.id.btn_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // "Remenber" is the stored key as spelled. Only "Y", written when the dialog's box is
        // checked, skips the dialog; a missing value reads "G".
        if (prefs.getString("Remenber", "G").equals("Y")) {
            super.onBackPressed();
        } else {
            // The dialog's buttons finish this activity.
            new RateUsDialog(this).show();
        }
    }
}
