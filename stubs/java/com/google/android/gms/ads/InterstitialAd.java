/*
 * Stand-in for Google Mobile Ads (play-services-ads), which is not served here; the real ad
 * service cannot be had. Written from the app's calls only.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad from an ad service that never has an ad: every load ends in
 * onAdFailedToLoad(3) (no fill), posted to the main thread, and nothing is ever loaded to show.
 */
public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answerNoFill(() -> adListener);
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * No ad is ever loaded, so there is nothing to show.
     */
    public void show() {
    }
}
