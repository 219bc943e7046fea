/*
 * Checks MainActivity with the data the test backend serves. It covers that a category button
 * shows its subcategories as tabs, that state saved through StateUtils picks the category on
 * resume, and that tapping a grid row opens the player with that row's channel. Two tests build
 * the activity with a Robolectric ActivityController so they can drive its lifecycle; the other
 * uses startApp. The visible tab's grid is found through each fragment's user visible hint.
 */
package com.dalvovio.freethaitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.dalvovio.freethaitv.activitys.MainActivity;
import com.dalvovio.freethaitv.utils.StateUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen's categories and tabs, and opening a channel from the grid. */
public class BrowseTest extends AppTestBase {

    private static List<String> tabs(MainActivity main) {
        TabLayout tabLayout = main.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) titles.add(tabLayout.getTabAt(i).getText().toString());
        return titles;
    }

    /** The grid of the tab on show. */
    private static RecyclerView shownGrid(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Takes the first fragment that is marked visible and has a view. It returns null when
            // there is none, which is why callers poll until the grid exists.
            if (fragment.getUserVisibleHint() && fragment.getView() != null) return fragment.getView().findViewById(R.id.recy_channel);
        }
        return null;
    }

    @Test
    public void categoriesShowTheirSubcategoriesAsTabs() throws Exception {
        Host.startLauncher();
        Intent intent = Host.waitForStartedActivity();
        // Built from the splash's intent rather than followed, so the test keeps the controller
        // for pause and resume. setup runs through onResume, which shows the first category.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();

        // Category 1 is first in the data, so its subcategories are the tabs after start.
        assertEquals(List.of("News", "Sport"), tabs(main));
        assertTrue(Host.waitFor(() -> shownGrid(main) != null && shownGrid(main).getAdapter().getItemCount() == 2));

        // The click saves "2" through StateUtils and filters the tabs to category 2.
        categoryButton(main, "2").performClick();
        assertEquals(List.of("Music", "Movies"), tabs(main));

        // The player's category buttons save the state; it picks the category on resume.
        controller.pause();
        // Saved while paused, so only the following resume applies it, switching the tabs back to
        // category 1.
        StateUtils.saveState("1");
        controller.resume();
        assertEquals(List.of("News", "Sport"), tabs(main));
    }

    @Test
    public void tappedThumbnailOpensThePlayerWithThatChannel() throws Exception {
        MainActivity main = startApp();
        assertTrue(Host.waitFor(() -> shownGrid(main) != null && shownGrid(main).findViewHolderForAdapterPosition(1) != null));

        // Adapter position 1 is the second row of the first tab's grid, which holds channel 102.
        tap(shownGrid(main), 1);

        assertEquals("102", startedChannel().getCHANNEL_ID());
    }

    @Test
    public void leavingBeforeThePlayerOpensOpensNothing() throws Exception {
        Host.startLauncher();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, Host.waitForStartedActivity()).setup();
        MainActivity main = controller.get();
        assertTrue(Host.waitFor(() -> shownGrid(main) != null && shownGrid(main).findViewHolderForAdapterPosition(1) != null));

        tap(shownGrid(main), 1);
        // The lifecycle ends straight after the tap. The next lines allow up to a second for any
        // crash and then check that no activity start was queued.
        controller.pause().stop().destroy();

        assertFalse(Host.waitFor(() -> !crashes.isEmpty(), 1000));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
