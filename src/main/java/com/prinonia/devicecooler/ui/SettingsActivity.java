/*
 * Lets the user pick the temperature unit and turn the scan sound on or off, committing both at
 * once to "CoolerPrefs", where ScanResultActivity and ScaningActivity read them. It also opens the
 * more-apps and rating URLs from string resources. onCreate may show an interstitial, builds the
 * banner when a network is active, finds the views and wires the clicks. onResume reads the stored
 * values, highlights the chosen unit and sets the checkbox. onResume depends on prefs, toolbar and
 * the views, which onCreate assigns before it runs.
 */
package com.prinonia.devicecooler.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.prinonia.devicecooler.R;
import com.prinonia.devicecooler.util.AdManager;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Cached unit: onResume highlights Fahrenheit only for "F", while the click handler re-reads
     * the stored value instead of relying on this field.
     */
    String Unit;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    RelativeLayout layout_unit, layout_sound, rate_lay, more_lay;
    CheckBox cbox_sound;
    TextView txt_fahrenheit, txt_celsius;
    private TextView txt_moreApps, txt_rateUs, txt_tempunit, txt_sound, txt_onoff;
    ImageView img_blue, img_purple, img_brown, img_cyan, img_teal;
    boolean sound;
    Toolbar toolbar;

    /**
     * Applies the bold and medium Roboto faces from assets to five labels; it touches only these
     * views, so it can run before the preferences are loaded.
     */
    void init() {
        txt_tempunit = findViewById(R.id.txt_tempunit);
        txt_sound = findViewById(R.id.txt_sound);
        txt_onoff = findViewById(R.id.txt_onoff);
        txt_moreApps = findViewById(R.id.txt_moreApps);
        txt_rateUs = findViewById(R.id.txt_rateUs);
        final Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface type2 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        txt_tempunit.setTypeface(type1);
        txt_sound.setTypeface(type1);
        txt_onoff.setTypeface(type2);
        txt_moreApps.setTypeface(type1);
        txt_rateUs.setTypeface(type1);
    }
    /**
     * True when the system reports an active network, false when it reports none.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            // There are no active networks.
            return false;
        } else
            return true;
    }



    @Override
    protected void onResume() {
        super.onResume();
        Unit = prefs.getString("Unit", "C");
        sound = prefs.getBoolean("sound", true);

        toolbar.setBackgroundResource(R.color.dark_yellow);

        // The chosen unit gets the dark red background with bg_color text, and the other gets the
        // grey background with the general font colour; onClick applies the same pair of styles
        // when it toggles.
        if (Unit.equals("F")) {
            txt_fahrenheit.setBackgroundResource(R.color.dark_red);
            txt_fahrenheit.setTextColor(getResources().getColor(R.color.bg_color));
            txt_celsius.setBackgroundResource(R.color.grey);
            txt_celsius.setTextColor(getResources().getColor(R.color.font_general));
        } else {
            txt_celsius.setBackgroundResource(R.color.dark_red);
            txt_celsius.setTextColor(getResources().getColor(R.color.bg_color));
            txt_fahrenheit.setBackgroundResource(R.color.grey);
            txt_fahrenheit.setTextColor(getResources().getColor(R.color.font_general));
        }
        // If this changes the box, its listener fires and writes the same value back under
        // "sound".
        cbox_sound.setChecked(sound);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // An interstitial is shown each time this screen is created if AdManager has one ready;
        // otherwise, when isInterAdsShowed is set, the flag is cleared and a new ad is requested.
        InterstitialAd interAd = AdManager.getAd();
        if (interAd != null) {
            interAd.show();
        } else {

            if (AdManager.isInterAdsShowed) {
                AdManager.isInterAdsShowed = false;
                AdManager.createAd();
            }
        }


        init();
        LinearLayout adLayout  = findViewById(R.id.adlayout);
        // The banner is added only with an active network; otherwise the slot is hidden but keeps
        // its space.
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

        prefs = getSharedPreferences("CoolerPrefs", MODE_PRIVATE);
        editor = prefs.edit();
        Unit = prefs.getString("Unit", "C");
        layout_unit = findViewById(R.id.layout_unit);
        layout_unit.setOnClickListener(this);

        txt_fahrenheit = findViewById(R.id.txt_fahrenheit);
        txt_celsius = findViewById(R.id.txt_celsius);

        layout_sound = findViewById(R.id.layout_sound);
        layout_sound.setOnClickListener(this);
        rate_lay = findViewById(R.id.rate_lay);
        rate_lay.setOnClickListener(this);
        more_lay = findViewById(R.id.more_lay);
        more_lay.setOnClickListener(this);
        cbox_sound = findViewById(R.id.cbox_sound);
        // Every change of the box, whether by touch, by the sound row or by onResume, is committed
        // at once, so the other screens see it on their next read.
        cbox_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                  @Override
                                                  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                                                      editor.putBoolean("sound", isChecked).commit();
                                                  }
                                              }
        );

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_lay:
                // Both rows open a URL from string resources with ACTION_VIEW, leaving the choice
                // of app to the system.
                String moreUrl = getString(R.string.more_apps_url);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(moreUrl));
                startActivity(i);
                break;
            case R.id.rate_lay:

                String rateUrl = getString(R.string.apps_url);
                Intent rate = new Intent(Intent.ACTION_VIEW);
                rate.setData(Uri.parse(rateUrl));
                startActivity(rate);
                break;
            case R.id.layout_unit:

                // Reads the stored unit rather than the field, so the toggle follows what is
                // saved: "C" becomes "F", and any other value, including "F", becomes "C". The new
                // value is committed before the labels are restyled.
                Unit = prefs.getString("Unit", "C");
                sound = prefs.getBoolean("sound", true);

                if (Unit.equals("C")) {
                    editor.putString("Unit", "F");
                    editor.commit();
                    txt_fahrenheit.setBackgroundResource(R.color.dark_red);
                    txt_fahrenheit.setTextColor(getResources().getColor(R.color.bg_color));
                    txt_celsius.setBackgroundResource(R.color.grey);
                    txt_celsius.setTextColor(getResources().getColor(R.color.font_general));
                } else {
                    editor.putString("Unit", "C");
                    editor.commit();
                    txt_celsius.setBackgroundResource(R.color.dark_red);
                    txt_celsius.setTextColor(getResources().getColor(R.color.bg_color));
                    txt_fahrenheit.setBackgroundResource(R.color.grey);
                    txt_fahrenheit.setTextColor(getResources().getColor(R.color.font_general));
                }
                break;
            case R.id.layout_sound:
                // Flips the box and stores its new state; the box's listener has already committed
                // the same value when setChecked changed it.
                if (cbox_sound.isChecked()) {
                    cbox_sound.setChecked(false);
                    editor.putBoolean("sound", cbox_sound.isChecked());
                    editor.commit();
                } else {
                    cbox_sound.setChecked(true);
                    editor.putBoolean("sound", cbox_sound.isChecked());
                    editor.commit();
                }
                break;


        }

    }

}
