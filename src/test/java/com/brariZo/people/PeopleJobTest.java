/*
 * Drives the People directory as a logged-in user. openPeople reaches the search screen, where
 * type and click fill the name and facility/department fields and press search. The tests then
 * read the result list, the row popup, the detail screen and the intents that these start. suggest
 * drives the facility/department autocomplete, whose lookup needs both wall-clock time and
 * main-looper time to pass before suggestions show. row flattens a list row into
 * "name|title|department|contact" so each row is one comparison, and assertDial, assertMail and
 * assertContact check the dial, mail-chooser and contact-insert intents.
 */
package com.brariZo.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.brariZo.JobTestBase;
import com.brariZo.R;
import com.brariZo.peopledetail.PeopleDetailActivity;
import com.brariZo.util.Preferences;
import com.turingtechnologies.materialscrollbar.INameableAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Search the directory, a colleague's details, call / e-mail / save a colleague. */
public class PeopleJobTest extends JobTestBase {

    @Test
    public void searchByFacilityPickedFromSuggestionsThenByLastName() {
        Activity people = openPeople();
        // Three letters are enough for a lookup; the first suggestion carries the facility number
        // in brackets.
        AutoCompleteTextView facDept = suggest(people, "main");
        assertTrue(facDept.isPopupShowing());
        assertEquals("Main Campus (1001)", facDept.getAdapter().getItem(0));
        // Picking the suggestion the way a user would fills the field with the chosen entry.
        facDept.setListSelection(0);
        facDept.performCompletion();
        click(people, R.id.fab_search);

        RecyclerView list = people.findViewById(R.id.people_list);
        // Nineteen people at Main Campus.
        assertEquals(19, list.getAdapter().getItemCount());
        assertEquals("Grace Adams|Registered Nurse|Nursing|(555)010-1001", row(list, 0));
        // The row's photo must be loaded into its ImageView.
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.people_photo)).getDrawable());
        View bar = people.findViewById(R.id.drag_scroll_bar);
        long now = SystemClock.uptimeMillis();
        // Touching the bottom edge of the drag bar (x 4, y height - 1) scrolls to the end: the
        // last visible position is 18 = 19 - 1, and its index letter is 'Z'.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 4, bar.getHeight() - 1, 0));
        settle();
        assertEquals(18, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        assertEquals(Character.valueOf('Z'), ((INameableAdapter) list.getAdapter()).getCharacterForElement(18));

        // With the facility cleared, "smi" alone matches both Smith and Smithers.
        facDept.setText("");
        type(people, R.id.search_name, "smi");
        click(people, R.id.fab_search);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Jane Smith|Nurse Manager|Nursing|(555)010-1034", row(list, 0));
        assertEquals("Rob Smithers|Security Analyst|Information Technology|(555)010-1035", row(list, 1));
    }

    @Test
    public void tooShortInputIsRefusedNoMatchEmptiesTheListAndAFailureTellsWhy() {
        Activity people = openPeople();
        RecyclerView list = people.findViewById(R.id.people_list);
        // Both empty meets the facility/department rule first (the no-info message is never reached).
        assertSearchRefused(people, "", "", R.string.less_than_3_fac_dep);
        // A facility/department under three characters with an empty name gives the
        // facility/department message.
        assertSearchRefused(people, "", "R", R.string.less_than_3_fac_dep);
        // A name under three characters with an empty facility gives the name message.
        assertSearchRefused(people, "sm", "", R.string.less_than_3_name);
        // If either field is under three characters while the other has text, the combined message
        // is shown, even when the other field is valid.
        assertSearchRefused(people, "sm", "Radiology (4120)", R.string.less_than_3_name_fac_dep);
        assertSearchRefused(people, "smi", "R", R.string.less_than_3_name_fac_dep);
        // No search ran, so the list never got an adapter.
        assertNull(list.getAdapter());

        // A department typed in full, not picked from the suggestions.
        type(people, R.id.search_name, "");
        // A department typed in full works without picking a suggestion and finds five people.
        type(people, R.id.search_facility_dept, "Radiology");
        click(people, R.id.fab_search);
        assertEquals(5, list.getAdapter().getItemCount());

        // Name and department together; a picked suggestion starts no second lookup.
        AutoCompleteTextView facDept = suggest(people, "Rad");
        facDept.setListSelection(0);
        facDept.performCompletion();
        // Waits again without typing; the popup must stay closed, so the completion started no new
        // lookup.
        suggest(people, null);
        assertFalse(facDept.isPopupShowing());
        type(people, R.id.search_name, "har");
        click(people, R.id.fab_search);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Paul Harris|Radiologist|Radiology|(555)010-1012", row(list, 0));

        type(people, R.id.search_name, "zzz");
        click(people, R.id.fab_search);
        assertEquals(0, list.getAdapter().getItemCount());
        // An empty result shows the empty layout.
        assertEquals(View.VISIBLE, people.findViewById(R.id.empty_layout).getVisibility());

        // Searches again so the list holds Paul Harris before the failing search.
        type(people, R.id.search_name, "har");
        click(people, R.id.fab_search);

        // An invalid token makes the server reject the next search.
        new Preferences(app).setLoginToken("expired");
        type(people, R.id.search_name, "smi");
        click(people, R.id.fab_search);
        assertEquals(string(R.string.unauthorized_login_again), toast());
        assertFalse(new Preferences(app).getIsLoggedIn());
        // After the unauthorized toast the user is logged out, and the list keeps the previous
        // results.
        assertEquals("Paul Harris|Radiologist|Radiology|(555)010-1012", row(list, 0));
    }

    @Test
    public void colleagueDetailsShowOverTheBlurredPhoto() {
        Activity detail = openDetail("harr", 0);
        assertEquals("Paul Harris", text(detail, R.id.emp_name));
        assertEquals("Radiology", text(detail, R.id.emp_department));
        assertEquals("(555)010-1012", text(detail, R.id.emp_phone));
        assertEquals("paul.harris@hospital.example", text(detail, R.id.emp_email));
        assertEquals("North Hospital", text(detail, R.id.emp_location));
        ImageView blur = detail.findViewById(R.id.blur_image);
        // The blurred background and the photo load after the screen opens, so both are polled
        // instead of checked at once.
        waitFor("the blurred background", () -> blur.getDrawable() != null);
        waitFor("the photo", () -> detail.findViewById(R.id.emp_profile_pic).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.emp_no_image).getVisibility() == View.GONE);
    }

    @Test
    public void emptyDetailRowsAreHiddenAndAnExtensionIsShownAsItIs() {
        Activity vance = openDetail("vance", 0);
        assertEquals("Nina Vance", text(vance, R.id.emp_name));
        // Nina Vance has no department, phone or location, so these rows are hidden, not shown
        // empty.
        assertEquals(View.GONE, vance.findViewById(R.id.department_layout).getVisibility());
        assertEquals(View.GONE, vance.findViewById(R.id.phone_layout).getVisibility());
        assertEquals(View.GONE, vance.findViewById(R.id.location_layout).getVisibility());
        assertEquals("nina.vance@hospital.example", text(vance, R.id.emp_email));
        // With no phone, saving as a contact shows a message and starts nothing.
        click(vance, R.id.add_to_contact);
        assertEquals(string(R.string.no_phone_number_found), toast());
        assertNull(shadowOf(app).getNextStartedActivity());

        Activity farouk = openDetail("farouk", 0);
        // An extension is shown as stored, and the call button dials it unchanged.
        assertEquals("7412", text(farouk, R.id.emp_phone));
        assertEquals(View.GONE, farouk.findViewById(R.id.email_layout).getVisibility());
        click(farouk, R.id.img_call);
        assertEquals("tel:7412", nextStarted().getDataString());
    }

    @Test
    public void callMailAndSaveFromTheRowPopupAndFromTheDetailScreen() {
        Activity people = openPeople();
        type(people, R.id.search_name, "harr");
        click(people, R.id.fab_search);
        RecyclerView list = people.findViewById(R.id.people_list);

        // Each popup action starts an intent; the popup's contact phone keeps the formatting shown
        // in the row.
        popup(list, 0, R.id.call_layout);
        assertDial("tel:(555)010-1012", nextStarted());
        popup(list, 0, R.id.email_layout);
        assertMail("mailto:paul.harris@hospital.example", nextStarted());
        popup(list, 0, R.id.add_to_contact_layout);
        assertContact("Paul Harris", "(555)010-1012", nextStarted());

        list.getChildAt(0).performClick();
        Activity detail = follow();
        assertTrue(detail instanceof PeopleDetailActivity);
        click(detail, R.id.img_call);
        assertDial("tel:(555)010-1012", nextStarted());
        click(detail, R.id.img_send_mail);
        assertMail("mailto:paul.harris@hospital.example", nextStarted());
        click(detail, R.id.add_to_contact);
        // From the detail screen the saved phone has digits only, unlike "(555)010-1012" from the
        // popup.
        assertContact("Paul Harris", "5550101012", nextStarted());
    }

    @Test
    public void noPhoneOrNoMailInThePopupShowsItsMessage() {
        Activity people = openPeople();
        type(people, R.id.search_name, "vance");
        click(people, R.id.fab_search);
        RecyclerView list = people.findViewById(R.id.people_list);
        // The row hides its contact field when there is no phone.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.people_contact).getVisibility());
        popup(list, 0, R.id.call_layout);
        assertEquals(string(R.string.no_phone_number_found), toast());
        // Clears the first toast so the next assertion sees only the toast from the contact
        // action.
        ShadowToast.reset();
        popup(list, 0, R.id.add_to_contact_layout);
        assertEquals(string(R.string.no_phone_number_found), toast());
        assertNull(shadowOf(app).getNextStartedActivity());

        type(people, R.id.search_name, "farouk");
        click(people, R.id.fab_search);
        // Omar Farouk has an extension but no e-mail, so only mail reports a problem.
        assertEquals("Omar Farouk|Chaplain|Human Resources|7412", row(list, 0));
        popup(list, 0, R.id.email_layout);
        assertEquals(string(R.string.no_email_found), toast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Launcher, Dashboard, log in, then the People tile. */
    private Activity openPeople() {
        launch();
        waitFor("the splash to pass", () -> shadowOf(app).peekNextStartedActivity() != null);
        Activity dashboard = follow();
        login("jsmith", "Welcome1");
        click(dashboard, R.id.people);
        Activity people = follow();
        assertTrue(people instanceof PeopleActivity);
        // On a device the first field has focus when the screen opens; the search reads it to close the keyboard.
        shadowOf(people).setCurrentFocus(people.findViewById(R.id.search_name));
        return people;
    }

    /**
     * row is an index among the laid-out children, not an adapter position.
     */
    private Activity openDetail(String lastName, int row) {
        Activity people = openPeople();
        type(people, R.id.search_name, lastName);
        click(people, R.id.fab_search);
        ((RecyclerView) people.findViewById(R.id.people_list)).getChildAt(row).performClick();
        return follow();
    }

    /** Types into the department/facility field (a user's tap gives it focus), then waits 1.4 s of wall-clock time and 1.8 s on the main looper. */
    private AutoCompleteTextView suggest(Activity people, String text) {
        AutoCompleteTextView field = people.findViewById(R.id.search_facility_dept);
        // Focus is set on the view and also recorded on the shadow activity, because the search
        // code reads the current focus.
        field.requestFocus();
        shadowOf(people).setCurrentFocus(field);
        if (text != null) {
            field.setText(text);
        }
        try {
            Thread.sleep(1400); // the check compares wall-clock time
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of ignoring the interruption.
            Thread.currentThread().interrupt();
        }
        // Then runs the main looper 1.8 s ahead so delayed work on the looper's clock can run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        settle();
        return field;
    }

    /**
     * Sets both fields, including empty ones, then presses search and expects the given message as
     * the toast.
     */
    private void assertSearchRefused(Activity people, String name, String facDept, int message) {
        type(people, R.id.search_name, name);
        type(people, R.id.search_facility_dept, facDept);
        click(people, R.id.fab_search);
        assertEquals(string(message), toast());
    }

    /**
     * more_options opens the row's popup dialog, and the action view is clicked inside the newest
     * dialog.
     */
    private void popup(RecyclerView list, int row, int action) {
        list.getChildAt(row).findViewById(R.id.more_options).performClick();
        ShadowDialog.getLatestDialog().findViewById(action).performClick();
        settle();
    }

    private static void assertDial(String uri, Intent intent) {
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    /**
     * Mail is started through a chooser, so the SENDTO intent is read from its EXTRA_INTENT.
     */
    private static void assertMail(String uri, Intent chooser) {
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(uri, mail.getDataString());
    }

    /**
     * A new contact is an INSERT of the raw-contact type with the name and phone as insert extras.
     */
    private static void assertContact(String name, String phone, Intent intent) {
        assertEquals(Intent.ACTION_INSERT, intent.getAction());
        assertEquals(ContactsContract.RawContacts.CONTENT_TYPE, intent.getType());
        assertEquals(name, intent.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals(phone, intent.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    /**
     * Found by adapter position; the row must be laid out, or the holder is null.
     */
    private static String row(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return text(row, R.id.name) + "|" + text(row, R.id.people_title) + "|" + text(row, R.id.people_department_name)
                + "|" + text(row, R.id.people_contact);
    }

}
