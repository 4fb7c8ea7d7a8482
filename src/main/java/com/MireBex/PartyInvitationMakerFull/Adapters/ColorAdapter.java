/*
 * Shows a row of colour swatches, each filled with an ARGB int from colorList. A tap reports the
 * colour to the ColorSelected listener, records the position and rebinds every row. On rebind,
 * only the chosen swatch gets a green frame.
 */
package com.MireBex.PartyInvitationMakerFull.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.MireBex.PartyInvitationMakerFull.R;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.MyViewHolder> {
    private Context context;
    private List<Integer> colorList;
    private ColorSelected colorSelected;
    /**
     * Position of the chosen swatch; -1 means none is chosen yet.
     */
    private int row_index = -1;
    public ColorAdapter(Context context, List<Integer> colorList, ColorSelected colorSelected) {
        this.context = context;
        this.colorList = colorList;
        this.colorSelected = colorSelected;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_color,parent,false);
        return new ColorAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorAdapter.MyViewHolder holder, final int position) {
        holder.imageButton.setBackgroundColor(colorList.get(position));
        holder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told first, and then the full rebind moves the green frame from
                // the old position to the new one. Example: tapping position 3 after position 1
                // frames only position 3.
                colorSelected.colorSelected(colorList.get(position));
                row_index = position;
                notifyDataSetChanged();
            }
        });
        // Sets both the chosen and the plain state, so recycled rows drop a frame left over from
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
        return colorList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        ImageButton imageButton;
        public MyViewHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.rootColor);
            imageButton = view.findViewById(R.id.color_item);
        }
    }

    /**
     * Receives the colour int itself, not a resource id.
     */
    public interface ColorSelected{
        void colorSelected(int color);
    }
}
