package com.peldafen.universalclipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.peldafen.universalclipboard.helpers.CommonApi;
import com.peldafen.universalclipboard.helpers.Functions;
import com.peldafen.universalclipboard.helpers.Preferences;
import com.peldafen.universalclipboard.service.CBWatcherService;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ServerJobsTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Acts and waits for the toast that the answer brings. */
    private static String toastAfter(Runnable action) throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        action.run();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The ids of the clips that the server pushed to the device with this token. */
    private static List<String> pushesTo(String token) {
        return PUSHES.stream().filter(push -> push.startsWith(token + " "))
                .map(push -> push.substring(token.length() + 1)).collect(Collectors.toList());
    }

    @Test
    public void signUpShowsTheServersMessageAndRefusesATakenEmail() throws Exception {
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        fill(login, R.id.txtName, "Ann");
        fill(login, R.id.txtEmail, UUID.randomUUID() + "@example.com");
        fill(login, R.id.txtPassword, "secret");
        assertEquals("Account created, please log in", toastAfter(login.findViewById(R.id.btnSignUp)::performClick));
        assertEquals("This email is already registered", toastAfter(login.findViewById(R.id.btnSignUp)::performClick));
    }

    @Test
    public void logInOpensHomeAndAWrongPasswordStays() throws Exception {
        String email = logIn();
        Preferences.clear();
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        fill(login, R.id.txtEmail, email);
        fill(login, R.id.txtPassword, "wrong");
        assertEquals("Wrong email or password", toastAfter(login.findViewById(R.id.btnLogin)::performClick));
        assertFalse(login.isFinishing());
        assertNull(Preferences.get(Preferences.AUTH_CODE));

        fill(login, R.id.txtPassword, "secret");
        assertEquals("Welcome Ann", toastAfter(login.findViewById(R.id.btnLogin)::performClick));
        assertTrue(login.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(email, Preferences.get(Preferences.EMAIL_ID));
    }

    @Test
    public void deviceRegistrationRetriesAfterARefusal() throws Exception {
        Preferences.set(Preferences.AUTH_CODE, "unknown");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        View retry = home.findViewById(R.id.txtDeviceRegistrationError);
        Switch toggle = home.findViewById(R.id.toggleStatus);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertFalse(toggle.isEnabled());

        logIn();
        retry.performClick();
        waitFor(toggle::isChecked);
        assertTrue(toggle.isEnabled());
        assertEquals(View.GONE, retry.getVisibility());
        assertTrue(Preferences.getBoolean(Preferences.IS_APP_ENABLED));
        assertEquals(Functions.APP_VERSION, Preferences.getInt(Preferences.SAVED_APP_VERSION));

        // The saved id of this app version is not registered again.
        toggle = Robolectric.setupActivity(HomeActivity.class).findViewById(R.id.toggleStatus);
        assertTrue(toggle.isEnabled());
    }

    @Test
    public void deviceRegistrationOfflineOffersARetry() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        View retry = home.findViewById(R.id.txtDeviceRegistrationError);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.progressIndicator).getVisibility());
    }

    private Preference logoutIn(Activity settings) {
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        return fragment.findPreference("logout");
    }

    @Test
    public void logOutClearsTheAccountAndARefusalSaysSo() throws Exception {
        Activity settings = Robolectric.setupActivity(SettingsActivity.class);
        Preference logout = logoutIn(settings);
        Preferences.set(Preferences.AUTH_CODE, "unknown");
        assertEquals("Cannot logout, please try again",
                toastAfter(() -> logout.getOnPreferenceClickListener().onPreferenceClick(logout)));

        logIn();
        assertTrue(CommonApi.registerDevice(Preferences.get(Preferences.AUTH_CODE), "token", Functions.getDeviceID(), "Android"));
        logout.getOnPreferenceClickListener().onPreferenceClick(logout);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertNull(Preferences.get(Preferences.AUTH_CODE));
        assertEquals(CBWatcherService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void copiedTextReachesTheServerButTheAppsOwnDoesNot() throws Exception {
        logIn();
        String authCode = Preferences.get(Preferences.AUTH_CODE);
        assertTrue(CommonApi.registerDevice(authCode, "token-here", Functions.getDeviceID(), "Android"));
        String other = "token-" + UUID.randomUUID();
        assertTrue(CommonApi.registerDevice(authCode, other, "laptop", "Windows"));
        Preferences.set(Preferences.IS_APP_ENABLED, true);
        Robolectric.buildService(CBWatcherService.class).create();

        clipboard.setPrimaryClip(ClipData.newPlainText("text", "héllo & \"world\" 100%"));
        waitFor(() -> !pushesTo(other).isEmpty());
        assertEquals("héllo & \"world\" 100%", CommonApi.getClipText(pushesTo(other).get(0)));

        Functions.UPDATED_BY_APP = true;
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "set by the app"));
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "héllo & \"world\" 100%"));
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "last"));
        waitFor(() -> pushesTo(other).stream().anyMatch(id -> "last".equals(CommonApi.getClipText(id))));
        assertEquals(2, pushesTo(other).size());
    }

    @Test
    public void pushPutsTheServersTextOnTheClipboard() throws Exception {
        logIn();
        String token = "token-" + UUID.randomUUID();
        assertTrue(CommonApi.registerDevice(Preferences.get(Preferences.AUTH_CODE), token, Functions.getDeviceID(), "Android"));
        CommonApi.updateClipboard(Preferences.get(Preferences.AUTH_CODE), "from the laptop", "laptop");

        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        app.sendBroadcast(push.putExtra("cliptextID", pushesTo(token).get(0)));
        waitFor(() -> clipboard.hasPrimaryClip());
        assertEquals("from the laptop", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(Functions.UPDATED_BY_APP);
    }
}
