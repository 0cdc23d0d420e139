/*
 * Checks push handling end to end under Robolectric. A token refresh started on the instance-ID
 * service must store the token in shared preferences and register it with the test server. A
 * message started on the listener service must post a tray notification whose pending intent opens
 * the Dashboard with the message's type and id. The private helpers build and start those services
 * from hand-made intents and read the notification manager's shadow and the preferences, so each
 * test only sets up connectivity or extras and then checks the tray, the HTTP log and toasts. The
 * last two tests replay a saved Dashboard intent to see where a type and id lead after login.
 */
package com.brariZo.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.TextView;

import com.brariZo.JobTestBase;
import com.brariZo.R;
import com.brariZo.dashboard.Dashboard;
import com.brariZo.events.EventDetailsActivity;
import com.brariZo.events.EventsActivity;
import com.brariZo.news.NewsActivity;
import com.brariZo.newsdetail.NewsDetailActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Push token registration, receiving a push and opening a push notification. */
public class PushJobTest extends JobTestBase {

    /**
     * Starts the service with the instance-ID event action, the way Firebase delivers a refresh,
     * then settles so the registration request and any toast have run before the caller asserts.
     */
    private void refreshToken() {
        Robolectric.buildService(MHSFirebaseIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        settle();
    }

    private void push(Intent message) {
        // Delivers one message by starting the listener service directly with the given intent;
        // unlike refreshToken it does not settle, and the tests read the tray right after.
        Robolectric.buildService(NotificationListenerService.class, message).create().startCommand(0, 1);
    }

    /**
     * A full message: a data payload (type and id extras) plus the notification title and body
     * keys; the body is fixed to "Tap to read", which the content-text assertion expects.
     */
    private void push(String type, String id, String title) {
        push(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("type", type).putExtra("id", id)
                .putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", "Tap to read"));
    }

    /**
     * All notifications currently posted, read from the shadow notification manager; tests compare
     * its size before and after a push to tell whether one was posted.
     */
    private List<Notification> tray() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Uses the preference file and key names exactly as the app spells them; returns null when no
     * token was stored.
     */
    private String pushToken() {
        return app.getSharedPreferences("NotificationDataSharedPrefernce", Context.MODE_PRIVATE).getString("push_token", null);
    }

    @Test
    public void tokenRefreshIsStoredAndRegisteredWithTheServer() {
        refreshToken();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), pushToken());
        assertTrue(httpLog().contains("<-- 200 OK " + server + "/production/services/notifications/api/register"));
        assertNull(toast());
    }

    @Test
    public void tokenRefreshOfflineIsOnlyStoredAndARefusedRegistrationIsToasted() {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the second half of the test can go back online.
        NetworkInfo online = network.getActiveNetworkInfo();
        // No active network makes the device offline, so the refresh may only store the token and
        // must not call the register endpoint.
        shadowOf(network).setActiveNetworkInfo(null);
        refreshToken();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), pushToken());
        assertFalse(httpLog().contains("notifications/api/register"));
        assertNull(toast());

        shadowOf(network).setActiveNetworkInfo(online);
        // Clearing the secure Android ID while back online sets up the refused registration below.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        refreshToken(); // no device id: the server refuses the registration
        assertTrue(httpLog().contains("<-- 400 Bad Request " + server + "/production/services/notifications/api/register"));
        assertEquals(string(R.string.notification_api_failure), toast());
    }

    @Test
    public void pushPostsANotificationThatOpensTheDashboardWithTypeAndId() {
        push("Event", "4", "Community health fair");
        assertEquals(1, tray().size());
        Notification notification = tray().get(0);
        assertEquals("Community health fair", shadowOf(notification).getContentTitle());
        assertEquals("Tap to read", shadowOf(notification).getContentText());
        // Auto-cancel must be set so that tapping the notification removes it from the tray.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The intent saved inside the pending intent is what a tap would start.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Dashboard.class.getName(), opens.getComponent().getClassName());
        assertEquals("Event", opens.getStringExtra("type"));
        assertEquals("4", opens.getStringExtra("id"));
        // Besides the notification, the push sends an INTENT_FILTER broadcast carrying the id;
        // index 0 works because this is the test's first broadcast.
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("INTENT_FILTER", broadcast.getAction());
        assertEquals("4", broadcast.getStringExtra("id"));

        // a message without a data payload is ignored
        push(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("gcm.notification.title", "Hello")
                .putExtra("gcm.notification.body", "No data"));
        // Still one notification, so the title-only message posted nothing.
        assertEquals(1, tray().size());

        // a data-only message is posted too, without a title
        push(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("type", "News").putExtra("id", "3"));
        // Found by id rather than by position, so the assertion does not depend on the order of
        // the tray.
        assertTrue(tray().stream().anyMatch(n -> "3".equals(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("id"))));
    }

    @Test
    public void tappingAnOlderNewsPushOpensThatArticleThroughLogin() {
        push("News", "3", "Recognition awards: nominations open");
        // Captured before the second push, so replaying it checks that the older notification
        // keeps its own id 3 and does not open the newer article 5.
        Intent older = shadowOf(tray().get(0).contentIntent).getSavedIntent();
        push("News", "5", "Tuition assistance applications due");

        start(older);
        Activity detail = logIn(follow(), "jsmith", "Welcome1");
        assertTrue(detail instanceof NewsDetailActivity);
        assertEquals("Recognition awards: nominations open",
                ((TextView) detail.findViewById(R.id.title_news_detail)).getText().toString());
        // The NewsActivity start count is read before Back and again after it; the later value
        // must be 1, so Back from the article goes to the news list.
        started(NewsActivity.class);
        pressBack(detail);
        assertEquals(1, started(NewsActivity.class));
    }

    @Test
    public void eventTypeInAnyCaseOpensTheEventAndAnUnknownTypeStaysOnTheDashboard() {
        // Upper-case "EVENTS" must still open the event, so the type is matched regardless of
        // case; id 2 is the event named "Lunch with the CEO".
        start(new Intent(app, Dashboard.class).putExtra("type", "EVENTS").putExtra("id", "2"));
        Activity detail = logIn(follow(), "jsmith", "Welcome1");
        assertTrue(detail instanceof EventDetailsActivity);
        assertEquals("Lunch with the CEO", ((TextView) detail.findViewById(R.id.event_detail_name)).getText().toString());
        started(EventsActivity.class);
        pressBack(detail);
        assertEquals(1, started(EventsActivity.class));

        // the location permission prompt is skipped on this path too
        shadowOf(app).clearNextStartedActivities();
        // "Survey" leads nowhere: once the start queue is cleared, the Dashboard may start no
        // activity at all.
        start(new Intent(app, Dashboard.class).putExtra("type", "Survey").putExtra("id", "1"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
