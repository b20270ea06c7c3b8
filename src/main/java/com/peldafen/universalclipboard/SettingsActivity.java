/*
 * Shows SettingsFragment as the whole screen.
 */
package com.peldafen.universalclipboard;

import android.app.Activity;
import android.os.Bundle;

import com.peldafen.universalclipboard.fragments.SettingsFragment;

public class SettingsActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }
}
