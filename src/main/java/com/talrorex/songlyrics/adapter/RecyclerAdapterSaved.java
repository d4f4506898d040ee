/*
 * Shows the rows DatabaseHelper returns as Savedlyrics objects. Each row shows the song name, the
 * lyrics text, the row id and a round badge built from the song name's first letter. The list is
 * held by reference. The delete and share icons in each row report their clicks, with the adapter
 * position, to the MyAdapterListener given at construction. The row itself has no click handler.
 */
package com.talrorex.songlyrics.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorex.songlyrics.Model.Savedlyrics;
import com.talrorex.songlyrics.R;
import com.talrorex.songlyrics.loader.ColorGenerator;
import com.talrorex.songlyrics.loader.TextDrawable;

import java.util.List;

public class RecyclerAdapterSaved extends RecyclerView.Adapter<RecyclerAdapterSaved.MyViewHolder>{
    private final List<Savedlyrics> images;
    private final MyAdapterListener onClickListener;

    /**
     * The listener is required, because the icon click handlers call it without a null check.
     */
    public RecyclerAdapterSaved(Activity activity, List<Savedlyrics> lyrics,MyAdapterListener listener) {
       this.images = lyrics;
        onClickListener = listener;

    }



    @Override public int getItemViewType(int position) {
        // Positions 5, 10, 15 and so on report type 2, but every type inflates the same
        // saved-lyrics layout.
        if(position%5 == 0 && position != 0) {
            return 2;
        }
        return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_savelyrics, parent, false);

        return new MyViewHolder(itemView);
    }






    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        Savedlyrics imageName = images.get(position);

        String itemText = imageName.getSname();
        // The first character of the song name drives the badge, so "Love" gives "L". An empty
        // song name throws StringIndexOutOfBoundsException and a null one throws
        // NullPointerException.
        String firstletter=itemText.substring( 0, 1 );
        holder.itemTextView.setText(itemText);

        TextDrawable drawable = TextDrawable.builder()
                .buildRound(firstletter, ColorGenerator.MATERIAL.getColor(firstletter));
        holder.imgview.setImageDrawable(drawable);
        holder.tv2.setText(imageName.getLyrics());
        Log.v("RecyclerAdapterSaved",""+imageName.getId());
        // Appending an empty string turns the int id into text, so setText gets a CharSequence
        // instead of treating the number as a resource id.
        holder.tv3.setText(imageName.getId()+"");

    }



    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgview;
        final TextView itemTextView;
        final TextView tv2;
        final TextView tv3;
        final ImageView imgdelete;
        final ImageView imgshare;


        public MyViewHolder(View itemView) {
            super(itemView);

            imgview = itemView.findViewById(R.id.list_image);
            itemTextView = itemView.findViewById(R.id.txtTitle);
            tv2 = itemView.findViewById(R.id.txtSubTitle);
            tv3 = itemView.findViewById(R.id.txtID);
            imgdelete = itemView.findViewById(R.id.act_delete);
            imgshare = itemView.findViewById(R.id.act_share);

            imgdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the row's current index into the held list and can be
                    // NO_POSITION (-1) during a relayout. This adapter removes nothing itself, so
                    // the listener must change the list and notify the adapter.
                    onClickListener.icondeleteOnClick(view,getAdapterPosition());
                }
            });
            imgshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.iconshareOnClick(view,getAdapterPosition());
                }
            });


        }


    }

    public interface MyAdapterListener {

        void icondeleteOnClick(View view, int position);

       void iconshareOnClick(View view, int position);
    }
}
