package com.peldafen.universalclipboard.receiver;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.peldafen.universalclipboard.helpers.CommonApi;
import com.peldafen.universalclipboard.helpers.Functions;
import com.peldafen.universalclipboard.helpers.Log;

/**
 * Takes a push message that names a clip from another device, fetches the clip's text from the
 * server on a worker thread and puts it on the clipboard, marked as set by the app so that the
 * watcher does not send it back.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    public static final String CLIPTEXT_ID = "cliptextID";

    @Override
    public void onReceive(Context context, Intent intent) {
        final String clipTextID = intent.getStringExtra(CLIPTEXT_ID);
        final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        final PendingResult result = goAsync();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String clipText = CommonApi.getClipText(clipTextID);
                if (clipText != null) {
                    Functions.UPDATED_BY_APP = true;
                    clipboard.setPrimaryClip(ClipData.newPlainText("text", clipText));
                } else {
                    Log.e("Cannot fetch clip " + clipTextID + ": " + Functions.RESPONSE_MESSAGE);
                }
                result.finish();
            }
        });
        thread.start();
    }
}
