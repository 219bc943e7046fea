/*
 * Stores one state string in private SharedPreferences. The constructor must run first, since it
 * fills the static context and preferences that the static methods read. getState returns an empty
 * string when nothing was saved.
 */
package com.dalvovio.freethaitv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvovio.freethaitv.R;

public class StateUtils {

    private static Context         context;
    private static SharedPreferences sharedpreferences;


    /******************************************************************************
     * Methods
     ******************************************************************************/
    public StateUtils(Context con)
    {
        context = con;
        sharedpreferences = context.getSharedPreferences(context.getString(R.string.pref_state), Context.MODE_PRIVATE);
    }

    public static void saveState(String state)
    {
        SharedPreferences.Editor editor = sharedpreferences.edit();

        editor.putString(context.getString(R.string.key_state_info), state);
        // commit writes synchronously, so the value is persisted by the time saveState returns.
        editor.commit();
    }

    public static String getState()
    {
        return sharedpreferences.getString(context.getString(R.string.key_state_info), "");
    }

}
