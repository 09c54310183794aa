/*
 * Shows the result of a scan: the processes BoosterLibrary reports as running, the share of RAM in
 * use and the battery temperature. The floating button kills those processes and moves on to
 * CoolingActivity. onCreate reads the unit, registers a battery receiver that writes the
 * temperature in that unit, and calls refresh, which loads the process list into the list view and
 * schedules a delayed memory update. killAllTasks repeats that loading after the kill. The Unit
 * field is shared by onCreate, onResume and the receiver.
 */
package com.prinonia.devicecooler.ui;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.prinonia.devicecooler.R;
import com.prinonia.devicecooler.optimizer.BoosterLibrary;
import com.prinonia.devicecooler.optimizer.ProcessDetails;
import com.prinonia.devicecooler.optimizer.ProcessListAdapters;
import com.prinonia.devicecooler.receiver.AutoStartRece;
import com.prinonia.devicecooler.util.AdManager;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class ScanResultActivity extends AppCompatActivity {
    RelativeLayout header;

    TextView txt_app_number;
    TextView txt_uesd_percent;
    TextView txt_used_memory;
    TextView txt_temprature;
    TextView txt_temprature_value;
    TextView txt_heatingApps;


    FloatingActionButton fab;
    ActivityManager mActivityManager = null;
    private Handler mHandler;
    /**
     * Temperature unit from "CoolerPrefs"; the receiver shows Celsius only for "C" and Fahrenheit
     * for any other value.
     */
    String Unit;
    double temperature;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    /**
     * Processes from the latest scan; killAllTasks hands this list to KillProcess before replacing
     * it with a fresh scan.
     */
    private ArrayList<ProcessDetails> mDetailList;
    private ProcessListAdapters.ProcessListAdapter mAdapter;

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The battery extra is in tenths of a degree, so 347 gives 34.7.
            temperature = intent.getIntExtra("temperature", 0) / 10.0;

            if (Unit.equals("C")) {
                txt_temprature_value.setText(temperature + " " + getString(R.string.celsius));
            } else {
                // Converts Celsius to Fahrenheit and truncates, so 34.7 gives 94.46 and shows 94.
                int fahrenheit = (int) ((temperature) * 1.8 + 32);
                txt_temprature_value.setText(fahrenheit + " " + getString(R.string.fahrenheit));
            }

        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read so that a unit chosen in SettingsActivity is used from the next battery
        // broadcast on; text already shown keeps the old unit until then.
        Unit = prefs.getString("Unit", "C");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanresult);
        fab = findViewById(R.id.fab);
        LinearLayout adLayout  = findViewById(R.id.adlayout);
        // The banner is requested only when a network is active; otherwise the slot is made
        // INVISIBLE, which still keeps its space in the layout.
        if(isNetworkConnected()){

            AdView banner = new AdView(this);
            banner.setBackgroundColor(Color.TRANSPARENT);
            banner.setAdSize(AdSize.BANNER);
            banner.setAdUnitId(getString(R.string.banner));
            adLayout.addView(banner);

            AdRequest request = new AdRequest.Builder().build();
            banner.loadAd(request);
        }
        else{
            adLayout.setVisibility(View.INVISIBLE);
        }

        // "CoolerPrefs" is the same file that SettingsActivity and ScaningActivity read.
        prefs = getSharedPreferences("CoolerPrefs", MODE_PRIVATE);
        editor = prefs.edit();
        Unit = prefs.getString("Unit", "C");

        header = findViewById(R.id.header);
        header.setBackgroundResource(R.color.dark_yellow);

        txt_app_number = findViewById(R.id.txt_app_number);
        txt_heatingApps = findViewById(R.id.txt_heatingApps);
        txt_uesd_percent = findViewById(R.id.txt_uesd_percent);
        txt_used_memory = findViewById(R.id.txt_used_memory);
        txt_temprature_value = findViewById(R.id.txt_temprature_value);
        txt_temprature = findViewById(R.id.txt_temprature);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver runs at once with the last known
        // value; it is registered only now that Unit and txt_temprature_value are assigned.
        registerReceiver(this.mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        txt_app_number.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf"));
        txt_heatingApps.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
        txt_uesd_percent.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf"));
        txt_used_memory.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
        txt_temprature_value.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf"));
        txt_temprature.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));


        mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ProcessDetails.SetIgnored(true, this, getPackageName());
        refresh();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shows a ready interstitial from AdManager; if none is ready and isInterAdsShowed
                // is set, it clears the flag and asks AdManager for a new one. Either way the
                // screen then opens CoolingActivity, kills the listed processes and finishes.
                InterstitialAd interAd = AdManager.getAd();
                if (interAd != null) {
                    interAd.show();
                } else {

                    if (AdManager.isInterAdsShowed) {
                        AdManager.isInterAdsShowed = false;
                        AdManager.createAd();
                    }
                }

                Intent mainIntent = new Intent(ScanResultActivity.this, CoolingActivity.class);
                startActivity(mainIntent);
                killAllTasks();
                finish();


            }
        });
        mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ProcessDetails.SetIgnored(true, this, getPackageName());
    }

    private ListView getListView()
    {
        return findViewById(R.id.listbody);
    }

    /**
     * Passes the current mDetailList to BoosterLibrary.KillProcess, then scans again, attaches a
     * new adapter and schedules a memory update, so the list and count show what is still running.
     */
    private void killAllTasks()
    {
        BoosterLibrary.KillProcess(this, mDetailList, mActivityManager, true);
        getRunningProcess();
        mAdapter = new ProcessListAdapters.ProcessListAdapter(this, mDetailList);
        getListView().setAdapter(mAdapter);
        refreshMem();
    }

    /**
     * The handler is made once and reused. Each call posts one message, handled 700 ms later on
     * the calling thread's looper, where the list view's count is read, so callers attach the
     * adapter first.
     */
    private void refreshMem()
    {
        if (mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        // getTotalMemory gives kB, so dividing by 1024 yields MB: 3882308 kB
                        // becomes about 3791.3 MB.
                        float ramTotal = Float.parseFloat(getTotalMemory())/1024;
                        // Used memory in MB: total minus available.
                        float ramUsed = ramTotal - getAvalibleMemory();
                        // With 3791.3 MB total and 1500 MB available, 2291.3 MB is used and the
                        // text reads "60.4%"; the format uses the default locale, so the decimal
                        // mark may be a comma.
                        float pecentage = (ramUsed / ramTotal) * 100;
                        txt_uesd_percent.setText(String.format("%.1f", pecentage) + "%");
                        txt_app_number.setText(getListView().getCount() + " ");

                    } catch (Exception e) {
                        // Any parse or read failure is shown as a long toast and printed, and the
                        // previous texts stay as they were.
                        Toast.makeText(getApplicationContext(), e.getMessage() + "exception msg", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            };
        }


        mHandler.sendEmptyMessageDelayed(0, 700);
    }

    /**
     * Builds the adapter but leaves attaching it to the list view to the caller.
     */
    public void getRunningProcess()
    {
        mDetailList = BoosterLibrary.GetRunningProcess(this, mActivityManager);
        mAdapter = new ProcessListAdapters.ProcessListAdapter(this, mDetailList);
    }

    /**
     * Initial load from onCreate; it also asks AutoStartRece to refresh its notification.
     */
    public void refresh()
    {
        getRunningProcess();
        getListView().setAdapter(mAdapter);
        refreshMem();
        AutoStartRece.RefreshNotification(this);
    }

    /**
     * Reads only the first line of /proc/meminfo, the total, such as "MemTotal:     3882308 kB".
     */
    private String getTotalMemory() {
        String line = null;
        RandomAccessFile reader=null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");// 系统内存信息文件
            line = reader.readLine();// 读取meminfo第一行，系统总内存大小
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // begin is the first digit's index; the substring starts one character before it and drops
        // the trailing " kB", giving " 3882308", whose leading space Float.parseFloat ignores.
        int begin = 0;
        for (int i = 0; i < line.length(); i++) {
            if (Character.isDigit(line.charAt(i))) {
                begin = i;
                break;
            }
        }
        return line.substring(begin-1, line.length()-3);
    }

    /**
     * Parses BoosterLibrary's text for available memory after dropping its last character; the
     * handler subtracts it from a total in MB, so both must be in that unit.
     */
    private float getAvalibleMemory() {
        String str= BoosterLibrary.MemoryToString(BoosterLibrary.getAvaliableMemory(mActivityManager));
        return Float.parseFloat(str.substring(0,str.length()-1));

    }
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return true;
    }
}
