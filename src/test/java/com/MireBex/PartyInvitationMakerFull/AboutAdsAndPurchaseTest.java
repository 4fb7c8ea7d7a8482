/*
 * Robolectric tests of the about, support, offers and stop-ads screens. Each test starts from
 * MainActivity and opens screens through their buttons, then checks the intents started, the
 * toasts shown and the stored ad-free flag. Ads cannot load in the test environment, so the ad
 * checks expect the failed-load state. The purchase test turns InAppBilling's paid answer on only
 * inside a try block and always turns it back off.
 */
package com.MireBex.PartyInvitationMakerFull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.MireBex.PartyInvitationMakerFull.SharedPreferenceManager.SharedPrefManager;
import com.android.vending.billing.InAppBilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutAdsAndPurchaseTest {

    /**
     * Every mail and share action goes through a chooser. This asserts that, then returns the
     * wrapped intent that carries the real extras.
     */
    private static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void aboutUsMailsSupportAndOpensTheWebsite() throws Exception {
        AboutUs aboutUs = (AboutUs) TestUtil.clickToNext(TestUtil.launch(), R.id.aboutUs);
        aboutUs.findViewById(R.id.mail).performClick();
        // Type, recipient and subject are checked on the inner intent, not on the chooser.
        Intent mail = chosen(aboutUs);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("support@partyinvites.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Party Invitation Maker"));

        aboutUs.findViewById(R.id.website).performClick();
        Intent site = shadowOf(aboutUs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.partyinvites.example", site.getDataString());

        // With activity checking on, an intent that no installed activity resolves makes
        // startActivity fail. The second mail click therefore finds no email app, and AboutUs is
        // expected to show a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        aboutUs.findViewById(R.id.mail).performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void techSupportNeedsNameAndProblemThenMailsBoth() throws Exception {
        Activity aboutUs = TestUtil.clickToNext(TestUtil.launch(), R.id.aboutUs);
        TechnicianActivity tech = (TechnicianActivity) TestUtil.clickToNext(aboutUs, R.id.techSupport);
        // An empty form only toasts, and the name message comes first.
        tech.findViewById(R.id.send).performClick();
        assertEquals("Enter Name", ShadowToast.getTextOfLatestToast());
        ((TextView) tech.findViewById(R.id.techName)).setText("Anna");
        tech.findViewById(R.id.send).performClick();
        assertEquals("Enter Problem", ShadowToast.getTextOfLatestToast());
        // Null here shows that neither incomplete click started any activity.
        assertEquals(null, shadowOf(tech).getNextStartedActivity());

        ((TextView) tech.findViewById(R.id.techProblem)).setText("The card is not saved");
        tech.findViewById(R.id.send).performClick();
        Intent mail = chosen(tech);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("support@partyinvites.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body must match exactly: label and name, a newline, then label and problem.
        assertEquals("Name: Anna\nProblem: The card is not saved", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void giftButtonsOpenTheOffersList() throws Exception {
        Activity reminder = TestUtil.clickToNext(TestUtil.launch(), R.id.birthdayReminder);
        GiftsAndOffers gifts = (GiftsAndOffers) TestUtil.clickToNext(reminder, R.id.gift);
        // The list must hold exactly one row per string in the offers array.
        int offers = gifts.getResources().getStringArray(R.array.offers).length;
        assertEquals(offers, ((ListView) gifts.findViewById(R.id.offersList)).getAdapter().getCount());
        // The add screen has its own gift button, which leads to the same offers screen.
        Activity add = TestUtil.clickToNext(reminder, R.id.addBday);
        assertTrue(TestUtil.clickToNext(add, R.id.gift) instanceof GiftsAndOffers);
    }

    /** The banner hides once its load has failed; the native placeholder stays empty. */
    private static void assertAdsFailed(Activity activity) {
        // Without a request the banner stays visible, as the last test checks, so GONE means a
        // load was tried and failed.
        assertEquals(View.GONE, activity.findViewById(R.id.adViewbanner1).getVisibility());
        // NativeAd adds its view only after a successful load, so a failed load leaves zero
        // children.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.fl_adplaceholder)).getChildCount());
    }

    @Test
    public void adsAreRequestedAndFailSoNothingShows() throws Exception {
        MainActivity main = TestUtil.launch();
        assertAdsFailed(TestUtil.clickToNext(main, R.id.aboutUs));
        Activity reminder = TestUtil.clickToNext(main, R.id.birthdayReminder);
        // On the reminder screen only the banner is checked.
        assertEquals(View.GONE, reminder.findViewById(R.id.adViewbanner1).getVisibility());
        assertAdsFailed(TestUtil.clickToNext(reminder, R.id.gift));
        assertAdsFailed(TestUtil.clickToNext(reminder, R.id.addBday));
        Activity customize = TestUtil.clickToNext(TestUtil.clickToNext(main, R.id.createInvitation), R.id.next);
        assertEquals(View.GONE, customize.findViewById(R.id.adViewbanner1).getVisibility());
    }

    @Test
    public void stopAdsIsUnpaidHereAndOnlyAPaidAnswerStopsTheAds() throws Exception {
        MainActivity main = TestUtil.launch();
        Activity reminder = TestUtil.clickToNext(main, R.id.birthdayReminder);
        reminder.findViewById(R.id.stopad).performClick();
        // Runs whatever the click posted to the main thread, so the billing answer has arrived
        // before the toast and the flag are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Purchase not completed.", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPrefManager.getInstance(main).isAdStopped());

        // The try and finally keep the paid answer from reaching later tests, even if a click
        // throws.
        InAppBilling.setPaidForTests(true);
        try {
            // The second purchase uses the add screen's stop-ads button, so both buttons are
            // covered.
            Activity add = TestUtil.clickToNext(reminder, R.id.addBday);
            add.findViewById(R.id.stopad).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            InAppBilling.setPaidForTests(false);
        }
        // Read through main's context, which gets the same singleton and the same preferences
        // file.
        assertTrue(SharedPrefManager.getInstance(main).isAdStopped());
        // No ad is requested, so no failed load hides the banner.
        Activity aboutUs = TestUtil.clickToNext(main, R.id.aboutUs);
        assertEquals(View.VISIBLE, aboutUs.findViewById(R.id.adViewbanner1).getVisibility());
    }
}
