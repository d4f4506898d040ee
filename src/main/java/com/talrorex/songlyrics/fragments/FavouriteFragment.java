/*
 * Lists lyrics saved in the local database and lets the user share or delete each one.
 * onCreateView loads every saved row into lSL, and the adapter shows that list. The adapter's two
 * callbacks look up the tapped item by position in lSL. Sharing builds a plain-text send intent,
 * and deleting removes the row and then reloads lSL from the database. The banner container is
 * started when the view is built and in onResume, and paused in onPause.
 */
package com.talrorex.songlyrics.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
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

import com.talrorex.songlyrics.AdmobManager;
import com.talrorex.songlyrics.Model.DatabaseHelper;
import com.talrorex.songlyrics.Model.Savedlyrics;
import com.talrorex.songlyrics.R;
import com.talrorex.songlyrics.adapter.RecyclerAdapterSaved;
import com.google.android.gms.ads.AdSize;

import java.util.List;

public class FavouriteFragment extends Fragment {
    private DatabaseHelper db;
    private RecyclerView mrecyclerView;
    /**
     * This is the same instance given to the adapter, so deleteSavedlyrics refills it with clear
     * and addAll instead of assigning a new list.
     */
    private List<Savedlyrics> lSL;
    private RecyclerAdapterSaved adapter;
    private ProgressDialog progress;
    private AdmobManager admobManager;
    private RelativeLayout bannerRelativeLayout;

    /**
     * Deletes the row, then reloads every row so the displayed list matches the database. Any
     * exception is printed, and the log line runs either way.
     */
    private void deleteSavedlyrics(Savedlyrics dd){
        try {
            db.deleteSavedlyrics(dd);

            // refill the list the adapter holds
            lSL.clear();
            lSL.addAll(db.getAllSavedlyrics());
            adapter.notifyDataSetChanged();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        Log.d("FavouriteFragment", "icondeleteOnClick at position ");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mview= inflater.inflate(R.layout.fragment_favourite, container, false);
        db=new DatabaseHelper(getActivity());
        mrecyclerView = mview.findViewById(R.id.recyclerView);
        mrecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        progress = new ProgressDialog(getActivity());

        lSL=db.getAllSavedlyrics();

        adapter = new RecyclerAdapterSaved(getActivity(), lSL, new RecyclerAdapterSaved.MyAdapterListener(){
            public void iconshareOnClick(View v,int position){
                // The position indexes lSL, the adapter's own list, so it selects the tapped
                // entry.
                Savedlyrics dd= lSL.get(position);
                // For a song "Song" on album "Album", this gives "Lyrics of Song from Album".
                String heading="Lyrics of "+dd.getSname()+" from "+dd.getAlbumname();

                String lyrics=dd.getLyrics();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is a download line, the heading, the lyrics and a closing line,
                // with blank lines between them.
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "Download the lyric app here: https://play.google.com/store/apps/details?id=com.example.lyricsapp"+"\n \n"+heading+"\n \n"+lyrics+
                                "\n \n Lyrics shared via lyricsshare.example  android app.\n \nLyricsShare: https://play.google.com/store/apps/details?id=com.example.otherapp");
                sendIntent.setType("text/plain");
                // ACTION_SEND with type text/plain lets the system offer any app that accepts
                // plain text.
                startActivity(sendIntent);

            }
            public void icondeleteOnClick(View v,int position){
                Savedlyrics dd= lSL.get(position);
                deleteSavedlyrics(dd);
                // deleteSavedlyrics has already refilled and notified the adapter; this branch only
                // tells the user when nothing is left.
                if(lSL.size()==0){
                    Toast.makeText(getActivity(),"No songs are saved..",Toast.LENGTH_LONG).show();

                }
                else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // When nothing is saved, the adapter is never attached and only the toast shows. Otherwise
        // the saved list is displayed.
        if(lSL.size()==0){
            Toast.makeText(getActivity(),"No songs are saved..",Toast.LENGTH_LONG).show();
        }
        else {
            mrecyclerView.setAdapter(adapter);
        }



        admobManager = AdmobManager.getInstance(getActivity());
        bannerRelativeLayout = mview.findViewById(R.id.adsLayoutn);
        // size the banner container to the ad banner height
        ViewGroup.LayoutParams layoutParams = bannerRelativeLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = AdSize.BANNER.getHeightInPixels(getActivity());

        bannerRelativeLayout.setGravity(Gravity.BOTTOM);

        bannerRelativeLayout.setLayoutParams(layoutParams);
        try {
            // The banner starts here when the view is built, and onResume repeats the call on
            // every return.
            admobManager.onBannerAdResume(bannerRelativeLayout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mview;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            // The title is set again on every resume, and the empty catch leaves it unchanged when
            // the host has no support action bar.
            actionBar.setTitle("Favourite Lyrics");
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
}
