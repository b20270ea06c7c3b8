/*
 * Restarts the clipboard watcher service when a connectivity change arrives. It only does so if
 * the device reports an active network that is connected, the app-enabled preference is set, and
 * the service's static running flag is false.
 */
package com.peldafen.universalclipboard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peldafen.universalclipboard.helpers.Log;
import com.peldafen.universalclipboard.helpers.Preferences;
import com.peldafen.universalclipboard.service.CBWatcherService;

public class NetworkStateChangeListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Received Network State change broadcast");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean appEnabled = Preferences.getBoolean(Preferences.IS_APP_ENABLED);
        // A null NetworkInfo means there is no active network at all. The IS_RUNNING check keeps a
        // second start request from going to a service that already runs.
        if ((networkInfo != null) && (networkInfo.isConnected()) && !CBWatcherService.IS_RUNNING && appEnabled) {
            Intent serviceIntent = new Intent(context, CBWatcherService.class);
            serviceIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.startService(serviceIntent);
        }
    }
}
