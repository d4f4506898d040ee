/*
 * Shows a screen with three tappable rows and a banner container at the bottom. One row opens this
 * app's own store listing, and the other two open links read from string resources. The banner
 * container goes to the shared AdmobManager instance when the view is built and again in onResume,
 * and onPause pauses the banner. Failures in these steps are printed, not thrown.
 */
package com.talrorex.songlyrics.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrorex.songlyrics.AdmobManager;
import com.talrorex.songlyrics.R;
import com.talrorex.songlyrics.Utils;
import com.google.android.gms.ads.AdSize;

public class AboutFragment extends Fragment {

    private LinearLayout linrate,linfab,linwebsite;
    /**
     * This is set in onCreateView. If that setup throws first, it stays null, and the catch blocks
     * in onResume and onPause print the resulting exception.
     */
    private AdmobManager admobManager;
    private RelativeLayout bannerRelativeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.layout_rate_us, container, false);




        // One try covers every lookup and listener, so a failure at any step skips the steps after
        // it, but the inflated view is still returned.
        try {
            admobManager = AdmobManager.getInstance(getActivity());
            bannerRelativeLayout = v.findViewById(R.id.adsLayoutn);

            linrate = v.findViewById(R.id.linrate);
            linrate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity returns null once the fragment is detached, so the store link
                    // opens only while the fragment is attached. It uses the running package name,
                    // so the link points at this app.
                    Activity activity=getActivity();
                    if (activity!=null){
                        Utils.openMarketLink(activity,activity.getPackageName());
                    }

                }
            });


            linwebsite = v.findViewById(R.id.linwebsite);
            linwebsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.openLink(getActivity(),getString(R.string.www_url));
                }
            });

            linfab = v.findViewById(R.id.linfab);
            linfab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.openLink(getActivity(),getString(R.string.facebook_url));
                }
            });



            // size the banner container to the ad banner height
            ViewGroup.LayoutParams layoutParams = bannerRelativeLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The height is the standard banner size converted to pixels for this activity's
            // screen density.
            layoutParams.height = AdSize.BANNER.getHeightInPixels(getActivity());

            bannerRelativeLayout.setGravity(Gravity.BOTTOM);

            bannerRelativeLayout.setLayoutParams(layoutParams);
            try {
                // This hands the sized container to the banner manager, and onResume repeats the
                // call each time the screen returns.
                admobManager.onBannerAdResume(bannerRelativeLayout);
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } catch(Exception ex) {
            ex.printStackTrace();
        }


        return v;

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            admobManager.onBannerAdResume(bannerRelativeLayout);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            admobManager.onBannerAdPause();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }



}
