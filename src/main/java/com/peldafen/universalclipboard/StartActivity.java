/*
 * Serves as the entry screen. When the auth code, name, email and account id are all saved, it
 * goes straight to HomeActivity and finishes. Otherwise the start button opens LoginActivity. The
 * button listener is set even after the redirect, because the method does not return early.
 */
package com.peldafen.universalclipboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.peldafen.universalclipboard.helpers.Preferences;

public class StartActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        String auth_code = Preferences.get(Preferences.AUTH_CODE);
        String name = Preferences.get(Preferences.NAME);
        String emailID = Preferences.get(Preferences.EMAIL_ID);
        String accountID = Preferences.get(Preferences.ACCOUNT_ID);

        // All four values must be non-null; one missing value is enough to keep the user on this
        // screen.
        if (auth_code != null && name != null && emailID != null && accountID != null) {
        	Intent i = new Intent(StartActivity.this, HomeActivity.class);   
			startActivity(i); 
			// Finishing removes this screen from the back stack, so Back from the next screen does
			// not return here.
			finish();
        }

        Button btnStart = findViewById(R.id.btnStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(StartActivity.this, LoginActivity.class);   
    			startActivity(i); 
    			finish();
            }
        });
        
    }
}
