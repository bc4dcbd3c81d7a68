/*
 * Tests of the spin wheel reached from the home screen's spin card: what each stop angle shows,
 * claiming a win through the rewarded video or the interstitial, cancelling, playing with no
 * network, and the separate 50-coin video button. spin() fixes the activity's Random so the stop
 * angle is known, clicks spin and moves the clock on until the wheel has stopped. claim() presses
 * a dialog button and idles the looper so the ad callback that credits the coins runs.
 */
package com.zalvarex.truecash;

import static com.zalvarex.truecash.MainActivityTest.newAccount;
import static com.zalvarex.truecash.MainActivityTest.text;
import static com.zalvarex.truecash.MainActivityTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SpinActivityTest {
    String uid;
    SpinActivity spin;

    @Before
    public void start() {
        uid = newAccount();
        // Every media source reports a length of 10000 ms and no preparation delay, so the win
        // sound can start in tests.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.spincard).performClick();
        spin = Robolectric.buildActivity(SpinActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    // the wheel stops at 360 - stop degrees
    void spin(final int stop) {
        // Whatever bound the activity asks for, the next draw is stop; for example, 350 stops the
        // wheel at 10 degrees.
        spin.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return stop;
            }
        };
        spin.findViewById(R.id.btn_spin).performClick();
        // Four seconds of simulated time must cover the whole spin animation and whatever runs
        // when it ends.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
    }

    Dialog claim(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void winningSpinClaimsThroughTheRewardedVideo() {
        spin(350);
        assertEquals("27 x 1 = 27", text(spin, R.id.textview));
        assertTrue(spin.mp.isPlaying());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You have Won", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // At 10 degrees the wheel shows 27, yet the dialog offers 32, which is what the video
        // claim credits.
        assertEquals("32", ((TextView) dialog.findViewById(R.id.coin)).getText().toString());
        assertFalse(claim(R.id.claim).isShowing());
        assertEquals("32", value(uid + "/walletcoin"));
        assertEquals("Rewards added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smallWinClaimsThroughTheInterstitialAd() {
        spin(340);
        assertEquals("10 x 1 = 10", text(spin, R.id.textview));
        claim(R.id.claim);
        // At 20 degrees the wheel shows 10, and the interstitial claim credits 15, which the spin
        // screen's own coin view also shows.
        assertEquals("15", value(uid + "/walletcoin"));
        assertEquals("15", text(spin, R.id.coin));
    }

    @Test
    public void cancelCreditsNothing() {
        spin(350);
        assertFalse(claim(R.id.cancel).isShowing());
        assertEquals("Ok", ShadowToast.getTextOfLatestToast());
        assertEquals("0", value(uid + "/walletcoin"));
    }

    @Test
    public void losingSpinOpensNoDialog() {
        spin(358);
        assertEquals("zero", text(spin, R.id.textview));
        assertEquals("Better Luck Next Time", ShadowToast.getTextOfLatestToast());
        // At 2 degrees the wheel shows zero: only a toast appears, and no dialog opens.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noConnectionNoSpin() {
        shadowOf((ConnectivityManager) spin.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        spin.findViewById(R.id.btn_spin).performClick();
        assertEquals("No internet connection, Please turn on internet to Play ", ShadowToast.getTextOfLatestToast());
        // With no active network the click is refused before any animation starts on the wheel.
        assertNull(spin.wheelRoul.getAnimation());
    }

    @Test
    public void playVideoCreditsFiftyOnce() {
        View playvideo = spin.findViewById(R.id.playvideobutton);
        assertEquals(View.VISIBLE, playvideo.getVisibility());
        playvideo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("50", value(uid + "/walletcoin"));
        // After one credit of 50 the button is hidden.
        assertEquals(View.INVISIBLE, playvideo.getVisibility());
    }
}
