/*
 * Fetches entries for the album named in the fragment arguments and lists them. Tapping an entry
 * opens SongFragment. onCreateView normalises the name, sizes and starts the banner, then calls
 * setupRecyclerView. setupRecyclerView attaches an adapter over the shared movie list and, when a
 * network is connected, calls getData. The callback from getData clears, filters and sorts that
 * same list, then notifies the adapter. onResume reuses the normalised name as the action bar
 * title.
 */
package com.talrorex.songlyrics.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.gms.ads.AdSize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;

public class AlbumFragment extends Fragment{

    /**
     * Holds the last successful response wrapped as a JSON object, and it is read only inside the
     * response callback.
     */
    private String myJSON;
    private ProgressDialog progress;
    private RecyclerAdapterAlbum recyclerAdapter;

    /**
     * The adapter reads this list and the API callback refills it. It must be changed in place and
     * followed by notifyDataSetChanged, never replaced by a new list.
     */
    private final ArrayList<ParseAlbum.Albumd> movie = new ArrayList<>();

    private AdmobManager admobManager;
    /**
     * The "Album_Name" argument, lowercased with spaces turned into hyphens, so "Hello World"
     * becomes "hello-world". It is used both as the request URL suffix and as the action bar
     * title.
     */
    private String _album;
    private RelativeLayout bannerRelativeLayout;
    @Override
    public void onResume() {
        super.onResume();
        try {
            // The cast and the title call sit in an empty catch, so a host without a support
            // action bar keeps its current title.
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionBar.setTitle(_album);
        } catch (Exception ex) {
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
            admobManager.onBannerAdPause();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View c = inflater.inflate(R.layout.fragment_album, container, false);

        if (getArguments() != null) {
            _album = getArguments().getString("Album_Name");
            try {
                // A missing "Album_Name" value makes this call throw, and the exception is printed
                // and _album stays null.
                _album = _album.toLowerCase().replace(" ","-");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        admobManager = AdmobManager.getInstance(getActivity());
        bannerRelativeLayout = c.findViewById(R.id.adsLayoutn);
        // size the banner container to the ad banner height
        ViewGroup.LayoutParams layoutParams = bannerRelativeLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = AdSize.BANNER.getHeightInPixels(getActivity());

        bannerRelativeLayout.setGravity(Gravity.BOTTOM);

        bannerRelativeLayout.setLayoutParams(layoutParams);
        try {
            admobManager.onBannerAdResume(bannerRelativeLayout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        RecyclerView recyclerView = c.findViewById(R.id.recyclerView);
        setupRecyclerView(recyclerView);
        return c;
    }
    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter wraps the same list instance that getData later clears and refills.
        recyclerAdapter = new RecyclerAdapterAlbum(getActivity(),movie);
        recyclerAdapter.setClickListener(new HomeRecyclerAdapter.ItemClickListener() {
            @Override
            public void onClick(View view, int i) {
                // The index is the adapter position within the sorted list, so it picks the entry
                // the user tapped.
                String album = movie.get(i).getMName();
                String Songname = movie.get(i).getName();
                String songid = movie.get(i).getId();
                Log.v("AlbumFragment",album+songid+Songname);
                SongFragment songFragment = new SongFragment();
                Bundle bundle = new Bundle();
                // SongFragment receives the keys "Album_Name", "Song_Name" and "Song_ID". The
                // album value is the entry's MName, not this fragment's _album.
                bundle.putString("Album_Name",album);
                bundle.putString("Song_Name",Songname);
                bundle.putString("Song_ID",songid);
                songFragment.setArguments(bundle);
                MainActivity.switchFragment(songFragment);

            }
        });

        recyclerView.setAdapter(recyclerAdapter);
        // With no connection, no dialog is created and no request is sent, so the list stays
        // empty.
        if(isInternetOn()) {
            // progress is created here, just before getData, which configures it and shows it.
            progress = new ProgressDialog(getActivity());
            getData();
        }
        else {

            Toast.makeText(getActivity(), "Please turn on your internet connection", Toast.LENGTH_LONG).show();

        }
    }
    private void getData(){
        progress.setMessage("Please be patient");
        progress.setTitle("Loading");
        // The dialog can't be cancelled, so it stays up until one of the callback branches
        // dismisses it.
        progress.setCancelable(false);
        progress.show();

        ApiResponse apiResponse = new ApiResponse(new ApiResponse.ApiResponseListener() {
            @Override
            public void onResponse(String response, String tag, int statuscode) {
                // Only the 200 and 201 codes are parsed. Any other status just closes the dialog
                // and leaves the current list unchanged.
                if (statuscode==200||statuscode==201) {
                    // wrap the returned array so it maps onto ParseAlbum
                    myJSON = "{\"albumd\":"+response+"}";
                    try {

                        // Clearing first means a repeated response replaces the entries instead of
                        // appending to them.
                        movie.clear();
                        Gson gson = new GsonBuilder()
                                .create();
                        ParseAlbum p = gson.fromJson(myJSON, ParseAlbum.class);

                        for (int i=0;i<p.getAlbumd().size();i++){
                            // Drops entries whose name is exactly one character: "A" is skipped,
                            // "AB" is kept. A null name throws, and the catch leaves the list
                            // partly filled and unsorted, and tells the adapter.
                            if (p.getAlbumd().get(i).getName().length()!=1) {
                                movie.add(p.getAlbumd().get(i));
                            }

                        }

                        // Sorting after the filter means adapter positions, and so the click
                        // lookups, follow NameComparator order rather than the order of the
                        // response.
                        Collections.sort(movie, ParseAlbum.NameComparator);

                        if (progress != null) {
                            progress.dismiss();
                        }

                        recyclerAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        if (progress != null) {
                            progress.dismiss();
                        }
                        recyclerAdapter.notifyDataSetChanged();
                    }
                }
                else{
                    if (progress != null) {
                        progress.dismiss();
                    }
                }
            }
        },getActivity());
        // The URL is Constants.API.GetAlbum with the normalised name appended, so for "Hello
        // World" it ends in "hello-world".
        apiResponse.setUrl(Constants.API.GetAlbum+_album);
        apiResponse.setMethod(Request.Method.GET);
        apiResponse.requestApi();

    }

    /**
     * Returns true only when an active network exists and reports itself connected, and no active
     * network gives false.
     */
    private boolean isInternetOn() {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec=(ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        if ( connec.getActiveNetworkInfo() !=null && connec.getActiveNetworkInfo().isConnected()){
            return true;

        } else {

            return false;
        }
    }




}
