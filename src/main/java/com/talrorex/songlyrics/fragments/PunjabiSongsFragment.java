/*
 * Shows a paged list of Punjabi songs from the API, sorted by name, and opens a song detail screen
 * when a row is tapped. onCreateView sets up the recycler, adapter and endless-scroll listener,
 * loads the first page through getData when a network is connected, then sizes the bottom banner.
 * getData and getDataMore both fill the shared movie list that the adapter displays: getData
 * clears and replaces it, while getDataMore appends the page at the current start offset. The
 * lifecycle callbacks set the action-bar title and resume or pause the banner.
 */
package com.talrorex.songlyrics.fragments;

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
import com.talrorex.songlyrics.adapter.EndlessRecyclerViewScrollListener;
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

public class PunjabiSongsFragment extends Fragment {

    /**
     * Holds the last wrapped response body; each callback writes it and parses it at once.
     */
    private String myJSON;
    private AdmobManager admobManager;
    private RelativeLayout bannerRelativeLayout;
    private ProgressDialog progress;
    /**
     * Offset for the next getDataMore request, reset in onCreateView and advanced by the scroll
     * listener.
     */
    private int start;
    private LinearLayout ll_rub;
    private LoaderView rubberLoaderView;
    private RecyclerView mRecyclerView;
    /**
     * Passed to the adapter in onCreateView; every load edits this list and then calls
     * notifyDataSetChanged so the screen follows.
     */
    private final ArrayList<ParseAlbum.Albumd> movie = new ArrayList<>();
    private RecyclerAdapterAlbum recyclerAdapter;

    @Override
    public void onResume() {
        super.onResume();
        // Setting the title is best-effort: a failed cast or a missing support action bar is
        // swallowed.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Punjabi Songs");
        } catch (Exception ignored) {

        }

