/*
 * Robolectric tests of the home screen that MainActivity shows first: the coin display, the daily
 * check-in, ad and video rewards, and the cards that start other activities. Each test signs in a
 * fresh account and sets up a new MainActivity. Database calls answer at once, but ad callbacks
 * are posted to the main looper. Clicks that show an ad therefore go through click(), which idles
 * the looper.
 */
package com.zalvarex.truecash;

import static com.zalvarex.truecash.MainActivityTest.newAccount;
import static com.zalvarex.truecash.MainActivityTest.text;
import static com.zalvarex.truecash.MainActivityTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    String uid;
    MainActivity activity;

    @Before
    public void start() {
        uid = newAccount();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // a click, then what it posts, such as a watched ad
    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void coinsFollowTheWallet() {
        FirebaseDatabase.getInstance().getReference(uid).child("walletcoin").setValue("75");
        // Written after setup, so the display only updates if the fragment keeps listening to
        // walletcoin.
        assertEquals("75", text(activity, R.id.coins));
    }

    @Test
    public void checkInCreditsOnceADay() {
        // Hours since the epoch; the stored check-in time may differ from it by 1 in case the hour
        // turns over during the test.
        long hour = System.currentTimeMillis() / (60 * 60 * 1000);
        click(R.id.checkintaskcard);
        assertEquals(hour, Long.parseLong(value(uid + "/lastcheckout")), 1);
        // A new account starts at 0, so 50 is the check-in credit.
        assertEquals("50", text(activity, R.id.coins));
        Dialog congrats = ShadowDialog.getLatestDialog();
        assertTrue(congrats.isShowing());
        congrats.findViewById(R.id.coolbutton).performClick();
        assertFalse(congrats.isShowing());

        click(R.id.checkintaskcard);
        // A second check-in within the same run is refused: the coins stay at 50 and a toast says
        // so.
        assertEquals("50", text(activity, R.id.coins));
        assertEquals("Please check this after 24 hours later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsAfterCheckInCreditThirty() {
        click(R.id.checkintaskcard);
        // The baseline is read after the check-in (50 here), so the ad checks expect 80 and then
        // 110.
        int coins = Integer.parseInt(value(uid + "/walletcoin"));
        click(R.id.adcard);
        assertEquals(coins + 30, Integer.parseInt(value(uid + "/walletcoin")));
        click(R.id.videocard);
        assertEquals(coins + 60, Integer.parseInt(value(uid + "/walletcoin")));
    }

    @Test
    public void rewardVideoCreditsThirty() {
        click(R.id.videocard);
        assertEquals("30", value(uid + "/walletcoin"));
        assertEquals("Rewards added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedAdCreditsTheRewardAndLoadsTheNext() {
        click(R.id.adcard);
        assertEquals("30", value(uid + "/walletcoin"));
        assertEquals("Rewards added", ShadowToast.getTextOfLatestToast());
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame);
        // Closing the ad made the fragment load another interstitial; InterstitialAd.show() had
        // cleared the loaded flag.
        assertTrue(home.interstitialAd.isLoaded());
    }

    @Test
    public void adsNotReadyCreditNothing() {
        // The looper is not idled between clicks: the first click uses the ad up and only posts
        // its callback, so the second click finds nothing loaded and gets the toast.
        activity.findViewById(R.id.videocard).performClick();
        activity.findViewById(R.id.videocard).performClick();
        assertEquals("No video loaded", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.adcard).performClick();
        activity.findViewById(R.id.adcard).performClick();
        assertEquals("Try later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spinAndQuizCardsStartTheirScreens() {
        click(R.id.spincard);
        assertEquals(SpinActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.quizcard);
        assertEquals(QuizActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
