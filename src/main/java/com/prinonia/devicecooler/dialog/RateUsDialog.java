/*
 * Shows a custom rating prompt over a host activity, with one button that quits and one that opens
 * a URL taken from string resources. The constructor opens the private "CoolerPrefs" preferences
 * and a single editor. onCreate inflates the layout, styles the two text views through init, and
 * routes both buttons to onClick. If the checkbox is ticked, either button stores "Remenber" as
 * "Y" before leaving, and both buttons end by finishing the host activity, not just the dialog.
 */
package com.prinonia.devicecooler.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prinonia.devicecooler.R;

public class RateUsDialog extends AlertDialog implements android.view.View.OnClickListener {

    public Activity c;
    public Button Quit, RateUs;
    public CheckBox remenberMe;
    TextView txt_title, txt_message;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public RateUsDialog(Activity a) {
        super(a);

        c = a;
        prefs = a.getSharedPreferences("CoolerPrefs", Activity.MODE_PRIVATE);
        // One editor is created here and reused by both button branches in onClick.
        editor = prefs.edit();
    }

    /**
     * Must run after setContentView, because the title and message views only exist once the
     * layout is inflated; otherwise the setTypeface calls hit null views.
     */
    void init() {

        Typeface type1 = Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface type2 = Typeface.createFromAsset(c.getAssets(), "fonts/Roboto-Medium.ttf");

        txt_title = findViewById(R.id.txt_call_flash_intensity);
        txt_message = findViewById(R.id.txt_call_on_length);

        txt_title.setTypeface(type1);
        txt_message.setTypeface(type2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);

        init();

        Quit = findViewById(R.id.btn_quit);
        RateUs = findViewById(R.id.btn_rate);

        remenberMe = findViewById(R.id.remenberMe);

        Quit.setOnClickListener(this);
        RateUs.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_quit:

                dismiss();
                // commit writes synchronously, so the flag is saved before the host activity is
                // finished below.
                if (remenberMe.isChecked()) {
                    editor.putString("Remenber", "Y");
                    editor.commit();
                }

                c.finish();
                break;

            case R.id.btn_rate:
                if (remenberMe.isChecked()) {
                    editor.putString("Remenber", "Y");
                    editor.commit();
                }

                dismiss();

                // The intent launches whatever app handles the apps_url resource, and the host
                // activity finishes right after.
                final String rateUrl = c.getString(R.string.apps_url);

                Intent rate = new Intent(Intent.ACTION_VIEW);

                rate.setData(Uri.parse(rateUrl));
                c.startActivity(rate);

                c.finish();
                break;
            default:
                break;
        }
    }
}
