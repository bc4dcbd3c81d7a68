/*
 * Tests that MainActivity seeds a new account's record, leaves an existing one alone and handles
 * the how-it-works round trip. The class also holds the static helpers that the other test classes
 * import. Those helpers rely on the in-memory FirebaseDatabase calling back before a read returns.
 */
package com.zalvarex.truecash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // the database lives as long as the test JVM: each test signs in with an account of its own
    static String newAccount() {
        // nanoTime gives each uid a distinct value within the run, so data from earlier tests
        // never shows up.
        String uid = "user" + System.nanoTime();
        // FirebaseAuth as built for these tests reads this property, so setting it signs the
        // account in for everything started afterwards.
        System.setProperty("firebase.uid", uid);
        return uid;
    }

    static String value(String path) {
        // A one-element array lets the anonymous listener hand back the result, since captured
        // locals must be effectively final.
        final String[] value = new String[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Filled only because the callback has already run; a path with no value gives null.
        return value[0];
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startCreatesTheRecordOfANewAccount() {
        String uid = newAccount();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The coins view belongs to HomeFragment, which MainActivity shows only after seeding, so
        // it reads "0".
        assertEquals("0", text(activity, R.id.coins));
        assertEquals("0", value(uid + "/walletcoin"));
        assertEquals("0", value(uid + "/lastcheckout"));
    }

    @Test
    public void startKeepsTheCoinsOfAnAccount() {
        String uid = newAccount();
        // Written before the activity starts, so the seeding step finds both values and keeps
        // them.
        FirebaseDatabase.getInstance().getReference(uid).child("walletcoin").setValue("120");
        FirebaseDatabase.getInstance().getReference(uid).child("lastcheckout").setValue("5");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("120", text(activity, R.id.coins));
        assertEquals("120", value(uid + "/walletcoin"));
        assertEquals("5", value(uid + "/lastcheckout"));
    }

    @Test
    public void howItWorksOpensAboutWorksAndBackReturns() {
        newAccount();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.howitworks).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutWorks.class.getName(), intent.getComponent().getClassName());
        AboutWorks about = Robolectric.buildActivity(AboutWorks.class, intent).setup().get();
        about.findViewById(R.id.back).performClick();
        // Back starts MainActivity again and finishes AboutWorks.
        assertEquals(MainActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertTrue(about.isFinishing());
    }
}
