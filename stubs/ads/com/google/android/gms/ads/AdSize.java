// Stand-in for the Google Mobile Ads SDK's ad size (an ad service, not served here).
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Carries no width or height, unlike the SDK's AdSize.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
