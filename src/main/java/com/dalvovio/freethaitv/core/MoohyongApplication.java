package com.dalvovio.freethaitv.core;

import android.app.Application;

import com.dalvovio.freethaitv.R;
import com.dalvovio.freethaitv.utils.Constancts;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Sets the app font as Calligraphy's default, so every screen's text uses it.
 */
public class MoohyongApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(Constancts.FONT)
                .setFontAttrId(R.attr.fontPath)
                .build());
    }
}
