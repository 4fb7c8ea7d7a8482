/*
 * Shows sample text in each Typeface from fontList. Tapping an entry sends the Typeface to the
 * FontSelected listener, records the position and rebinds every row. The chosen entry gets a solid
 * highlight colour, and every other entry goes back to the button_check drawable.
 */
package com.MireBex.PartyInvitationMakerFull.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.MireBex.PartyInvitationMakerFull.R;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.MyViewHolder> {
    /**
     * row_index is the chosen font position; -1 means no font is chosen.
     */
    Context context; int row_index = -1;
    public List<Typeface> fontList;
    FontSelected fontSelected;
    public FontAdapter(Context context, List<Typeface> fontList, FontSelected fontSelected) {
        this.context = context;
        this.fontList = fontList;
        this.fontSelected = fontSelected;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_font,parent,false);
        return new FontAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontAdapter.MyViewHolder holder, final int position) {
    holder.textView.setTypeface(fontList.get(position));
    holder.textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The listener runs before the rebind, so it receives the tapped Typeface while the
            // old highlight is still showing.
            fontSelected.fontSelected(fontList.get(position));
            row_index = position;
            notifyDataSetChanged();
        }
    });
        // The chosen row gets a plain colour, while the other rows get the button_check drawable
        // back. This also clears the highlight from recycled views.
        if (row_index == position) {
            holder.textView.setBackgroundColor(context.getResources().getColor(R.color.colorChckOnClick));
        }
        else {
            holder.textView.setBackground(context.getResources().getDrawable(R.drawable.button_check));
        }
    }

    @Override
    public int getItemCount() {
        return fontList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public MyViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.font_item);
        }
    }
    public interface FontSelected{
        void fontSelected(Typeface typeface);
    }
}
