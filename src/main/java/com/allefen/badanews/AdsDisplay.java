/*
 * Shares one interstitial across the app: each call shows it if a load has finished, then always
 * requests the next, so the first call only starts loading and a later call shows it.
 */
package com.allefen.badanews;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps one interstitial ad: shows it when it has loaded, then loads the next one.
 */
public class AdsDisplay {

    private static InterstitialAd interstitialAd;

    public static void showInterstitialIfNeed(Context context) {
        if (interstitialAd == null) {
            // The application context keeps no activity alive through the static field.
            interstitialAd = new InterstitialAd(context.getApplicationContext());
            interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_id));
        }
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
