package com.peldafen.universalclipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Switch;

import com.peldafen.universalclipboard.helpers.Preferences;
import com.peldafen.universalclipboard.service.CBWatcherService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartAndHomeTest extends AppTestBase {

    private Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof UniClip);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startOpensLoginUntilLoggedIn() {
        Activity start = launch();
        assertFalse(start.isFinishing());
        start.findViewById(R.id.btnStart).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(start));

        Preferences.set(Preferences.AUTH_CODE, "code");
        Preferences.set(Preferences.NAME, "Ann");
        Preferences.set(Preferences.EMAIL_ID, "ann@example.com");
        Preferences.set(Preferences.ACCOUNT_ID, "1");
        start = launch();
        assertEquals(HomeActivity.class.getName(), nextStarted(start));
        assertTrue(start.isFinishing());
    }

    private HomeActivity registeredHome() {
        Preferences.set(Preferences.GCM_ID, "token");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        return home;
    }

    @Test
    public void switchEnablesAndStopsTheWatcher() {
        HomeActivity home = registeredHome();
        Switch toggle = home.findViewById(R.id.toggleStatus);
        assertTrue(toggle.isEnabled());

        toggle.performClick();
        assertTrue(Preferences.getBoolean(Preferences.IS_APP_ENABLED));
        assertEquals(CBWatcherService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());

        toggle.performClick();
        assertFalse(Preferences.getBoolean(Preferences.IS_APP_ENABLED));
        assertEquals(CBWatcherService.class.getName(), shadowOf(home).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void otherPlatformsTextOpensTheBrowser() {
        HomeActivity home = registeredHome();
        home.findViewById(R.id.txtDownloadOtherPlatforms).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://clipboard.example/", browser.getDataString());
    }

    @Test
    public void menuOpensEachScreen() {
        HomeActivity home = registeredHome();
        int[] items = {R.id.settings, R.id.about, R.id.howtouse};
        Class<?>[] screens = {SettingsActivity.class, AboutActivity.class, HowToUseActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup();
        }
    }
}
