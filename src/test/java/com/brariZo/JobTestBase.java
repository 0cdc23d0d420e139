package com.brariZo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brariZo.application.MHSMEApplication;
import com.brariZo.login.Login;
import com.brariZo.util.Preferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app's jobs as a user does, with Robolectric as the host: each test gets a fresh
 * stand-in server that mhs.server points at, activities are started from the Intents the app sends,
 * and time passes while the app's Handlers and network callbacks run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected static final String DEVICE_ID = "a1b2c3d4e5f60718";
    protected Application app;
    protected String server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("mhs.server", server);
        app = RuntimeEnvironment.getApplication();
        // A device always has an ANDROID_ID (the push registration's deviceId); Robolectric has none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        // Each test is a fresh install: drop the process-wide DB helper the previous test left open.
        ReflectionHelpers.setStaticField(com.brariZo.db.DBHelper.class, "helper", null);
    }

    /** Starts an activity as the system does for this Intent, then lets it load. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(new Intent(app, type));
    }

    /** The launcher icon: the manifest's LAUNCHER activity. */
    protected Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The next Intent the app started, skipping none. */
    protected Intent nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the app started no activity", intent);
        return intent;
    }

    /** Starts the next of this app's own activities that the app asked for. */
    protected <T extends Activity> T follow() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the app started none of its activities", intent);
        return start(intent);
    }

    /** Lets the main looper and the network run until no request is in flight. */
    protected void settle() {
        int quiet = 0;
        for (int i = 0; i < 600 && quiet < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            quiet = requestsInFlight() ? 0 : quiet + 1;
            sleep(10);
        }
    }

    protected void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(10);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        settle();
    }

    /** The device's back key: key down, then key up. */
    protected void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** How many of the activities the app started so far (and not yet followed) are of this type. */
    protected int started(Class<? extends Activity> type) {
        int count = 0;
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                count++;
            }
        }
        return count;
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The app's requests and the server's answers so far, one per line, as OkHttp logs them ("<-- 200 OK url"). */
    protected String httpLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OkHttp")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The titles of the rows showing the ticked check box (settings lists and the drawers alike). */
    protected static List<String> ticked(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View box = row.findViewById(R.id.right_arrow);
            if (box != null && shadowOf(box.getBackground()).getCreatedFromResId() == R.drawable.check_box_active) {
                titles.add(text(row, R.id.filter_name));
            }
        }
        return titles;
    }

    /** Takes the device's network away. */
    protected void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.DISCONNECTED));
    }

    protected String string(int id) {
        return app.getString(id);
    }

    /** Fills in and sends the Login screen. */
    protected void send(Activity login, String user, String password) {
        type(login, R.id.user_name, user);
        type(login, R.id.password, password);
        click(login, R.id.login);
    }

    /** Logs in on the Login screen a gated tile opened, and starts the screen the tile asked for. */
    protected Activity logIn(Activity login, String user, String password) {
        assertTrue(login instanceof Login);
        send(login, user, password);
        return follow();
    }

    /** Logs in through the app's Login screen, as the login-gated tiles send the user there. */
    protected void login(String user, String password) {
        // A tile names the screen Login opens afterwards; Login fails without one.
        MHSMEApplication.getInstance().setTrackScreen(MHSMEApplication.SCREEN.Dashboard);
        Activity login = start(new Intent(app, Login.class));
        send(login, user, password);
        waitFor("login", () -> new Preferences(app).getIsLoggedIn());
        settle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screen Login opens afterwards is not part of this step
        }
    }

    private static boolean requestsInFlight() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
