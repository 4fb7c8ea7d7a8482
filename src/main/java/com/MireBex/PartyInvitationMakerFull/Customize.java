/*
 * Lets the user restyle an invitation card and hand it on for saving and sharing. The card's text
 * views and background are first filled from values held by SharedPrefManager. The user can then
 * drag text blocks, recolor, change the font or size of the text, add a sticker, and swap the
 * background for a random built-in image or a camera or gallery photo. Toolbar clicks open one
 * bottom sheet that shows the color, font or sticker list or the size seek bar, and the adapters
 * call back into this activity. "Next" needs storage permission; it renders the card to a PNG,
 * stores its path and opens SaveShare, directly or after an interstitial ad closes.
 */
package com.MireBex.PartyInvitationMakerFull;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.MireBex.PartyInvitationMakerFull.Adapters.ColorAdapter;
import com.MireBex.PartyInvitationMakerFull.Adapters.FontAdapter;
import com.MireBex.PartyInvitationMakerFull.Adapters.StickerAdapter;
import com.MireBex.PartyInvitationMakerFull.ImageProcessing.ImageProcessor;
import com.MireBex.PartyInvitationMakerFull.SharedPreferenceManager.SharedPrefManager;
import com.MireBex.PartyInvitationMakerFull.TextStickerUtil.StickerImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The activity is its own click and touch listener and the callback for all three adapters, so
 * picks made in the bottom sheet arrive here as colorSelected, fontSelected and stickerSelected.
 */
public class Customize extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener, ColorAdapter.ColorSelected, FontAdapter.FontSelected, StickerAdapter.StickerSelected {

    //all views and variables
    RecyclerView recyclerViewColor, recyclerViewFont, recyclerViewSticker;
    SeekBar seekBarTextSize;
    /**
     * Filled by getFontList; the fields hold the same typefaces as the list passed to FontAdapter,
     * in the same order.
     */
    Typeface typeface1,typeface2,typeface3,typeface4,typeface5,typeface6,typeface7,typeface8,typeface9,typeface10,typeface11,typeface12,typeface13,
            typeface14, typeface15, typeface16, typeface17, typeface18, typeface19, typeface20;
    CardView bottomSheetColor;
    LinearLayout linearLayoutDear, linearLayoutContent, linearLayoutFrom, linearLayoutSeekbar, linearLayoutDate, linearLayoutTime, linearLayoutVenue, buttonChangeBg, buttonHint;
    ImageButton buttonColor, buttonFont, buttonTextSize, buttonNext, buttonReset, buttonSticker, buttonGalBG;
    BottomSheetBehavior bottomSheetBehavior;
    TextView textViewTitle, textViewDetails, textViewVenue, textViewName, textViewRecipient, textViewDate, textViewTime, textViewDearFix, textViewCommaFix,
            textViewTimeFix, textViewDateFix, textViewFromFix, textViewVenueFix;
    ProgressBar progressBar;
    /**
     * Offset from the finger to the dragged view's top-left corner. It is recorded on ACTION_DOWN
     * and reused on every ACTION_MOVE of that drag.
     */
    float dX,dY;
    RelativeLayout relativeLayout;
    /**
     * Built-in background images from R.array.image, obtained in initViews and read on every
     * change_bg click.
     */
    TypedArray myImages;
    Random random=new Random();


    /**
     * arrColor is filled by getColorList. arrSticker holds the 15 sticker drawables, and its order
     * is the order of the sticker list.
     */
    int[] arrColor, arrSticker = {R.drawable.sticker1,R.drawable.sticker2,R.drawable.sticker3,R.drawable.sticker4,R.drawable.sticker5,R.drawable.sticker6,R.drawable.sticker7,R.drawable.sticker8,R.drawable.sticker9,R.drawable.sticker10,R.drawable.sticker11,R.drawable.sticker12,R.drawable.sticker13
            ,R.drawable.sticker14,R.drawable.sticker15};


