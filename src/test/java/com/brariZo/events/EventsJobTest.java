/*
 * Tests the Events screen and the HR and Meet event tabs against StubServer, logged in as jsmith
 * before each test. Tests start activities, select tabs, scroll the RecyclerView of the current
 * tab's fragment to reach rows, tap card icons and detail buttons, and read the text, icons and
 * toasts that result. Results from EventDetailsActivity are passed back to the list with
 * receiveResult, as the system would on return. Failures come from offline, from pointing
 * mhs.server at a socket that never answers (silent) or at a fresh server. answered and settle
 * decide when replies reach the main thread.
 */
package com.brariZo.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brariZo.JobTestBase;
import com.brariZo.R;
import com.brariZo.account.eventsettings.EventSettings;
import com.brariZo.hr.HRActivity;
import com.brariZo.meet.Meet;
import com.brariZo.util.Preferences;
import com.dorretro.model.EventsData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Events and the HR and Meet events tabs as jsmith, who attends "Lunch with the CEO" and the seminar. */
public class EventsJobTest extends JobTestBase {
    /**
     * The titles the HR tab shows, in order; the category filter test checks the same set.
     */
    private static final List<String> HR = Arrays.asList("Retirement planning seminar", "New hire orientation",
            "Open enrollment info session", "Manager training: feedback");
    /**
     * The titles Meet shows, in order; also checked as a set by the category filter test.
     */
    private static final List<String> MEET = Arrays.asList("Lunch with the CEO", "Meet the night pharmacy team",
            "Meet the volunteers", "Town hall");

    @Before
    public void logIn() {
        // login drains the started Intents, so each test begins with an empty queue.
        login("jsmith", "Welcome1");
    }

