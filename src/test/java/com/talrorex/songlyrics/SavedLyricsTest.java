/*
 * Drives the song screen and the saved-lyrics screen end to end against the stub API, and checks
 * DatabaseHelper directly. Songs are reached through Latest Songs, so the tests depend on that
 * list holding 20 rows. Expected values come from the stub's data file through songData. Each test
 * begins with an empty database, as the first count assertions show, and saving always goes
 * through the song screen's btnSave.
 */
package com.talrorex.songlyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.talrorex.songlyrics.Model.DatabaseHelper;
import com.talrorex.songlyrics.Model.Savedlyrics;
import com.talrorex.songlyrics.fragments.FavouriteFragment;
import com.talrorex.songlyrics.fragments.SongFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** A song's lyrics, saving them, and the saved-lyrics screen. */
@RunWith(RobolectricTestRunner.class)
public class SavedLyricsTest extends AppTest {

    private DatabaseHelper db() {
        return new DatabaseHelper(activity);
    }

    /** The song as the API replacement's data file holds it. */
    private static JsonObject songData(String id) throws Exception {
        // Matches the API's id field as a string; an id absent from the file fails the test.
        for (JsonObject song : songs()) {
            if (song.get("id").getAsString().equals(id)) {
                return song;
            }
        }
        throw new AssertionError("no song " + id);
    }

    /** Opens a row of Latest Songs and waits for its lyrics. */
    private String openLatestSong(int row) {
        menu(R.id.menu_latest);
        waitForRows(20);
        clickRow(row);
        assertEquals(SongFragment.class, screen().getClass());
        // The song and album names show at once, but the lyrics only after the API answers, so the
        // wait is on them.
        waitFor(() -> !text(R.id.tvLyrics).isEmpty());
        // The id comes from the fragment's own arguments, the one it sent to the API.
        return screen().getArguments().getString("Song_ID");
    }

    private void save() {
        // Looks the button up in the whole activity, so it presses the button of the current song
        // screen.
        activity.findViewById(R.id.btnSave).performClick();
    }

    @Test
    public void songShowsItsLyricsFromTheApi() throws Exception {
        start();
        // The second pass opens Latest Songs from the first song's screen, so switchFragment's
        // replace must bring a fresh SongFragment with its own arguments.
        for (int row : new int[]{0, 1}) {
            JsonObject song = songData(openLatestSong(row));
            // SongFragment.onResume sets the action bar title to the song name.
            assertEquals(song.get("name").getAsString(), activity.getSupportActionBar().getTitle());
            assertEquals(song.get("name").getAsString(), text(R.id.tvSongName));
            assertEquals(song.get("mName").getAsString(), text(R.id.tvAlbumName));
            assertEquals(song.get("lyrics").getAsString(), text(R.id.tvLyrics));
        }
    }

    @Test
    public void songThatTheApiDoesNotKnowShowsNoLyrics() {
        start();
        // Built by hand with an id the stub data does not hold and with no Album_Name.
        SongFragment song = new SongFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Song_Name", "Nowhere Song");
        bundle.putString("Song_ID", "999");
        song.setArguments(bundle);
        MainActivity.switchFragment(song);
        // settle, not waitFor, because the expected outcome is that nothing appears.
        settle();
        assertEquals("", text(R.id.tvLyrics));
        // With no lyrics loaded the insert is refused, so nothing is stored.
        save();
        assertEquals(0, db().getSavedlyricsCount());
    }

    @Test
    public void saveStoresASongOnceAndNothingBeforeItsLyricsArrive() {
        start();
        menu(R.id.menu_latest);
        waitForRows(20);
        row(2).performClick();
        // Creates the song view at once without running the looper, so the save below happens
        // before the API answer can be delivered.
        activity.getFragmentManager().executePendingTransactions();
        save();
        // lyrics is still null here, and the database refuses it.
        assertEquals("Lyrics could not be saved", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db().getSavedlyricsCount());

        // Row 2 is already open and only needs its lyrics; row 3 is reached by going back to
        // Latest Songs first.
        for (int row : new int[]{2, 3}) {
            if (row != 2) {
                back();
                openLatestSong(row);
            }
            waitFor(() -> !text(R.id.tvLyrics).isEmpty());
            save();
            assertEquals("Lyrics saved", ShadowToast.getTextOfLatestToast());
            // A second press finds the name and stops before inserting.
            save();
            assertEquals("Lyrics are already saved", ShadowToast.getTextOfLatestToast());
        }
        List<Savedlyrics> saved = db().getAllSavedlyrics();
        assertEquals(2, saved.size());
        // Newest first, so entry 0 is row 3's song, the one still on screen.
        assertEquals(text(R.id.tvSongName), saved.get(0).getSname());
        assertEquals(text(R.id.tvAlbumName), saved.get(0).getAlbumname());
        assertEquals(text(R.id.tvLyrics), saved.get(0).getLyrics());
    }

