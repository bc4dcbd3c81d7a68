/*
 * Tests that the share and quiz cards on the home screen start their activities, that sharing
 * shows and sends the refer code, and that the quiz pays 10 for each right answer. startFromHome
 * builds a MainActivity, so the caller must first sign an account in with newAccount.
 */
package com.zalvarex.truecash;

import static com.zalvarex.truecash.MainActivityTest.newAccount;
import static com.zalvarex.truecash.MainActivityTest.text;
import static com.zalvarex.truecash.MainActivityTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareAndQuizTest {

    Intent startFromHome(int card) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(card).performClick();
        // Gives null if the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void shareShowsTheReferCodeAndSharesIt() {
        newAccount();
        System.setProperty("firebase.email", "ann.lee@example.com");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, startFromHome(R.id.sharecard)).setup().get();
        assertEquals("annlee", text(share, R.id.referralcode));
        assertEquals("0", text(share, R.id.coins));
        share.findViewById(R.id.invitebutton).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual plain-text ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("use my refer code  annlee "));
        assertTrue(body, body.endsWith("https://play.google.com/store/apps/details?id=com.zalvarex.truecash"));
    }

    @Test
    public void rightAnswerEarnsTenWrongOneNothing() {
        String uid = newAccount();
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, startFromHome(R.id.quizcard)).setup().get();
        // Depends on the order of the resource arrays: the first question is 7 x 8, with its right
        // answer on option2.
        assertEquals("What is 7 x 8?", text(quiz, R.id.question));
        quiz.findViewById(R.id.option2).performClick();
        assertEquals("10", value(uid + "/walletcoin"));
        assertEquals("Rewards added", ShadowToast.getTextOfLatestToast());

        assertEquals("Which planet is nearest to the Sun?", text(quiz, R.id.question));
        quiz.findViewById(R.id.option1).performClick();
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
        // A wrong answer leaves the wallet at 10.
        assertEquals("10", value(uid + "/walletcoin"));

        quiz.findViewById(R.id.option3).performClick();
        assertEquals("20", value(uid + "/walletcoin"));
        // The third answer is also the last, so the activity finishes after paying: the arrays
        // hold three questions.
        assertTrue(quiz.isFinishing());
    }
}
