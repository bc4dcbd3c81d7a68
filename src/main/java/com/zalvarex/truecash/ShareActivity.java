/*
 * Shows the Invite fragment straight in the window's root content view, with no layout of its own.
 */
package com.zalvarex.truecash;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Invite()).commit();
    }
}
