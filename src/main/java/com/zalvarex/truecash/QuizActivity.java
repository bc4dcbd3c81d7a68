/*
 * Runs a quiz from three string-array resources and pays 10 coins for each right answer. Clicking
 * any of the four buttons sends its label to checkanswer. checkanswer compares the label with the
 * current answer and credits the wallet on a match. It then advances the shared index current and
 * either shows the next question or closes the activity.
 */
package com.zalvarex.truecash;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class QuizActivity extends AppCompatActivity {
    TextView questionTv;
    Button[] optionbtns = new Button[4];
    String[] questions;
    /**
     * Flat list with four options per question: question k uses entries 4k to 4k+3, so it needs at
     * least four times as many entries as there are questions.
     */
    String[] options;
    /**
     * Compared with the button label by exact string equality, so each entry must match one
     * option's text character for character.
     */
    String[] answers;
    int current = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        questionTv = findViewById(R.id.question);
        questions = getResources().getStringArray(R.array.questions);
        options = getResources().getStringArray(R.array.options);
        answers = getResources().getStringArray(R.array.answers);
        int[] ids = {R.id.option1, R.id.option2, R.id.option3, R.id.option4};
        for (int i = 0; i < 4; i++) {
            optionbtns[i] = findViewById(ids[i]);
            optionbtns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label, not the button's position, is what gets checked.
                    checkanswer(((Button)v).getText().toString());
                }
            });
        }
        showquestion();
    }

    public void showquestion(){
        questionTv.setText(questions[current]);
        for (int i = 0; i < 4; i++) {
            // With current = 1 this fills the buttons from options[4] to options[7].
            optionbtns[i].setText(options[current * 4 + i]);
        }
    }

    public void checkanswer(String answer){
        if (answer.equals(answers[current])) {
            rewardtheuser();
        }
        else {
            Toast.makeText(QuizActivity.this,"Wrong answer",Toast.LENGTH_SHORT).show();
        }
        // Advances after a wrong answer too, so a question is never offered again.
        current++;
        if (current < questions.length) {
            showquestion();
        }
        else {
            finish();
        }
    }

    public void rewardtheuser(){
        ProgressDialog progressDialog = new ProgressDialog(QuizActivity.this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DatabaseReference mref= FirebaseDatabase.getInstance().getReference(uid).child("walletcoin");
        mref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // walletcoin is kept as a numeric string: "20" parses to 20, becomes 30 and is
                // written back as "30". A missing value makes parseInt throw, which is why
                // MainActivity seeds it.
                Integer x = Integer.parseInt(snapshot.getValue(String.class)) + 10;
                mref.setValue(String.valueOf(x));
                // The user cannot dismiss the dialog, so both callbacks must cancel it.
                progressDialog.cancel();
                Toast.makeText(QuizActivity.this,"Rewards added", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(QuizActivity.this,"Error", Toast.LENGTH_SHORT).show();
                progressDialog.cancel();
            }
        });
    }
}
