/*
 * Sets up the process at startup: it starts ACRA crash reporting, then gives Preferences the
 * application context that every screen later reads from.
 */
package com.peldafen.universalclipboard;

import android.app.Application;

import com.peldafen.universalclipboard.helpers.Preferences;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey="",
		formUri = "https://collector.tracepot.com/YOUR_TRACEPOT_ID")
public class UniClip extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        ACRA.init(this);

        // The application context is used, so Preferences does not hold on to an activity.
        Preferences.setContext(getApplicationContext());

    }
}
