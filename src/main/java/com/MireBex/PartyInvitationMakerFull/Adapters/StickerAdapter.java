/*
 * Shows sticker images as buttons, each with a drawable resource id from stickerList as its
 * background. A tap sends that id to the StickerSelected listener, records the position and
 * rebinds every row. Only the chosen sticker's container gets a green background.
 */
package com.MireBex.PartyInvitationMakerFull.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.MireBex.PartyInvitationMakerFull.R;

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.MyViewHolder> {
    private Context context;
    private List<Integer> stickerList;
    private StickerSelected stickerSelected;
    /**
     * Static, so every StickerAdapter instance shares the chosen position. A selection made in one
     * adapter highlights the same position in a new adapter until another tap changes it.
     */
    public static int row_index = -1;
    public StickerAdapter(Context context, List<Integer> stickerList, StickerSelected stickerSelected) {
        this.context = context;
        this.stickerList = stickerList;
        this.stickerSelected = stickerSelected;
        // Logs the list size at error level whenever an adapter is built.
        Log.e("adasize", stickerList.size()+"");
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_sticker,parent,false);
        return new StickerAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerAdapter.MyViewHolder holder, final int position) {
    holder.imageButton.setBackgroundResource(stickerList.get(position));
    holder.imageButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The listener receives the drawable resource id, and then the full rebind moves the
            // green highlight to the tapped position.
            stickerSelected.stickerSelected(stickerList.get(position));
            row_index = position;
            notifyDataSetChanged();
        }
    });
        // Sets the background in both branches, so recycled rows never keep a green highlight from
        // another position.
        if (row_index == position) {
            holder.linearLayout.setBackgroundColor(Color.GREEN);
        }
        else {
            holder.linearLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        return stickerList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        ImageButton imageButton;
        public MyViewHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.rootSticker);
            imageButton = view.findViewById(R.id.sticker_item);
        }
    }
    public interface StickerSelected{
        void stickerSelected(int sticker);
    }
}
