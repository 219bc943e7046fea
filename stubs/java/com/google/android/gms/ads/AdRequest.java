/*
 * Stand-in for Google Mobile Ads (play-services-ads), which is not served here; the real ad
 * service cannot be had. Written from the app's calls only.
 */
package com.google.android.gms.ads;

/**
 * An ad request. The stand-in service never fills one, so it carries nothing.
 */
public class AdRequest {

    private AdRequest() {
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
