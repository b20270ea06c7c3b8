/*
 * Starts the clipboard watcher service when a restart broadcast arrives, provided the app-enabled
 * preference is set and the service's static running flag is false.
 */
package com.peldafen.universalclipboard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peldafen.universalclipboard.helpers.Log;
import com.peldafen.universalclipboard.helpers.Preferences;
import com.peldafen.universalclipboard.service.CBWatcherService;

public class RestartServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Received restart service broadcast");
        boolean appEnabled = Preferences.getBoolean(Preferences.IS_APP_ENABLED);
        // Unlike the network receiver, this start does not need a connected network.
        if (!CBWatcherService.IS_RUNNING && appEnabled) {
            Intent serviceIntent = new Intent(context, CBWatcherService.class);
            serviceIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.startService(serviceIntent);
        }
    }
}
