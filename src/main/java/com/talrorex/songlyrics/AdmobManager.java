/*
 * Holds a single banner view for the whole process, created and loaded on the first getInstance
 * call and then moved from layout to layout. A screen calls onBannerAdResume with its own layout
 * when it resumes and onBannerAdPause when it pauses. The view is never recreated, so the one ad
 * load started at construction serves every screen.
 */
package com.talrorex.songlyrics;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Keeps the app's one banner. Each screen hands in its banner layout on resume, the banner moves
 * there and resumes, and the screen pauses it when it leaves.
 */
public class AdmobManager {
    private static AdmobManager admobManager;
    private final AdView adView;

    private AdmobManager(Context context) {
        // Built on the application context rather than the caller's, so the shared view does not
        // hold on to the first activity after that activity is destroyed.
        adView = new AdView(context.getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static AdmobManager getInstance(Context context) {
        if (admobManager == null) {
            admobManager = new AdmobManager(context);
        }
        return admobManager;
    }

    /**
     * The banner resumes once the current screen change is done: a replaced screen is paused only
     * after the screen that replaces it has resumed, and that pause must not stop the banner.
     */
    public void onBannerAdResume(RelativeLayout bannerLayout) {
        // A view can have only one parent, and addView throws if it already has one, so the banner
        // is detached from the previous screen first; passing the same layout again skips both
        // steps.
        if (adView.getParent() != bannerLayout) {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            bannerLayout.addView(adView);
        }
        adView.post(new Runnable() {
            @Override
            public void run() {
                adView.resume();
            }
        });
    }

    public void onBannerAdPause() {
        adView.pause();
    }
}
