/*
 * Lets the user search songs by keyword in one of three modes, shows the matches sorted by name
 * and opens a song detail screen on tap. The radio group sets the mode, and both the search button
 * and the keyboard's search action go through performSearch. performSearch checks connectivity,
 * hides the keyboard and calls getData. getData encodes the keyword, queries the search API and,
 * on success, replaces the shared movie list shown by the adapter and toggles the no-results text.
 * The lifecycle callbacks set the title and resume or pause the bottom banner.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

public class SearchFragment extends Fragment {
    private EditText SearchEditText;
    private Button searchbtn;
    private RecyclerView recyclerView;
    private final ArrayList<ParseAlbum.Albumd> movie = new ArrayList<>();
    private String myJSON;
    private RecyclerAdapterAlbum recyclerAdapter;
    private TextView tvresult;
    private ProgressDialog progress;
    private RadioGroup rgm;
    /**
     * The mode is sent as the search query parameter; it starts as Song, so a search made before
     * any radio change uses song mode.
     */
    private String search = "Song";
    private RelativeLayout bannerRelativeLayout;
    private AdmobManager admobManager;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_search, container, false);
        SearchEditText = v.findViewById(R.id.editText);
        tvresult = v.findViewById(R.id.tvnoresults);
        // One dialog is created per view and reused by every search.
        progress = new ProgressDialog(getActivity());
        rgm = v.findViewById(R.id.rbgrp);
        rgm.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other ID, including -1 when the group is cleared, falls back to Song.
                if (checkedId == R.id.rbtsong) {
                    search = "Song";
                } else if (checkedId == R.id.rbtLyrics) {
                    search = "Lyrics";
                } else if (checkedId == R.id.rbtMovie) {
                    search = "Movie";
                } else {
                    search = "Song";
                }
            }
        });
        recyclerView = v.findViewById(R.id.recyclerView);
        searchbtn = v.findViewById(R.id.searchbtn);
        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mv) {
                // This passes the fragment root, not the button; performSearch does not read its
                // argument.
                performSearch(v);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView vm, int actionId,
                                          KeyEvent event) {
                // Only the IME search action starts a search; returning false leaves the event
                // unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(v);
                }
                return false;
            }
        });
        recyclerAdapter = new RecyclerAdapterAlbum(getActivity(), movie);
        recyclerAdapter.setClickListener(new HomeRecyclerAdapter.ItemClickListener() {
            @Override
            public void onClick(View view, int i) {
                String album = movie.get(i).getMName();
                String Songname = movie.get(i).getName();
                String songid = movie.get(i).getId();

                Log.v("SearchFragment", album + songid + Songname);

                SongFragment songFragment = new SongFragment();
                Bundle bundle = new Bundle();
                bundle.putString("Album_Name", album);
                bundle.putString("Song_Name", Songname);
                bundle.putString("Song_ID", songid);
                songFragment.setArguments(bundle);
                MainActivity.switchFragment(songFragment);
            }
        });
        recyclerView.setAdapter(recyclerAdapter);
        // Sets the host activity's window to hide the keyboard when it gains focus.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        admobManager = AdmobManager.getInstance(getActivity());
        bannerRelativeLayout = v.findViewById(R.id.adsLayoutn);
        ViewGroup.LayoutParams layoutParams = bannerRelativeLayout.getLayoutParams();
        int bannerHeightPixels = AdSize.BANNER.getHeightInPixels(getActivity());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = bannerHeightPixels;
        bannerRelativeLayout.setGravity(Gravity.BOTTOM);
        bannerRelativeLayout.setLayoutParams(layoutParams);
        try {
            // The banner is resumed as soon as the view is built, and onResume calls this again.
            admobManager.onBannerAdResume(bannerRelativeLayout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return v;
    }

    private void getData(String keyword, String search, final RecyclerView recyclerView) {
        progress.setMessage("Please be patient");
        progress.setTitle("Loading");
        // The dialog is modal and cannot be cancelled, so another search can't start from the
        // screen until the callback dismisses it.
        progress.setCancelable(false);
        progress.show();
        // encode the keyword for the query string, spaces as %20
        String data;
        try {
            // URLEncoder form-encodes spaces as "+", which becomes %20; a literal plus is already
            // %2B, so it is untouched: "dil se" gives "dil%20se" and "a+b" gives "a%2Bb".
            data = URLEncoder.encode(keyword, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // The fallback replaces spaces only and leaves every other character raw; every Java
            // platform is required to support UTF-8.
            data = keyword.replace(" ", "%20");
        }
        ApiResponse apiResponse = new ApiResponse(new ApiResponse.ApiResponseListener() {
            @Override
            public void onResponse(String response, String tag, int statusCode) {
                if (statusCode == 200 || statusCode == 201) { //checking for successful response
                    // Wraps the body under an albumd key so Gson can read it as one ParseAlbum.
                    myJSON = "{\"albumd\":" + response + "}";
                    try {
                        // Each search replaces the previous results instead of adding to them.
                        movie.clear();
                        Gson gson = new GsonBuilder().create();
                        ParseAlbum p = gson.fromJson(myJSON, ParseAlbum.class);

                        for (int i = 0; i < p.getAlbumd().size(); i++) {
                            // Names of exactly one character are dropped; a null name throws and
                            // goes to the catch.
                            if (p.getAlbumd().get(i).getName().length() != 1) {
                                movie.add(p.getAlbumd().get(i));
                            }

                        }

                        Collections.sort(movie, ParseAlbum.NameComparator);

                        if (progress != null)
                            progress.dismiss();
                        recyclerAdapter.notifyDataSetChanged();
                        // The check runs after filtering, so a response whose names are all one
                        // character still shows the no-results text.
                        if (movie.isEmpty()) {
                            tvresult.setVisibility(View.VISIBLE);

                        } else {
                            tvresult.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // On a parse failure the no-results text keeps its previous visibility.
                        if (progress != null)
                            progress.dismiss();
                        recyclerAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-2xx status keeps the previous results and message on screen.
                    if (progress != null)
                        progress.dismiss();
                }

            }
        }, getActivity());
        // The encoded keyword follows SearchApi directly, then the mode; "dil se" in Lyrics mode
        // appends "dil%20se&search=Lyrics".
        apiResponse.setUrl(Constants.API.SearchApi + data + "&search=" + search);
        apiResponse.setMethod(Request.Method.GET);
        apiResponse.requestApi();
    }

    /**
     * Gives true only when an active network exists and reports connected.
     */
    private boolean isInternetOn() {

        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        return activeInfo != null && activeInfo.isConnected();

    }

    private void performSearch(View v) {
        if (isInternetOn()) {
            // An empty field is still sent as a search with an empty keyword.
            String keyword = SearchEditText.getText().toString();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the request, so it does not cover the dialog or the
            // results.
            imm.hideSoftInputFromWindow(SearchEditText.getWindowToken(), 0);
            getData(keyword, search, recyclerView);
        } else {
            Toast.makeText(getActivity(), "Please turn on your internet connection", Toast.LENGTH_LONG).show();

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The title is best-effort; a failed cast or a missing action bar is ignored.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Search...");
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
            // Pause failures are logged and kept inside the callback.
            admobManager.onBannerAdPause();
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }
}
