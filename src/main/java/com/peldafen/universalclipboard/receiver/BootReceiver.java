package com.peldafen.universalclipboard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peldafen.universalclipboard.helpers.Preferences;
import com.peldafen.universalclipboard.service.CBWatcherService;

/**
 * Starts the clipboard watcher service on every broadcast it gets while the app is enabled, without
 * checking whether the service already runs.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Preferences.getBoolean(Preferences.IS_APP_ENABLED)) {
            Intent serviceIntent = new Intent(context, CBWatcherService.class);
            serviceIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.startService(serviceIntent);
        }
    }
}
