/*
 * Stand-in for the Casty cast library (pl.droidsonroids.casty), which is not served here; no cast
 * device can be had. Written from the app's calls only.
 */
package pl.droidsonroids.casty;

import android.app.Activity;
import android.support.v7.app.MediaRouteButton;

/**
 * Cast session of one activity. No cast device is ever found, so it never connects and the
 * connect listener is never called.
 */
public class Casty {

    private static String receiverId;

    private final Activity activity;
    private final Player player = new Player();
    private MediaRouteButton mediaRouteButton;
    private OnConnectChangeListener onConnectChangeListener;

    public interface OnConnectChangeListener {
        void onConnected();

        void onDisconnected();
    }

    /**
     * The player of the cast device. With none connected, media given to it goes nowhere.
     */
    public static class Player {

        Player() {
        }

        public void loadMediaAndPlay(MediaData mediaData) {
        }
    }

    private Casty(Activity activity) {
        this.activity = activity;
    }

    public static void configure(String receiverId) {
        Casty.receiverId = receiverId;
    }

    public static Casty create(Activity activity) {
        return new Casty(activity);
    }

    public void setUpMediaRouteButton(MediaRouteButton mediaRouteButton) {
        this.mediaRouteButton = mediaRouteButton;
    }

    public void setOnConnectChangeListener(OnConnectChangeListener listener) {
        this.onConnectChangeListener = listener;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean isConnected() {
        return false;
    }
}
