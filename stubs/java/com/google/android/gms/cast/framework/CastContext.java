/*
 * Stand-in for the Google Cast framework (play-services-cast-framework), which is not served
 * here; no cast device can be had. Written from the app's calls only.
 */
package com.google.android.gms.cast.framework;

import android.content.Context;

/**
 * The one cast context of the process. With no cast device it has nothing to manage.
 */
public class CastContext {

    private static CastContext sharedInstance;

    private CastContext() {
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new CastContext();
        }
        return sharedInstance;
    }
}
