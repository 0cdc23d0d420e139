/*
 * Tests the Account screen end to end. Each test launches the app through the splash to the
 * Dashboard, taps the Account tile and logs in on the Login screen that opens. It then works the
 * keep-logged-in and notification toggles, the profile, and the news, event and facility settings
 * screens. Checks read the app's Preferences, toasts, the ticked rows of the settings lists, the
 * OkHttp request lines captured by ShadowLog, and the device record the StubServer keeps for
 * DEVICE_ID. The dashboard field holds the Dashboard from the latest openAccount, so later steps
 * can tap its tiles again.
 */
package com.brariZo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brariZo.JobTestBase;
import com.brariZo.R;
import com.brariZo.db.DBAdapter;
import com.brariZo.events.EventsActivity;
import com.brariZo.login.Login;
import com.brariZo.news.NewsActivity;
import com.brariZo.util.Preferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** The Account screen and its three settings screens, reached from the Dashboard tile. */
public class AccountJobTest extends JobTestBase {
    /**
     * Set by openAccount and reused by tests to reach tiles again; null until openAccount has run.
     */
    private Activity dashboard;

    /** Launches the app, taps the Account tile and logs in on the Login screen it asks for. */
    private Activity openAccount(String user, String password) {
        // The launch goes through the splash, so this is the Dashboard the app itself started, not
        // one from start(Dashboard.class).
        dashboard = launchToDashboard();
        click(dashboard, R.id.account_layout);
        // follow starts the Login that the gated tile asked for; logIn sends the credentials and
        // follows to the screen the tile named, which must be Account.
        Activity account = logIn(follow(), user, password);
        assertTrue(account instanceof Account);
        return account;
    }

    private Activity launchToDashboard() {
        Activity splash = launch();
        // waitFor idles the main looper until the splash finishes; follow then starts whatever
        // activity it asked for.
        waitFor("the splash to pass", () -> splash.isFinishing());
        return follow();
    }

    private Preferences prefs() {
        return new Preferences(app);
    }

    /**
     * Taps a view and starts the next of the app's own activities that the tap asked for; fails if
     * it asked for none.
     */
    private Activity open(Activity from, int id) {
        click(from, id);
        return follow();
    }

