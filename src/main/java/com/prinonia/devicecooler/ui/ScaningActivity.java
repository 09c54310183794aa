/*
 * Plays a twelve-second scanning screen, with a scan line sweeping up and down and a looping sound
 * when the "sound" preference allows it. It then opens ScanResultActivity or
 * AlreadyCooledActivity, depending on how many minutes have passed since the time stored under
 * "Time" in "CoolerPrefs". A back press stops the sound and cancels the pending switch.
 */
package com.prinonia.devicecooler.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinonia.devicecooler.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScaningActivity extends Activity {

    private ImageView scannerLine;
    RelativeLayout scaning;
    String Color, pretime;
    SharedPreferences prefs;
    Handler handler = new Handler();
    MediaPlayer mp;
    boolean sound;
    Animation anim1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scaning);
        prefs = getSharedPreferences("CoolerPrefs", MODE_PRIVATE);
        Color = prefs.getString("Color", "blue");
        pretime = prefs.getString("Time", "100");
        scaning = findViewById(R.id.scaning);
        scaning.setBackgroundResource(R.color.bg_color);
        scannerLine = findViewById(R.id.imgScan);
        // Moves the line from 250 px above its place to 250 px below in one second, then back
        // again, repeating without end.
        Animation an1 = new TranslateAnimation(0f, 0f, -250f, 250f);
        an1.setDuration(1000L);
        an1.setFillAfter(true);
        an1.setRepeatCount(Animation.INFINITE);
        an1.setRepeatMode(Animation.REVERSE);
        scannerLine.startAnimation(an1);
        scannerLine.setVisibility(View.VISIBLE);
        sound = prefs.getBoolean("sound", true);
        // The player is created even when sound is off, so the stop and release calls below and in
        // onBackPressed have a player to act on.
        mp = MediaPlayer.create(getApplicationContext(), R.raw.scanning_sound);
        if (sound) {
            mp.setLooping(true);
            mp.start();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Both times are read as dates of the form yyyyMMddHHmm and compared in minutes,
                // so 10:59 to 11:00 is 1.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                String NowTime = sdf.format(new Date());
                pretime = prefs.getString("Time", "100");
                Date preDate = sdf.parse(pretime, new ParsePosition(0));

                // The default "100" is no date, so the first scan always goes on to results.
                if (preDate == null || (sdf.parse(NowTime, new ParsePosition(0)).getTime() - preDate.getTime()) / DateUtils.MINUTE_IN_MILLIS > 2) {
                    Intent mainIntent = new Intent(ScaningActivity.this, ScanResultActivity.class);
                    startActivity(mainIntent);
                    // The sound is stopped and released before finish, since a looping player
                    // would otherwise keep playing after this screen is gone.
                    mp.stop();
                    mp.release();
                    finish();
                } else {
                    Intent mainIntent = new Intent(ScaningActivity.this, AlreadyCooledActivity.class);
                    mainIntent.putExtra("Done", true);
                    startActivity(mainIntent);
                    mp.stop();
                    mp.release();
                    finish();
                }

            }
        }, 12000);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mp.stop();
        mp.release();
        // Cancels the pending 12-second switch, so it cannot start another screen or stop the
        // released player after the user has left.
        handler.removeCallbacksAndMessages(null);




    }


}
