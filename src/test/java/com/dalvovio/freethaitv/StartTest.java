/*
 * Runs the launcher activity against the test server and checks where its start chain ends. A good
 * start ends on the main screen, with the channel data and a token cached and the push topic
 * subscribed. Other starts end in an update dialog that opens a store, or in an error dialog for a
 * failing request, a stopped server or no network.
 */
package com.dalvovio.freethaitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.dalvovio.freethaitv.activitys.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The splash screen's start chain and its push topic subscription. */
public class StartTest extends AppTestBase {

    @Test
    public void goodStartCachesDataAndOpensMainScreen() throws Exception {
        Activity splash = Host.startLauncher();
        // This only reads the intent that the launcher recorded with startActivity; the main
        // screen is not launched here.
        Intent next = Host.waitForStartedActivity();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Host.waitFor(splash::isFinishing));
        // The cached preference holds the data response as JSON text, in which channel 101
        // appears.
        assertTrue(apiPrefs().getString(string(R.string.api_mobile_json_key), "").contains("\"CHANNEL_ID\":\"101\""));
        assertTrue(apiPrefs().getString(string(R.string.api_authen_token), "").length() > 0);
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("FreeThaiTv"));
    }

    @Test
    public void rejectedCachedTokenIsReplaced() throws Exception {
        // A token is already cached, so it is sent first; the test passes only if the app stores a
        // different token after that one is turned down.
        apiPrefs().edit().putString(string(R.string.api_authen_token), "stale-token").commit();
        Host.startLauncher();

        assertEquals(MainActivity.class.getName(), Host.waitForStartedActivity().getComponent().getClassName());
        assertNotEquals("stale-token", apiPrefs().getString(string(R.string.api_authen_token), ""));
    }

    @Test
    public void otherVersionAsksForUpdateInTheStore() throws Exception {
        // With a server version other than the app's own, the launcher shows the update dialog
        // instead of going on to the main screen.
        server.settings().setProperty("version", "2");
        Host.startLauncher();

        assertTrue(Host.waitForDialog().contains("แอปพลิเคชั่นอัพเดท"));
        confirmDialog();
        // Robolectric records started activities without checking that any app handles them by
        // default, so the market: intent is accepted here.
        assertEquals("market", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getScheme());

        // With no store app to handle market: the web store opens instead, in a browser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), startActivity throws when nothing resolves the intent, so
        // market: now fails; the browser gets an ACTION_VIEW filter with the DEFAULT category and
        // the http scheme, so only the web store link resolves.
        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        // The launcher is started again because the first one has already shown and confirmed its
        // dialog.
        Host.startLauncher();
        Host.waitForDialog();
        confirmDialog();
        assertEquals("http", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void failingDataRequestShowsErrorDialog() throws Exception {
        server.settings().setProperty("failing", "/api/mobile");
        apiPrefs().edit().putString(string(R.string.api_authen_token), "stale-token").commit();
        Host.startLauncher();

        assertTrue(Host.waitForDialog().contains("ไม่สามารถดาวน์โหลดข้อมูลได้"));
        // Every /api/mobile request fails, and it is sent exactly twice, one retry, by the time
        // the error dialog shows.
        assertEquals(2, server.requests("/api/mobile"));
    }

    @Test
    public void serverDownShowsErrorDialog() throws Exception {
        // With the server stopped, the request cannot connect at all, and this gives the same
        // download error dialog as a failing response.
        server.stop();
        Host.startLauncher();

        assertTrue(Host.waitForDialog().contains("ไม่สามารถดาวน์โหลดข้อมูลได้"));
    }

    @Test
    public void offlineShowsNoInternetDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what ConnectivityManager reports when there is no connection,
        // so the app shows its no-internet dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        Host.startLauncher();

        assertTrue(Host.waitForDialog().contains("ไม่มีการเชื่อมต่ออินเตอร์เน็ต"));
    }
}