    @Test
    public void browseUpcomingEventsPageByPageRefreshAndOffline() {
        EventsActivity events = start(EventsActivity.class);
        assertEquals(View.VISIBLE, events.findViewById(R.id.events_tab_layout).getVisibility());
        // Page 1 holds 15 rows.
        assertEquals(15, count(events));
        View first = row(events, 0);
        // The expected day is derived from today, since the first event is tomorrow: on the 9th it
        // must read "10".
        assertEquals(LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd")), text(first, R.id.date_text));
        assertEquals("Grand rounds: sepsis", text(first, R.id.title));
        assertEquals("07:30 AM", text(first, R.id.time));
        assertEquals("0 Attendees", text(first, R.id.attendees_count) + " " + text(first, R.id.attendees_text));
        assertEquals("All Day", text(row(events, 2), R.id.time));

        // Scrolling to row 14, the last of page 1, makes the list ask for page 2, which brings the
        // total to 17.
        row(events, 14);
        assertEquals(17, count(events));
        assertEquals("Quality improvement day", text(row(events, 16), R.id.title));
        // Back at the top, refresh reloads page 1 alone and drops page 2.
        row(events, 0);
        refresh(events);
        assertEquals(15, count(events));

        offline();
        // Offline, a new Events screen shows the 15 cached page 1 rows together with the
        // no-connection toast.
        EventsActivity cached = start(EventsActivity.class);
        assertEquals(string(R.string.no_internet_connection), toast());
        assertEquals(15, count(cached));
        assertEquals("Grand rounds: sepsis", text(row(cached, 0), R.id.title));
    }

    @Test
    public void aFailedLoadWithNothingCachedShowsWentWrong() throws Exception {
        start(EventsActivity.class); // the categories are cached now
        // Deleting the cached event responses leaves the list nothing to fall back on when its
        // load fails.
        app.getContentResolver().delete(Uri.parse("content://com.brariZo.provider/event_response"), null, null);
        System.setProperty("mhs.server", StubServer.start(0)); // a server that never issued this token
        EventsActivity events = start(EventsActivity.class);
        assertEquals(string(R.string.unauthorized_login_again), toast()); // the client turns the 401 into "Not Logged In"
        // With no cached rows, the empty layout shows something_went_wrong in place of a list.
        assertEquals(View.VISIBLE, emptyLayout(events).getVisibility());
        assertEquals(string(R.string.something_went_wrong), text(emptyLayout(events), R.id.no_events_message));
    }

    @Test
    public void mostPopularEventsAndAReSortAfterAttending() {
        EventsActivity events = start(EventsActivity.class);
        // Tab 1 is the most popular list; the expected rows fall from 3 attendees down to 1.
        tab(events, 1);
        assertEquals(Arrays.asList("Lunch with the CEO 3", "Retirement planning seminar 2", "New hire orientation 1",
                "Open enrollment info session 1"), Arrays.asList(titleAndCount(events, 0), titleAndCount(events, 1),
                titleAndCount(events, 2), titleAndCount(events, 3)));
        // Page 2 loads here too, giving 17 rows.
        row(events, 14);
        assertEquals(17, count(events));
        // page 2 rows have no cached details; attending one still moves it up among the 1s
        row(events, 16).findViewById(R.id.select_icon).performClick();
        settle();
        assertEquals(string(R.string.event_accepted), toast());
        // The page 2 event now shows 1 and sits at row 4, just after the two rows that already
        // showed 1.
        assertEquals("Quality improvement day 1", titleAndCount(events, 4));
    }

    @Test
    public void popularListSortsCountsAsNumbers() {
        // Three rows built by hand with counts 10, 9 and 2; compared as strings, "9" and "2" would
        // sort before "10".
        List<EventsData> rows = new ArrayList<>();
        for (String[] e : new String[][] {{"3", "10"}, {"4", "9"}, {"6", "2"}}) {
            EventsData data = new EventsData();
            data.setEventId(e[0]);
            data.setTotalLikes(Integer.parseInt(e[1]));
            rows.add(data);
        }
        EventsListAdapter adapter = new EventsListAdapter(app, null, rows, EventsConstant.EVENTS_TYPE.MOST_POPULAR);
        // Accepting event 6 at position 2 raises its count from 2 to 3; ordered by number the ids
        // stay 3, 4, 6, as the asserts check.
        adapter.onAcceptClick(2, "6", "1");
        settle();
        assertEquals("3 4 6", rows.get(0).getEventId() + " " + rows.get(1).getEventId() + " " + rows.get(2).getEventId());
        assertEquals(3, rows.get(2).getTotalLikes());
    }

    @Test
    public void myEventsAndDecliningRemovesTheRow() {
        EventsActivity events = start(EventsActivity.class);
        tab(events, 2);
        // My Events (tab 2) hides the filter icon.
        assertEquals(View.GONE, events.getActionBarRightMenu1Hamburger().getVisibility());
        // Two rows: the events jsmith attends.
        assertEquals(2, count(events));
        assertEquals("Lunch with the CEO", text(row(events, 0), R.id.title));
        // On My Events the select icon declines; the row goes once the reply arrives.
        row(events, 0).findViewById(R.id.select_icon).performClick();
        settle();
        assertEquals(string(R.string.event_rejected), toast());
        assertEquals(1, count(events));
        assertEquals("Retirement planning seminar", text(row(events, 0), R.id.title));

        // A new screen loads My Events again and has one row, so the decline reached the server;
        // declining that last row shows the no_events message.
        EventsActivity again = start(EventsActivity.class);
        tab(again, 2);
        assertEquals(1, count(again));
        row(again, 0).findViewById(R.id.select_icon).performClick();
        settle();
        assertEquals(View.VISIBLE, emptyLayout(again).getVisibility());
        assertEquals(string(R.string.no_events), ((TextView) emptyLayout(again).findViewById(R.id.no_events_message)).getText());
    }

    @Test
    public void myEventsKeepsWhatIsStillAttendedAndDropsWhatIsNot() throws InterruptedException {
        EventsActivity events = start(EventsActivity.class);
        tab(events, 2);
        // un-attend, attend again, and leave the detail before the server has answered
        Intent open = open(events, 0);
        EventDetailsActivity detail = start(open);
        // click settles, so the un-attend reply is handled; the second tap is not settled, and
        // answered only waits for the server, leaving the attend reply queued.
        click(detail, R.id.accept_img_event_detail);
        detail.findViewById(R.id.accept_img_event_detail).performClick();
        answered();
        detail.onBackPressed();
        // Hands the detail's result to the list; settle then delivers the queued reply. The event
        // ends up attended, so both rows remain.
        shadowOf(events).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        settle();
        assertEquals(2, count(events));
        assertEquals("Lunch with the CEO", text(row(events, 0), R.id.title));

        // a row whose details were never fetched is still removed when declined
        app.getContentResolver().delete(Uri.parse("content://com.brariZo.provider/events_details"), null, null);
        // Declining row 1 still removes it after the cached event details were deleted.
        row(events, 1).findViewById(R.id.select_icon).performClick();
        settle();
        assertEquals(1, count(events));
        assertEquals("Lunch with the CEO", text(row(events, 0), R.id.title));
    }

    @Test
    public void repliesFindTheirOwnRowAfterAnEarlierReplyMovedOrRemovedIt() throws InterruptedException {
        EventsActivity events = start(EventsActivity.class);
        tab(events, 1);
        // Both row views are held while laid out, so their icons can be tapped after the list has
        // reordered.
        View fair = row(events, 5), rounds = list(events).findViewHolderForAdapterPosition(4).itemView;
        // Each request is answered before the next tap, but the replies stay queued on the main
        // thread until settle runs them in order.
        fair.findViewById(R.id.select_icon).performClick();
        answered();
        rounds.findViewById(R.id.select_icon).performClick();
        answered();
        settle(); // the fair's reply moves it up to row 4 before the rounds' reply comes in
        assertEquals("Community health fair 1", titleAndCount(events, 4));
        assertEquals("Grand rounds: sepsis 1", titleAndCount(events, 5));

        tab(events, 2);
        View first = row(events, 0), second = list(events).findViewHolderForAdapterPosition(1).itemView;
        first.findViewById(R.id.select_icon).performClick();
        answered();
        second.findViewById(R.id.select_icon).performClick();
        answered();
        settle(); // the first decline's reply removes its row before the second's comes in
        assertEquals(Arrays.asList("Community health fair", "Retirement planning seminar"), titles(events));
    }

    @Test
    public void aFurtherPageLoadsBelowTheListAndAfterAFailureIsAskedForAgain() throws Exception {
        // Attends event ids 3 to 18, both ends included, straight on the server, so every tab has
        // a second page.
        attendElsewhere(3, 18); // My Events has a second page too
        EventsActivity events = start(EventsActivity.class);
        for (int tab = 0; tab < 3; tab++) {
            tab(events, tab);
            RecyclerView list = list(events);
            // While the silent socket is open the page 2 request gets no answer; scrolling down,
            // up and down again must still leave a normal event row at position 14.
            try (ServerSocket silent = silent()) {
                for (int position : new int[] {14, 0, 14}) { // page 2 is asked for and not yet answered
                    list.scrollToPosition(position);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                }
                assertTrue(list.findViewHolderForAdapterPosition(14) instanceof EventsViewHolder);
            } // the request fails
            // settle lets the failed page 2 request finish before the app is pointed back at the
            // working server.
            settle();
            // With the working server back, scrolling to the top and down again asks for page 2
            // once more and it loads, giving 17 rows.
            System.setProperty("mhs.server", server);
            row(events, 0);
            row(events, 14);
            assertEquals(17, count(events));
        }
    }

    @Test
    public void aListRefreshedWhileTheDetailIsOpenTakesItsResultWithoutTheLostRow() {
        EventsActivity events = start(EventsActivity.class);
        // For the upcoming and popular tabs, opens row 16 from page 2 and refreshes the list back
        // to page 1 while the detail is open.
        for (int tab = 0; tab < 2; tab++) {
            tab(events, tab);
            row(events, 14);
            Intent open = open(events, 16);
            EventDetailsActivity detail = start(open);
            row(events, 0);
            refresh(events); // at the top, page 1 alone again
            detail.onBackPressed();
            // The detail was opened for row 16, which the refresh removed; the list must take the
            // result and keep 15 rows.
            shadowOf(events).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
            settle();
            assertEquals(15, count(events));
        }
    }

    @Test
    public void tabsReplaceTheirListAndRepliesForAListLeftBehindAreDropped() throws Exception {
        EventsActivity events = start(EventsActivity.class);
        // With no cached responses, the list has to ask the server for the event again when the
        // detail returns.
        app.getContentResolver().delete(Uri.parse("content://com.brariZo.provider/event_response"), null, null);
        Intent open = open(events, 0);
        EventDetailsActivity detail = start(open);
        try (ServerSocket silent = silent()) {
            detail.findViewById(R.id.accept_img_event_detail).performClick();
            detail.onBackPressed(); // before the attend call answers, so the list asks for the event again
            shadowOf(events).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
            TabLayout tabs = events.findViewById(R.id.events_tab_layout);
            // Four tab switches each create a list whose request goes to the silent socket.
            for (int tab : new int[] {1, 2, 0, 1}) tabs.getTabAt(tab).select(); // each list asks for its rows
            shadowOf(Looper.getMainLooper()).idle();
        } // every request fails, most of them after their list was left
        settle();
        // Only the last tab's fragment remains in the container, showing the error; replies for
        // lists left behind change nothing.
        assertEquals(1, ((ViewGroup) events.findViewById(R.id.events_container)).getChildCount());
        assertEquals(string(R.string.something_went_wrong), text(emptyLayout(events), R.id.no_events_message));
    }

    @Test
    public void aFailedSettingsCallOpensTheTabsWithTheSavedFilters() throws Exception {
        start(EventsActivity.class);
        // Closing the socket at once leaves a port where nothing listens, so every call fails.
        silent().close(); // the server is down
        start(EventSettings.class); // its settings call fails too, so Events asks again
        EventsActivity events = start(EventsActivity.class);
        // Events still shows the tabs and 15 rows, using the saved filters.
        assertEquals(View.VISIBLE, events.findViewById(R.id.events_tab_layout).getVisibility());
        assertEquals(15, count(events));
    }

    @Test
    public void filterByCategoryInTheSideDrawer() {
        EventsActivity events = start(EventsActivity.class);
        ListView drawer = events.findViewById(R.id.navigation_drawer_list);
        // icon reads the resource id the drawable came from; filter is the icon with no filter
        // applied.
        assertEquals(R.drawable.filter, icon(events.getActionBarRightMenu1Hamburger()));
        openDrawer(events);
        drawer.performItemClick(null, 3, 0); // HR (row 0 is the header)
        drawer.performItemClick(null, 2, 0); // Meet
        events.findViewById(R.id.save_filter).performClick();
        // frames runs the drawer's slide and then settles, so the filtered list has loaded.
        frames(events);
        // HR and Meet hold four events each; containsAll checks both sets without checking order.
        assertEquals(8, count(events));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 8; i++) shown.add(text(row(events, i), R.id.title));
        assertTrue(shown.containsAll(HR) && shown.containsAll(MEET));
        assertEquals(R.drawable.filter_applied, icon(events.getActionBarRightMenu1Hamburger()));

        openDrawer(events);
        drawer.performItemClick(null, 4, 0); // Education, then closed without saving
        events.findViewById(R.id.close_filter).performClick();
        frames(events);
        // Closing without saving keeps the saved ticks: Education off, HR still on.
        assertFalse(ticked(drawer, 4));
        assertTrue(ticked(drawer, 3));

        openDrawer(events);
        drawer.performItemClick(null, 3, 0);
        drawer.performItemClick(null, 2, 0); // nothing left: "All" comes back
        // With HR and Meet unticked none is left, so All at position 1 is ticked again; saving
        // returns to 15 rows and the plain filter icon.
        assertTrue(ticked(drawer, 1));
        events.findViewById(R.id.save_filter).performClick();
        frames(events);
        assertEquals(15, count(events));
        assertEquals(R.drawable.filter, icon(events.getActionBarRightMenu1Hamburger()));
    }

