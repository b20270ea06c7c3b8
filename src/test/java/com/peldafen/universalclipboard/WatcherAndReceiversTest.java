package com.peldafen.universalclipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.peldafen.universalclipboard.helpers.Functions;
import com.peldafen.universalclipboard.helpers.Preferences;
import com.peldafen.universalclipboard.service.CBWatcherService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class WatcherAndReceiversTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends a broadcast as Android would, and returns the class of the service that it started, if any. */
    private String startedBy(Intent broadcast) {
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void watcherListensWhileRunningAndAsksForARestart() {
        Preferences.set(Preferences.IS_APP_ENABLED, true);
        ServiceController<CBWatcherService> watcher = Robolectric.buildService(CBWatcherService.class).create();
        assertTrue(CBWatcherService.IS_RUNNING);

        // The listener consumes the mark that the app set with its own change.
        Functions.UPDATED_BY_APP = true;
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", "mine"));
        assertFalse(Functions.UPDATED_BY_APP);

        shadowOf(app).clearStartedServices();
        watcher.destroy();
        assertFalse(CBWatcherService.IS_RUNNING);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CBWatcherService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Switched off, the restart broadcast starts nothing.
        Preferences.set(Preferences.IS_APP_ENABLED, false);
        assertNull(startedBy(new Intent(CBWatcherService.RESTART_ACTION).setPackage(app.getPackageName())));
    }

    @Test
    public void bootStartsTheWatcherOnlyWhenEnabled() {
        assertNull(startedBy(new Intent(Intent.ACTION_BOOT_COMPLETED)));

        Preferences.set(Preferences.IS_APP_ENABLED, true);
        assertEquals(CBWatcherService.class.getName(), startedBy(new Intent(Intent.ACTION_BOOT_COMPLETED)));
    }

    @Test
    public void networkChangeStartsTheWatcherOnlyWhenEnabledAndStopped() {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        assertNull(startedBy(change));

        Preferences.set(Preferences.IS_APP_ENABLED, true);
        assertEquals(CBWatcherService.class.getName(), startedBy(change));

        CBWatcherService.IS_RUNNING = true;
        assertNull(startedBy(change));
    }
}
