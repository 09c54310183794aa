package com.prinonia.devicecooler.util;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.prinonia.devicecooler.R;

/**
 * Holds the interstitial ad that the screens show.
 */
public class AdManager {

    /**
     * True once the last interstitial was handed out, so that a new one may be created.
     */
    public static boolean isInterAdsShowed;
    /**
     * The application context, so the static field keeps no activity alive.
     */
    private static Context context;
    private static InterstitialAd interAd;

    /**
     * Keeps the context that createAd builds ads with, and creates the first ad.
     */
    public static void init(Context c) {
        context = c.getApplicationContext();
        createAd();
    }

    /**
     * The interstitial when it is loaded, else null; once handed out it counts as shown.
     */
    public static InterstitialAd getAd() {
        // Null before init, and again after an ad is handed out until createAd runs.
        if (interAd == null || !interAd.isLoaded()) {
            return null;
        }
        InterstitialAd ad = interAd;
        // Cleared so the same ad is never handed out twice; a new one comes only from createAd.
        interAd = null;
        isInterAdsShowed = true;
        return ad;
    }

    public static void createAd() {
        // init has to run first, since it sets context.
        interAd = new InterstitialAd(context);
        interAd.setAdUnitId(context.getString(R.string.interstitial));
        interAd.loadAd(new AdRequest.Builder().build());
    }
}
