/*
 * Shows one song chosen elsewhere. The song and album names come from the arguments at once, while
 * the lyrics arrive later from an ApiResponse GET on Constants.API.Song plus the id. The save
 * button writes the fields held so far to DatabaseHelper, so what it stores depends on whether
 * that answer has arrived. Between onResume and onPause the fragment also lends its bottom layout
 * to the shared AdmobManager banner.
 */
package com.talrorex.songlyrics.fragments;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.talrorex.songlyrics.AdmobManager;
import com.talrorex.songlyrics.Model.DatabaseHelper;
import com.talrorex.songlyrics.R;
import com.talrorex.songlyrics.helpers.ApiResponse;
import com.talrorex.songlyrics.helpers.Constants;
import com.google.android.gms.ads.AdSize;

import org.json.JSONObject;

/**
 * Loads one song's lyrics by its Song_ID and shows them with the song and album names. Save
 * stores them in the saved-lyrics table.
 */
public class SongFragment extends Fragment {
    private String _album, _song, _id;
    /**
     * Both stay null until a successful answer sets them; image is the answer's url field, or an
     * empty string when the answer has none.
     */
    private String lyrics, image;
    private TextView tvLyrics;
    private DatabaseHelper db;
    private AdmobManager admobManager;
    private RelativeLayout bannerRelativeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_song, container, false);
        // With no arguments all three stay null; a TextView given null shows empty text, so a
        // missing Album_Name just leaves the album line blank.
        if (getArguments() != null) {
            _album = getArguments().getString("Album_Name");
            _song = getArguments().getString("Song_Name");
            _id = getArguments().getString("Song_ID");
        }
        db = new DatabaseHelper(getActivity());
        ((TextView) v.findViewById(R.id.tvSongName)).setText(_song);
        ((TextView) v.findViewById(R.id.tvAlbumName)).setText(_album);
        tvLyrics = v.findViewById(R.id.tvLyrics);
        Button btnSave = v.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lyrics not loaded yet are null, which the NOT NULL column refuses with -1.
                if (db.isSavedlyrics(_song)) {
                    Toast.makeText(getActivity(), "Lyrics are already saved", Toast.LENGTH_SHORT).show();
                } else if (db.insertLyrics(_song, _album, lyrics, image) == -1) {
                    Toast.makeText(getActivity(), "Lyrics could not be saved", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "Lyrics saved", Toast.LENGTH_SHORT).show();
                }
            }
        });

        admobManager = AdmobManager.getInstance(getActivity());
        bannerRelativeLayout = v.findViewById(R.id.adsLayoutn);
        // Gives the layout the full width and exactly one banner's height in pixels, with its
        // child pushed to the bottom.
        ViewGroup.LayoutParams layoutParams = bannerRelativeLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = AdSize.BANNER.getHeightInPixels(getActivity());
        bannerRelativeLayout.setGravity(Gravity.BOTTOM);
        bannerRelativeLayout.setLayoutParams(layoutParams);

        // Checked only once, when the view is made: with no connection no request is sent and
        // nothing retries it, so the lyrics stay empty until the screen is opened again.
        if (isInternetOn()) {
            getData();
        } else {
            Toast.makeText(getActivity(), "Please turn on your internet connection", Toast.LENGTH_LONG).show();
        }
        return v;
    }

    private void getData() {
        ApiResponse apiResponse = new ApiResponse(new ApiResponse.ApiResponseListener() {
            @Override
            public void onResponse(String response, String tag, int statusCode) {
                // Only 200 and 201 are read; ApiResponse also calls here with error bodies and
                // with status 0 when no answer came, and those leave the screen as it is.
                if (statusCode == 200 || statusCode == 201) {
                    try {
                        JSONObject song = new JSONObject(response);
                        image = song.optString("url");
                        // getString throws when lyrics is missing, after image has already been
                        // set; the catch swallows it, lyrics stays null and the text view keeps
                        // its empty text.
                        lyrics = song.getString("lyrics");
                        tvLyrics.setText(lyrics);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, getActivity());
        apiResponse.setUrl(Constants.API.Song + _id);
        apiResponse.setMethod(Request.Method.GET);
        apiResponse.requestApi();
    }

    private boolean isInternetOn() {
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is the song name; the catch covers an activity that has no support action bar.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(_song);
        } catch (Exception ignored) {
        }
        try {
            // Moves the shared banner into this screen's layout, taking it out of whichever screen
            // held it.
            admobManager.onBannerAdResume(bannerRelativeLayout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            admobManager.onBannerAdPause();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
