/*
 * Drives the video player activity against the test server. watch starts the app, launches the
 * player for one channel and waits until its VideoView reports playing. Tests then read the URL
 * given to that view, the keys and view logs the server recorded, and the preferences the buttons
 * write. They also check the activities and dialogs that clicks start.
 */
package com.dalvovio.freethaitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.webkit.WebView;
import android.widget.Button;

import com.dalvovio.freethaitv.activitys.MainActivity;
import com.dalvovio.freethaitv.activitys.VideoPlayerActivity;
import com.dalvovio.freethaitv.activitys.WebViewActivity;
import com.dalvovio.freethaitv.models.ApiRespMobileInfo;
import com.dalvovio.freethaitv.utils.StateUtils;
import com.google.gson.Gson;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tcking.github.com.giraffeplayer2.VideoView;

/** The player: playback, quality, favourites, view log and menus. */
public class VideoPlayerActivityTest extends AppTestBase {

    /**
     * Set by watch or directly by a test; the helpers below read its views, so a player must be
     * launched first.
     */
    private VideoPlayerActivity player;

    /** Starts the app, then the player for a channel, and waits until it plays. */
    private VideoView watch(String channelId) throws Exception {
        startApp();
        player = Host.launch(VideoPlayerActivity.class, playerIntent(channel(channelId)));
        VideoView video = player.findViewById(R.id.video_view);
        // GiraffePlayer.isPlaying turns true only in start(), so this waits until the activity has
        // started playback.
        assertTrue(Host.waitFor(() -> video.getPlayer().isPlaying()));
        return video;
    }

    private String playedUrl() {
        // The Uri of the last path given to setVideoPath; before any path, getUri is null and
        // toString throws NullPointerException.
        return ((VideoView) player.findViewById(R.id.video_view)).getVideoInfo().getUri().toString();
    }

    private int background(int buttonId) {
        // Robolectric's drawable shadow keeps the resource id the drawable was created from, which
        // tells button_circle from button_circle_used.
        return shadowOf(player.findViewById(buttonId).getBackground()).getCreatedFromResId();
    }

    @Test
    public void watchRegistersAKeyForTheViewerAndPlaysWithIt() throws Exception {
        watch("101");

        // One key is registered for this playback, and the played URL is the channel's 480 URL
        // with that key as its query parameter.
        Map.Entry<String, String> key = server.registeredKeys().entrySet().iterator().next();
        assertEquals(channel("101").getCHANNEL_URL480() + "?key=" + key.getKey(), playedUrl());
        assertTrue(key.getValue().length() > 0);
        // The sponsor web view is loaded with HTML data through loadDataWithBaseURL, not with a
        // URL.
        assertTrue(shadowOf((WebView) player.findViewById(R.id.webview_sponsor)).getLastLoadDataWithBaseURL().data.contains("<"));
    }

    @Test
    public void channelWithout480PlaysIts720UrlEvenWhen480WasChosen() throws Exception {
        // 480 is the stored choice, yet channel 103 has no 480 URL, so the played URL must be its
        // 720 one.
        apiPrefs().edit().putString(string(R.string.key_file_state), "480").commit();
        watch("103");

        assertEquals(channel("103").getCHANNEL_URL720() + "?key=" + server.registeredKeys().keySet().iterator().next(), playedUrl());
    }

    @Test
    public void qualityButtonsStoreTheChoiceAndRestartPlayback() throws Exception {
        watch("101");
        player.findViewById(R.id.btn_video_720p).performClick();

        // Playback restarts only while the looper runs, so the test waits for the 720 URL to
        // appear.
        assertTrue(Host.waitFor(() -> playedUrl().startsWith(channel("101").getCHANNEL_URL720() + "?key=")));
        assertEquals("720", apiPrefs().getString(string(R.string.key_file_state), ""));
        // A second key is registered, so the restart asks the server for a new key instead of
        // reusing the first one.
        assertEquals(2, server.registeredKeys().size());
        assertEquals(R.drawable.button_circle_used, background(R.id.btn_video_720p));
        assertEquals(R.drawable.button_circle, background(R.id.btn_video_480p));
    }

