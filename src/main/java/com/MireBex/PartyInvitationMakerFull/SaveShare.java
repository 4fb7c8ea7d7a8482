/*
 * Reads the saved card's file path from SharedPrefManager and shows the decoded image. On Share,
 * it sends that file as a PNG through a FileProvider content URI and the system chooser.
 */
package com.MireBex.PartyInvitationMakerFull;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.MireBex.PartyInvitationMakerFull.SharedPreferenceManager.SharedPrefManager;

import java.io.File;

/**
 * Shows the card Customize saved and shares it.
 */
public class SaveShare extends AppCompatActivity {

    String cardPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_share);
        cardPath = SharedPrefManager.getInstance(this).getCardPath();
        ImageView imageView = findViewById(R.id.savedCard);
        // decodeFile gives null for a missing or unreadable file, including the "" path returned
        // when no card was saved, and the view then stays blank.
        imageView.setImageBitmap(BitmapFactory.decodeFile(cardPath));

        findViewById(R.id.share).setOnClickListener(view -> {
            // The same provider authority as Customize's camera picture.
            Uri uri = FileProvider.getUriForFile(this, "com.MireBex.PartyInvitationMakerFull.provider",
                    new File(cardPath));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the app picked in the chooser read the content URI, which it could not open
            // otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share card using..."));
        });
    }
}
