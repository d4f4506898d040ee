// Stand-in for Google's ad SDK (ad services are not rebuilt here): a plain banner that fetches
// no ads. It shows the word "Ad", and is enabled while resumed and disabled while paused.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The SDK's AdView is a ViewGroup that holds the loaded ad; this one is a TextView with no
 * children.
 */
public final class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setEnabled(false);
    }

    public void setAdSize(AdSize adSize) {
        setMinWidth(adSize.getWidthInPixels(getContext()));
        setMinHeight(adSize.getHeightInPixels(getContext()));
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void resume() {
        setEnabled(true);
    }

    public void pause() {
        setEnabled(false);
    }
}