    /**
     * Rows are built fresh with getView(i, null, list) and matched on their filter_name text.
     * performItemClick runs the list's item click listener as a user tap would. Only the first row
     * with that title is tapped; no match throws.
     */
    private void tap(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.filter_name)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Request lines the app sent since the last ShadowLog.clear() whose URL contains this. */
    private static List<String> sent(String part) {
        // Only lines starting with "--> " are requests; the "<-- " answer lines are skipped, so
        // each request counts once whatever the answer.
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OkHttp")) {
            if (item.msg.startsWith("--> ") && item.msg.contains(part)) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    private String optIn() {
        // The optIn field of the device record the server stored for DEVICE_ID, read as a string
        // such as "true" or "false".
        return StubServer.device(server, DEVICE_ID).get("optIn").getAsString();
    }

    /** With the toggle on the next start stays logged in; turned off, the next start logs out. */
    @Test
    public void keepMeLoggedInOffLogsOutAtTheNextStart() {
        Activity account = openAccount("jsmith", "Welcome1");
        ToggleButton keep = account.findViewById(R.id.toggBtn_keep_logged_in);
        // The toggle is on right after login, and a second launch keeps the login.
        assertTrue(keep.isChecked());
        launchToDashboard();
        assertTrue(prefs().getIsLoggedIn());

        // Turning it off stores "0" at once; the next launch then logs out, and the gated Feedback
        // tile sends the user to Login again.
        keep.performClick();
        assertEquals("0", prefs().getKeepLoggedInState());
        Activity next = launchToDashboard();
        assertFalse(prefs().getIsLoggedIn());
        click(next, R.id.feedback_layout);
        assertTrue(follow() instanceof Login);
    }

    /** The logout icon clears the login and closes Account; gated tiles ask for Login again. */
    @Test
    public void logOutFromAccount() {
        Activity account = openAccount("jsmith", "Welcome1");
        // action_right_menu_2 is the logout icon on Account.
        click(account, R.id.action_right_menu_2);
        assertTrue(account.isFinishing());
        assertFalse(prefs().getIsLoggedIn());
        assertNull(prefs().getLoginToken());
        // The cached profile survives logout; only the login flag and the token are cleared.
        assertNotNull(prefs().getAccountInfo());
        click(dashboard, R.id.account_layout);
        assertTrue(follow() instanceof Login);
    }

    /** The server's profile replaces a cached copy and is cached in turn. */
    @Test
    public void profileComesFromTheServerOverTheCachedCopy() {
        // finish closes Account, so the next tile tap opens it again without a login, after the
        // cached profile below has been replaced by a stale one.
        openAccount("mlopez", "p@ss w0rd").finish();
        // A stale cached profile: the online open must show the server's "Miguel Lopez" over it
        // and cache that in its place.
        prefs().setAccountInfo("{\"firstName\":\"Old\",\"lastName\":\"Copy\",\"department\":\"Pharmacy\"}");
        Activity account = open(dashboard, R.id.account_layout);
        assertEquals("Miguel Lopez", text(account, R.id.user_name));
        assertEquals("Information Technology", text(account, R.id.user_department));
        assertEquals("Version 4.0.2", text(account, R.id.version));
        assertTrue(prefs().getAccountInfo().contains("Miguel"));
    }

    /** Login registers the opt-in and the toggle shows it; switching it sends false, then true. */
    @Test
    public void notificationToggleRegistersTheOptInWithTheServer() {
        Activity account = openAccount("jsmith", "Welcome1");
        ToggleButton toggle = account.findViewById(R.id.toggBtn_notification);
        // optIn is already "true" before any toggle is touched, so the login itself registered it
        // with the server.
        assertEquals("true", optIn());
        assertTrue(toggle.isChecked());

        // Each click sends the new state; settle waits for the request to finish before the
        // server's record is read.
        toggle.performClick();
        settle();
        assertEquals("false", optIn());
        assertFalse(prefs().getNotificationState());
        toggle.performClick();
        settle();
        assertEquals("true", optIn());
    }

    /** Offline: the cached profile stays, the toggle is kept on the device only. */
    @Test
    public void offlineAccountKeepsTheCachedProfileAndTheToggleLocal() {
        openAccount("mlopez", "p@ss w0rd").finish();
        prefs().setAccountInfo("{\"firstName\":\"Old\",\"lastName\":\"Copy\",\"department\":\"Pharmacy\"}");
        // offline swaps the active network for a disconnected one while the server keeps running,
        // so the unchanged optIn below shows that no request reached it.
        offline();
        Activity account = open(dashboard, R.id.account_layout);
        assertEquals("Old Copy", text(account, R.id.user_name));
        assertEquals("Pharmacy", text(account, R.id.user_department));
        assertEquals(string(R.string.no_internet_connection), toast());

        // Without a network the toggle still stores off on the device and shows the no-connection
        // toast, while the server's optIn stays "true".
        account.findViewById(R.id.toggBtn_notification).performClick();
        assertEquals(string(R.string.no_internet_connection), toast());
        assertFalse(prefs().getNotificationState());
        assertEquals("true", optIn());
    }

    /** Ticks the given rows on a settings screen, saves with the tick icon and checks the saved-toast. */
    private void tickAndSave(Activity account, int screen, int list, String... titles) {
        // Opens the settings screen from Account, taps each title, then saves with the tick icon.
        // Reopening must show exactly these titles ticked. ticked returns rows top to bottom, so
        // the titles must be passed in the list's own order for the equality to hold.
        Activity settings = open(account, screen);
        for (String title : titles) {
            tap(settings.findViewById(list), title);
        }
        click(settings, R.id.action_right_menu_2);
        assertEquals(string(R.string.settings_saved), toast());
        // A successful save closes the settings screen.
        assertTrue(settings.isFinishing());
        Activity again = open(account, screen);
        assertEquals(Arrays.asList(titles), ticked(again.findViewById(list)));
    }

    /** News categories are saved on the server and the News drawer starts with them ticked. */
    @Test
    public void newsSettingsAreSavedAndTickTheNewsDrawer() {
        Activity account = openAccount("jsmith", "Welcome1");
        tickAndSave(account, R.id.news_settings_layout, R.id.news_settings_list, "Education", "IT");
        // The drawer starts from the saved news settings, with no tap in the drawer.
        NewsActivity news = (NewsActivity) open(dashboard, R.id.news);
        assertEquals(Arrays.asList("Education", "IT"), ticked(news.findViewById(R.id.navigation_drawer_list)));
    }

    /** Event categories, the same, with the Events drawer. */
    @Test
    public void eventSettingsAreSavedAndTickTheEventsDrawer() {
        Activity account = openAccount("jsmith", "Welcome1");
        tickAndSave(account, R.id.event_settings_layout, R.id.event_settings_list, "Meet", "Community");
        EventsActivity events = (EventsActivity) open(dashboard, R.id.events);
        assertEquals(Arrays.asList("Meet", "Community"), ticked(events.findViewById(R.id.navigation_drawer_list)));

        // back to All: the new page 1 has its details prefetched from row 0 ("Grand rounds", id 3) on
        ((ListView) events.findViewById(R.id.navigation_drawer_list)).performItemClick(null, 1, 0);
        // save_filter applies the drawer choice; settle lets the list load and the detail prefetch
        // finish before DBAdapter is read.
        events.findViewById(R.id.save_filter).performClick();
        settle();
        assertTrue(DBAdapter.getInstance().getSavedEventDetailsList(app).contains("3"));
    }

    /** Facilities, the same; their ids then go as fac on the news and event lists. */
    @Test
    public void facilitySettingsAreSavedAndSentWithTheLists() {
        Activity account = openAccount("jsmith", "Welcome1");
        tickAndSave(account, R.id.facility_settings_layout, R.id.facility_settings_list, "North Hospital", "Children's Hospital");
        // Clears the captured log so sent sees only the requests from the two opens below.
        ShadowLog.clear();
        open(dashboard, R.id.news);
        open(dashboard, R.id.events);
        // Exactly one news list request carries the ticked facilities as repeated fac parameters
        // after the paging parameters.
        assertEquals(1, sent("news/api/Articles/?pageNumber=1&pageSize=15&fac=2&fac=4").size());
        // The events request is checked in two parts: its paging prefix here, then the fac pairs
        // anywhere in the same line.
        assertEquals(1, sent("calendar/api/events/?pageNumber=1&pageSize=15&").size());
        assertTrue(sent("calendar/api/events/?").get(0).contains("&fac=2&fac=4"));
    }

    /** A failed settings check shows the cached ticks and the error, not a spinner for good. */
    @Test
    public void failedSettingsCheckShowsTheCachedTicks() {
        Activity account = openAccount("mlopez", "p@ss w0rd");
        // Each pair is a settings tile on Account and the id of the list on the screen it opens.
        int[][] screens = {{R.id.news_settings_layout, R.id.news_settings_list},
                {R.id.event_settings_layout, R.id.event_settings_list},
                {R.id.facility_settings_layout, R.id.facility_settings_list}};
        for (int[] screen : screens) {
            open(account, screen[0]).finish(); // caches the categories and the saved ticks
        }
        System.setProperty("mhs.server", "http://127.0.0.1:1"); // the server cannot be reached
        // The tick mlopez had saved on each screen, in the order of screens, which the failed
        // check must show from the cache.
        String[] cached = {"IT", "All", "Main Campus"};
        for (int i = 0; i < screens.length; i++) {
            Activity settings = open(account, screens[i][0]);
            // The spinner must be gone once the check fails, and the error toast shown.
            assertEquals(View.GONE, settings.findViewById(R.id.progressIndicator).getVisibility());
            assertEquals(Arrays.asList(cached[i]), ticked(settings.findViewById(screens[i][1])));
            assertEquals(string(R.string.oops_something_went_wrong), toast());
        }
    }

    /** "All" is exclusive; unsaved changes ask Save/Cancel; unchanged or offline, back just closes. */
    @Test
    public void settingsRules() {
        Activity account = openAccount("mlopez", "p@ss w0rd");
        Activity settings = open(account, R.id.facility_settings_layout);
        ListView list = settings.findViewById(R.id.facility_settings_list);
        // mlopez starts with Main Campus alone ticked.
        assertEquals(Arrays.asList("Main Campus"), ticked(list));
        // Tapping All clears the other ticks, tapping another row clears All, and unticking the
        // last ticked row brings All back.
        tap(list, "All");
        assertEquals(Arrays.asList("All"), ticked(list));
        tap(list, "South Clinic");
        assertEquals(Arrays.asList("South Clinic"), ticked(list));
        tap(list, "South Clinic");
        assertEquals(Arrays.asList("All"), ticked(list));

        // Clears the log so sent counts only requests made from here on.
        ShadowLog.clear();
        // With unsaved changes, back shows the save_changes dialog and keeps the screen open.
        pressBack(settings);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.save_changes), shadowOf(popup).getMessage().toString());
        assertFalse(settings.isFinishing());
        assertEquals("Save", popup.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Cancel closes the screen without sending any settings.
        popup.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(settings.isFinishing());
        assertEquals(0, sent("settings?settings=").size());

        // Saving news settings with no change closes at once and sends no settings request.
        settings = open(account, R.id.news_settings_layout);
        click(settings, R.id.action_right_menu_2);
        assertTrue(settings.isFinishing());
        assertEquals(0, sent("settings?settings=").size());

        settings = open(account, R.id.event_settings_layout);
        // Tapping HR is a change, so back asks again; Save then sends the event settings once and
        // closes.
        tap(settings.findViewById(R.id.event_settings_list), "HR");
        pressBack(settings);
        assertFalse(settings.isFinishing());
        popup = ShadowAlertDialog.getLatestAlertDialog();
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, sent("settings?settings=EventSettings:10&").size());
        assertTrue(settings.isFinishing());

        // Offline, news settings open with the cached IT tick and the no-connection toast.
        offline();
        settings = open(account, R.id.news_settings_layout);
        assertEquals(string(R.string.no_internet_connection), toast());
        list = settings.findViewById(R.id.news_settings_list);
        assertEquals(Arrays.asList("IT"), ticked(list));
        tap(list, "HR");
        // action_left_menu_1 closes despite the HR change: assertSame shows no new dialog
        // appeared, since the latest one is still the event settings dialog.
        settings.findViewById(R.id.action_left_menu_1).performClick();
        assertSame(popup, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(settings.isFinishing());
    }
}
