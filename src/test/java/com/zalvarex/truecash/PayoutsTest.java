/*
 * Tests of the payouts tab: switching between the payout cards and the history, sending a
 * withdrawal request, and refusing one the wallet cannot cover. Before each test a fresh account
 * gets 15000 coins, MainActivity is set up and the payouts button is clicked. The looper is then
 * idled so the fragment transaction commits.
 */
package com.zalvarex.truecash;

import static com.zalvarex.truecash.MainActivityTest.newAccount;
import static com.zalvarex.truecash.MainActivityTest.text;
import static com.zalvarex.truecash.MainActivityTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayoutsTest {
    String uid;
    MainActivity activity;

    @Before
    public void start() {
        uid = newAccount();
        // Set before the activity starts, so its seeding step keeps the 15000.
        FirebaseDatabase.getInstance().getReference(uid).child("walletcoin").setValue("15000");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.payoutsbutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    int background(int id) {
        // Assumes the tab's background is a plain ColorDrawable; anything else throws
        // ClassCastException.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void tabsSwitchBetweenPayoutsAndHistory() {
        assertEquals("15000", text(activity, R.id.coins));
        // The selected tab is the one painted colorPrimaryDark.
        int chosen = activity.getResources().getColor(R.color.colorPrimaryDark);
        activity.findViewById(R.id.payhistory).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.req2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.payoutlayout).getVisibility());
        assertEquals(chosen, background(R.id.payhistory));
        activity.findViewById(R.id.payoutsbtn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.req2).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.payoutlayout).getVisibility());
        assertEquals(chosen, background(R.id.payoutsbtn));
    }

    @Test
    public void requestIsSentAndShownInHistory() {
        activity.findViewById(R.id.thirtycard).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = (EditText) dialog.findViewById(R.id.cointoinvest);
        // An empty number puts an error on the field and writes nothing under paymentreq.
        dialog.findViewById(R.id.request).performClick();
        assertEquals("Enter Paytm number", number.getError().toString());
        assertNull(value("paymentreq/" + uid + "/withdrawstat"));

        number.setText("9876543210");
        dialog.findViewById(R.id.request).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Payment Request sent successfully", ShadowToast.getTextOfLatestToast());
        // Requests are read back from paymentreq/<uid>, keyed by account rather than by request.
        String request = "paymentreq/" + uid + "/";
        assertEquals("Pending", value(request + "withdrawstat"));
        assertEquals("Paytm", value(request + "paymentmethod"));
        assertEquals("9876543210", value(request + "paymentno"));
        // The thirtycard request records 50 under name and costs 10000 coins: 15000 leaves 5000.
        assertEquals("50", value(request + "name"));
        assertEquals(uid, value(request + "userid"));
        // The number is also copied onto the account's own record.
        assertEquals("9876543210", value(uid + "/paymentno"));
        assertEquals("5000", text(activity, R.id.coins));

        activity.findViewById(R.id.payhistory).performClick();
        assertEquals("9876543210", text(activity, R.id.number));
        // The history shows the amount and the status stored with the request.
        assertEquals("₹50 Request is Pending", text(activity, R.id.status));
    }

    @Test
    public void tooFewCoinsOpenNoRequest() {
        activity.findViewById(R.id.fortycard).performClick();
        // The fortycard costs more than the 15000 held, so only a toast appears and no dialog
        // opens.
        assertEquals("Don't have enough coin", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
