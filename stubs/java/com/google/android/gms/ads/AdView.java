/*
 * Stand-in for Google Mobile Ads (play-services-ads), which is not served here; the real ad
 * service cannot be had. Written from the app's calls only.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner slot served by an ad service that never has an ad: every load ends in
 * onAdFailedToLoad(3) (no fill), posted to the main thread, so the view stays empty.
 */
public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        AdRequest.answerNoFill(() -> adListener);
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }
}
