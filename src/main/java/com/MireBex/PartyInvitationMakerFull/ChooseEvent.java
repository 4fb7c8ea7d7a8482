/*
 * Collects a new invitation through a horizontal list of card images, eight text fields and a Next
 * button. Choosing a card stores its drawable id through SharedPrefManager at once. Next stores
 * all eight texts together and then starts Customize, so both the card and the texts are already
 * in the preferences when that screen opens. The static billing object is made by setupBilling,
 * which MainActivity calls on every create, and startInAppPurchase uses it; a paid answer sets the
 * ad-free flag that GiftsAndOffers reads before requesting ads.
 */
package com.MireBex.PartyInvitationMakerFull;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Toast;

import com.MireBex.PartyInvitationMakerFull.Adapters.CardsAdapter;
import com.MireBex.PartyInvitationMakerFull.SharedPreferenceManager.SharedPrefManager;
import com.android.vending.billing.InAppBilling;

import java.util.ArrayList;
import java.util.List;

/**
 * Creating an invitation: pick a card, write its texts, then go on to Customize.
 */
public class ChooseEvent extends AppCompatActivity implements CardsAdapter.CardSelection {

    /**
     * The six card drawables in display order. onCreate copies them into a list of seven with the
     * placeholder, which reads card1, card2, card3, card4, 0, card5, card6.
     */
    static final int[] CARDS = {R.drawable.card1, R.drawable.card2, R.drawable.card3,
            R.drawable.card4, R.drawable.card5, R.drawable.card6};

    /**
     * Static so it outlives this screen; it stays null until setupBilling runs.
     */
    private static InAppBilling billing;

    RecyclerView recyclerView;
    EditText etTitle, etMessage, etDear, etTo, etFrom, etVenue, etDate, etTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_event);

        List<Integer> cardList = new ArrayList<>();
        for (int card : CARDS) {
            cardList.add(card);
        }
        // CardsAdapter shows its ad cell at position 4 instead of that entry, so a placeholder
        // stands there and no card is lost.
        cardList.add(4, 0);
        recyclerView = findViewById(R.id.recyclerCards);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new CardsAdapter(this, cardList, this));

        etTitle = findViewById(R.id.etTitle);
        etMessage = findViewById(R.id.etMessage);
        etDear = findViewById(R.id.etDear);
        etTo = findViewById(R.id.etTo);
        etFrom = findViewById(R.id.etFrom);
        etVenue = findViewById(R.id.etVenue);
        etDate = findViewById(R.id.etDate);
        etTime = findViewById(R.id.etTime);

        findViewById(R.id.next).setOnClickListener(view -> {
            SharedPrefManager.getInstance(this).setInvitation(text(etTitle), text(etMessage),
                    text(etDear), text(etTo), text(etFrom), text(etVenue), text(etDate), text(etTime));
            startActivity(new Intent(ChooseEvent.this, Customize.class));
        });
    }

    /**
     * CardsAdapter calls this with the chosen entry's int, and it is stored as the card, replacing
     * any earlier choice.
     */
    @Override
    public void cardSelected(int path) {
        SharedPrefManager.getInstance(this).setCard(path);
    }

    /**
     * An empty field gives "", the same value SharedPrefManager returns for a text that was never
     * set.
     */
    private String text(EditText editText) {
        return editText.getText().toString();
    }

    // Set up at the app's start, so the stop-ads buttons work before this screen was ever opened.
    static void setupBilling(Context context) {
        // The callback keeps the application context, not the calling activity, so the toast and
        // the preference write still work after that activity has closed.
        Context appContext = context.getApplicationContext();
        // Each call replaces the earlier billing object, so only the newest callback answers later
        // purchases.
        billing = new InAppBilling((sku, paid) -> {
            if (paid) {
                SharedPrefManager.getInstance(appContext).setAdStopped(true);
                Toast.makeText(appContext, "Ads removed. Thank you!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(appContext, "Purchase not completed.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * setupBilling must have run in this process first, since billing is null until then.
     */
    public static void startInAppPurchase(String sku) {
        billing.purchase(sku);
    }
}
