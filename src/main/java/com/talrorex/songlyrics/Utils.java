/*
 * Starts view intents for links; openMarketLink tries the store scheme first and catches the
 * failure that startActivity raises when nothing handles it.
 */
package com.talrorex.songlyrics;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    /**
     * Opens the store page of the package, in the web store when no store app answers the market
     * link.
     */
    public static void openMarketLink(Activity activity, String packageName) {
        try {
            openLink(activity, "market://details?id=" + packageName);
        } catch (ActivityNotFoundException e) {
            openLink(activity, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /**
     * startActivity throws ActivityNotFoundException when no app takes the intent; this method
     * lets it reach the caller, which openMarketLink relies on for its fallback.
     */
    public static void openLink(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
