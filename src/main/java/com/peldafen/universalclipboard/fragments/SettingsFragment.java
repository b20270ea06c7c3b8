/*
 * Shows the settings preferences and handles the logout entry. A click opens a blocking progress
 * dialog, then a worker thread asks the server to unregister the device. On success it clears
 * every preference, stops the clipboard watcher and opens the login screen in a fresh task.
 * Results reach the UI thread through a Handler as message codes.
 */
package com.peldafen.universalclipboard.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.Toast;

import com.peldafen.universalclipboard.LoginActivity;
import com.peldafen.universalclipboard.R;
import com.peldafen.universalclipboard.helpers.CommonApi;
import com.peldafen.universalclipboard.helpers.Preferences;
import com.peldafen.universalclipboard.service.CBWatcherService;

public class SettingsFragment extends PreferenceFragment {

    private ProgressDialog dialog = null;
    /**
     * Message 1 means logout failed: the dialog is dismissed and a toast is shown. Message 2 means
     * success and only dismisses the dialog. Messages arrive from the worker thread and are handled on
     * the thread that created this Handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(getActivity(), "Cannot logout, please try again", Toast.LENGTH_LONG).show();
            } else if (msg.what == 2) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Context context = getActivity();
        addPreferencesFromResource(R.xml.settings);

        // The "logout" key must exist in R.xml.settings, otherwise pref is null and setting the
        // listener fails.
        Preference pref = getPreferenceManager().findPreference("logout");

        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (preference.getKey().equals("logout")) {
                    // The dialog is indeterminate and cannot be cancelled, so it stays up until
                    // the handler dismisses it.
                    dialog = ProgressDialog.show(context, "Logging Out", "Please wait...", true, false);

                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String deviceID = Preferences.get(Preferences.DEVICE_ID);
                                String authToken = Preferences.get(Preferences.AUTH_CODE);

                                // The device and auth ids are read before Preferences.clear()
                                // runs, because clearing removes them.
                                if (CommonApi.unregisterDevice(authToken, deviceID)) {
                                    handler.sendEmptyMessage(2);
                                    // Clearing removes the auth code and the other saved values,
                                    // so StartActivity will no longer skip to HomeActivity.
                                    Preferences.clear();

                                    // Stop the clipboard watcher service.
                                    Intent intent = new Intent(context, CBWatcherService.class);
                                    context.stopService(intent);

                                    Intent intent2 = new Intent(context, LoginActivity.class);   
                                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // NEW_TASK together with CLEAR_TASK drops the existing
                                    // activities, so Back cannot return to the logged-in screens.
                                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent2);
                                } else {
                                    handler.sendEmptyMessage(1);
                                }
                            } catch (Exception e) {
                                // Any exception during logout is reported as message 1, the same
                                // as a refused unregister.
                                handler.sendEmptyMessage(1);
                            }
                        }
                    });
                    thread.start();

                }
                // Returning true marks the click as handled.
                return true;
            }
        });
    }
}
