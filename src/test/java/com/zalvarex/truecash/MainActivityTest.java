package com.zalvarex.truecash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static String newAccount() {
        String uid = "user" + System.nanoTime();
        System.setProperty("firebase.uid", uid);
        return uid;
    }

    static String value(String path) {
        final String[] out = new String[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                out[0] = snapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        return out[0];
    }

    @Test
    public void startCreatesTheRecordOfANewAccount() {
        String uid = newAccount();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("0", ((TextView) activity.findViewById(R.id.coins)).getText().toString());
        assertEquals("0", value(uid + "/walletcoin"));
        assertEquals("0", value(uid + "/lastcheckout"));
    }

    @Test
    public void startKeepsTheCoinsOfAnAccount() {
        String uid = newAccount();
        FirebaseDatabase.getInstance().getReference(uid).child("walletcoin").setValue("120");
        FirebaseDatabase.getInstance().getReference(uid).child("lastcheckout").setValue("5");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("120", ((TextView) activity.findViewById(R.id.coins)).getText().toString());
        assertEquals("5", value(uid + "/lastcheckout"));
    }
}
