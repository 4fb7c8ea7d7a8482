/*
 * One Robolectric walk through the app. From MainActivity each button is clicked and the screen it
 * opens is checked by type, including the full invitation path through Customize to the saved-card
 * screen.
 */
package com.MireBex.PartyInvitationMakerFull;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsMainActivityAndEveryScreenOpensFromItsButton() throws Exception {
        MainActivity main = TestUtil.launch();
        assertNotNull(main.findViewById(R.id.createInvitation));

        Activity chooseEvent = TestUtil.clickToNext(main, R.id.createInvitation);
        assertTrue(chooseEvent instanceof ChooseEvent);
        Activity customize = TestUtil.clickToNext(chooseEvent, R.id.next);
        assertTrue(customize instanceof Customize);
        // Granted before saving so that Customize can write the card file.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        customize.findViewById(R.id.next).performClick();
        // The click does not start the next screen at once, so the looper is idled until one is
        // pending, giving up after the 10_000 limit.
        assertTrue(TestUtil.idleUntil(() -> shadowOf(customize).peekNextStartedActivity() != null, 10_000));
        // The pending screen is opened and must show the saved card's image view.
        assertNotNull(TestUtil.next(customize).findViewById(R.id.savedCard));

        Activity reminder = TestUtil.clickToNext(main, R.id.birthdayReminder);
        assertTrue(reminder instanceof BdayReminder);
        assertTrue(TestUtil.clickToNext(reminder, R.id.addBday) instanceof AddBirthday);
        assertTrue(TestUtil.clickToNext(reminder, R.id.gift) instanceof GiftsAndOffers);

        Activity aboutUs = TestUtil.clickToNext(main, R.id.aboutUs);
        assertTrue(aboutUs instanceof AboutUs);
        assertTrue(TestUtil.clickToNext(aboutUs, R.id.techSupport) instanceof TechnicianActivity);
    }
}
