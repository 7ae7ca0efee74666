// Stand-in for the Google Mobile Ads SDK's banner (an ad service, not served here): a plain grey box, no ad traffic.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFFCCCCCC);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Requests nothing, unlike the SDK's AdView.
     */
    public void loadAd(AdRequest request) {
    }
}
