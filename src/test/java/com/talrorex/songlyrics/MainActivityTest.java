/*
 * Checks the first screen: after start, Home shows the first 20 albums from the stub API in
 * case-insensitive name order, under the app's title.
 */
package com.talrorex.songlyrics;

import static org.junit.Assert.assertEquals;

import com.talrorex.songlyrics.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTheHomeAlbumsSortedByName() {
        start();
        waitForRows(20);
        assertEquals(HomeFragment.class, screen().getClass());
        assertEquals("Songs Lyrics", activity.getSupportActionBar().getTitle());
        assertSorted(titles());
        // The expected first name comes from the stub data file; another server would need another
        // name here.
        assertEquals("Amber Skyline", titles().get(0));
    }
}