    //get colors array for color adapter
    public List<Integer> getColorList() {
        // Each array entry is read as a color, with 0 used when an entry has no color value.
        TypedArray typedArray = getResources().obtainTypedArray(R.array.app_color_arr);
        arrColor = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            arrColor[i] = typedArray.getColor(i, 0);
        }
        // Recycled only after every entry has been copied into arrColor, because the typed array
        // must not be read after recycle.
        typedArray.recycle();
        // Boxed into a List because ColorAdapter takes a List<Integer>.
        List<Integer> list = new ArrayList<>();
        for (int i : arrColor) {
            list.add(i);
        }
        return list;
    }

    //get sticker array
    public List<Integer> getStickerList() {

        // Copies the 15 sticker resource ids in array order. The log line reports that count.
        List<Integer> list = new ArrayList<>();
        for(int k:arrSticker){
            list.add(k);
        }

        Log.e("size",""+list.size());

        return list;
    }

    //get typefaces for fontadapter
    public List<Typeface> getFontList() {

        List<Typeface> list2 = new ArrayList<>();
          // Each asset path must match the file in assets exactly, extension included, so
          // font9.otf and font14.TTF keep their own extensions. A missing file makes
          // createFromAsset throw while initViews runs.
          typeface1 = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
          typeface2 = Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
          typeface3 = Typeface.createFromAsset(getAssets(), "fonts/font3.ttf");
          typeface4 = Typeface.createFromAsset(getAssets(), "fonts/font4.ttf");
          typeface5 = Typeface.createFromAsset(getAssets(), "fonts/font5.ttf");
          typeface6 = Typeface.createFromAsset(getAssets(), "fonts/font6.ttf");
          typeface7 = Typeface.createFromAsset(getAssets(), "fonts/font7.ttf");
          typeface8 = Typeface.createFromAsset(getAssets(), "fonts/font8.ttf");
          typeface9 = Typeface.createFromAsset(getAssets(), "fonts/font9.otf");
          typeface10 = Typeface.createFromAsset(getAssets(), "fonts/font10.ttf");
          typeface11 = Typeface.createFromAsset(getAssets(), "fonts/font11.ttf");
          typeface12 = Typeface.createFromAsset(getAssets(), "fonts/font12.ttf");
          typeface13 = Typeface.createFromAsset(getAssets(), "fonts/font13.ttf");
          typeface14 = Typeface.createFromAsset(getAssets(), "fonts/font14.TTF");
          typeface15 = Typeface.createFromAsset(getAssets(), "fonts/font15.otf");
          typeface16 = Typeface.createFromAsset(getAssets(), "fonts/font16.ttf");
          typeface17 = Typeface.createFromAsset(getAssets(), "fonts/font17.otf");
          typeface18 = Typeface.createFromAsset(getAssets(), "fonts/font18.otf");
          typeface19 = Typeface.createFromAsset(getAssets(), "fonts/font19.ttf");
          typeface20 = Typeface.createFromAsset(getAssets(), "fonts/font20.ttf");


        // The list order is the order FontAdapter shows, so list index 0 is font1.
        list2.add(typeface1);    list2.add(typeface2);   list2.add(typeface3);   list2.add(typeface4);   list2.add(typeface5);
        list2.add(typeface6);    list2.add(typeface7);   list2.add(typeface8);   list2.add(typeface9);   list2.add(typeface10);
        list2.add(typeface11);    list2.add(typeface12);   list2.add(typeface13);   list2.add(typeface14);   list2.add(typeface15);
        list2.add(typeface16);    list2.add(typeface17);   list2.add(typeface18);   list2.add(typeface19);   list2.add(typeface20);


        return list2;
    }

    //color adapter interface function
    @Override
    public void colorSelected(int color) {

        // A picked color is applied to every text view on the card at once.
        setTextColor(color);

    }

    //font adapter interface fuinction
    @Override
    public void fontSelected(Typeface typeface) {
        setTextFont(typeface);
    }

    //sticker selected function
    @Override
    public void stickerSelected(int sticker_res) {
        // The sticker view is reused while it exists and the static flag says it was not removed,
        // so a new pick only swaps its image. Otherwise a fresh StickerImageView is added to
        // relativeLayout, which places it inside the area that saveTempPic renders, and the flag
        // is cleared so that later picks reuse it.
        if (iv_sticker != null && !stkviewRemoved) {

            iv_sticker.setImageResource(sticker_res);
        } else {
            iv_sticker = new StickerImageView(Customize.this);
            iv_sticker.setImageResource(sticker_res);
            relativeLayout.addView(iv_sticker);
            stkviewRemoved = false;
        }
    }


    //permissions, sticker state and ads
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Static, so it is shared by every instance of this activity. It is read in stickerSelected
     * and reset to false there after a new sticker view is added.
     */
    public static boolean stkviewRemoved;
    /**
     * Set by saveTempPic to the ".temp" folder under the external storage root.
     */
    private static String mTempDir;
    StickerImageView iv_sticker;
    String mSavedImageName;
    SharedPreferences sharedPreferences;
    /**
     * Mirrors the "deny" preference. It is loaded in onCreate and set true in
     * onRequestPermissionsResult once the system will no longer show the permission prompt.
     */
    boolean deny = false;
    AdView mAdView1;
    /**
     * Created in onCreate even when ads are stopped, so SaveCardTask can always ask isLoaded. With
     * ads stopped it never loads, and SaveShare opens directly.
     */
    InterstitialAd mInterstitialAd;

    //resume method to handle stickers
    @Override
    protected void onResume() {
        super.onResume();
        // Brings back the sticker's controls, which were hidden before saving or while the user
        // dragged or tapped the card.
        if (iv_sticker != null) {
            iv_sticker.setControlItemsHidden(false);
        }
    }

    //handle back press for bottomsheet
    @Override
    public void onBackPressed() {
        // Back first closes an expanded bottom sheet. In any other sheet state it finishes the
        // activity.
        if(bottomSheetBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED){
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        else{
            finish();
        }


    }

    //ON CREATE METHOD START HERE
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize);
        // The preference must be read before any click can reach the permission checks in onClick.
        sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        deny = sharedPreferences.getBoolean("deny", false);

        // Must run first, because showAds and setPropertiesToCard both use views found here.
        initViews();

        // Created before showAds, which sets its unit id and listener.
        mInterstitialAd = new InterstitialAd(this);

        showAds();
        // Runs after initViews, so the stored background and texts replace the layout defaults.
        setPropertiesToCard();

    }

    //drag the card's text blocks around
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Drags a view with the finger. For example, a view at x=100 touched at raw x=250 gives
        // dX=-150; moving the finger to raw x=300 puts the view at x=150, keeping the same offset
        // from the finger.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Starting a drag hides the sticker's controls.
                if (iv_sticker != null) {
                    iv_sticker.setControlItemsHidden(true);
                }
                dX = view.getX() - event.getRawX();
                dY = view.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A zero duration moves the view at once, so it follows the finger without lag.
                view.animate()
                        .x(event.getRawX() + dX)
                        .y(event.getRawY() + dY)
                        .setDuration(0)
                        .start();
                break;
            // Other actions, such as ACTION_UP, are not consumed.
            default:
                return false;
        }
        return true;
    }

    //handles toolbar button clicks
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.change_bg:
                // Picks any index from 0 to length-1; with 8 images, nextInt(8) gives 0 to 7. The
                // same image can be picked twice in a row.
                int ran=random.nextInt(myImages.length());
                // Returns -1 when the entry is not a resource.
                int image_res=myImages.getResourceId(ran,-1);
                relativeLayout.setBackgroundResource(image_res);
                break;


            case R.id.hint:
                showHint();
                break;


            case R.id.photo_gallery_bg:
                // Once "deny" is set, the system no longer shows the permission prompt. While the
                // permission is still missing, a dialog is shown instead, and its OK button opens
                // this app's settings screen.
                if (deny && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(Html.fromHtml(getResources().getString(R.string.msg)));
                        builder.setCancelable(false);
                        builder.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        // Opens the settings screen of this app's own package,
                                        // where the user can grant storage access by hand.
                                        Intent in = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", getPackageName(), null));
                                        startActivity(in);
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                        return;
                    }
                }
                // The request result arrives in onRequestPermissionsResult with code 1. After
                // granting, the user must tap again, because this click returns without opening
                // the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
                                1);
                        return;
                    } else{
                        openCamGalDialog();
                    }
                } else{
                    openCamGalDialog();
                }

                break;

            // The color, font, sticker and text-size buttons share one bottom sheet; each shows
            // its own panel and hides the other three.
            case R.id.color:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                recyclerViewColor.setVisibility(View.VISIBLE);
                recyclerViewFont.setVisibility(View.GONE);
                recyclerViewSticker.setVisibility(View.GONE);
                linearLayoutSeekbar.setVisibility(View.GONE);
                break;

            case R.id.next:

                // The same permission gate as the gallery button, because saving writes to
                // external storage.
                if (deny && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(Html.fromHtml(getResources().getString(R.string.msg)));
                        builder.setCancelable(false);
                        builder.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        Intent in = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", getPackageName(), null));
                                        startActivity(in);
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                        return;
                    }
                }

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
                                1);
                        return;
                    }
                }

                // Sticker controls are hidden before the card is rendered, so they do not appear
                // in the saved PNG.
                progressBar.setVisibility(View.VISIBLE);
                if (iv_sticker != null) {
                    iv_sticker.setControlItemsHidden(true);
                }
                // SaveCardTask saves the card and moves on to SaveShare.
                new SaveCardTask().execute();
                break;

            case R.id.sticker:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                recyclerViewColor.setVisibility(View.GONE);
                recyclerViewFont.setVisibility(View.GONE);
                recyclerViewSticker.setVisibility(View.VISIBLE);
                linearLayoutSeekbar.setVisibility(View.GONE);


                break;
            case R.id.font:

                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                recyclerViewColor.setVisibility(View.GONE);
                recyclerViewFont.setVisibility(View.VISIBLE);
                recyclerViewSticker.setVisibility(View.GONE);
                linearLayoutSeekbar.setVisibility(View.GONE);
                break;
            case R.id.textSize:


                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                recyclerViewColor.setVisibility(View.GONE);
                recyclerViewFont.setVisibility(View.GONE);
                recyclerViewSticker.setVisibility(View.GONE);
                linearLayoutSeekbar.setVisibility(View.VISIBLE);
                break;


            // The reset dialog asks for confirmation before anything is cleared.
            case R.id.reset:
                showResetDialog();
                break;

            default:

                break;

        }

    }


    /**
     * Sets one typeface on the card's text views, so they all share the same font.
     */
    private void setTextFont(Typeface typeface) {
        textViewTitle.setTypeface(typeface);
        textViewDetails.setTypeface(typeface);
        textViewName.setTypeface(typeface);
        textViewDearFix.setTypeface(typeface);
        textViewRecipient.setTypeface(typeface);
        textViewDate.setTypeface(typeface);
        textViewVenue.setTypeface(typeface);
        textViewTime.setTypeface(typeface);
        textViewFromFix.setTypeface(typeface);
        textViewVenueFix.setTypeface(typeface);
        textViewDateFix.setTypeface(typeface);
        textViewTimeFix.setTypeface(typeface);
    }

    //handles text color change
    public void setTextColor(int color) {

        // The color is applied unchanged to every text view.
        textViewTitle.setTextColor(color);
        textViewDetails.setTextColor(color);
        textViewName.setTextColor(color);
        textViewRecipient.setTextColor(color);
        textViewDate.setTextColor(color);
        textViewVenue.setTextColor(color);
        textViewTime.setTextColor(color);
        textViewDearFix.setTextColor(color);
        textViewCommaFix.setTextColor(color);
        textViewTimeFix.setTextColor(color);
        textViewDateFix.setTextColor(color);
        textViewFromFix.setTextColor(color);
        textViewVenueFix.setTextColor(color);

    }

    //SAVES TEMP PICTURE
    public boolean saveTempPic() {

        try {
            // Points at the ".temp" folder directly under the external storage root.
            mTempDir = Environment.getExternalStorageDirectory() + "/.temp/";
            File createDir = new File(mTempDir);

            // The mkdirs result is not checked. A folder that cannot be created makes the
            // FileOutputStream throw, and the catch returns false.
            if (!createDir.exists()) {
                createDir.mkdirs();
            }
            // The name is fixed, so each save overwrites the same Card.png.
            mSavedImageName = "Card";

            // The drawing cache renders the layout as shown, including the background, text blocks
            // where they were dragged, and any sticker.
            relativeLayout.setDrawingCacheEnabled(true);
            relativeLayout.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(relativeLayout.getDrawingCache());
            relativeLayout.setDrawingCacheEnabled(false);

            String path = mTempDir + mSavedImageName + ".png";
            File imageFile = new File(path);
            // The stream is closed whether or not the write succeeds.
            try (FileOutputStream fout = new FileOutputStream(imageFile)) {
                // PNG is lossless, so the quality value of 100 is ignored; false means not written.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout)) {
                    return false;
                }
                fout.flush();
            }
            // The path is stored only after a successful write. On a failed write the stored card
            // path keeps its earlier value and false is returned.
            SharedPrefManager.getInstance(this).setCardPath(imageFile.getPath());
            return true;

        } catch (Exception e) {
            // Any failure, such as storage that cannot be written, returns false, and SaveCardTask
            // then shows its toast.
            e.printStackTrace();
            return false;
        }
    }

    //this will set all the properties which we previously selected
    private void setPropertiesToCard() {
        // getCard returns a drawable resource id for the background chosen earlier.
        relativeLayout.setBackgroundResource(SharedPrefManager.getInstance(this).getCard());
        textViewTitle.setText(SharedPrefManager.getInstance(this).getTitle());
        textViewDetails.setText(SharedPrefManager.getInstance(this).getMsg());
        textViewName.setText(SharedPrefManager.getInstance(this).getFrom());
        textViewDearFix.setText(SharedPrefManager.getInstance(this).getDear());
        textViewRecipient.setText(SharedPrefManager.getInstance(this).getTo());
        textViewVenue.setText(SharedPrefManager.getInstance(this).getVenue());
        textViewDate.setText(SharedPrefManager.getInstance(this).getDate());
        textViewTime.setText(SharedPrefManager.getInstance(this).getTime());

        // A blank value hides its label. For example, a time of "  " trims to "" and hides the
        // time label. INVISIBLE keeps the label's space, so the other blocks do not shift.
        if (SharedPrefManager.getInstance(this).getDate().trim().equals("")) {
            textViewDateFix.setVisibility(View.INVISIBLE);
        }
        if (SharedPrefManager.getInstance(this).getTime().trim().equals("")) {
            textViewTimeFix.setVisibility(View.INVISIBLE);
        }
        if (SharedPrefManager.getInstance(this).getVenue().trim().equals("")) {
            textViewVenueFix.setVisibility(View.INVISIBLE);
        }
        if (SharedPrefManager.getInstance(this).getFrom().trim().equals("")) {
            textViewFromFix.setVisibility(View.INVISIBLE);
        }
    }

    //open dialog for camera or gallery(set images from cam or gallery)
    private void openCamGalDialog() {
        // Lets the user pick the source of a new background. Each choice dismisses the dialog and
        // starts an activity whose result is handled in onActivityResult.
        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_cam_gal);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        LinearLayout linearLayoutCamera = dialog
                .findViewById(R.id.linearCamera);
        LinearLayout linearLayoutGallery = dialog
                .findViewById(R.id.linearGallery);
        linearLayoutGallery.setOnClickListener(view1 -> {
            dialog.dismiss();
            // Request code 2 sends the result to the gallery branch of onActivityResult.
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
        });

        linearLayoutCamera.setOnClickListener(view12 -> {
            dialog.dismiss();

            // From API 23 the camera gets a content URI from FileProvider with this authority;
            // below that it gets a plain file URI. Both point to temp.jpg at the storage root,
            // which request code 1 reads back.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri tempUri = FileProvider.getUriForFile(this,"com.MireBex.PartyInvitationMakerFull.provider",
                        new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri tempUri =Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                startActivityForResult(intent,1);
            }
        });

        // The dialog fills the screen width and is only as tall as its content.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    //show hint dialog
    public void showHint() {
        // A dialog that only shows the hint layout and closes on its "gotit" button.
        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.hint);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnCancel = dialog
                .findViewById(R.id.gotit);
        btnCancel.setOnClickListener(view1 -> {

            dialog.dismiss();
        });

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
    //show reset dialog
    public void showResetDialog() {
        // Confirms before resetting. Cancel, and back because the dialog is cancelable, leave the
        // card unchanged.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_reset);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        Button btnCancel = dialog.findViewById(R.id.cancel);
        Button btnReset = dialog.findViewById(R.id.reset);

        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "fonts/font6.ttf");

        btnCancel.setOnClickListener(view -> dialog.dismiss());
        // recreate rebuilds the activity, which discards drags, colors, fonts, sizes and the added
        // sticker, and the new instance reapplies the stored texts and background. The seek bar is
        // set to half its maximum, for example 40 / 2 = 20.
        btnReset.setOnClickListener(view -> {
            textViewTitle.setTypeface(typeface);
            recreate();
            seekBarTextSize.setProgress(seekBarTextSize.getMax() / 2);
            dialog.dismiss();
        });

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    //initialise all views
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Each adapter gets this activity as its callback, and its list is built on the spot.
        recyclerViewColor = findViewById(R.id.recyclerviewColor);
        ColorAdapter adapter = new ColorAdapter(this, getColorList(), this);
        recyclerViewColor.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewColor.setAdapter(adapter);

        recyclerViewFont = findViewById(R.id.recyclerviewFont);
        FontAdapter fontAdapter = new FontAdapter(this, getFontList(), this);
        recyclerViewFont.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewFont.setAdapter(fontAdapter);

        recyclerViewSticker = findViewById(R.id.recyclerviewSticker);
        StickerAdapter stickerAdapter = new StickerAdapter(this, getStickerList(), this);
        recyclerViewSticker.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewSticker.setAdapter(stickerAdapter);

        bottomSheetColor = findViewById(R.id.bottom_sheet);
        // The sheet starts hidden; setHideable(true) allows the hidden state that back press and
        // the sheet's text view return to. The peek height is 340 pixels.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetColor);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setPeekHeight(340);
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }


            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Tapping the sheet's text view hides the sheet.
        findViewById(R.id.text_bottomsheet).setOnClickListener(view -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN));

        seekBarTextSize =  findViewById(R.id.seekbarTexrSize);
        // The seek bar range depends on screen size: normal gets 40 with start 20, large gets 60
        // with start 30, xlarge gets 80 with start 40. Small or undefined sizes keep the layout's
        // values. The progress is set before the listener is attached, so these starting values do
        // not resize any text.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {

            seekBarTextSize.setMax(40);
            seekBarTextSize.setProgress(20);
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            seekBarTextSize.setMax(60);
            seekBarTextSize.setProgress(30);

        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            seekBarTextSize.setMax(80);
            seekBarTextSize.setProgress(40);

        }

        linearLayoutSeekbar=findViewById(R.id.linearLayoutSeekbar);
        // Hidden until the text-size button shows it.
        linearLayoutSeekbar.setVisibility(View.GONE);

        progressBar = findViewById(R.id.progressbar);
        progressBar.setVisibility(View.INVISIBLE);
        relativeLayout = findViewById(R.id.relative);
        textViewTitle = findViewById(R.id.textTitle);
        textViewDetails = findViewById(R.id.textContent);
        textViewName = findViewById(R.id.name);
        textViewRecipient = findViewById(R.id.recipient);
        textViewVenue = findViewById(R.id.venue);
        textViewDate = findViewById(R.id.date);
        textViewTime = findViewById(R.id.time);

        textViewDateFix = findViewById(R.id.tvDate);
        textViewTimeFix = findViewById(R.id.tvTime);
        textViewDearFix = findViewById(R.id.tvDear);
        textViewFromFix = findViewById(R.id.tvFrom);
        textViewVenueFix = findViewById(R.id.tvVenue);
        textViewCommaFix = findViewById(R.id.comma);

        buttonNext = findViewById(R.id.next);
        buttonColor = findViewById(R.id.color);
        buttonFont = findViewById(R.id.font);
        buttonTextSize = findViewById(R.id.textSize);
        buttonReset = findViewById(R.id.reset);
        buttonSticker = findViewById(R.id.sticker);
        buttonGalBG = findViewById(R.id.photo_gallery_bg);
        buttonHint = findViewById(R.id.hint);

        buttonChangeBg = findViewById(R.id.change_bg);

        linearLayoutDear = findViewById(R.id.linearLayout);
        linearLayoutContent = findViewById(R.id.linearLayout3);
        linearLayoutFrom = findViewById(R.id.linearL);
        linearLayoutDate = findViewById(R.id.linearLayout6);
        linearLayoutTime = findViewById(R.id.linearTime);
        linearLayoutVenue = findViewById(R.id.linearLayoutVenue);

        //default textColor
        textViewTitle.setTextColor(Color.parseColor("#000000"));
        textViewDetails.setTextColor(Color.parseColor("#000000"));
        textViewName.setTextColor(Color.parseColor("#000000"));
        textViewRecipient.setTextColor(Color.parseColor("#000000"));
        textViewDate.setTextColor(Color.parseColor("#000000"));
        textViewVenue.setTextColor(Color.parseColor("#000000"));
        textViewTime.setTextColor(Color.parseColor("#000000"));
        textViewDearFix.setTextColor(Color.parseColor("#000000"));
        textViewCommaFix.setTextColor(Color.parseColor("#000000"));
        textViewTimeFix.setTextColor(Color.parseColor("#000000"));
        textViewDateFix.setTextColor(Color.parseColor("#000000"));
        textViewFromFix.setTextColor(Color.parseColor("#000000"));
        textViewVenueFix.setTextColor(Color.parseColor("#000000"));

        //set onclicklisteners
       buttonColor.setOnClickListener(this);
        buttonFont.setOnClickListener(this);
        buttonSticker.setOnClickListener(this);
        buttonTextSize.setOnClickListener(this);
        buttonReset.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
        buttonHint.setOnClickListener(this);
        buttonChangeBg.setOnClickListener(this);
        buttonGalBG.setOnClickListener(this);






        // The title and six layouts can be dragged, and each layout moves with all of its child
        // views.
        textViewTitle.setOnTouchListener(this);
        linearLayoutDear.setOnTouchListener(this);
        linearLayoutContent.setOnTouchListener(this);
        linearLayoutFrom.setOnTouchListener(this);
        linearLayoutDate.setOnTouchListener(this);
        linearLayoutTime.setOnTouchListener(this);
        linearLayoutVenue.setOnTouchListener(this);


        // Kept for the activity's lifetime, because each change_bg click reads from it.
        myImages= getResources().obtainTypedArray(R.array.image);


        seekBarTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress of 10 or less is ignored, so the text is never set below 11. Dragging
                // to 8 keeps the last size set.
                if (progress > 10) {
                    changeTextSize(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
            // Tapping the card outside the draggable blocks hides the sticker's controls.
            relativeLayout.setOnClickListener(view -> {
                if (iv_sticker != null) {
                    iv_sticker.setControlItemsHidden(true);
                }
            });
        }

    //change text size
    private void changeTextSize(int progress) {
        // TextView.setTextSize(float) reads the value in sp, so a progress of 25 gives 25 sp text.
        textViewTitle.setTextSize(progress);
        textViewDetails.setTextSize(progress);
        textViewName.setTextSize(progress);
        textViewVenue.setTextSize(progress);
        textViewDate.setTextSize(progress);
        textViewTime.setTextSize(progress);
        textViewRecipient.setTextSize(progress);
        textViewDearFix.setTextSize(progress);
        textViewFromFix.setTextSize(progress);
        textViewVenueFix.setTextSize(progress);
        textViewTimeFix.setTextSize(progress);
        textViewDateFix.setTextSize(progress);
    }

    //on activity result to handle camera or gallery options
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery result leaves the background unchanged.
        if (resultCode == RESULT_OK) {

            if (requestCode == 1) {

                // Camera branch: the storage root is searched by name for the temp.jpg the camera
                // wrote to.
                File readPath = new File(Environment.getExternalStorageDirectory()
                        .toString());
                File[] pathArr = readPath.listFiles();
                File scrFile = readPath;
                for (File aPathArr : pathArr) {
                    if (aPathArr.getName().equals("temp.jpg")) {
                        scrFile = aPathArr;
                        break;
                    }
                }
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The rotation comes from ImageProcessor reading the file, and the matrix
                    // applies it while the bitmap is copied; true smooths the rotated pixels.
                    Bitmap bitmap = BitmapFactory.decodeFile(scrFile.getAbsolutePath(), options);
                    int rotationAngle = ImageProcessor.getImageOrientation(scrFile.getAbsolutePath());
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotationAngle);
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                    // The compressed bitmap becomes the card's background, so it is included when
                    // the card is saved.
                    BitmapDrawable ob = new BitmapDrawable(Resources
                            .getSystem(), ImageProcessor.compressBitmap(rotatedBitmap));
                    relativeLayout.setBackground(ob);

                } catch (Exception e) {
                    // A decode or rotation failure is logged and leaves the background as it was.
                    e.printStackTrace();
                }
            } else if (requestCode == 2) {

                // Gallery branch: the DATA column of the picked item gives its file path.
                Uri selectedImageUri = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(selectedImageUri, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picturePath = c.getString(columnIndex);
                c.close();
                // A picture with no local file, such as one kept in the cloud, has no path to
                // decode; the background stays as it was.
                if (picturePath == null) {
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                ExifInterface ei = null;
                try {
                    File pictureFile = new File(picturePath);
                    ei = new ExifInterface(pictureFile.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Used when EXIF cannot be read.
                int orientation = ExifInterface.ORIENTATION_NORMAL;
                if (ei != null) {
                    orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                }

                // Applies the EXIF rotation, so a photo tagged ROTATE_90 is turned 90 degrees.
                // Mirrored or transposed tags fall to default and stay unrotated.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        bitmap = ImageProcessor.rotateBitmap(bitmap, 90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        bitmap = ImageProcessor.rotateBitmap(bitmap, 180);
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        bitmap = ImageProcessor.rotateBitmap(bitmap, 270);
                        break;

                    case ExifInterface.ORIENTATION_NORMAL:
                    default:
                        break;
                }

                BitmapDrawable ob = new BitmapDrawable(Resources
                        .getSystem(), ImageProcessor.compressBitmap(bitmap));
                relativeLayout.setBackground(ob);
            }

        }

    }

    //show ads
    private void showAds() {

        // When ads are stopped, nothing is loaded and the banner keeps its layout visibility.
        if (!SharedPrefManager.getInstance(this).isAdStopped()) {
            MobileAds.initialize(this, getString(R.string.appid));

            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            // Closing the interstitial preloads the next one and opens SaveShare, which is how
            // "Next" continues when an ad was shown.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent intent = new Intent(Customize.this, SaveShare.class);
                    startActivity(intent);
                }
            });

            mAdView1 = findViewById(R.id.adViewbanner1);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            mAdView1.loadAd(adRequest1);
            // The banner is hidden if it fails to load and shown once it loads.
            mAdView1.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);

                    mAdView1.setVisibility(View.GONE);

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView1.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    //save card async task
    class SaveCardTask extends AsyncTask<Void, Void, Void> {

        /**
         * saveTempPic draws the card's views, which only the main thread may do, so it runs in
         * onPostExecute. SaveShare is started only after the card was written and its path stored.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Always runs, because saveTempPic is called from onPostExecute after the empty
            // background step.
            boolean saved = saveTempPic();
            progressBar.setVisibility(View.INVISIBLE);
            if (!saved) {
                Toast.makeText(Customize.this, "Card could not be saved.", Toast.LENGTH_SHORT).show();
                return;
            }
            // When an interstitial is ready it is shown, and its onAdClosed opens SaveShare.
            // Otherwise SaveShare opens at once.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Intent intent = new Intent(Customize.this, SaveShare.class);
                startActivity(intent);
            }
        }
    }

    //ON REQUEST PERMISSION RESULT METHOD HERE
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only denied permissions are handled here. A grant does nothing, and the user
                // taps the button again.
                for (int i = 0, len = permissions.length; i < len; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        boolean showRationale = shouldShowRequestPermissionRationale(permission);

                        // After a denial, a false rationale means the system will not prompt
                        // again. The persisted "deny" makes later clicks show the settings dialog
                        // instead.
                        if (!showRationale) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("deny", true);
                            editor.apply();
                            deny = true;

                        } else {
                            // When a rationale can still be shown, storage access is asked for
                            // again at once with the full PERMISSIONS_STORAGE array.
                            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {

                                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
                                    1);
                                return;

                            }
                            if (Manifest.permission.CAMERA.equals(permission)) {

                                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
                                    1);
                                return;

                            }
                        }
                    }
                }
                break;
        }

    }

}