        try {
            // Banner failures are logged and kept inside the lifecycle callback rather than thrown
            // out of it.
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

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View vv = inflater.inflate(R.layout.fragment_punjabi_songs, container, false);

        rubberLoaderView = vv.findViewById(R.id.loader);
        ll_rub = vv.findViewById(R.id.ll_rubber);
        mRecyclerView = vv.findViewById(R.id.recyclerView);
        // The scroll listener is built on this same manager instance as the recycler.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        recyclerAdapter = new RecyclerAdapterAlbum(getActivity(), movie);
        mRecyclerView.setAdapter(recyclerAdapter);
        // The offset field outlives the view; a re-created view loads from the first page again.
        start = 0;
        // Each load-more event calls getDataMore, which appends to the list rather than replacing
        // it.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The offset moves 20 rows per page before the request is sent. From 0 the calls
                // use 20, then 40, then 60, appended to PunjabiSongsMore.
                start += 20;
                getDataMore();
            }
        });
        recyclerAdapter.setClickListener(new HomeRecyclerAdapter.ItemClickListener() {
            @Override
            public void onClick(View view, int i) {
                // i is an adapter position, so it indexes the same sorted list the rows were drawn
                // from.
                String album = movie.get(i).getMName();
                String Songname = movie.get(i).getName();
                String songid = movie.get(i).getId();

                Log.v("PunjabiSongsFragment", album + songid + Songname);

                SongFragment songFragment = new SongFragment();
                Bundle bundle = new Bundle();
                bundle.putString("Album_Name", album);
                bundle.putString("Song_Name", Songname);
                bundle.putString("Song_ID", songid);
                // SongFragment reads the row under the keys Album_Name, Song_Name and Song_ID,
                // then is handed to MainActivity.switchFragment.
                songFragment.setArguments(bundle);
                MainActivity.switchFragment(songFragment);
            }
        });
        // Without a connection only a toast appears, progress stays unassigned and no first page
        // is requested.
        if (isInternetOn()) {
            progress = new ProgressDialog(getActivity());
            getData();
        } else {
            Toast.makeText(getActivity(), "Please turn on your internet connection", Toast.LENGTH_LONG).show();
        }

        try {
            admobManager = AdmobManager.getInstance(getActivity());
            bannerRelativeLayout = vv.findViewById(R.id.adsLayoutn);
            ViewGroup.LayoutParams layoutParams = bannerRelativeLayout.getLayoutParams();
            // AdSize.BANNER is 50dp tall, converted here to pixels for this screen; at density 2.0
            // the container becomes 100 px high, full width, bottom-aligned.
            int bannerHeightPixels = AdSize.BANNER.getHeightInPixels(getActivity());
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = bannerHeightPixels;
            bannerRelativeLayout.setGravity(Gravity.BOTTOM);
            bannerRelativeLayout.setLayoutParams(layoutParams);
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return vv;
    }


    /**
     * Gives true only when an active network exists and reports connected; no active network gives
     * false.
     */
    private boolean isInternetOn() {

        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        return activeInfo != null && activeInfo.isConnected();

    }

    private void getData() {
        // The dialog cannot be cancelled, so it stays up until one of the three callback branches
        // dismisses it.
        progress.setMessage("Please be patient");
        progress.setTitle("Loading");
        progress.setCancelable(false);
        progress.show();
        ApiResponse apiResponse = new ApiResponse(new ApiResponse.ApiResponseListener() {
            @Override
            public void onResponse(String response, String tag, int statusCode) {
                if (statusCode == 200 || statusCode == 201) {

                    // Wraps the raw body as the value of an albumd key so Gson can map it onto
                    // ParseAlbum in one call.
                    myJSON = "{\"albumd\":" + response + "}";
                    try {
                        // The list is cleared before parsing, so if parsing fails it ends up empty
                        // or partly filled rather than showing the old rows.
                        movie.clear();
                        Gson gson = new GsonBuilder().create();
                        ParseAlbum p = gson.fromJson(myJSON, ParseAlbum.class);

                        for (int i = 0; i < p.getAlbumd().size(); i++) {
                            // Rows whose name is exactly one character are dropped: "A" is skipped
                            // and "Aa" is kept; a null name throws and lands in the catch.
                            if (p.getAlbumd().get(i).getName().length() != 1) {
                                movie.add(p.getAlbumd().get(i));
                            }
                        }

                        // Sorting after filtering makes adapter positions follow NameComparator
                        // order, which the click listener depends on.
                        Collections.sort(movie, ParseAlbum.NameComparator);

                        if (progress != null)
                            progress.dismiss();
                        recyclerAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        // Even on failure the dialog is removed and the adapter refreshed, so
                        // whatever was cleared or added shows.
                        if (progress != null)
                            progress.dismiss();
                        recyclerAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Any other status, such as 404 or 500, only removes the dialog and leaves the
                    // current list untouched.
                    if (progress != null)
                        progress.dismiss();
                }

            }
        }, getActivity());
        apiResponse.setUrl(Constants.API.PunjabiSongs);
        apiResponse.setMethod(Request.Method.GET);
        apiResponse.requestApi();
    }

    private void getDataMore() {
        // Later pages use the inline loader instead of the dialog, so the list stays usable while
        // they load.
        ll_rub.setVisibility(View.VISIBLE);
        rubberLoaderView.startLoading();
        ApiResponse apiResponse = new ApiResponse(new ApiResponse.ApiResponseListener() {
            @Override
            public void onResponse(String response, String tag, int statusCode) {
                if (statusCode == 200 || statusCode == 201) {

                    myJSON = "{\"albumd\":" + response + "}";
                    try {
                        Gson gson = new GsonBuilder().create();
                        ParseAlbum p = gson.fromJson(myJSON, ParseAlbum.class);

                        // There is no clear here; rows are appended without de-duplication, so a
                        // row returned on two pages appears twice.
                        for (int i = 0; i < p.getAlbumd().size(); i++) {
                            if (p.getAlbumd().get(i).getName().length() != 1) {
                                movie.add(p.getAlbumd().get(i));
                            }
                        }

                        // The whole list is re-sorted, so new rows are merged by name among the
                        // earlier ones rather than added at the bottom.
                        Collections.sort(movie, ParseAlbum.NameComparator);
                        ll_rub.setVisibility(View.GONE);
                        rubberLoaderView.stopLoading();
                        recyclerAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        ll_rub.setVisibility(View.GONE);
                        rubberLoaderView.stopLoading();
                        recyclerAdapter.notifyDataSetChanged();
                    }
                } else {
                    ll_rub.setVisibility(View.GONE);
                    rubberLoaderView.stopLoading();
                }

            }
        }, getActivity());
        // The offset is appended as a plain number, so the first load-more request ends in 20.
        apiResponse.setUrl(Constants.API.PunjabiSongsMore+start);
        apiResponse.setMethod(Request.Method.GET);
        apiResponse.requestApi();
    }
}