    @Test
    public void favouriteListsSavedLyricsNewestFirstSharesAndDeletes() {
        start();
        // The home screen's saved-lyrics button opens the favourites, which announce with a toast
        // that nothing is saved yet.
        activity.findViewById(R.id.btnsavedlyrics).performClick();
        assertEquals(FavouriteFragment.class, screen().getClass());
        assertEquals("No songs are saved..", ShadowToast.getTextOfLatestToast());

        String[] names = new String[2];
        for (int row = 0; row < 2; row++) {
            openLatestSong(row);
            names[row] = text(R.id.tvSongName);
            save();
        }
        menu(R.id.menu_favourite);
        assertEquals("Favourite Lyrics", activity.getSupportActionBar().getTitle());
        // Newest first: the second saved song leads.
        assertEquals(Arrays.asList(names[1], names[0]), titles());

        Savedlyrics newest = db().getAllSavedlyrics().get(0);
        row(0).findViewById(R.id.act_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String shared = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text names the song and its album and carries the lyrics.
        assertTrue(shared.contains("Lyrics of " + names[1] + " from " + newest.getAlbumname()));
        assertTrue(shared.contains(newest.getLyrics()));

        // Deleting the top row removes the newest save from both the list and the database.
        row(0).findViewById(R.id.act_delete).performClick();
        idle();
        assertEquals(Arrays.asList(names[0]), titles());
        assertFalse(db().isSavedlyrics(names[1]));
        // Without this reset, the empty-list toast from the start would satisfy the last check
        // even if the final delete showed none.
        ShadowToast.reset();
        row(0).findViewById(R.id.act_delete).performClick();
        idle();
        assertEquals(0, titles().size());
        assertEquals(0, db().getSavedlyricsCount());
        assertEquals("No songs are saved..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void databaseHelperKeepsLyricsUniqueAndListsNewestFirst() {
        start();
        DatabaseHelper db = db();
        assertEquals(0, db.getSavedlyricsCount());
        assertTrue(db.getAllSavedlyrics().isEmpty());
        // Inserts return the new row id, the same id that getSavedlyrics takes and getId reports.
        long first = db.insertLyrics("Dancing Rain", "Amber Skyline", "line one", "a.jpg");
        long second = db.insertLyrics("Calling Comet", "Blue Harbour", "line two", "b.jpg");
        assertNotEquals(-1, first);
        // Lyrics must be unique: the same text under another name is refused with -1, and so are
        // null lyrics.
        assertEquals(-1, db.insertLyrics("Other Name", "Other Album", "line one", "c.jpg"));
        assertEquals(-1, db.insertLyrics("No Lyrics", "Other Album", null, "c.jpg"));
        assertEquals(2, db.getSavedlyricsCount());

        assertTrue(db.isSavedlyrics("Dancing Rain"));
        // isSavedlyrics matches the whole name with case ignored, never just part of it.
        assertTrue(db.isSavedlyrics("dancing rain"));
        assertFalse(db.isSavedlyrics("Rain"));
        assertFalse(db.isSavedlyrics("Snow"));

        Savedlyrics row = db.getSavedlyrics(first);
        assertEquals(Arrays.asList("Dancing Rain", "Amber Skyline", "line one", "a.jpg"),
                Arrays.asList(row.getSname(), row.getAlbumname(), row.getLyrics(), row.getImg()));
        // getAllSavedlyrics lists the newest insert first.
        assertEquals(second, db.getAllSavedlyrics().get(0).getId());

        // Deleting a row whose id is not stored changes nothing.
        db.deleteSavedlyrics(new Savedlyrics((int) second + 100, null, null, null, null));
        assertEquals(2, db.getSavedlyricsCount());
        db.deleteSavedlyrics(db.getAllSavedlyrics().get(0));
        assertEquals(1, db.getSavedlyricsCount());
        // A deleted id reads back as null.
        assertNull(db.getSavedlyrics(second));
        assertEquals(first, db.getAllSavedlyrics().get(0).getId());
    }
}
