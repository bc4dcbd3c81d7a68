/*
 * Shows the about layout. Its back view starts MainActivity and then finishes this activity, so
 * this activity is removed from the back stack rather than left under the new screen.
 */
package com.zalvarex.truecash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class AboutWorks extends AppCompatActivity {
    TextView backbtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_works);
        backbtn = findViewById(R.id.back);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutWorks.this,MainActivity.class);
                AboutWorks.this.startActivity(intent);
                // Finishing after startActivity closes this screen once the main screen has been
                // launched.
                AboutWorks.this.finish();
            }
        });
    }
}
