/*
 * Robolectric tests that drive the app's activity through its menu, lists, search and About
 * screens and check what each one shows. Helpers inherited from AppTest start the activity, open
 * menu items, press back, wait for rows and switch the network on or off. Each test calls start()
 * first, after setOnline(false) where the offline case is tested. Some expected values are
 * computed from songs() instead of being written in. Paging is checked by the total row count
 * after each scroll, and navigation by the fragment class screen() returns and the arguments it
 * was given.
 */
package com.talrorex.songlyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;
import com.talrorex.songlyrics.fragments.AboutFragment;
import com.talrorex.songlyrics.fragments.AlbumFragment;
import com.talrorex.songlyrics.fragments.FavouriteFragment;
import com.talrorex.songlyrics.fragments.HomeFragment;
import com.talrorex.songlyrics.fragments.LatestSongsFragment;
import com.talrorex.songlyrics.fragments.PunjabiSongsFragment;
import com.talrorex.songlyrics.fragments.SearchFragment;
import com.talrorex.songlyrics.fragments.SongFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The lists, search, About, the banner and the menu. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTest {
    /**
     * MENU and SCREENS are parallel: MENU[i] must open SCREENS.get(i), and
     * menuReachesEachScreenAndBackReturns relies on that order, so reorder both together.
     */
    private static final int[] MENU = {R.id.menu_latest, R.id.menu_punjabi, R.id.menu_search,
            R.id.menu_favourite, R.id.menu_about, R.id.menu_home};
    private static final List<Class<?>> SCREENS = Arrays.asList(LatestSongsFragment.class,
            PunjabiSongsFragment.class, SearchFragment.class, FavouriteFragment.class,
            AboutFragment.class, HomeFragment.class);

    /** Scrolls to the end of the list and lets the next page be asked for and shown. */
    private void loadMore(int rowsAfter) {
        // rowsAfter is the total expected after the scroll, not the number added, so calling it
        // twice with the same total checks that scrolling past the last page adds nothing.
        scrollToEnd();
        settle();
        assertEquals(rowsAfter, list().getAdapter().getItemCount());
        // After settling, the ll_rubber view must be GONE again.
        assertEquals(View.GONE, screen().getView().findViewById(R.id.ll_rubber).getVisibility());
    }

    @Test
    public void homePagesOnScrollAndOpensAnAlbumsSongs() {
        start();
        waitForRows(20);
        assertEquals("1/5", rows(R.id.txtSubTitle).get(0));
        // Home pages from 20 to 25 rows; the second loadMore(25) shows that the end of the data
        // brings no further rows.
        loadMore(25);
        List<String> titles = titles();
        assertFalse(titles.contains("Q"));
        assertSorted(titles);
        loadMore(25);

        // Titles were captured before the loop, so row indexes must still point at the same albums
        // after each return to the reloaded list.
        for (int row = 0; row < 2; row++) {
            String album = titles.get(row);
            clickRow(row);
            assertEquals(AlbumFragment.class, screen().getClass());
            waitForRows(2);
            // The title is the dashed album name, e.g. "Blue Harbour" gives "blue-harbour", the
            // same form the server matches under /album/.
            assertEquals(album.toLowerCase().replace(" ", "-"), activity.getSupportActionBar().getTitle());
            assertEquals(Arrays.asList(album, album), rows(R.id.txtmovie));
            assertSorted(titles());
            // Name and id are read from row 1 before the click, so the SongFragment's arguments
            // can be compared with what the row showed.
            String song = titles().get(1);
            String id = rows(R.id.txtID).get(1);
            clickRow(1);
            assertEquals(SongFragment.class, screen().getClass());
            assertEquals(Arrays.asList(album, song, id), Arrays.asList(screen().getArguments().getString("Album_Name"),
                    screen().getArguments().getString("Song_Name"), screen().getArguments().getString("Song_ID")));
            // Two backs go Song to Album to Home, and Home starts again from its 20-row first
            // page, so paging is checked again at the end.
            back();
            back();
            waitForRows(20);
        }
        loadMore(25);
    }

    @Test
    public void homeOfflineShowsRetryThatLoadsOnceTheNetworkIsBack() {
        setOnline(false);
        start();
        View retryPanel = activity.findViewById(R.id.llayout);
        assertEquals(View.VISIBLE, retryPanel.getVisibility());
        // A retry while still offline must leave the panel up and the list empty.
        activity.findViewById(R.id.btnretry).performClick();
        assertEquals(View.VISIBLE, retryPanel.getVisibility());
        assertEquals(0, list().getAdapter().getItemCount());
        setOnline(true);
        // Only a retry after the network is back hides the panel and loads the first page.
        activity.findViewById(R.id.btnretry).performClick();
        assertEquals(View.GONE, retryPanel.getVisibility());
        waitForRows(20);
    }

    @Test
    public void latestSongsListsTheNewestAndNeedsTheNetwork() throws Exception {
        start();
        menu(R.id.menu_latest);
        waitForRows(20);
        assertEquals("Latest Songs", activity.getSupportActionBar().getTitle());
        List<JsonObject> songs = songs();
        for (String id : rows(R.id.txtID)) {
            // Every id must come from the newest 20 songs; with 60 songs, each id must be above
            // 40.
            assertTrue(Integer.parseInt(id) > songs.size() - 20);
        }
        assertSorted(titles());

        // Offline, choosing Latest again must show this toast.
        setOnline(false);
        menu(R.id.menu_latest);
        assertEquals("Please turn on your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void punjabiSongsAddTheNextPageOnEachScroll() {
        start();
        menu(R.id.menu_punjabi);
        waitForRows(20);
        loadMore(26);
        // The repeated total and the 26 distinct ids show that no page is fetched or added twice.
        loadMore(26);
        assertEquals(26, new HashSet<>(rows(R.id.txtID)).size());
        assertSorted(titles());
        // After opening a song and going back, the list restarts at 20 rows and paging must still
        // reach 26.
        clickRow(0);
        back();
        waitForRows(20);
        loadMore(26);
    }

    /**
     * mode is the id of the radio button to check; text and mode are set before the search button
     * is clicked, and settle() lets the results arrive before the caller asserts.
     */
    private void search(String keyword, int mode) {
        ((EditText) activity.findViewById(R.id.editText)).setText(keyword);
        activity.findViewById(mode).performClick();
        activity.findViewById(R.id.searchbtn).performClick();
        settle();
    }

    @Test
    public void searchFindsBySongLyricsOrAlbumAndOpensASong() throws Exception {
        start();
        menu(R.id.menu_search);
        View noResults = activity.findViewById(R.id.tvnoresults);
        search("nothing like this", R.id.rbtsong);
        assertEquals(View.VISIBLE, noResults.getVisibility());

        // Lower-case "pebble" must match titles ending in "Pebble", so the search ignores case,
        // and more than one song must be found.
        search("pebble", R.id.rbtsong);
        assertEquals(View.GONE, noResults.getVisibility());
        assertTrue(titles().size() > 1);
        for (String title : titles()) {
            assertTrue(title.endsWith("Pebble"));
        }
        search("road is calling", R.id.rbtLyrics);
        // The expected count is worked out from songs() by counting lyrics that contain the
        // phrase, so no number is fixed in the test.
        int withPhrase = 0;
        for (JsonObject song : songs()) {
            withPhrase += song.get("lyrics").getAsString().contains("road is calling") ? 1 : 0;
        }
        assertEquals(withPhrase, titles().size());
        // Album mode must return both songs of that album.
        search("blue harbour", R.id.rbtMovie);
        assertEquals(Arrays.asList("Blue Harbour", "Blue Harbour"), rows(R.id.txtmovie));

        String song = titles().get(0);
        clickRow(0);
        assertEquals(song, screen().getArguments().getString("Song_Name"));
    }

    @Test
    public void aboutOpensTheStorePageAndTheAppsAddresses() {
        start();
        menu(R.id.menu_about);
        int[] links = {R.id.linrate, R.id.linwebsite, R.id.linfab};
        String[] addresses = {"market://details?id=com.talrorex.songlyrics",
                activity.getString(R.string.www_url), activity.getString(R.string.facebook_url)};
        // links and addresses are parallel; each click must start an activity, because
        // getNextStartedActivity() gives null when none was started and the next line then fails.
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(addresses[i], intent.getDataString());
        }
    }

    @Test
    public void everyScreenShowsTheBannerAndPausesItWhenItLeaves() {
        start();
        // 50 dp in pixels, rounded the same way as AdSize.getHeightInPixels; at density 1.5 this
        // is 75.
        int bannerHeight = Math.round(50 * activity.getResources().getDisplayMetrics().density);
        for (int item : MENU) {
            menu(item);
            ViewGroup banner = activity.findViewById(R.id.adsLayoutn);
            assertEquals(bannerHeight, banner.getLayoutParams().height);
            View ad = banner.getChildAt(0);
            assertTrue(ad instanceof AdView);
            // The stub AdView is enabled only between resume() and pause(), so this shows the
            // screen resumed its banner and the pause below shows it passes the pause on.
            assertTrue(ad.isEnabled());
            controller.pause();
            assertFalse(ad.isEnabled());
            // Resume and idle before the next menu item, so every screen starts from a resumed
            // activity.
            controller.resume();
            idle();
        }
    }

    @Test
    public void menuReachesEachScreenAndBackReturns() {
        start();
        Class<?> before = HomeFragment.class;
        // before holds the screen opened last; reopening MENU[i] after back makes it the screen
        // the next back must return to, e.g. Home, then Latest, then Punjabi.
        for (int i = 0; i < MENU.length; i++) {
            menu(MENU[i]);
            Fragment shown = screen();
            assertEquals(SCREENS.get(i), shown.getClass());
            back();
            assertEquals(before, screen().getClass());
            menu(MENU[i]);
            before = shown.getClass();
        }
    }
}