    @Test
    public void attendFromACardAndUnattendFromTheDetail() {
        EventsActivity events = start(EventsActivity.class);
        View card = row(events, 0);
        // Before attending the icon is rejected_copy; after attending, accepted_copy.
        assertEquals(R.drawable.rejected_copy, icon(card.findViewById(R.id.select_icon)));
        card.findViewById(R.id.select_icon).performClick();
        settle();
        assertEquals(string(R.string.event_accepted), toast());
        card = row(events, 0);
        assertEquals("1 Attendee", text(card, R.id.attendees_count) + " " + text(card, R.id.attendees_text));
        assertEquals(R.drawable.accepted_copy, icon(card.findViewById(R.id.select_icon)));

        // A new screen shows the attended state it got from the server.
        EventsActivity again = start(EventsActivity.class);
        assertEquals(R.drawable.accepted_copy, icon(row(again, 0).findViewById(R.id.select_icon)));
        Intent open = open(again, 0);
        EventDetailsActivity detail = start(open);
        assertEquals("1 Attendee", text(detail, R.id.attendee_event_detail));
        // The detail's button un-attends: the rejected toast shows and the count drops to 0.
        click(detail, R.id.accept_img_event_detail);
        assertEquals(string(R.string.event_rejected), toast());
        assertEquals("0 Attendees", text(detail, R.id.attendee_event_detail));
        detail.onBackPressed();
        // The returned result updates row 0 to 0 and the rejected icon; a fresh list and the
        // cached detail opened offline show 0 too.
        shadowOf(again).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        settle();
        assertEquals("0", text(row(again, 0), R.id.attendees_count));
        assertEquals(R.drawable.rejected_copy, icon(row(again, 0).findViewById(R.id.select_icon)));
        assertEquals("0", text(row(start(EventsActivity.class), 0), R.id.attendees_count));
        offline();
        assertEquals("0 Attendees", text(start(open), R.id.attendee_event_detail));
    }

