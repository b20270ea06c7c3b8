/*
 * Watches the clipboard while it runs. Text the user copies while the app is enabled is sent to
 * the server on a worker thread; text the app put there itself, or has just sent, is not sent
 * again. When destroyed it asks RestartServiceReceiver to start it again.
 */
package com.peldafen.universalclipboard.service;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.IBinder;

import com.peldafen.universalclipboard.helpers.CommonApi;
import com.peldafen.universalclipboard.helpers.Functions;
import com.peldafen.universalclipboard.helpers.Log;
import com.peldafen.universalclipboard.helpers.Preferences;

public class CBWatcherService extends Service {

    public static final String RESTART_ACTION = "com.peldafen.universalclipboard.RESTART_SERVICE";
    public static boolean IS_RUNNING = false;

    private ClipboardManager clipboard;

    private final ClipboardManager.OnPrimaryClipChangedListener listener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            performClipboardCheck();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IS_RUNNING = true;
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(listener);
        Log.d("Clipboard watcher started");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        clipboard.removePrimaryClipChangedListener(listener);
        IS_RUNNING = false;
        sendBroadcast(new Intent(RESTART_ACTION).setPackage(getPackageName()));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void performClipboardCheck() {
        // The app's own change is skipped once.
        if (Functions.UPDATED_BY_APP) {
            Functions.UPDATED_BY_APP = false;
            return;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (!Preferences.getBoolean(Preferences.IS_APP_ENABLED) || clip == null) {
            return;
        }
        final String clipboardText = clip.getItemAt(0).coerceToText(this).toString();
        if (clipboardText.equals(Functions.CLIPBOARD_TEXT)) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CommonApi.updateClipboard(Preferences.get(Preferences.AUTH_CODE), clipboardText, Functions.getDeviceID());
            }
        });
        thread.start();
    }
}
