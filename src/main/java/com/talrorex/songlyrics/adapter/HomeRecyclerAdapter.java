/*
 * Binds a list of MList.Result entries to rows of the shared album layout. Each row shows the
 * entry's name, its stars text and an image that Picasso fetches from a fixed host path plus the
 * entry's url. The list is kept by reference. Taps go through MyViewHolder to the
 * ItemClickListener set last, together with the row's adapter position.
 */
package com.talrorex.songlyrics.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorex.songlyrics.Model.MList;
import com.talrorex.songlyrics.R;
import com.talrorex.songlyrics.loader.ColorGenerator;
import com.talrorex.songlyrics.loader.TextDrawable;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeRecyclerAdapter extends RecyclerView.Adapter<HomeRecyclerAdapter.MyViewHolder> {

    private final List<MList.Result> images;

    private ItemClickListener clickListener;


    public HomeRecyclerAdapter(Context context , final List<MList.Result> resultList ) {

        images = resultList;

    }


    @Override
    public int getItemViewType(int position) {
        // Positions 5, 10, 15 and so on report type 2, and all others report 0. Position 0 is
        // excluded because 0 % 5 is also 0. onCreateViewHolder ignores the type, so both types get
        // the same layout.
        if(position%5 == 0 && position != 0) {
            return 2;
        }
        return 0;
    }


    @Override
    public HomeRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_album, parent, false);
        return new HomeRecyclerAdapter.MyViewHolder(itemView);
    }


    // Binds each image in the ArrayList to a view
    @Override
    public void onBindViewHolder(@NonNull HomeRecyclerAdapter.MyViewHolder holder, int position) {

        final MList.Result imageName = images.get(position);

        String itemText = imageName.getName();

        holder.mItemTextView.setText(itemText);

        // Picasso loads asynchronously, so this catch sees only exceptions thrown while the
        // request is being set up. In that case it shows a round badge with the text Sl instead.
        try{
            Picasso.get()
                    .load("http://media.example/img/albums/"+imageName.getUrl())
                    .into(holder.imv);

        }catch (Exception e){
            TextDrawable drawable1 = TextDrawable.builder()
                    .buildRound("Sl", ColorGenerator.MATERIAL.getColor("Sl"));
            holder.imv.setImageDrawable(drawable1);
        }


        holder.tv2.setText(imageName.getStars());

    }


    // total number of images in the ArrayList
    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final ImageView imv;
        public final TextView mItemTextView;
        public final TextView tv2;


        public MyViewHolder(View view) {
            super(view);

            imv = view.findViewById(R.id.list_image);
            mItemTextView = view.findViewById(R.id.txtTitle);
            tv2 = view.findViewById(R.id.txtSubTitle);

            view.setTag(itemView);
            view.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            // With no listener set, taps do nothing. getAdapterPosition can be
            // RecyclerView.NO_POSITION (-1) while the list is being laid out again, so listeners
            // must check for it.
            if (clickListener != null) {
                clickListener.onClick(itemView, getAdapterPosition());
            }
        }


    }

    public interface ItemClickListener {
        void onClick(View view, int position);

    }

}
