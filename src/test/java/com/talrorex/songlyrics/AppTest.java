/*
 * Gives the Robolectric tests a live app against a local API. The static block points Constants at
 * the stub server before any app class reads it, and start builds MainActivity. The helpers find
 * the container's current fragment, read its views and act on them. Answers come from Volley
 * threads over a real socket, so the helpers run the paused main looper in small steps until those
 * answers are delivered. finish tears the activity down after each test.
 */
package com.talrorex.songlyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.FileReader;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lyricsapi.LyricsApiServer;

/** Starts the stubs/ API replacement once, points the app at it, and drives MainActivity. */
public abstract class AppTest {
    static {
        // Runs before any test touches Constants, which reads this property only once; a value
        // given on the command line is kept, and no stub server is started.
        if (System.getProperty("songlyrics.api") == null) {
            try {
                LyricsApiServer server = new LyricsApiServer("stubs/lyricsapi/lyrics.json", 0);
                System.setProperty("songlyrics.api", server.baseUrl());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected MainActivity start() {
        // setup takes the activity through create, start and resume and makes it visible, so
        // HomeFragment is added and its first request is sent.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    @After
    public void finish() {
        if (controller != null) {
            // Runs the app's own pause and destroy callbacks, which pause the shared banner and
            // clear MainActivity's static reference.
            controller.pause().stop().destroy();
        }
    }

    /** Runs what is due on the main looper, a frame's layout included. */
    protected static void idle() {
        // The looper's clock is Robolectric's, so the 20 milliseconds pass at once and only tasks
        // falling due within them run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        // Wall-clock time bounds the loop because the API answer is produced on other threads; the
        // sleep lets them run, and the idle delivers their result to the main thread.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Checked once more, so a condition that turned true during the last step passes and a
        // false one fails with a message.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Runs the main looper for a second, for answers that change nothing. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1000;
        // Runs the looper for the whole second, so any late answer has been applied before the
        // caller asserts that nothing changed.
        while (System.currentTimeMillis() < end) {
            idle();
        }
    }

    protected static void assertSorted(List<String> titles) {
        List<String> sorted = new ArrayList<>(titles);
        // Same order as the app's compareToIgnoreCase comparators, so a list the app sorted equals
        // its copy sorted here.
        sorted.sort(String.CASE_INSENSITIVE_ORDER);
        assertEquals(sorted, titles);
    }

    /** Takes the network away, or gives it back. */
    protected static void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app's connectivity checks read as offline.
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /** The songs of the API replacement's data file. */
    protected static List<JsonObject> songs() throws IOException {
        List<JsonObject> songs = new ArrayList<>();
        try (FileReader reader = new FileReader("stubs/lyricsapi/lyrics.json")) {
            // Reads the top-level songs array of the file the stub server was started with.
            for (JsonElement song : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("songs")) {
                songs.add(song.getAsJsonObject());
            }
        }
        return songs;
    }

    protected Fragment screen() {
        // Idling first applies any committed but pending fragment transaction, so the fragment
        // returned is the latest one.
        idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    protected String text(int id) {
        // Needs the current fragment's view to exist.
        return ((TextView) screen().getView().findViewById(id)).getText().toString();
    }

    protected RecyclerView list() {
        return screen().getView().findViewById(R.id.recyclerView);
    }

    /** The given text field of every row, bound through the list's adapter. */
    protected List<String> rows(int textId) {
        RecyclerView list = list();
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Each position is bound into a fresh holder instead of reading the laid-out children,
            // so rows scrolled off screen count too; a null adapter gives an empty list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    protected List<String> titles() {
        return rows(R.id.txtTitle);
    }

    /** Waits for the shown list to hold the given number of rows. */
    protected void waitForRows(int count) {
        // list().getAdapter() can be null before the screen has set one, hence the null check.
        waitFor(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == count);
    }

    /** The shown row at the position, scrolled into view. */
    protected View row(int position) {
        RecyclerView list = list();
        // The scroll takes effect at the next layout, which the idle runs; before that the holder
        // for the position may be absent.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected void clickRow(int position) {
        row(position).performClick();
        idle();
    }

    /** Back as Activity.onBackPressed does it on a phone; Robolectric's shadow of it only finishes. */
    protected void back() {
        // Pops at once, so the previous fragment is on screen when the call returns.
        activity.getFragmentManager().popBackStackImmediate();
        idle();
    }

    protected void menu(int itemId) {
        // Robolectric passes the item to onOptionsItemSelected, so this goes through
        // MainActivity's menu switch.
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    protected void scrollToEnd() {
        RecyclerView list = list();
        // Brings the last row into view, the position the endless scroll listener compares with
        // the row count.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
    }
}
