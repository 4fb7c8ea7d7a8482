/*
 * Follows an invitation from card choice to shared image. ChooseEvent picks a card and takes the
 * texts, Customize edits them with its bottom-sheet tools, and SaveShare shows and shares the
 * written PNG. createInvitation is the common entry point: it returns a Customize screen on the
 * fifth card with the given venue, and each screen test then works on that screen's relative card
 * layout. Storage permission is granted first where files are needed, or refused to reach the
 * settings dialog. The last two tests call CustomFontTextView and ImageProcessor directly, and
 * photo supplies a small JPEG whose EXIF orientation the code must honour.
 */
package com.MireBex.PartyInvitationMakerFull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.MireBex.PartyInvitationMakerFull.Adapters.FontAdapter;
import com.MireBex.PartyInvitationMakerFull.FontUtil.CustomFontTextView;
import com.MireBex.PartyInvitationMakerFull.ImageProcessing.ImageProcessor;
import com.MireBex.PartyInvitationMakerFull.TextStickerUtil.StickerImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class InvitationCardTest {

    /**
     * Both storage permissions, either granted to the app or passed as refused to
     * onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** ChooseEvent from the start: the fifth card (after the ad cell), the texts, then Next. */
    private Customize createInvitation(String venue) throws Exception {
        ChooseEvent choose = (ChooseEvent) TestUtil.clickToNext(TestUtil.launch(), R.id.createInvitation);
        RecyclerView cards = choose.findViewById(R.id.recyclerCards);
        // Position 4 must hold the ad placeholder, which is why the card clicked sits at position
        // 5.
        assertNotNull(TestUtil.row(cards, 4).findViewById(R.id.fl_adplaceholder));
        TestUtil.row(cards, 5).findViewById(R.id.imageViewCard).performClick();
        // Clicking a card highlights its CardView with cardHighlightColor, the visible sign that
        // it is selected.
        assertEquals(choose.getResources().getColor(R.color.cardHighlightColor),
                ((CardView) TestUtil.row(cards, 5)).getCardBackgroundColor().getDefaultColor());
        // Fields and texts pair by index. No time or sender field is filled, and the first test
        // relies on that.
        int[] fields = {R.id.etTitle, R.id.etMessage, R.id.etDear, R.id.etTo, R.id.etDate, R.id.etVenue};
        String[] texts = {"Birthday Party", "Come and celebrate", "Dear", "Anna", "MAR 05", venue};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) choose.findViewById(fields[i])).setText(texts[i]);
        }
        return (Customize) TestUtil.clickToNext(choose, R.id.next);
    }

    private static int backgroundRes(View view) {
        // Returns the drawable resource the view's background was created from, so it can be
        // compared with an R.drawable id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static void click(Activity activity, RecyclerView list, int position) {
        // Each tool list has its own clickable item id inside a row, so the list's id decides
        // which one to click; any list other than fonts and colours is treated as stickers.
        TestUtil.row(list, position).findViewById(list.getId() == R.id.recyclerviewFont ? R.id.font_item
                : list.getId() == R.id.recyclerviewColor ? R.id.color_item : R.id.sticker_item).performClick();
    }

    @Test
    public void createShowsTheChosenCardAndTextsAndHidesBlankLabels() throws Exception {
        Customize customize = createInvitation("");
        // card5 matches the card picked at adapter position 5.
        assertEquals(R.drawable.card5, backgroundRes(customize.findViewById(R.id.relative)));
        assertEquals("Birthday Party", ((TextView) customize.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("Anna", ((TextView) customize.findViewById(R.id.recipient)).getText().toString());
        // The date label shows because etDate was filled. Venue was passed empty and time and
        // sender were never set, so their labels are INVISIBLE.
        assertEquals(View.VISIBLE, customize.findViewById(R.id.tvDate).getVisibility());
        for (int label : new int[]{R.id.tvTime, R.id.tvVenue, R.id.tvFrom}) {
            assertEquals(View.INVISIBLE, customize.findViewById(label).getVisibility());
        }
    }

    @Test
    public void toolsRecolourRetypeResizeStickerBackgroundDragAndDialogs() throws Exception {
        Customize customize = createInvitation("Park");
        TextView title = customize.findViewById(R.id.textTitle);
        TextView venue = customize.findViewById(R.id.venue);
        BottomSheetBehavior sheet = BottomSheetBehavior.from(customize.findViewById(R.id.bottom_sheet));
        // The tool sheet starts hidden; using the tools leaves it expanded, as checked near the
        // end of this test.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());

        customize.findViewById(R.id.color).performClick();
        click(customize, customize.findViewById(R.id.recyclerviewColor), 2);
        // One colour pick applies to the title and the venue alike.
        assertEquals(0xFFF44336, title.getCurrentTextColor());
        assertEquals(0xFFF44336, venue.getCurrentTextColor());

        customize.findViewById(R.id.font).performClick();
        RecyclerView fonts = customize.findViewById(R.id.recyclerviewFont);
        // Twenty fonts are offered, and position 13 loads fonts/font14.TTF, so a list position is
        // one less than its font number.
        assertEquals(20, fonts.getAdapter().getItemCount());
        click(customize, fonts, 13);
        assertEquals("fonts/font14.TTF", shadowOf(venue.getTypeface()).getFontDescription().getFamilyName());
        // The title gets the very Typeface object held in the adapter's fontList.
        assertEquals(((FontAdapter) fonts.getAdapter()).fontList.get(13), title.getTypeface());

        customize.findViewById(R.id.textSize).performClick();
        SeekBar size = customize.findViewById(R.id.seekbarTexrSize);
        size.setProgress(25);
        float scaled = customize.getResources().getDisplayMetrics().scaledDensity;
        // Progress is read as sp, so 25 gives 25 times scaledDensity pixels. The later progress of
        // 8 leaves the size at 25, so that value is not applied.
        assertEquals(25 * scaled, venue.getTextSize(), 0.01);
        size.setProgress(8);
        assertEquals(25 * scaled, venue.getTextSize(), 0.01);

        customize.findViewById(R.id.sticker).performClick();
        RecyclerView stickers = customize.findViewById(R.id.recyclerviewSticker);
        RelativeLayout card = customize.findViewById(R.id.relative);
        int children = card.getChildCount();
        // Two picks in a row still add only one child, so the second sticker replaces the first
        // instead of stacking.
        click(customize, stickers, 0);
        click(customize, stickers, 1);
        assertEquals(children + 1, card.getChildCount());
        StickerImageView sticker = (StickerImageView) card.getChildAt(children);
        // The delete control is the sticker's clickable corner.
        ViewGroup stickerGroup = sticker;
        // Clicking the sticker's second child removes it from the card and sets the static
        // stkviewRemoved flag.
        stickerGroup.getChildAt(1).performClick();
        assertEquals(children, card.getChildCount());
        assertTrue(Customize.stkviewRemoved);
        // After a removal, a new pick adds a fresh sticker view, not the removed one.
        click(customize, stickers, 2);
        assertEquals(children + 1, card.getChildCount());
        assertTrue(card.getChildAt(children) != sticker);

        customize.findViewById(R.id.change_bg).performClick();
        // Changing the background picks one of four drawables, so the test accepts any of them.
        assertTrue(Arrays.asList(R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4)
                .contains(backgroundRes(card)));

        float x = title.getX();
        // Down at (100, 100) and a move to (150, 130) drag the title by 50 in x; the looper is
        // idled before the new position is read.
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150, 130, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(x + 50, title.getX(), 0.01);

        customize.findViewById(R.id.hint).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        hint.findViewById(R.id.gotit).performClick();
        // Got it closes the hint dialog, and cancel closes the reset dialog.
        assertFalse(hint.isShowing());
        customize.findViewById(R.id.reset).performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        reset.findViewById(R.id.cancel).performClick();
        assertFalse(reset.isShowing());

        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        // With the sheet expanded, the first back press only hides it: after two seconds of idle
        // time the sheet is hidden and the screen is still open. Only the second back press
        // finishes the screen.
        customize.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
        assertFalse(customize.isFinishing());
        customize.onBackPressed();
        assertTrue(customize.isFinishing());
    }

    @Test
    public void storageRefusedForGoodLeadsToTheSettingsDialog() throws Exception {
        Customize customize = createInvitation("Park");
        customize.findViewById(R.id.photo_gallery_bg).performClick();
        // Without storage permission, the gallery button asks for it with request code 1.
        assertEquals(1, shadowOf(customize).getLastRequestedPermission().requestCode);

        // After both permissions are refused, the next click shows an explanation dialog instead
        // of asking again.
        customize.onRequestPermissionsResult(1, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        customize.findViewById(R.id.photo_gallery_bg).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's positive button opens this app's page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(customize).getNextStartedActivity().getAction());
    }

    /** A 300x200 JPEG whose EXIF says it is turned by 90 degrees. */
    private static File photo(File file) throws Exception {
        // A 300 by 200 RGB image is written as JPEG, then its EXIF orientation tag is set and
        // saved into the same file.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file;
    }

    private static Bitmap pictureBackground(Customize customize) {
        // Once a picture is applied the background is a BitmapDrawable, so this cast fails while
        // it is still a resource drawable.
        return ((BitmapDrawable) customize.findViewById(R.id.relative).getBackground()).getBitmap();
    }

    @Test
    public void galleryAndCameraPicturesBecomeTheTurnedBackground() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Customize customize = createInvitation("Park");

        customize.findViewById(R.id.photo_gallery_bg).performClick();
        // The chooser dialog offers gallery and camera; the gallery choice starts an ACTION_PICK
        // intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.linearGallery).performClick();
        Intent pick = shadowOf(customize).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A picture with no local path (kept in the cloud) leaves the card's background as it was.
        Uri cloud = Uri.parse("content://gallery.example/images/8");
        // The cursor answers the DATA column query for the cloud Uri with a null path.
        RoboCursor noPath = new RoboCursor();
        noPath.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        noPath.setResults(new Object[][]{{null}});
        shadowOf(customize.getContentResolver()).setCursor(cloud, noPath);
        shadowOf(customize).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(cloud));
        assertEquals(R.drawable.card5, backgroundRes(customize.findViewById(R.id.relative)));
        Uri picked = Uri.parse("content://gallery.example/images/7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{photo(File.createTempFile("gallery", ".jpg")).getAbsolutePath()}});
        shadowOf(customize.getContentResolver()).setCursor(picked, cursor);
        shadowOf(customize).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The 300 by 200 file comes back 200 wide and 300 high because its rotate-90 EXIF tag is
        // applied.
        assertEquals(200, pictureBackground(customize).getWidth());
        assertEquals(300, pictureBackground(customize).getHeight());

        customize.findViewById(R.id.photo_gallery_bg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linearCamera).performClick();
        Intent camera = shadowOf(customize).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data, so the picture can only come from temp.jpg in
        // external storage, written here before the result arrives.
        photo(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
        // The background is cleared first, so the width check that follows proves the camera
        // result set it.
        customize.findViewById(R.id.relative).setBackground(null);
        shadowOf(customize).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(200, pictureBackground(customize).getWidth());
    }

    @Test
    public void nextSavesTheCardWithoutStickerControlsAndSaveShareSharesIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Customize customize = createInvitation("Park");
        customize.findViewById(R.id.sticker).performClick();
        // One sticker is added so the save can be checked for hiding its controls.
        click(customize, customize.findViewById(R.id.recyclerviewSticker), 0);
        RelativeLayout card = customize.findViewById(R.id.relative);
        ViewGroup sticker = (ViewGroup) card.getChildAt(card.getChildCount() - 1);

        // A file where the card's folder goes: the write fails, so no share screen opens.
        File folder = new File(Environment.getExternalStorageDirectory(), ".temp");
        // createNewFile succeeds only if nothing is at that path, so this confirms the blocking
        // file is in place.
        assertTrue(folder.createNewFile());
        customize.findViewById(R.id.next).performClick();
        // The save finishes after the click returns, so the failure toast is polled with a
        // timeout.
        assertTrue(TestUtil.idleUntil(() -> "Card could not be saved.".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // peekNextStartedActivity leaves the queue as it is, so the later check still sees the
        // share screen start.
        assertEquals(null, shadowOf(customize).peekNextStartedActivity());
        // Deleting the file lets the second save create the folder.
        assertTrue(folder.delete());

        customize.findViewById(R.id.next).performClick();
        // Before the card is written, the sticker's delete control is set GONE so that it stays
        // out of the image.
        assertEquals(View.GONE, sticker.getChildAt(1).getVisibility());
        assertTrue(TestUtil.idleUntil(() -> shadowOf(customize).peekNextStartedActivity() != null, 10_000));
        File saved = new File(Environment.getExternalStorageDirectory(), ".temp/Card.png");
        // A non-empty Card.png under .temp is the saved card.
        assertTrue(saved.length() > 0);

        SaveShare saveShare = (SaveShare) TestUtil.next(customize);
        // SaveShare receives the saved file's path in cardPath and shows the image in savedCard.
        assertEquals(saved.getPath(), saveShare.cardPath);
        assertNotNull(((android.widget.ImageView) saveShare.findViewById(R.id.savedCard)).getDrawable());
        saveShare.findViewById(R.id.share).performClick();
        // The share button starts a chooser, and the ACTION_SEND intent travels as its
        // EXTRA_INTENT.
        Intent send = shadowOf(saveShare).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is sent as a content Uri under the app's provider authority, not as a file
        // path.
        assertEquals("com.MireBex.PartyInvitationMakerFull.provider", stream.getAuthority());
    }

    @Test
    public void customFontTextViewLoadsItsNumberedFontOrFont7() {
        // Pairs of attribute value and expected font number: 3 and 19 load their own font, while
        // 12 and 0 both fall back to font 7.
        int[][] cases = {{3, 3}, {19, 19}, {12, 7}, {0, 7}};
        for (int[] c : cases) {
            AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.fontNumber, String.valueOf(c[0])).build();
            TextView view = new CustomFontTextView(RuntimeEnvironment.getApplication(), attrs);
            assertEquals("fonts/font" + c[1] + ".ttf", shadowOf(view.getTypeface()).getFontDescription().getFamilyName());
        }
    }

    @Test
    public void imageProcessorShrinksByTheShorterSideAndTurnsByExif() throws Exception {
        // Each row is width, height and divisor, and the shorter side decides the divisor: shorter
        // sides 5501, 4501, 3501, 2501 and 1501 give 9, 7, 5, 3 and 2. For 6000 by 5501, integer
        // division by 9 gives 666 by 611; 1500 by 1400 has divisor 1 and keeps its size.
        int[][] steps = {{6000, 5501, 9}, {4501, 6000, 7}, {3501, 4000, 5}, {2501, 3000, 3}, {1501, 1600, 2}, {1500, 1400, 1}};
        for (int[] s : steps) {
            Bitmap out = ImageProcessor.compressBitmap(Bitmap.createBitmap(s[0], s[1], Bitmap.Config.ARGB_8888));
            assertEquals(s[0] / s[2], out.getWidth());
            assertEquals(s[1] / s[2], out.getHeight());
        }
        // Turning 100 by 50 through 90 degrees swaps the sides, so the width becomes 50.
        Bitmap turned = ImageProcessor.rotateBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 90);
        assertEquals(50, turned.getWidth());

        File file = photo(File.createTempFile("exif", ".jpg"));
        // EXIF codes map to degrees; a horizontal flip is not a rotation and reads as 0.
        int[][] orientations = {{ExifInterface.ORIENTATION_ROTATE_90, 90}, {ExifInterface.ORIENTATION_ROTATE_180, 180},
                {ExifInterface.ORIENTATION_ROTATE_270, 270}, {ExifInterface.ORIENTATION_FLIP_HORIZONTAL, 0}};
        for (int[] o : orientations) {
            // The tag is rewritten in the same file each round, so every read sees only that
            // round's value.
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(o[0]));
            exif.saveAttributes();
            assertEquals(o[1], ImageProcessor.getImageOrientation(file.getAbsolutePath()));
        }
        // A path with no file also yields 0 rather than an exception.
        assertEquals(0, ImageProcessor.getImageOrientation("/no/such/file.jpg"));
    }
}
