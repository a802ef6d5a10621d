package com.almetor.eposdashboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import apiserver.ApiServer;
import com.almetor.eposdashboard.activities.MainActivity;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.services.ApiUrl;
import com.almetor.eposdashboard.utils.GlobalValues;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

/**
 * Shared steps of the app's tests: the stand-in API server on a free loopback port, the host
 * setting pointed at it, a stored login, and waiting for answers that come back on the main looper.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the stand-in server and saves its address as the app's host, as the login screen does. */
    public static ApiServer startServer() {
        ApiServer server = ApiServer.start(0);
        String host = "127.0.0.1:" + server.getPort();
        AppControl.preferenceHelper.setApplicationHost(host);
        ApiUrl.setCurrentHost(host);
        ApiUrl.initHost();
        return server;
    }

    /** Clears the process-wide state that outlives one test's application. */
    public static void resetStatics() {
        MainActivity.isTransactionsAllowed = true;
        GlobalValues.USER_DATA = null;
        GlobalValues.MAIN_SELECTED_SPACE = null;
        GlobalValues.SPACE_LIST = null;
        GlobalValues.ORDER_MODE_LIST = null;
        GlobalValues.GROUP_LIST = null;
    }

    /** Sends a request the way the app does: form field postData holding the JSON. */
    public static String post(String postData) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrl.API_URL).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("postData=" + URLEncoder.encode(postData, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Logs in on the server and stores the answer as LoginFragment does on success. */
    public static void storeLogin(String userName, String password) throws Exception {
        String response = post("{\"requestCase\":\"userLogin\",\"userName\":\"" + userName + "\",\"password\":\"" + password + "\"}");
        AppControl.preferenceHelper.setLoginResponse(response);
        AppControl.preferenceHelper.setIsLogin(true);
        AppControl.preferenceHelper.setUser(userName);
    }

    /** Starts the main screen as the splash does, and waits for the dashboard's answer. */
    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> GlobalValues.ORDER_MODE_LIST != null);
        return activity;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