    @Test
    public void attendingFailsWithAMessageAndNoChange() {
        // a past event, opened as a push opens it: the server answers "Failure"
        EventDetailsActivity past = start(new Intent(app, EventDetailsActivity.class)
                .putExtra("eventId", "1").putExtra("isFromNotification", true));
        assertEquals("Benefits Q&A", text(past, R.id.event_detail_name));
        // The failure toast shows and the count stays at 0.
        click(past, R.id.accept_img_event_detail);
        assertEquals(string(R.string.unable_to_accept_event), toast());
        assertEquals("0 Attendees", text(past, R.id.attendee_event_detail));

        EventsActivity events = start(EventsActivity.class);
        // Offline, the card's icon shows the no-connection toast, and the count and icon stay as
        // they were.
        offline();
        row(events, 0).findViewById(R.id.select_icon).performClick();
        settle();
        assertEquals(string(R.string.no_internet_connection), toast());
        assertEquals("0", text(row(events, 0), R.id.attendees_count));
        assertEquals(R.drawable.rejected_copy, icon(row(events, 0).findViewById(R.id.select_icon)));
    }

    @Test
    public void eventDetailsAndItsAddressInMaps() {
        EventsActivity events = start(EventsActivity.class);
        Intent open = open(events, 1);
        // The list puts the tapped row's position in the Intent's position extra.
        assertEquals(1, open.getIntExtra("position", -1));
        EventDetailsActivity detail = start(open);
        assertEquals("Lunch with the CEO", text(detail, R.id.event_detail_name));
        // The expected date is today plus two days, formatted with US English day and month names.
        assertEquals(LocalDate.now().plusDays(2).format(DateTimeFormatter.ofPattern("EEE, MMMM dd, yyyy", Locale.US)),
                text(detail, R.id.date_event_detail));
        assertEquals("12:00 PM - 1:00 PM", text(detail, R.id.time_event_detail));
        assertEquals("3 Attendees", text(detail, R.id.attendee_event_detail));
        assertEquals("Cafeteria, 100 Hospital Drive, Springfield", text(detail, R.id.location_event_detail));
        click(detail, R.id.location_event_detail);
        Intent map = nextStarted();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("maps.google.com", map.getData().getHost());
        // The map query is the location without its text before the first comma: "Cafeteria, 100
        // Hospital Drive, Springfield" gives "100 Hospital Drive, Springfield".
        assertEquals("100 Hospital Drive, Springfield", map.getData().getQueryParameter("q"));
        // The map Intent is addressed to the Google Maps package.
        assertEquals("com.google.android.apps.maps", map.getComponent().getPackageName());
    }

