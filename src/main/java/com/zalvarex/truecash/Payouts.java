/*
 * Withdrawal screen with two tabs, request and history, switched by swapping layout visibility and
 * button colors. updatecoin's live listener keeps the cached coin balance current. Three cards
 * check that balance against 10000, 20000 or 30000 coins and store the chosen amount in
 * requestedcoin before opening the number dialog. The dialog puts the entered number into mobileno
 * and calls withdrawbal, which writes one request record under paymentreq/uid and debits the
 * wallet. The history tab listens to that record and shows its number, amount and status.
 */
package com.zalvarex.truecash;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * A simple {@link Fragment} subclass.
 */
public class Payouts extends Fragment {
    LinearLayout paLayout;
    LinearLayout historyLayout;
    Button payoutbutton;
    TextView paymentnoS;
    TextView pStatus;
    Button historybtn;
    /**
     * These cards request 10000, 20000 and 30000 coins respectively.
     */
    CardView thirtyC , fortyC , fiftyC;
    String mobileno;
    TextView walletcoinTv;
    Dialog dialog;

    /**
     * The last wallet balance parsed by updatecoin. It stays 0 until the first snapshot arrives,
     * so every card refuses a request until then.
     */
    int coin = 0;
    /**
     * Set by a card click before showpaymentdialog and read later by withdrawbal when it writes
     * and debits.
     */
    int requestedcoin = 0;
    public Payouts() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_payouts, container, false);
        walletcoinTv = v.findViewById(R.id.coins);
        paLayout = v.findViewById(R.id.payoutlayout);
        payoutbutton = v.findViewById(R.id.payoutsbtn);
        historybtn = v.findViewById(R.id.payhistory);
        historyLayout = v.findViewById(R.id.req2);
        thirtyC = v.findViewById(R.id.thirtycard);
        fortyC = v.findViewById(R.id.fortycard);
        fiftyC = v.findViewById(R.id.fiftycard);
        paymentnoS = v.findViewById(R.id.number);
        pStatus = v.findViewById(R.id.status);

        updatecoin();
        //tab listner
        payoutbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pressed tab gets the filled style, and the other tab is switched to the
                // outlined style.
                payoutbutton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                payoutbutton.setTextColor(Color.WHITE);
                historyLayout.setVisibility(View.GONE);
                paLayout.setVisibility(View.VISIBLE);
                historybtn.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                historybtn.setBackgroundColor(Color.WHITE);
            }
        });
        //tab listner
        historybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historybtn.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                historybtn.setTextColor(Color.WHITE);
                paLayout.setVisibility(View.GONE);
                payoutbutton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                payoutbutton.setBackgroundColor(Color.WHITE);
                historyLayout.setVisibility(View.VISIBLE);
                // Attaches a listener to the user's request record so the history views show the
                // current number and status.
                updatehistory();
            }
        });
        //30 card listner
        thirtyC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The threshold matches the amount later subtracted, so, judged by the cached
                // balance, the debit leaves no negative result.
                if (coin>=10000){
                    requestedcoin = 10000;
                    showpaymentdialog();
                }
                else {
                    Toast.makeText(getContext(),"Don't have enough coin",Toast.LENGTH_SHORT).show();
                }
            }
        });
        //40 card listner
        fortyC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coin>=20000){
                    requestedcoin = 20000;
                    showpaymentdialog();
                }
                else{
                    Toast.makeText(getContext(),"Don't have enough coin",Toast.LENGTH_SHORT).show();
                }
            }
        });
        //50 card listner
        fiftyC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coin>=30000){
                    requestedcoin = 30000;
                    showpaymentdialog();
                }
                else{
                    Toast.makeText(getContext(),"Don't have enough coin",Toast.LENGTH_SHORT).show();
                }

            }
        });
        return v;
    }

    public void updatecoin (){
        DatabaseReference database = FirebaseDatabase.getInstance().getReference(FirebaseAuth.getInstance().getCurrentUser().getUid());
        database.child("walletcoin").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                String coins = snapshot.getValue(String.class);
                walletcoinTv.setText(coins);
                // walletcoin is a decimal string, and Integer.valueOf turns it into the balance
                // the cards compare against.
                coin = Integer.valueOf(coins);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }


    /**
     * Opens a dialog that asks for the payment number. An empty field shows an error and keeps the
     * dialog open. Otherwise the number is saved to mobileno, withdrawbal runs, and the dialog
     * closes.
     */
    public void showpaymentdialog(){
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.paymentdialog);
        final EditText editText = dialog.findViewById(R.id.cointoinvest);

        Button requestbutton = dialog.findViewById(R.id.request);
        requestbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText.getText().toString().equals("")){
                    editText.setError("Enter Paytm number");
                }
                else{
                    mobileno = editText.getText().toString();
                    withdrawbal();
                    dialog.cancel();
                }
            }
        });
        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Reads the user node once so the debit uses the stored balance rather than the cached coin.
     * Each request field is then written with its own setValue call. The record is keyed by uid
     * alone, so a new request overwrites the fields of the previous one.
     */
    public void withdrawbal(){
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait..");
        progressDialog.getActionBar();
        progressDialog.setCancelable(false);
        progressDialog.show();
        final String mUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        final DatabaseReference mUserDb = FirebaseDatabase.getInstance().getReference(mUid);
        final DatabaseReference pDb = FirebaseDatabase.getInstance().getReference("paymentreq").child(mUid);
        mUserDb.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                pDb.child("withdrawstat").setValue("Pending");
                pDb.child("paymentmethod").setValue("Paytm");
                pDb.child("paymentno").setValue(mobileno);
                // The "name" child holds the amount in currency units, requestedcoin divided by
                // 200. For example, 20000 becomes "100", which updatehistory shows as the money.
                pDb.child("name").setValue(String.valueOf(requestedcoin/200));
                pDb.child("userid").setValue(mUid);
                mUserDb.child("paymentno").setValue(mobileno);
                // Subtracts from the balance just read. For example, "25000" minus 20000 is
                // written as "5000".
                mUserDb.child("walletcoin").setValue(String.valueOf(Integer.parseInt(snapshot.child("walletcoin").getValue(String.class)) - requestedcoin));
                progressDialog.cancel();
                Toast.makeText(getContext(),"Payment Request sent successfully",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(getContext(),"Database error",Toast.LENGTH_SHORT).show();
                progressDialog.cancel();
            }
        });
    }


    /**
     * Keeps a listener on paymentreq/uid and updates the views only when a record exists. A record
     * of 100 with status Pending shows "₹100 Request is Pending".
     */
    public void updatehistory(){
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference db = FirebaseDatabase.getInstance().getReference("paymentreq").child(uid);
        db.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()){
                    String paymentno = snapshot.child("paymentno").getValue(String.class);
                    String paymentstatus = snapshot.child("withdrawstat").getValue(String.class);
                    String money = snapshot.child("name").getValue(String.class);
                    paymentnoS.setText(paymentno);
                    pStatus.setText("₹" + money + " Request is " + paymentstatus );
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

}
