/*
 * Drives the favourites screen through the app: each test starts the app, writes a favourites
 * string into the API preferences, taps the main screen's last bar button and launches the
 * activity that click starts, then checks the grid or the not-found text.
 */
package com.dalvovio.freethaitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvovio.freethaitv.activitys.FavoriteChannelActivity;
import com.dalvovio.freethaitv.utils.Constancts;

import org.junit.Test;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/** The favourites screen. */
public class FavoriteChannelActivityTest extends AppTestBase {

    private FavoriteChannelActivity openFavorites(String favorites) throws Exception {
        ViewGroup bar = startApp().findViewById(R.id.category_menu);
        // The string is written before the click, so it is already in the preferences when the
        // favourites screen is started.
        apiPrefs().edit().putString(string(R.string.favorite_data_key), favorites).commit();
        // The last button of the main screen's bar opens the favourites.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        return (FavoriteChannelActivity) Host.followStartedActivity();
    }

    @Test
    public void favoritesAreListedInCachedOrderAndOpen() throws Exception {
        // Only 104 and 102 give items, so the "-" entry is skipped; 102 lands at position 0
        // although 104 comes first in the string, so the grid does not follow the string's order.
        FavoriteChannelActivity favorites = openFavorites("|104|-|102");
        RecyclerView grid = favorites.findViewById(R.id.recy_channel);

        assertEquals(2, grid.getAdapter().getItemCount());
        // Items are laid out only while the main looper runs, so the test waits for a view holder
        // at position 0 before tapping it.
        assertTrue(Host.waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null));
        tap(grid, 0);
        assertEquals("102", startedChannel().getCHANNEL_ID());
    }

    @Test
    public void noFavoritesShowsNotFoundInTheAppFont() throws Exception {
        // A string whose only entry is "-" counts as no favourites at all.
        FavoriteChannelActivity favorites = openFavorites("|-");
        TextView notFound = favorites.findViewById(R.id.tv_data_not_found);

        assertEquals(View.VISIBLE, notFound.getVisibility());
        // assertSame holds because Calligraphy's TypefaceUtils caches each loaded Typeface by
        // asset path, so the text view must use that exact font object.
        assertSame(TypefaceUtils.load(favorites.getAssets(), Constancts.FONT), notFound.getTypeface());
        assertEquals(View.GONE, favorites.findViewById(R.id.recy_channel).getVisibility());
    }
}
