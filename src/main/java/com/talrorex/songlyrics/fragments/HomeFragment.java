/*
 * Shows albums fetched from Constants.API.Home and appends further pages from
 * Constants.API.HomeLoadMore as the user scrolls. onCreateView resets albumList and start, sets up
 * the banner, the buttons and the adapter, then calls getData when a network is connected;
 * otherwise it shows the retry layout ll. getData replaces the rows and hides the full-screen
 * loader, while getDataMore adds rows and hides the smaller loader. Both drop one-character names
 * and re-sort the whole list with MList.NameComparator, so appended rows are merged into name
 * order rather than left at the end. A row tap passes that album's name to AlbumFragment.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.talrorex.songlyrics.AdmobManager;
import com.talrorex.songlyrics.MainActivity;
import com.talrorex.songlyrics.Model.MList;
import com.talrorex.songlyrics.R;
import com.talrorex.songlyrics.adapter.EndlessRecyclerViewScrollListener;
import com.talrorex.songlyrics.adapter.HomeRecyclerAdapter;
import com.talrorex.songlyrics.helpers.ApiResponse;
import com.talrorex.songlyrics.helpers.Constants;
import com.talrorex.songlyrics.loader.LoaderView;
import com.google.android.gms.ads.AdSize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class HomeFragment extends Fragment {
    private RecyclerView mrecyclerView;
    private HomeRecyclerAdapter recyclerAdapter;

    /**
     * Holds the rows the adapter is built with and the click listener reads. getData and
     * getDataMore change it in place and then call notifyDataSetChanged.
     */
    private ArrayList<MList.Result> albumList = new ArrayList<MList.Result>();
    private ProgressDialog progress;
    private String myJSON;
    private Button btnretry, btnsavedlyrics;
    private LinearLayout ll, ll_main, ll_rub;
    private AdmobManager admobManager;
    private RelativeLayout bannerRelativeLayout;
    private LoaderView rubberLoaderViewMain;
    private LoaderView rubberLoaderView;
    /**
     * Row offset appended to the HomeLoadMore URL. It is 0 for a new view and grows by 20 on each
     * load-more call.
     */
    private int start;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        ll_main = v.findViewById(R.id.ll_mainrubber);
        // The list and offset fields outlive the view, so a re-created view starts from an empty
        // list and the first page before the adapter is bound to it.
        albumList.clear();
        start = 0;
        //addads
        admobManager = AdmobManager.getInstance(getActivity());
        bannerRelativeLayout = v.findViewById(R.id.adsLayoutn);
        ViewGroup.LayoutParams layoutParams = bannerRelativeLayout.getLayoutParams();
        // Sizes the container to the full width and the pixel height of one standard banner on
        // this screen.
        int bannerHeightPixels = AdSize.BANNER.getHeightInPixels(getActivity());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = bannerHeightPixels;
        bannerRelativeLayout.setGravity(Gravity.BOTTOM);
        bannerRelativeLayout.setLayoutParams(layoutParams);
        // Any exception from the ad manager is only printed, so view creation carries on without
        // an ad.
        try {
            admobManager.onBannerAdResume(bannerRelativeLayout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        btnsavedlyrics = v.findViewById(R.id.btnsavedlyrics);
        btnsavedlyrics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.switchFragment(new FavouriteFragment());
            }
        });
        btnretry = v.findViewById(R.id.btnretry);
        btnretry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again on each tap. getData clears albumList only after a
                // 200 or 201 response, so repeated retries do not duplicate rows.
                if (isInternetOn()) {
                    ll.setVisibility(View.GONE);
                    getData();
                } else {
                    ll.setVisibility(View.VISIBLE);
                }
            }
        });


        ///   loader
        rubberLoaderViewMain = v.findViewById(R.id.loader_main);
        rubberLoaderView = v.findViewById(R.id.loader);

        ll_rub = v.findViewById(R.id.ll_rubber);


        ll = v.findViewById(R.id.llayout);

        mrecyclerView = v.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mrecyclerView.setLayoutManager(linearLayoutManager);
        // page and totalItemsCount are ignored here; the paging position is kept in start instead.
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The offset moves 20 rows per page before the request is sent. From 0 the calls
                // use 20, then 40, then 60, appended to HomeLoadMore.
                start += 20;
                getDataMore();
            }
        };
        mrecyclerView.addOnScrollListener(scrollListener);

        progress = new ProgressDialog(getActivity());
        recyclerAdapter = new HomeRecyclerAdapter(getActivity(), albumList);
        //item click
        recyclerAdapter.setClickListener(new HomeRecyclerAdapter.ItemClickListener() {
            @Override
            public void onClick(View view, int i) {
                // i indexes albumList, which is the list the adapter shows.
                String album = albumList.get(i).getName();

                AlbumFragment albumFragment = new AlbumFragment();
                Bundle bundle = new Bundle();
                bundle.putString("Album_Name", album);
                albumFragment.setArguments(bundle);
                MainActivity.switchFragment(albumFragment);

            }
        });
        mrecyclerView.setAdapter(recyclerAdapter);
        // Runs the first-page load once the adapter is attached, so the response has an adapter to
        // notify.
        if (isInternetOn()) {
            ll.setVisibility(View.GONE);
            getData();
        } else {
            ll.setVisibility(View.VISIBLE);
        }


        return v;
    }

    /**
     * Returns true only when there is an active network that reports itself connected. A null
     * active network counts as offline. The fragment must be attached, because getActivity() is
     * dereferenced.
     */
    private boolean isInternetOn() {

        // get Connectivity Manager object to check connection

        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    ////////////// loader////////////////
    private void hideloadermain() {
        ll_main.setVisibility(View.GONE);
        rubberLoaderViewMain.stopLoading();
    }

    /**
     * Acts only while the small loader is running, so the second call on the catch path of
     * getDataMore does nothing.
     */
    private void hideloader() {

        if (rubberLoaderView.isRunning()) {
            ll_rub.setVisibility(View.GONE);
            rubberLoaderView.stopLoading();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void getDataMore() {

        Log.v("back ", "getDataMore");
        ll_rub.setVisibility(View.VISIBLE);

        rubberLoaderView.startLoading();

        // If no network is available, the small loader is only hidden. start has already moved
        // ahead by 20 at that point.
        ApiResponse apiResponse = new ApiResponse(new ApiResponse.ApiResponseNetworkListener() {
            @Override
            public void onNetworkNotAvailable() {
                hideloader();
            }

            @Override
            public void onResponse(String response, String tag, int statusCode) {
                if (statusCode == 200 || statusCode == 201) {
                    // The body is nested under a Result key so Gson can read it as one MList
                    // object whose getResult() holds the rows.
                    myJSON = "{\"Result\":" + response + "}";
                    hideloader();
                    try {
                        Gson gson = new GsonBuilder().create();
                        MList p = gson.fromJson(myJSON, MList.class);

                        for (int i = 0; i < p.getResult().size(); i++) {
                            // Names of exactly one character are dropped. A null name throws into
                            // the catch, which skips the sort but still refreshes.
                            if (p.getResult().get(i).getName().length() != 1) {

                                albumList.add(p.getResult().get(i));
                            }
                        }

                        // Sorting the whole list places the appended rows among the earlier ones
                        // by name.
                        Collections.sort(albumList, MList.NameComparator);
                        recyclerAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        hideloader();
                        recyclerAdapter.notifyDataSetChanged();
                    }
                } else {
                    // For any status other than 200 or 201, the loader is hidden and the list is
                    // left unchanged.
                    hideloader();
                }
            }
        }, getActivity());

        apiResponse.setUrl(Constants.API.HomeLoadMore + start);


        apiResponse.setMethod(Request.Method.GET);

        apiResponse.requestApi();


    }

    @SuppressLint("StaticFieldLeak")
    private void getData() {
        ll_main.setVisibility(View.VISIBLE);

        rubberLoaderViewMain.startLoading();

        ApiResponse apiResponse = new ApiResponse(new ApiResponse.ApiResponseListener() {
            @Override
            public void onResponse(String response, String tag, int statusCode) {
                if (statusCode == 200 || statusCode == 201) {
                    myJSON = "{\"Result\":" + response + "}";

                    try {
                        // Clearing happens only after a successful status, so a failed reload
                        // keeps the old rows. The early notify shows the empty list at once.
                        albumList.clear();
                        Log.v("back ", "getData");
                        recyclerAdapter.notifyDataSetChanged();

                        Gson gson = new GsonBuilder().create();
                        MList p = gson.fromJson(myJSON, MList.class);

                        for (int i = 0; i < p.getResult().size(); i++) {
                            // Drops one-character names, as getDataMore does. A null name throws
                            // into the catch, which hides the loader and shows the rows added so
                            // far, unsorted.
                            if (p.getResult().get(i).getName().length() != 1) {

                                albumList.add(p.getResult().get(i));
                            }
                        }
                        hideloadermain();
                        Collections.sort(albumList, MList.NameComparator);
                        recyclerAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();

                        hideloadermain();
                        recyclerAdapter.notifyDataSetChanged();

                    }
                } else {
                    hideloadermain();
                }

            }
        }, getActivity());

        // This URL has no offset, so it always returns the first page.
        apiResponse.setUrl(Constants.API.Home);


        apiResponse.setMethod(Request.Method.GET);

        apiResponse.requestApi();


    }

    /**
     * Keeps one row per name. A later row with the same name replaces the earlier value but takes
     * the earlier position: [A1, B, A2] becomes [A2, B]. The field is then pointed at a new list.
     */
    private void clearListFromDuplicateFirstName(ArrayList<MList.Result> list1) {
        Map<String, MList.Result> cleanMap = new LinkedHashMap<String, MList.Result>();
        for (int i = 0; i < list1.size(); i++) {
            cleanMap.put(list1.get(i).getName(), list1.get(i));
        }
        albumList = new ArrayList<MList.Result>(cleanMap.values());


    }


    @Override
    public void onResume() {
        super.onResume();

        // If the activity is not an AppCompatActivity or has no action bar, the exception is
        // swallowed and the title stays unchanged.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(
                    "Songs Lyrics");

        } catch (Exception e) {
        }
        try {
            // Resumes the banner in the layout found by onCreateView. Any failure is only printed.
            admobManager.onBannerAdResume(bannerRelativeLayout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pauses the banner whenever the fragment pauses, matching the resume call in
            // onResume.
            admobManager.onBannerAdPause();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
