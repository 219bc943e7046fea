/*
 * Stand-in for Google Mobile Ads (play-services-ads), which is not served here; the real ad
 * service cannot be had. Written from the app's calls only.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

/**
 * An ad request. The stand-in service never fills one, so it carries nothing.
 */
public class AdRequest {

    private AdRequest() {
    }

    /**
     * The service has no ad for any request: a load ends in onAdFailedToLoad(3) (no fill), posted
     * to the main thread. It goes to the listener the ad holds when it is delivered, so a listener
     * set right after loadAd still hears it.
     */
    static void answerNoFill(final Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener current = listener.get();
                if (current != null) {
                    current.onAdFailedToLoad(3);
                }
            }
        });
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
