package com.dalvovio.freethaitv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dalvovio.freethaitv.activitys.MainActivity;
import com.dalvovio.freethaitv.activitys.VideoPlayerActivity;
import com.dalvovio.freethaitv.models.ApiRespMobileInfo;
import com.google.gson.Gson;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Each test runs the app in its host against a fresh stand-in backend on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    /** What the app's threads threw; on Android each would end the app. */
    protected final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @Before
    public void startBackend() throws Exception {
        server = new StubServer(Paths.get("stubs", "server", "data")).start(StubServer.PORT);
        Host.setUp();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void stopBackend() {
        server.stop();
        assertEquals(List.of(), crashes);
    }

    /** Starts the app from its launcher and returns the main screen that the splash opens. */
    protected MainActivity startApp() throws Exception {
        Host.startLauncher();
        return (MainActivity) Host.followStartedActivity();
    }

    protected SharedPreferences apiPrefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.pref_api_resource), Context.MODE_PRIVATE);
    }

    /** A channel as the app cached it. */
    protected ApiRespMobileInfo.ChannelsBean channel(String id) {
        String json = apiPrefs().getString(string(R.string.api_mobile_json_key), "");
        for (ApiRespMobileInfo.ChannelsBean channel : new Gson().fromJson(json, ApiRespMobileInfo.class).getChannels()) {
            if (channel.getCHANNEL_ID().equals(id)) return channel;
        }
        throw new AssertionError("no channel " + id);
    }

    protected static Intent playerIntent(ApiRespMobileInfo.ChannelsBean channel) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra(string(R.string.key_channel_info), channel);
    }

    /** The extra of the player that the app started last. */
    protected static ApiRespMobileInfo.ChannelsBean startedChannel() throws Exception {
        Intent intent = Host.waitForStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra(string(R.string.key_channel_info));
    }

    /** The button of a category bar (category_menu) that carries this category ID. */
    protected static View categoryButton(Activity activity, String categoryId) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.category_menu).findViewsWithText(found, categoryId, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Presses the positive button of the dialog showing last. */
    protected static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger tap on the row at this adapter position. */
    protected static void tap(RecyclerView recycler, int position) throws Exception {
        View row = recycler.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
