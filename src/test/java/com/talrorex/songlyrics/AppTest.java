package com.talrorex.songlyrics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lyricsapi.LyricsApiServer;

/** Starts the stubs/ API replacement once, points the app at it, and drives MainActivity. */
public abstract class AppTest {
    static {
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
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    @After
    public void finish() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Runs what is due on the main looper, a frame's layout included. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected Fragment screen() {
        idle();
        return activity.getFragmentManager().findFragmentById(R.id.container);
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
        waitFor(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == count);
    }

    /** The shown row at the position, scrolled into view. */
    protected View row(int position) {
        RecyclerView list = list();
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected void clickRow(int position) {
        row(position).performClick();
        idle();
    }

    protected void menu(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    protected void scrollToEnd() {
        RecyclerView list = list();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
    }
}
