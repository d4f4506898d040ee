/*
 * Binds ParseAlbum.Albumd entries to the album row layout: the name as title, the singer as
 * subtitle, the id and movie name in their own text views, and a round letter badge in place of an
 * image. A null list counts as empty. Row taps are forwarded through
 * HomeRecyclerAdapter.ItemClickListener, so one listener implementation can serve both this
 * adapter and the home list.
 */
package com.talrorex.songlyrics.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorex.songlyrics.Model.ParseAlbum;
import com.talrorex.songlyrics.R;
import com.talrorex.songlyrics.loader.ColorGenerator;
import com.talrorex.songlyrics.loader.TextDrawable;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapterAlbum extends RecyclerView.Adapter<RecyclerAdapterAlbum.MyViewHolder> {
    private final List<ParseAlbum.Albumd> images;
    private HomeRecyclerAdapter.ItemClickListener clickListener;

    /**
     * Keeps the caller's list itself, so later changes to it appear once the adapter is notified.
     */
    public RecyclerAdapterAlbum(Activity activity, ArrayList<ParseAlbum.Albumd> movie) {
        this.images = movie;

    }
    @Override
    public int getItemViewType(int position) {
        // Every fifth position after the first (5, 10, ...) reports type 2, yet onCreateViewHolder
        // inflates the same layout for any type.
        if(position%5 == 0 && position != 0) {
            return 2;
        }
        return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_album, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ParseAlbum.Albumd imageName = images.get(position);

        String itemText = imageName.getName();
        // The badge shows the name's first character, e.g. "Rain" gives "R", and ColorGenerator
        // picks the colour from that letter. An empty name throws StringIndexOutOfBoundsException
        // here, and a null name throws NullPointerException.
        String firstletter=itemText.substring( 0, 1 );
        holder.itemTextView.setText(itemText);

        TextDrawable drawable = TextDrawable.builder()
                .buildRound(firstletter, ColorGenerator.MATERIAL.getColor(firstletter));
        holder.imgview.setImageDrawable(drawable);
        holder.tv2.setText(imageName.getSinger());
        holder.tv3.setText(imageName.getId());
        holder.tv_movie.setText(imageName.getMName());

    }

    @Override
    public int getItemCount() {
        // A null list gives 0, so the RecyclerView shows nothing instead of failing.
        return images == null ? 0 : images.size();
    }

    public void setClickListener(HomeRecyclerAdapter.ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView imgview;
        final TextView itemTextView;
        final TextView tv2;
        final TextView tv3;
        final TextView tv_movie;

        public MyViewHolder(View itemView) {
            super(itemView);

            imgview = itemView.findViewById(R.id.list_image);
            itemTextView = itemView.findViewById(R.id.txtTitle);
            tv2 = itemView.findViewById(R.id.txtSubTitle);
            tv3 = itemView.findViewById(R.id.txtID);
            tv_movie = itemView.findViewById(R.id.txtmovie);

            itemView.setTag(this.itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Fires only after setClickListener has been called; the position may be NO_POSITION
            // (-1) during a relayout.
            if (clickListener != null) {
                clickListener.onClick(itemView, getAdapterPosition());
            }
        }
    }

    public interface ItemClickListener {
        void onClick(View view, int position);

    }

}
