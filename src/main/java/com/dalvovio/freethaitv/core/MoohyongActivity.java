/*
 * Base activity that wraps every new base context with Calligraphy, so subclasses inflate their
 * views with its font handling.
 */
package com.dalvovio.freethaitv.core;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MoohyongActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
