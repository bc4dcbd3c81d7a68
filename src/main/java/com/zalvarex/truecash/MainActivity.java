/*
 * Main screen: it reads the signed-in account's record once, writes "0" into walletcoin and
 * lastcheckout where either is missing, and only then puts a HomeFragment into the frame
 * container. The home and payouts buttons swap the fragment in that container through
 * showfragment. The how-it-works button starts AboutWorks as a separate activity. An account must
 * already be signed in, since getCurrentUser() is dereferenced directly.
 */
package com.zalvarex.truecash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class MainActivity extends AppCompatActivity {
    Button homebtn;
    Button payoutsbtn;
    Button howitworksbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        homebtn = findViewById(R.id.homebtn);
        payoutsbtn = findViewById(R.id.payoutsbutton);
        howitworksbtn = findViewById(R.id.howitworks);

        //new user: every screen reads both as numbers
        final DatabaseReference database = FirebaseDatabase.getInstance().getReference(FirebaseAuth.getInstance().getCurrentUser().getUid());
        database.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Each child is checked on its own, so an account holding only one of the two gets
                // just the missing one, and existing values are never overwritten.
                if (!snapshot.child("walletcoin").exists()) {
                    database.child("walletcoin").setValue("0");
                }
                if (!snapshot.child("lastcheckout").exists()) {
                    database.child("lastcheckout").setValue("0");
                }
                showfragment(new HomeFragment());
            }

            // If the read fails nothing is seeded and the frame stays empty until a button is
            // pressed.
            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

        homebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showfragment(new HomeFragment());
            }
        });
        payoutsbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showfragment(new Payouts());
            }
        });
        howitworksbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AboutWorks.class);
                startActivity(intent);
            }
        });
    }

    public void showfragment(Fragment fragment){
        // replace() drops whatever fragment the frame holds; the transaction is not added to the
        // back stack, so Back leaves the activity rather than returning to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
    }
}
