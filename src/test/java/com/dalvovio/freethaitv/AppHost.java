package com.dalvovio.freethaitv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The start (see README): runs the stand-in backend and the app in its host, from the launcher
 * activity on, and prints each screen that the app shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(Paths.get("stubs", "server", "data")).start(StubServer.PORT);
        try {
            Host.setUp();
            Activity activity = Host.startLauncher();
            while (activity != null) {
                Intent next = Host.waitForStartedActivity();
                System.out.println("== " + activity.getClass().getSimpleName() + ": "
                        + Host.texts(activity.getWindow().getDecorView()));
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("   dialog: " + Host.texts(dialog.getWindow().getDecorView()));
                }
                activity = next == null ? null : Host.launch(next);
            }
        } finally {
            server.stop();
        }
    }
}