    @Test
    public void detailShowsRangesAllDayAndTheCachedCopyOffline() {
        start(EventsActivity.class);
        // Event 10 spans two days: the date line joins both days with " to ", and the time reads
        // All Day.
        EventDetailsActivity symposium = start(detailIntent("10"));
        DateTimeFormatter day = DateTimeFormatter.ofPattern("EEE, MMMM dd, yyyy", Locale.US);
        assertEquals(LocalDate.now().plusDays(10).format(day) + " to " + LocalDate.now().plusDays(11).format(day),
                text(symposium, R.id.date_event_detail));
        assertEquals("All Day", text(symposium, R.id.time_event_detail));

        offline();
        // page 1 rows had their details fetched with the list; page 2's "Quality improvement day" did not
        EventDetailsActivity cached = start(detailIntent("3"));
        assertEquals("Grand rounds: sepsis", text(cached, R.id.event_detail_name));
        // Event 18 was never cached and the device is offline, so the name stays empty.
        EventDetailsActivity none = start(detailIntent("18"));
        assertEquals(string(R.string.no_internet_connection), toast());
        assertEquals("", text(none, R.id.event_detail_name));
        // Empties the queue so the null check below sees only what the three taps start.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the app started before
        }
        // With no details loaded, the calendar, share and map actions start nothing.
        none.getActionBarRightMenu2().performClick();
        none.getActionBarRightMenu3().performClick();
        none.findViewById(R.id.location_event_detail).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        cached.findViewById(R.id.location_event_detail).performClick();
        assertEquals("maps.google.com", nextStarted().getData().getHost());
    }

    @Test
    public void addToTheDeviceCalendarFromACardAndFromTheDetail() {
        Locale device = Locale.getDefault();
        // Runs once in the device's default locale and once in Korean; the default is set back
        // after the loop.
        for (Locale locale : new Locale[] {device, Locale.KOREA}) { // AM/PM markers other than English
            Locale.setDefault(locale);
            EventsActivity events = start(EventsActivity.class);
            row(events, 0).findViewById(R.id.calendar_icon).performClick();
            // The numbers are days from today, then begin hour and minute and end hour and minute:
            // 1, 7, 30, 8, 30 is tomorrow from 07:30 to 08:30.
            assertCalendar(nextStarted(), "Grand rounds: sepsis", "Main Auditorium", "The new sepsis bundle, with CME credit.", 1, 7, 30, 8, 30);
            EventDetailsActivity detail = start(open(events, 1));
            detail.getActionBarRightMenu2().performClick();
            assertCalendar(nextStarted(), "Lunch with the CEO", "Cafeteria", "Join the CEO for an informal lunch. Lunch is provided.", 2, 12, 0, 13, 0);
            tab(events, 2);
            // The My Events card for the same lunch builds the same calendar Intent.
            row(events, 0).findViewById(R.id.calendar_icon).performClick();
            assertCalendar(nextStarted(), "Lunch with the CEO", "Cafeteria", "Join the CEO for an informal lunch. Lunch is provided.", 2, 12, 0, 13, 0);
        }
        Locale.setDefault(device);
    }

    @Test
    public void shareAnEventByEmailFromACardAndFromTheDetail() {
        EventsActivity events = start(EventsActivity.class);
        row(events, 0).findViewById(R.id.mail_icon).performClick();
        // The card's mail icon opens a chooser around a mailto Intent with the title as subject
        // and the description as body.
        assertMail(nextStarted(), "Grand rounds: sepsis", "The new sepsis bundle, with CME credit.");
        EventDetailsActivity detail = start(open(events, 1));
        detail.getActionBarRightMenu3().performClick();
        assertMail(nextStarted(), "Lunch with the CEO", "Join the CEO for an informal lunch. Lunch is provided.");
    }

    @Test
    public void hrAndMeetEventTabs() {
        Activity hr = start(HRActivity.class);
        ((TabLayout) hr.findViewById(R.id.tab_layout)).getTabAt(2).select();
        settle();
        assertEquals(HR, titles(hr));
        // Meet shows its events with no tab change.
        assertEquals(MEET, titles(start(Meet.class)));
    }

    // ---- what the screen shows

    /** The list fragment of the selected tab. */
    private View fragment(Activity activity) {
        // Takes the last fragment the manager lists as the selected tab's list.
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView();
    }

    private RecyclerView list(Activity activity) {
        return fragment(activity).findViewById(R.id.all_events_list);
    }

    private int count(Activity activity) {
        return list(activity).getAdapter().getItemCount();
    }

    /**
     * Scrolling lays the row out and settle lets any load it starts finish, so scrolling to the
     * last row of a page also fetches the next page; an unbound position makes
     * findViewHolderForAdapterPosition return null.
     */
    private View row(Activity activity, int position) {
        RecyclerView list = list(activity);
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        // count is read on each pass, so rows a scroll loads are included as well.
        for (int i = 0; i < count(activity); i++) titles.add(text(row(activity, i), R.id.title));
        return titles;
    }

    private String titleAndCount(Activity activity, int position) {
        View row = row(activity, position);
        // Title and attendee count joined by a space, such as "Lunch with the CEO 3".
        return text(row, R.id.title) + " " + text(row, R.id.attendees_count);
    }

    private View emptyLayout(Activity activity) {
        return fragment(activity).findViewById(R.id.empty_events);
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static boolean ticked(ListView drawer, int position) {
        // The drawer's position 0 is the header, so the wrapped adapter is asked for position - 1;
        // ticked means the check_box_active background.
        View item = ((HeaderViewListAdapter) drawer.getAdapter()).getWrappedAdapter().getView(position - 1, null, drawer);
        return shadowOf(item.findViewById(R.id.right_arrow).getBackground()).getCreatedFromResId() == R.drawable.check_box_active;
    }

    private Intent open(Activity activity, int position) {
        // The card's click asks for the detail; the Intent is returned unstarted so the test can
        // start it and later pass it to receiveResult.
        row(activity, position).performClick();
        return nextStarted();
    }

    private Intent detailIntent(String eventId) {
        // Opens a detail by event id alone, with position 0.
        return new Intent(app, EventDetailsActivity.class).putExtra("eventId", eventId).putExtra("position", 0);
    }

    private void assertCalendar(Intent intent, String title, String place, String description, int days,
                                int fromHour, int fromMinute, int toHour, int toMinute) {
        assertEquals(Intent.ACTION_INSERT, intent.getAction());
        assertEquals("vnd.android.cursor.item/event", intent.getType());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(place, intent.getStringExtra("eventLocation"));
        // The description is compared after trim, so surrounding whitespace in the extra does not
        // matter.
        assertEquals(description, intent.getStringExtra("description").trim());
        LocalDate day = LocalDate.now().plusDays(days);
        // Expected times are today plus days at the given local time, turned into epoch
        // milliseconds in the system zone and compared with beginTime and endTime.
        assertEquals(day.atTime(fromHour, fromMinute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                intent.getLongExtra("beginTime", 0));
        assertEquals(day.atTime(toHour, toMinute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                intent.getLongExtra("endTime", 0));
    }

    private void assertMail(Intent chooser, String subject, String body) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(string(R.string.send_email_by), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(body, mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());
    }

    // ---- what the user does

    /** The user attends these events elsewhere, straight on the server. */
    private void attendElsewhere(int from, int to) throws IOException {
        for (int id = from; id <= to; id++) {
            // One call per event id, carrying the stored login token; reading and closing the
            // stream sends the request and waits for its answer.
            URLConnection attend = new URL(server + "/mobile/me/calendar/api/attend/" + id + "/1").openConnection();
            attend.setRequestProperty("Authorization", "Bearer " + new Preferences(app).getLoginToken());
            attend.getInputStream().close();
        }
    }

    /** Waits until the server has answered, with the replies still queued for the main thread. */
    private static void answered() throws InterruptedException {
        // Sleeps at least once so a request just sent has its OkHttp thread, then loops while any
        // such thread runs; the main looper is not idled, so the replies wait there.
        do Thread.sleep(100);
        while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp http")));
    }

    /** Points the app at a server that takes requests and never answers; closing it fails them. */
    private static ServerSocket silent() throws IOException {
        // Port 0 picks a free port; the backlog of 50 lets the system take connections that are
        // never accepted, so requests connect and hang until the socket closes.
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("mhs.server", "http://127.0.0.1:" + socket.getLocalPort());
        return socket;
    }

    private void tab(EventsActivity events, int position) {
        ((TabLayout) events.findViewById(R.id.events_tab_layout)).getTabAt(position).select();
        settle();
    }

    /** Pull-to-refresh: the gesture ends in the layout's refresh listener. */
    private void refresh(Activity activity) {
        SwipeRefreshLayout layout = fragment(activity).findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
        settle();
    }

    private void openDrawer(EventsActivity events) {
        events.getActionBarRightMenu1Hamburger().performClick();
        frames(events);
    }

    /** The drawer slides in computeScroll, which only drawing calls: run those frames. */
    private void frames(EventsActivity events) {
        View drawer = events.findViewById(R.id.drawer_layout);
        // Sixty frames of 16 ms, about a second of sliding, then settle for any loads the drawer
        // change starts.
        for (int i = 0; i < 60; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        settle();
    }

}
