package com.peldafen.universalclipboard;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peldafen.universalclipboard.helpers.CommonApi;
import com.peldafen.universalclipboard.helpers.Functions;
import com.peldafen.universalclipboard.helpers.Preferences;
import com.peldafen.universalclipboard.service.CBWatcherService;
import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import syncserver.SyncServer;

/** Starts the server's stand-in once, before Functions reads its address, and gives each test fresh saved values. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Each push message that the server sent, as "token id". */
    static final List<String> PUSHES = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new SyncServer() {
                @Override
                protected void push(String deviceToken, String clipTextID) {
                    PUSHES.add(deviceToken + " " + clipTextID);
                }
            }.start(0);
            System.setProperty("uniclip.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
    }

    @Before
    public void freshState() throws Exception {
        // Preferences keeps the first test's SharedPreferences; each test has an application of its own.
        java.lang.reflect.Field isLoaded = Preferences.class.getDeclaredField("isLoaded");
        isLoaded.setAccessible(true);
        isLoaded.set(null, false);
        Functions.CLIPBOARD_TEXT = null;
        Functions.UPDATED_BY_APP = false;
        CBWatcherService.IS_RUNNING = false;
    }

    /** Signs a new user up on the server and logs them in; returns the email. */
    static String logIn() {
        String email = UUID.randomUUID() + "@example.com";
        if (!CommonApi.registerUser("Ann", email, "secret") || !CommonApi.checkLogin(email, "secret")) {
            fail("cannot log in: " + Functions.RESPONSE_MESSAGE);
        }
        return email;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
