/*
 * Runs a spin-the-wheel screen that credits coins to the signed-in user's Firebase wallet, with
 * rewarded-video and interstitial ads placed between a win and the credit. A spin first checks
 * connectivity, then rotates the wheel image to a random angle. When the animation ends,
 * currentNumber maps the resting angle to a segment, sets the shared reward field and opens the
 * rewards dialog. Claiming shows a rewarded video or an interstitial when one is loaded, and the
 * ad callbacks later add the current reward to the stored walletcoin value. The reward field is
 * written before each ad is shown and read only when the asynchronous database callback runs.
 */
package com.zalvarex.truecash;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Random;

public class SpinActivity extends AppCompatActivity implements RewardedVideoAdListener {
    /**
     * Half the angular width of one wheel segment, so each segment spans 2 * FACTOR, about 9.47
     * degrees; the ranges tested in currentNumber run from FACTOR up to 75 * FACTOR, plus one
     * segment that wraps through 0, giving 38 segments.
     */
    private static final float FACTOR = 4.7368f;
    Button button;
    Button coinbtn;
    MediaPlayer mp;
    ImageView wheelRoul;
    InterstitialAd interstitialAd;
    TextView textView;
    Button playvideo;
    Random random;
    private RewardedVideoAd mAd;

    /**
     * Coin amount for the latest win or video; currentNumber and showvideo set it, and the
     * database callbacks add whatever value it holds when they run, so it must be set before the
     * matching ad is shown.
     */
    public int reward=0;
    /**
     * degree is the last target rotation, kept across spins so the next animation can start where
     * the wheel visibly stopped; degree_old is that angle reduced to 0..359.
     */
    int degree =0, degree_old = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);

        button = findViewById(R.id.btn_spin);
        textView =findViewById(R.id.textview);
        wheelRoul = findViewById(R.id.imRoulette);
        playvideo=findViewById(R.id.playvideobutton);
        // One sound reused for each winning segment; it is released in onDestroy.
        mp = MediaPlayer.create(this,R.raw.notifymusic);
        coinbtn=findViewById(R.id.coin);
        random = new Random();

        // The rewarded-video ad reports to this activity through the RewardedVideoAdListener
        // methods below, so the listener is set before the first load.
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        //checking for the availibilty of video
        // show the button only if the video ad is loaded
        checkadavail();

        // Interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Closing the interstitial is what credits a win claimed through it: the current reward is
        // added to the wallet, and a new interstitial is loaded for the next claim.
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                final ProgressDialog progressDialog=new ProgressDialog(SpinActivity.this);
                progressDialog.setMessage("Please wait..");
                progressDialog.getActionBar();
                // Not cancelable, so the user cannot leave the wait dialog until the database read
                // succeeds or fails.
                progressDialog.setCancelable(false);
                progressDialog.show();
                FirebaseUser muser=FirebaseAuth.getInstance().getCurrentUser();
                final String userid= muser.getUid();
                // The wallet lives under the node named by the user's uid, in its walletcoin
                // child.
                final DatabaseReference mref= FirebaseDatabase.getInstance().getReference(userid).child("walletcoin");
                mref.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // The wallet is stored as a decimal string, so it is parsed, summed with
                        // the reward and written back as a string; the coin button shows the new
                        // total.
                        Integer coins = Integer.parseInt(dataSnapshot.getValue(String.class));
                        Integer total = coins + reward;
                        mref.setValue(String.valueOf(total));
                        coinbtn.setText(String.valueOf(total));
                        progressDialog.cancel();
                        Toast.makeText(SpinActivity.this,"Rewards added",Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                        Toast.makeText(SpinActivity.this,"Error",Toast.LENGTH_SHORT).show();
                        progressDialog.cancel();

                    }
                });

                // An interstitial is shown at most once per load, so a fresh one is requested here
                // for the next claim.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }});


        playvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showvideo();

            }
        });



        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Spinning needs an active Wi-Fi or mobile connection, as decided by isConnected;
                // otherwise only a message is shown and the wheel does not move.
                if (!isConnected(SpinActivity.this))
                    Toast.makeText(SpinActivity.this, "No internet connection, Please turn on internet to Play ",Toast.LENGTH_LONG).show();
                else {
                    // Reducing to 0..359 keeps the start angle equal to where the wheel was left
                    // by the previous fill-after animation, so the wheel does not jump back before
                    // turning.
                    degree_old = degree % 360;

                    //randomly
                    degree = random.nextInt(360) + 720;
                    // The target is 720..1079 degrees, so every spin makes at least two full
                    // turns; the rotation pivots on the centre of the image.
                    RotateAnimation rotateAnimation = new RotateAnimation(degree_old, degree, Animation.RELATIVE_TO_SELF,
                            0.5f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f);
                    rotateAnimation.setDuration(3000);
                    // Keeps the wheel at its final angle after the animation instead of snapping
                    // back to its layout angle.
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setInterpolator(new DecelerateInterpolator());
                    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            textView.setText("");

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The wheel turns clockwise, so the angle under the pointer is 360
                            // minus the resting angle. Example: a target of 820 gives 820 % 360 =
                            // 100, so 260 is passed; 260 lies in [53 * FACTOR, 55 * FACTOR) =
                            // [251.05, 260.52), which yields "32 x 1 = 32" and a reward of 9.
                            textView.setText(currentNumber(360 - (degree % 360)));

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    wheelRoul.startAnimation(rotateAnimation);
                }

            }


        });

    }

    /**
     * Maps an angle in 1..360 to the label shown under the wheel. The ranges do not overlap, so at
     * most one branch runs; a winning branch sets reward, plays the sound and opens the rewards
     * dialog, while the last two ranges set reward to 0 and show a toast instead of the dialog.
     */
    private String currentNumber(int degree) {

        String text = "Keep Spinning";

        // each wheel segment spans 2 * FACTOR degrees, starting at FACTOR
        if (degree >= (FACTOR) && degree < (3 * FACTOR)) {
            // The int argument is promoted to float for every comparison, so range edges like 3 *
            // FACTOR = 14.21 need not be whole degrees.
            text = "27 x 1 = 27";
            reward=32;
            mp.start();
            rewards();
        }

        if (degree >= (3 * FACTOR) && degree < (5 * FACTOR)) {
            text = "10 x 1 = 10";
            reward=15;
            mp.start();
            rewards();
        }
        if (degree >= (5 * FACTOR) && degree < (7 * FACTOR)) {
            text = "35 x 1 = 35";
            reward=19;
            mp.start();
            rewards();
        }

        if (degree >= (7 * FACTOR) && degree < (9 * FACTOR)) {

            mp.start();
            text = "29 x 1 = 29";
            reward=4;
            rewards();
        }

        if (degree >= (9 * FACTOR) && degree < (11 * FACTOR)) {
            text = "12 x 1 = 12";
            reward=21;
            mp.start();
            rewards();
        }

        if (degree >= (11 * FACTOR) && degree < (13 * FACTOR)) {
            text = "8 x 1 = 8";
            reward=2;
            mp.start();
            rewards();
        }

        if (degree >= (13 * FACTOR) && degree < (15 * FACTOR)) {
            text = "19 x 1 = 19";
            reward=25;
            mp.start();
            rewards();
        }

        if (degree >= (15 * FACTOR) && degree < (17 * FACTOR)) {
            text = "31 x 1 = 31";
            reward=17;
            rewards();
        }

        if (degree >= (17 * FACTOR) && degree < (19 * FACTOR)) {
            text = "18 x 1 = 18";
            reward=37;
            mp.start();
            rewards();
        }

        if (degree >= (19 * FACTOR) && degree < (21 * FACTOR)) {
            text = "6 x 1 = 6";
            mp.start();
            reward=6;
            rewards();
        }

        if (degree >= (21 * FACTOR) && degree < (23 * FACTOR)) {
            text = "21 x 1 = 21";
            mp.start();
            reward=34;
            rewards();
        }
        if (degree >= (23 * FACTOR) && degree < (25 * FACTOR)) {
            text = "33 x 1 = 33";
            reward=13;
            mp.start();
            rewards();
        }

        if (degree >= (25 * FACTOR) && degree < (27 * FACTOR)) {
            text = "16 x 1 = 16";
            reward=36;
            mp.start();
            rewards();
        }

        if (degree >= (27 * FACTOR) && degree < (29 * FACTOR)) {
            text = "4 x 1 = 4";
            reward=11;
            mp.start();
            rewards();
        }

        if (degree >= (29 * FACTOR) && degree < (31 * FACTOR)) {
            text = "23 x 1 = 23";
            reward=30;
            mp.start();
            rewards();
        }

        if (degree >= (31 * FACTOR) && degree < (33 * FACTOR)) {
            text = "35 x 1 = 35";
            reward=8;
            mp.start();
            rewards();
        }

        if (degree >= (33 * FACTOR) && degree < (35 * FACTOR)) {
            text = "14 x 1 = 14";
            reward=23;
            mp.start();
            rewards();
        }

        if (degree >= (35 * FACTOR) && degree < (37 * FACTOR)) {
            text = "2 x 1 = 2";
            reward=10;
            mp.start();
            rewards();
        }

        if (degree >= (37 * FACTOR) && degree < (39 * FACTOR)) {
            text = "zero";
            reward=5;
            mp.start();
            rewards();

        }

        if (degree >= (39 * FACTOR) && degree < (41 * FACTOR)) {
            text = "28 x 1 = 28";
            reward=24;
            mp.start();
            rewards();
        }

        if (degree >= (41 * FACTOR) && degree < (43 * FACTOR)) {
            text = "9 x 1 = 9";
            reward=16;
            mp.start();
            rewards();
        }

        if (degree >= (43 * FACTOR) && degree < (45 * FACTOR)) {
            text = "26 x 1 = 26";
            reward=33;
            mp.start();
            rewards();
        }
        if (degree >= (45 * FACTOR) && degree < (47 * FACTOR)) {
            text = "30 x 1 = 30";
            reward=1;
            mp.start();
            rewards();
        }
        if (degree >= (47 * FACTOR) && degree < (49 * FACTOR)) {
            text = "11 x 1 = 11";
            reward=20;
            mp.start();
            rewards();
        }
        if (degree >= (49 * FACTOR) && degree < (51 * FACTOR)) {
            text = "7 x 1 = 7";
            reward=14;
            mp.start();
            rewards();
        }
        if (degree >= (51 * FACTOR) && degree < (53 * FACTOR)) {
            text = "20 x 1 = 20";
            reward=31;
            mp.start();
            rewards();
        }
        if (degree >= (53 * FACTOR) && degree < (55 * FACTOR)) {
            text = "32 x 1  = 32";
            reward=9;
            mp.start();
            rewards();
        }
        if (degree >= (55 * FACTOR) && degree < (57 * FACTOR)) {
            text = "17 x 1 = 17";
            reward=22;
            mp.start();
            rewards();
        }
        if (degree >= (57 * FACTOR) && degree < (59 * FACTOR)) {
            text = "5 x 1 = 5";
            reward=18;
            mp.start();
            rewards();
        }

        if (degree >= (59 * FACTOR) && degree < (61 * FACTOR)) {
            text = "22 x 1 = 22";
            reward=29;
            mp.start();
            rewards();
        }
        if (degree >= (61 * FACTOR) && degree < (63 * FACTOR)) {
            text = "34 x 1 = 34";
            reward=7;
            mp.start();
            rewards();
        }

        if (degree >= (63 * FACTOR) && degree < (65 * FACTOR)) {
            text = "15 x 1 = 15";
            reward=28;
            mp.start();
            rewards();

        }
        if (degree >= (65 * FACTOR) && degree < (67 * FACTOR)) {
            text = "3 x 1 = 3";
            reward=12;
            mp.start();
            rewards();
        }

        if (degree >= (67 * FACTOR) && degree < (69 * FACTOR)) {
            text = "24 x 1 = 24";
            reward=35;
            mp.start();
            rewards();
        }

        if (degree >= (69 * FACTOR) && degree < (71 * FACTOR)) {

            text = "36 x 1 = 36";
            reward=3;
            mp.start();
            rewards();
        }
        if (degree >= (71 * FACTOR) && degree < (73 * FACTOR)) {

            text = "13 x 1 = 13";
            reward=26;
            mp.start();
            rewards();
        }
        // This range sets reward to 0 and opens no dialog, so nothing is credited for it.
        if (degree >= (73 * FACTOR) && degree < (75 * FACTOR)) {

            text = "1 x 4 = 4 " ;
            reward=0;

            Toast.makeText(this,"Better Luck Next Time",Toast.LENGTH_SHORT).show();

        }

        // The wheel's last segment straddles 0 degrees, so it is tested as two pieces: from 75 *
        // FACTOR (355.26) up to 360, and from 0 up to FACTOR (4.74).
        if (degree >= (75 * FACTOR) && degree < 360 ||degree >= 0 && degree < (FACTOR)) {
            text = "zero";
            reward=0;
            Toast.makeText(this,"Better Luck Next Time",Toast.LENGTH_SHORT).show();

        }


        return text;


    }
    /**
     * Builds the win dialog showing the current reward. Claim chooses how the win is credited: a
     * loaded rewarded video for rewards above 20, otherwise a loaded interstitial, otherwise a
     * direct database update; cancel only closes the dialog.
     */
    public void rewards(){
        final Dialog dialog =new Dialog(this);
        dialog.setContentView(R.layout.aleartdialogfor);
        TextView title=dialog.findViewById(R.id.title);
        final Button claim =dialog.findViewById(R.id.claim);
        Button cancel =dialog.findViewById(R.id.cancel);

        TextView coins=dialog.findViewById(R.id.coin);


        title.setText("You have Won");

        coins.setText(String.valueOf(reward));
        claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before any ad is shown so the ad is not covered by this dialog.
                dialog.dismiss();
                // Only wins above 20 go through the rewarded video; its onRewarded callback then
                // calls rewardtheuser with the reward still set from this spin.
                if (reward>20 && mAd.isLoaded())
                {
                    mAd.show();
                }

                else if (interstitialAd.isLoaded()){
                    // Crediting for this path happens in the interstitial's onAdClosed listener
                    // set up in onCreate.
                    interstitialAd.show();

                }
                else {
                    // With no ad loaded, the wallet is read and written back here without showing
                    // any ad.
                    final ProgressDialog progressDialog=new ProgressDialog(SpinActivity.this);
                    progressDialog.setMessage("Please wait..");
                    progressDialog.getActionBar();
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    FirebaseUser muser=FirebaseAuth.getInstance().getCurrentUser();
                    final String userid= muser.getUid();
                    final DatabaseReference mref= FirebaseDatabase.getInstance().getReference(userid).child("walletcoin");

                    mref.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            Integer coins = Integer.parseInt(dataSnapshot.getValue(String.class));
                            reward=0;
                            Integer total = coins + reward;
                            mref.setValue(String.valueOf(total));
                            progressDialog.cancel();
                            Toast.makeText(SpinActivity.this,"Rewards added",Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                            Toast.makeText(SpinActivity.this,"Error",Toast.LENGTH_SHORT).show();
                            progressDialog.cancel();

                        }
                    });}

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(SpinActivity.this,"Ok",Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        dialog.show();
        // Blocks dismissal by back press or outside touch, so the user must choose claim or
        // cancel.
        dialog.setCancelable(false);
    }

    /**
     * Requests a new rewarded video only when none is already loaded, so repeated calls do not
     * replace a ready ad.
     */
    private void loadRewardedVideoAd() {
        if (!mAd.isLoaded()) {
            mAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY",
                    new AdRequest.Builder().build());
        }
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

       // A rewarded video can be shown once per load, so closing it triggers the next load.
       loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

        // Called when the user earns the video's reward; the coins credited are this activity's
        // reward field, not the amount in rewardItem.
        rewardtheuser();

    }
    /**
     * Reads the wallet once, adds reward and writes the sum back, behind a non-cancelable wait
     * dialog that closes on success or on a database error.
     */
    public void rewardtheuser() {
        final ProgressDialog progressDialog=new ProgressDialog(SpinActivity.this);
        progressDialog.setMessage("Please wait..");
        progressDialog.getActionBar();
        progressDialog.setCancelable(false);
        progressDialog.show();

        FirebaseUser muser=FirebaseAuth.getInstance().getCurrentUser();
        final String userid= muser.getUid();
        final DatabaseReference mref= FirebaseDatabase.getInstance().getReference(userid).child("walletcoin");

        mref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Integer coins = Integer.parseInt(dataSnapshot.getValue(String.class));
                Integer total = coins + reward;
                mref.setValue(String.valueOf(total));
                progressDialog.cancel();
                Toast.makeText(SpinActivity.this,"Rewards added",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

                Toast.makeText(SpinActivity.this,"Error",Toast.LENGTH_SHORT).show();
                progressDialog.cancel();

            }
        });

    }
    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void onResume() {
        // Forwards the activity's lifecycle to the rewarded-video ad so it can pause and resume
        // with the screen.
        mAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        mAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mAd.destroy(this);
        // Frees the media player created in onCreate; it must not be started after this.
        mp.release();
        super.onDestroy();
    }
    /**
     * Only makes the video button visible; it never hides it, and showvideo hides it after a video
     * starts.
     */
    public void checkadavail(){
        if (mAd.isLoaded()) {
            playvideo.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Shows the rewarded video on demand from the play button; reward is set to 50 right after
     * show, before onRewarded can run, so the video credits 50 coins through rewardtheuser.
     */
    public void showvideo(){
        if (mAd.isLoaded()) {
            mAd.show();
            reward=50;
            playvideo.setVisibility(View.INVISIBLE);

        } else {
            Toast.makeText(SpinActivity.this, "No video to watch", Toast.LENGTH_SHORT)
                    .show();
        }

    }
    /**
     * Reports true only when an active network exists and either the Wi-Fi or the mobile network
     * is connected or connecting; any other kind of active network gives false.
     */
    public boolean isConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.isConnectedOrConnecting()) {
            android.net.NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            android.net.NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // getNetworkInfo may return null when the device lacks that network type, so each is
            // null-checked before use.
            if ((mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting()))
                return true;
            else return false;
        } else
            return false;
    }
}
