/*
 * Shows card background images in a grid or list. Adapter position 4 is a native ad slot instead
 * of a card. Tapping a card records its position, rebinds every row so only that card is
 * highlighted, and passes the card's drawable resource id to the CardSelection listener. The ad is
 * loaded only when SharedPrefManager says ads have not been stopped.
 */
package com.MireBex.PartyInvitationMakerFull.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.MireBex.PartyInvitationMakerFull.NativeAd;
import com.MireBex.PartyInvitationMakerFull.R;
import com.MireBex.PartyInvitationMakerFull.SharedPreferenceManager.SharedPrefManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

public class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<Integer> cardList;
    /**
     * Position of the highlighted card; -1 means no card is highlighted.
     */
    private int row_index = -1;
    private CardSelection cardSelection;

    /**
     * These values must match the case labels 0 and 1 in onCreateViewHolder, which are used to
     * choose the layout.
     */
    private static int AD_TYPE = 0;
    private static int CONTENT_TYPE = 1;

    public CardsAdapter(Context context, List<Integer> cardList, CardSelection cardSelection) {
        this.cardList = cardList;
        this.mContext = context;
        this.cardSelection = cardSelection;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                @SuppressLint("InflateParams") View bannerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_ad_view, parent, false);
                return new AdsViewHolder(bannerView);

            case 1:
                View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_card, parent, false);
                return new ContentViewHolder(contentView);

            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int listPosition) {
        // Position 4 is always the ad slot, so cardList's entry at index 4 is never shown as a
        // card. A list of four or fewer entries shows no ad.
        if (listPosition == 4) {
            // When ads are stopped, the ad slot stays as an empty inflated view.
            if (!SharedPrefManager.getInstance(mContext).isAdStopped()) {
                // Runs the MobileAds setup on every bind of the ad slot, just before the native ad
                // is requested into the placeholder frame.
                MobileAds.initialize(mContext, mContext.getString(R.string.appid));
                NativeAd.ShowAds(mContext, ((AdsViewHolder) holder).frameLayout);
            }
        } else {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            contentViewHolder.imageViewCard.setBackgroundResource(cardList.get(listPosition));
            contentViewHolder.imageViewCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tapped position and then rebinds all rows, so the earlier
                    // highlight is cleared and only this card is coloured. Example: tapping
                    // position 2 sets row_index to 2 and only row 2 gets cardHighlightColor.
                    row_index = listPosition;
                    notifyDataSetChanged();
                    cardSelection.cardSelected(cardList.get(listPosition));
                }
            });
            // Both branches set a colour because recycled views would otherwise keep a highlight
            // from another position.
            if (row_index == listPosition) {
                contentViewHolder.cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.cardHighlightColor));
            } else {
                contentViewHolder.cardView.setCardBackgroundColor(Color.TRANSPARENT);
            }
        }
    }


    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewCard;
        CardView cardView;

        private ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewCard = itemView.findViewById(R.id.imageViewCard);
            cardView = itemView.findViewById(R.id.cardViewBG);
        }
    }

    public static class AdsViewHolder extends RecyclerView.ViewHolder {
        FrameLayout frameLayout;
        AdView mAdView1;

        private AdsViewHolder(@NonNull View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(R.id.fl_adplaceholder);
            mAdView1 = itemView.findViewById(R.id.adViewbanner1);
        }
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 4) {
            return AD_TYPE;
        }
        return CONTENT_TYPE;
    }

    /**
     * Receives the drawable resource id of the tapped card.
     */
    public interface CardSelection {
        void cardSelected(int path);
    }
}
