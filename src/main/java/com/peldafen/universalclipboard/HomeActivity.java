/*
 * Drives the main screen that registers the device for push messages and lets the user turn
 * clipboard syncing on or off. On create it checks Google Play services, reuses a stored
 * registration id if it still matches the app version, or registers again on a worker thread. A
 * second worker thread sends the id, the auth code and a device id to the server through
 * CommonApi. Only when that call succeeds are the id, the app version and the enabled flag saved,
 * and the switch is unlocked. The switch state lives in the IS_APP_ENABLED preference and starts
 * or stops CBWatcherService.
 */
package com.peldafen.universalclipboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.peldafen.universalclipboard.helpers.CommonApi;
import com.peldafen.universalclipboard.helpers.Functions;
import com.peldafen.universalclipboard.helpers.Log;
import com.peldafen.universalclipboard.helpers.Preferences;
import com.peldafen.universalclipboard.service.CBWatcherService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.UUID;

/**
 * The activity holds one registration attempt's UI state: the progress bar is shown while it runs,
 * and the error text is shown again when registration fails or the server rejects the device.
 */
public class HomeActivity extends Activity {

    private Context context;
    /**
     * Created lazily, either in onCreate or on the worker thread in registerInBackground,
     * whichever comes first.
     */
    private GoogleCloudMessaging gcm;
    private ProgressBar progressBar;
    private TextView txtErrorRegistering;
    private Switch swtUniClipStatus;
    /**
     * Request code passed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        context = this;

        progressBar = findViewById(R.id.progressIndicator);
        txtErrorRegistering = findViewById(R.id.txtDeviceRegistrationError);
        swtUniClipStatus = findViewById(R.id.toggleStatus);

        // The whole message is underlined so it reads as a link, and tapping it repeats the full
        // registration path.
        SpannableString ss1 = new SpannableString("Oops! Error registering your device on server. Click here to retry");
        ss1.setSpan(new UnderlineSpan(), 0, ss1.length(), 0);
        txtErrorRegistering.setText(ss1);
        txtErrorRegistering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerInBackground();
            }
        });

        // When Play services are missing, registration is skipped, but the watcher service below
        // is still started.
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(this);
            String regid = getGcmId(this);
            // An empty id means either no id was saved or it was saved under an older app version,
            // so registration runs again.
            if (regid == null || regid.isEmpty()) {
                registerInBackground();
            } else {
                // The switch is unlocked here only for a still-valid id; otherwise it is unlocked
                // after a successful registration in storeRegistrationId.
                swtUniClipStatus.setEnabled(true);
            }
        }

        Intent intent = new Intent(this, CBWatcherService.class);
        startService(intent);

        // The saved state is applied before the listener is attached, so restoring it does not
        // start or stop the service a second time.
        if (Preferences.getBoolean(Preferences.IS_APP_ENABLED)) {
            swtUniClipStatus.setChecked(true);
        } else {
            swtUniClipStatus.setChecked(false);
        }

        swtUniClipStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Preferences.set(Preferences.IS_APP_ENABLED, true);
                    Intent intent = new Intent(HomeActivity.this, CBWatcherService.class);
                    startService(intent);
                } else {
                    Preferences.set(Preferences.IS_APP_ENABLED, false);
                    Intent intent = new Intent(HomeActivity.this, CBWatcherService.class);
                    stopService(intent);
                }
            }
        });

        SpannableString ss2 = new SpannableString("To download for other platforms, go to \nhttp://clipboard.example");
        // Offset 39 is the newline after "go to ", so only the address on the second line is
        // underlined.
        ss2.setSpan(new UnderlineSpan(), 39, ss2.length(), 0);
        TextView txtDownloadOtherPlatforms = findViewById(R.id.txtDownloadOtherPlatforms);
        txtDownloadOtherPlatforms.setText(ss2);
        txtDownloadOtherPlatforms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://clipboard.example/"));
                startActivity(browserIntent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.home_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /*
     * Event when a menu item is selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.settings:
                startActivity(new Intent(HomeActivity.this, SettingsActivity.class));
                break;

            case R.id.about:
                startActivity(new Intent(HomeActivity.this, AboutActivity.class));
                break;

            case R.id.howtouse:
                Intent intent = new Intent(HomeActivity.this, HowToUseActivity.class);
                startActivity(intent);
                break;
        }

        // The superclass result is returned even for handled items.
        return super.onOptionsItemSelected(item);
    }

    /*
     * This method check and ask user to enable any Google services. If any google
     * service is not available on the device, this method prompt user to enable it.
     * User will not be able to use the application until it is enabled.
     */
    private boolean checkPlayServices() {
        // A recoverable error shows the fix-up dialog and keeps the activity open. Any other error
        // finishes it. Both cases return false.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    /*
     * Get the saved GCM Id. But this method first checks if application version
     * is changed. In case of any minor or major update on application, this method
     * will return an empty string to notify application to get the GCM Id again.
     */
    private String getGcmId(Context context) {
        String registrationId = Preferences.get(Preferences.GCM_ID, "");
        if (registrationId.isEmpty()) {
            return "";
        }
        // When no version was saved the default is 1. For example, an id saved at version 3 and
        // read at version 4 yields "", which forces a new registration.
        int registeredVersion = Preferences.getInt(Preferences.SAVED_APP_VERSION, 1);
        int currentVersion = Functions.getAppVersion();
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }

    /*
     * This method registers application at GCM server and get GCM Id from GCM server
     * on background thread.
     */
    private void registerInBackground() {
        // Runs on the UI thread, so the views are changed before the worker thread starts.
        txtErrorRegistering.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    // register blocks on network I/O, which is why it runs off the UI thread; the
                    // returned id goes straight to storeRegistrationId.
                    String regid = gcm.register(Functions.SENDER_ID);
                    storeRegistrationId(regid);
                } catch (IOException ex) {
                    // On an IOException storeRegistrationId is not called; the retry text is shown.
                    Log.e(ex);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txtErrorRegistering.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /*
     * This method registers the GCM Id at our server and then stores it in
     * shared preferences. On success, it also start or ensure that background
     * service is on.
     */
    private void storeRegistrationId(String regId) {
        // The version is read on the calling thread and saved next to the id, so getGcmId compares
        // against the version the id was registered under.
        int appVersion = Functions.getAppVersion();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String authCode = Preferences.get(Preferences.AUTH_CODE);
                String device_id = Preferences.get(Preferences.DEVICE_ID);
                // A device id is generated once and kept in preferences, so later registrations
                // reuse the same id.
                if (device_id == null) {
                    device_id = UUID.randomUUID().toString();
                    Preferences.set(Preferences.DEVICE_ID, device_id);
                }
                boolean isRegister = CommonApi.registerDevice(authCode, regId, device_id, "Android");
                // Nothing is persisted unless the server accepts the device, so a failed attempt
                // leaves getGcmId returning "" and the next launch retries.
                if (isRegister) {
                    Preferences.set(Preferences.GCM_ID, regId);
                    Preferences.set(Preferences.SAVED_APP_VERSION, appVersion);
                    Preferences.set(Preferences.IS_APP_ENABLED, true);
                    // The views belong to the UI thread, so the updates are posted there from this
                    // worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txtErrorRegistering.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            swtUniClipStatus.setEnabled(true);
                            swtUniClipStatus.setChecked(true);

                            Intent intent = new Intent(HomeActivity.this, CBWatcherService.class);
                            startService(intent);
                        }
                    });
                    Log.d("Device registered on server successfully");
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txtErrorRegistering.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                    // The server's message is read from Functions.RESPONSE_MESSAGE.
                    Log.e("Error registering device on server: " + Functions.RESPONSE_MESSAGE);
                }
            }
        });
        thread.start();

    }
}
