/*
 * Home screen that shows the signed-in user's wallet coins and routes task cards to the quiz, spin
 * and share activities or to ads. Coins live in Firebase Realtime Database as decimal strings
 * under a node named by the user's uid. Closing an interstitial ad, earning a rewarded video, or
 * passing the daily check-in all credit coins the same way: read walletcoin once, add the reward
 * field, and write the sum back. The reward and lastcheckout fields are shared state. updatecoin's
 * live listener keeps lastcheckout current, and checkin raises reward to 50 for a single credit,
 * after which rewardtheuser resets it to 30.
 */
package com.zalvarex.truecash;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeFragment extends Fragment implements RewardedVideoAdListener {

    /**
     * Shows the raw walletcoin string. It is refreshed by updatecoin's persistent listener
     * whenever the user's node changes.
     */
    TextView walletcoinTv;
    CardView ccheckin;
    CardView cspin;
    CardView cplayquiz;
    CardView cwatchvideos;
    CardView cadwatch;
    CardView cshareern;
    AdView madview;
    Dialog dialog;
    InterstitialAd interstitialAd;

    /**
     * Created in onCreateView. onResume, onPause and onDestroy forward lifecycle calls to it, so
     * they depend on onCreateView having run first.
     */
    private RewardedVideoAd mAd;
    /**
     * Coins added per credit. The default is 30; checkin sets it to 50 for one credit,
     * rewardtheuser puts it back to 30, and the interstitial-close path reads it without resetting
     * it.
     */
    int reward = 30;

    /**
     * The last check-in time, counted in whole hours since the epoch and parsed from the
     * lastcheckout node by updatecoin. It stays 0 until the first snapshot arrives, so any current
     * hour count passes checkin's 23-hour test before then.
     */
    long lastcheckout;

    public HomeFragment() {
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
        View v =  inflater.inflate(R.layout.fragment_home, container, false);
        ccheckin = v.findViewById(R.id.checkintaskcard);
        cspin = v.findViewById(R.id.spincard);
        cplayquiz = v.findViewById(R.id.quizcard);
        cwatchvideos = v.findViewById(R.id.videocard);
        cadwatch = v.findViewById(R.id.adcard);
        madview = v.findViewById(R.id.adView1);
        cshareern = v.findViewById(R.id.sharecard);
        walletcoinTv = v.findViewById(R.id.coins);
        // Attaches a listener that stays registered, so both the wallet text and lastcheckout
        // follow every later write to the user's node, including the credits made below.
        updatecoin();


        //Add banner ad
        MobileAds.initialize(getContext(), "YOUR_ADMOB_APP_ID");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        madview.loadAd(adRequest);
        //Rewarded video ad
        mAd = MobileAds.getRewardedVideoAdInstance(getContext());
        // This fragment receives the callbacks: onRewarded credits coins and
        // onRewardedVideoAdClosed requests the next video.
        mAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        //intestial ad
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest ad = new AdRequest.Builder().build();
        interstitialAd.loadAd(ad);
        // When the user dismisses the interstitial, the current reward is credited and a new
        // interstitial is requested, so the ad card can show an ad again later.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                ProgressDialog progressDialog = new ProgressDialog(getContext());
                progressDialog.setMessage("Please wait..");
                progressDialog.getActionBar();
                progressDialog.setCancelable(false);
                progressDialog.show();
                // A signed-in user is required here; the uid names the top-level node that holds
                // this user's data.
                String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                DatabaseReference mref= FirebaseDatabase.getInstance().getReference(uid).child("walletcoin");
                mref.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // walletcoin is stored as a decimal string. For example, "120" plus a
                        // reward of 30 is written back as "150". The read and the write are two
                        // separate database calls.
                        Integer x = Integer.parseInt(snapshot.getValue(String.class)) + reward;
                        mref.setValue(String.valueOf(x));
                        progressDialog.cancel();
                        Toast.makeText(getContext(),"Rewards added", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        Toast.makeText(getContext(),"Error", Toast.LENGTH_SHORT).show();
                        progressDialog.cancel();
                    }
                });
                // Reloading after each close is what makes the next cadwatch tap find a loaded ad.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        //checkin listenenr
        ccheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkin();
            }
        });
        //quiz listenenr
        cplayquiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext() , QuizActivity.class);
                startActivity(intent);
            }
        });
        //spin listenenr
        cspin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext() , SpinActivity.class);
                startActivity(intent);
            }
        });
        //Rewarded video
        cwatchvideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video is shown only once a load has finished. Loads are requested at
                // creation and again after every close.
                if (mAd.isLoaded()) {
                    mAd.show();
                }
                else{
                    Toast.makeText(getContext(),"No video loaded",Toast.LENGTH_SHORT).show();
                }
            }
        });
        //Interestial ad
        cadwatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                else{
                    Toast.makeText(getContext(),"Try later",Toast.LENGTH_SHORT).show();
                }


            }
        });
        //share link
        cshareern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),ShareActivity.class);
                startActivity(intent);
            }
        });
        return v;
    }

    /**
     * Listens to the whole user node rather than only walletcoin, because the check-in also needs
     * lastcheckout. Both children are read as strings, and Long.valueOf throws on a null or
     * non-numeric value.
     */
    public void updatecoin (){
        DatabaseReference database = FirebaseDatabase.getInstance().getReference(FirebaseAuth.getInstance().getCurrentUser().getUid());
        database.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                String coins = snapshot.child("walletcoin").getValue(String.class);
                String lastcheckoutc = snapshot.child("lastcheckout").getValue(String.class);
                lastcheckout = Long.valueOf(lastcheckoutc);
                walletcoinTv.setText(coins);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Requesting a new video as soon as one closes gives the video card something to show on
        // the next tap.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem reward) {
       // The credit uses the fragment's reward field; the amount carried by the RewardItem is not
       // read.
       rewardtheuser();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onResume() {
        // Forwarding resume, pause and destroy to the rewarded video instance keeps it in step
        // with the host activity.
        mAd.resume(getActivity());
        super.onResume();
    }

    @Override
    public void onPause() {
        mAd.pause(getActivity());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mAd.destroy(getActivity());
        super.onDestroy();
    }


    private void loadRewardedVideoAd() {
        // Skips the request while a video is already loaded and waiting to be shown.
        if (!mAd.isLoaded()) {
            mAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                    new AdRequest.Builder().build());
        }
    }


    /**
     * Shows a non-cancelable progress dialog and reads walletcoin once. It adds reward to that
     * value, writes the result back as a string, then closes the dialog and shows a toast.
     */
    public void rewardtheuser(){
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait..");
        progressDialog.getActionBar();
        progressDialog.setCancelable(false);
        progressDialog.show();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference mref= FirebaseDatabase.getInstance().getReference(uid).child("walletcoin");
        mref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Integer x = Integer.parseInt(snapshot.getValue(String.class)) + reward;
                // The reset runs after the sum has been computed, so a check-in's 50 applies to
                // exactly one credit. For example, "100" becomes "150", and reward returns to 30.
                reward = 30;
                mref.setValue(String.valueOf(x));
                progressDialog.cancel();
                Toast.makeText(getContext(),"Rewards added", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(getContext(),"Error", Toast.LENGTH_SHORT).show();
                progressDialog.cancel();
            }
        });
    }

    public void checkin(){
        // Whole hours since the epoch; integer division drops the partial hour.
        long x = System.currentTimeMillis()/(60*60*1000);
        // A difference greater than 23 means at least 24 whole hours have passed. With
        // lastcheckout 480000, a current hour of 480024 passes, while 480020 gives an elapsed time
        // of 20 and is refused.
        if ((x-lastcheckout)>23){
            DatabaseReference Db = FirebaseDatabase.getInstance().getReference(FirebaseAuth.getInstance().getCurrentUser().getUid());
            // The new hour is written before the coins are credited. updatecoin's listener then
            // copies it into lastcheckout, which blocks a second check-in.
            Db.child("lastcheckout").setValue(String.valueOf(x));
            // reward must be set before rewardtheuser runs, because its asynchronous callback
            // reads the field and then resets it.
            reward = 50;
            rewardtheuser();
            showcongrats();
        }
        else{
            // Shows 24 minus the elapsed hours. For example, with 20 hours elapsed, -(20-24) gives
            // "after 4 hours".
            Toast.makeText(getContext(),"Please check this after " + (-(x-lastcheckout-24))+ " hours later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a fresh congratulations dialog on each call; its button dismisses it, and back or
     * outside taps can cancel it too.
     */
    public void showcongrats(){
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.congrats);
        Button coolbutton = dialog.findViewById(R.id.coolbutton);
        coolbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCancelable(true);
    }

}