    @Test
    public void favoriteButtonAddsAndRemovesTheChannel() throws Exception {
        // "|1020" already contains "102" as text, so getting "|1020|102" proves that entries are
        // matched whole, not by substring.
        apiPrefs().edit().putString(string(R.string.favorite_data_key), "|1020").commit();
        watch("102");
        Button favorite = player.findViewById(R.id.btn_favorite);

        favorite.performClick();
        confirmDialog();
        assertEquals("|1020|102", apiPrefs().getString(string(R.string.favorite_data_key), ""));
        assertEquals(R.drawable.button_circle_used, background(R.id.btn_favorite));

        favorite.performClick();
        confirmDialog();
        // Removal replaces the entry with "-" and keeps 1020; the favourites screen gives no item
        // for such "-" entries.
        assertEquals("|1020|-", apiPrefs().getString(string(R.string.favorite_data_key), ""));
        assertEquals(R.drawable.button_circle, background(R.id.btn_favorite));
    }

    @Test
    public void viewLogIsStampedAfterARejectedTokenIsReplaced() throws Exception {
        startApp();
        // The stale token is written after startApp, so it replaces the token cached at start and
        // is the one the player's first log request carries.
        apiPrefs().edit().putString(string(R.string.api_authen_token), "stale-token").commit();
        player = Host.launch(VideoPlayerActivity.class, playerIntent(channel("104")));

        assertTrue(Host.waitFor(() -> server.stampedLogs().size() == 1));
        assertTrue(server.stampedLogs().get(0).contains("\"CHANNEL_ID\":\"104\""));
        assertNotEquals("stale-token", apiPrefs().getString(string(R.string.api_authen_token), ""));
    }

    @Test
    public void failingViewLogIsRetriedOnceWithANewToken() throws Exception {
        server.settings().setProperty("failing", "/api/log/stamp");
        watch("104");

        assertTrue(Host.waitFor(() -> server.requests("/api/log/stamp") == 2));
        // Every stamp request fails; after the second one, the test waits one more second to show
        // that no third request follows.
        assertFalse(Host.waitFor(() -> server.requests("/api/log/stamp") > 2, 1000));
    }

    @Test
    public void categoryButtonGoesBackToTheMainScreenWithThatCategory() throws Exception {
        watch("101");
        categoryButton(player, "2").performClick();

        // The chosen category is left in StateUtils and the player finishes, which returns to the
        // main screen below it.
        assertEquals("2", StateUtils.getState());
        assertTrue(player.isFinishing());
    }

    @Test
    public void sponsorAndPolicyOpenInTheWebViewAndShareOpensTheChooser() throws Exception {
        watch("101");

        player.findViewById(10001).performClick();
        Intent sponsor = Host.waitForStartedActivity();
        assertEquals(WebViewActivity.class.getName(), sponsor.getComponent().getClassName());
        assertEquals("http://localhost:18080/sponsor", sponsor.getStringExtra("url"));

        ((NavigationView) player.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_policy, 0);
        Intent policy = Host.waitForStartedActivity();
        assertEquals("http://" + string(R.string.url_policy), policy.getStringExtra("url"));
        // The policy intent is launched by hand, since waitForStartedActivity only reads it; the
        // web view must then load the passed url.
        WebViewActivity web = Host.launch(WebViewActivity.class, policy);
        assertEquals(policy.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        player.findViewById(R.id.btn_share).performClick();
        // Sharing goes through the system chooser, so only the chooser action is checked, not the
        // shared text.
        assertEquals(Intent.ACTION_CHOOSER, Host.waitForStartedActivity().getAction());
    }

    @Test
    public void playerErrorsShowTheirDialogs() throws Exception {
        startApp();

        // An intent with no channel extra ends in the download error dialog.
        Host.launch(VideoPlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class));
        assertTrue(Host.waitForDialog().contains("ไม่สามารถดาวน์โหลดข้อมูลได้"));
        // Confirming dismisses the dialog, so the next waitForDialog waits for a new showing
        // dialog instead of returning this one.
        confirmDialog();

        // Only the id and IS_CHECK_TOKEN are set, so every URL field of this channel is null and
        // the player shows the bad-link dialog.
        ApiRespMobileInfo.ChannelsBean noUrls = new Gson().fromJson("{\"CHANNEL_ID\":\"900\",\"IS_CHECK_TOKEN\":0}", ApiRespMobileInfo.ChannelsBean.class);
        Host.launch(VideoPlayerActivity.class, playerIntent(noUrls));
        assertTrue(Host.waitForDialog().contains("ลิ้งวิดีโอผิดพลาด"));
        confirmDialog();

        // With the server's per-IP key limit at 0 no key is granted, and the player shows the
        // cannot-watch dialog.
        server.settings().setProperty("keys_per_ip", "0");
        Host.launch(VideoPlayerActivity.class, playerIntent(channel("101")));
        assertTrue(Host.waitForDialog().contains("ไม่สามารถรับชมได้"));
    }
}
