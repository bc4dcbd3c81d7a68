/*
 * Invite screen that shows the live wallet coin count and a referral code taken from the signed-in
 * user's email. Its button shares a text message containing that code and a store link built from
 * the package name. updaterefercode runs before the click listener is set, so the code is in place
 * before a share can start.
 */
package com.zalvarex.truecash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * A simple {@link Fragment} subclass.
 */
public class Invite extends Fragment {

    /**
     * Filled by updatecoin's persistent listener on the walletcoin child.
     */
    TextView walletcoinTv;
    Button share;
    /**
     * Set by updaterefercode and placed into the share text by invite. It stays null when no user
     * was signed in at creation.
     */
    String refercode;
    String email;
    TextView refercodeTv;


    public Invite() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v =  inflater.inflate(R.layout.fragment_invite, container, false);
        walletcoinTv = v.findViewById(R.id.coins);
        share = v.findViewById(R.id.invitebutton);
        refercodeTv = v.findViewById(R.id.referralcode);
        updaterefercode();
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invite();
            }
        });
        updatecoin();
        return v;
    }

    /**
     * Listens only to walletcoin, unlike the home screen, because this screen has no need for
     * check-in data.
     */
    public void updatecoin (){
        DatabaseReference database = FirebaseDatabase.getInstance().getReference(FirebaseAuth.getInstance().getCurrentUser().getUid());
        database.child("walletcoin").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                String coins = snapshot.getValue(String.class);
                walletcoinTv.setText(coins);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    public void updaterefercode(){
        if (FirebaseAuth.getInstance().getCurrentUser()!=null){
            email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
            int x = email.indexOf("@");
            refercode = email.substring(0,x);
            // The pattern [.] matches a literal dot, and replaceAll removes each one.
            refercode = refercode.replaceAll("[.]","");
            refercodeTv.setText(refercode);
        }
    }

    /**
     * Builds an ACTION_SEND intent of type text/plain carrying a subject and a body with the
     * referral code and store link, then opens it through a chooser.
     */
    public void invite(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The package name is appended to the store details link as the app id.
        String appname = getContext().getPackageName();
        String applink;
        try {
            applink = "https://play.google.com/store/apps/details?id=" + appname;
        }catch (ActivityNotFoundException anfe){
            applink = "https://play.google.com/store/apps/details?id=" + appname;
        }
        sendIntent.setType("text/plain");
        String shareBody = "Hey! Download this fantastic app and earn Paytm cash daily by playing quiz ,spin and watching videos use my refer code  "+ refercode + " to get 1,000 Credits\n" + applink;
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Earn App");
        sendIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
        // Wrapping the intent in a chooser asks the user to pick the target app each time.
        startActivity(Intent.createChooser(sendIntent, "Share with.."));
    }

}
