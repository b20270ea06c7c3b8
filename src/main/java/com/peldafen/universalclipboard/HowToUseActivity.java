/*
 * Shows the static usage instructions screen from the howtouse layout.
 */
package com.peldafen.universalclipboard;

import android.app.Activity;
import android.os.Bundle;

public class HowToUseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.howtouse);
    }
    
}
