/*
 * Fetches the latest songs, nests the body under an albumd key, parses it as ParseAlbum, drops
 * one-character names, and sorts the rest into movie with ParseAlbum.NameComparator for
 * RecyclerAdapterAlbum to show. The recycler, adapter and request are set up only when a network
 * is connected at view creation. Otherwise a toast is the only result and nothing retries later.
 * The banner is set up in both cases and is resumed and paused with the fragment lifecycle.
 */
package com.talrorex.songlyrics.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.talrorex.songlyrics.AdmobManager;
import com.talrorex.songlyrics.MainActivity;
import com.talrorex.songlyrics.Model.ParseAlbum;
import com.talrorex.songlyrics.R;
import com.talrorex.songlyrics.adapter.HomeRecyclerAdapter;
import com.talrorex.songlyrics.adapter.RecyclerAdapterAlbum;
import com.talrorex.songlyrics.helpers.ApiResponse;
import com.talrorex.songlyrics.helpers.Constants;
import com.talrorex.songlyrics.loader.LoaderView;
import com.google.android.gms.ads.AdSize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the latest songs from Constants.API.LatestSongs. A tap opens SongFragment with the song's
 * album name, song name and id.
 */
public class LatestSongsFragment extends Fragment {
    private RecyclerView mrecyclerView;
    private RecyclerAdapterAlbum recyclerAdapter;
    /**
     * Final, so the same list object is always the one passed to the adapter. It is emptied in
     * onCreateView and again before each parse.
     */
    private final ArrayList<ParseAlbum.Albumd> movie = new ArrayList<>();
    private ProgressDialog progress;
    private String myJSON;
    private LinearLayout ll_main;
    private AdmobManager admobManager;
    private RelativeLayout bannerRelativeLayout;
    private LoaderView rubberLoaderViewMain;
    private LoaderView rubberLoaderView;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_latest_songs, container, false);
        ll_main = v.findViewById(R.id.ll_mainrubber);

        // The list outlives the view, so a re-created view starts empty.
        movie.clear();

        rubberLoaderViewMain = v.findViewById(R.id.loader_main);
        rubberLoaderView = v.findViewById(R.id.loader);

        // When offline, mrecyclerView and recyclerAdapter are not set for this view and getData is
        // not called, so getData never runs without an adapter.
        if (isInternetOn()) {

            mrecyclerView = v.findViewById(R.id.recyclerView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            mrecyclerView.setLayoutManager(linearLayoutManager);
            progress = new ProgressDialog(getActivity());
            recyclerAdapter = new RecyclerAdapterAlbum(getActivity(), movie);

            //item click
            recyclerAdapter.setClickListener(new HomeRecyclerAdapter.ItemClickListener() {
                @Override
                public void onClick(View view, int i) {
                    // i indexes movie. getMName() supplies the album name, and getName() and
                    // getId() identify the song.
                    String album = movie.get(i).getMName();
                    String Songname = movie.get(i).getName();
                    String songid = movie.get(i).getId();
                    Log.v("LatestSongsFragment", album + songid + Songname);

                    SongFragment songFragment = new SongFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("Album_Name", album);
                    bundle.putString("Song_Name", Songname);
                    bundle.putString("Song_ID", songid);
                    songFragment.setArguments(bundle);
                    MainActivity.switchFragment(songFragment);

                }
            });

            mrecyclerView.setAdapter(recyclerAdapter);

            getData();

        } else {
            Toast.makeText(getActivity(), "Please turn on your internet connection", Toast.LENGTH_LONG).show();
        }

        //addads
        admobManager = AdmobManager.getInstance(getActivity());
        bannerRelativeLayout = v.findViewById(R.id.adsLayoutn);
        ViewGroup.LayoutParams layoutParams = bannerRelativeLayout.getLayoutParams();
        int bannerHeightPixels = AdSize.BANNER.getHeightInPixels(getActivity());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = bannerHeightPixels;
        bannerRelativeLayout.setGravity(Gravity.BOTTOM);
        bannerRelativeLayout.setLayoutParams(layoutParams);
        try {
            admobManager.onBannerAdResume(bannerRelativeLayout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return v;
    }


    @SuppressLint("StaticFieldLeak")
    private void getData() {
        ll_main.setVisibility(View.VISIBLE);

        rubberLoaderViewMain.startLoading();

        ApiResponse apiResponse = new ApiResponse(new ApiResponse.ApiResponseListener() {
            @Override
            public void onResponse(String response, String tag, int statusCode) {
                if (statusCode == 200 || statusCode == 201) {
                    // Nests the body under an albumd key so Gson can read it as one ParseAlbum
                    // whose getAlbumd() holds the rows.
                    myJSON = "{\"albumd\":" + response + "}";

                    try {
                        // Clearing happens only after a 200 or 201 status, so an error response
                        // keeps any earlier rows.
                        movie.clear();
                        Gson gson = new GsonBuilder().create();
                        ParseAlbum p = gson.fromJson(myJSON, ParseAlbum.class);

                        for (int i = 0; i < p.getAlbumd().size(); i++) {
                            // One-character names are skipped. A null name throws into the catch,
                            // which shows the rows added so far, unsorted.
                            if (p.getAlbumd().get(i).getName().length() != 1) {

                                movie.add(p.getAlbumd().get(i));
                            }
                        }
                        hideloadermain();
                        Collections.sort(movie, ParseAlbum.NameComparator);
                        recyclerAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();

                        hideloadermain();
                        recyclerAdapter.notifyDataSetChanged();

                    }
                } else {
                    // Any other status hides the loader and leaves movie as it was.
                    hideloadermain();
                }

            }
        }, getActivity());

        apiResponse.setUrl(Constants.API.LatestSongs);

        apiResponse.setMethod(Request.Method.GET);

        apiResponse.requestApi();


    }



    /**
     * Returns true only when an active network exists and reports itself connected. getActivity()
     * must be non-null here.
     */
    private boolean isInternetOn() {

        // get Connectivity Manager object to check connection

        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }

    private void hideloadermain() {
        ll_main.setVisibility(View.GONE);
        rubberLoaderViewMain.stopLoading();
    }

    /**
     * A failure while setting the title is ignored. Resuming the banner is separately guarded, so
     * a title failure does not block it.
     */
    @Override
    public void onResume() {

        super.onResume();
        try {

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(
                    "Latest Songs");
        } catch (Exception ignored) {
        }
        try {
            admobManager.onBannerAdResume(bannerRelativeLayout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pauses the banner on each pause. Any failure is only printed.
            admobManager.onBannerAdPause();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
