/*
 * Opens the locations list from the dashboard and checks every row, its map and web links, and the
 * link to all locations. row scrolls a position into view, reads its bound views and checks them
 * against SITES and a numbered phone pattern. Scrolling down and back up makes the RecyclerView
 * rebind recycled holders, so each row's visibility must be set on every bind, not just on the
 * first.
 */
package com.brariZo.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brariZo.JobTestBase;
import com.brariZo.R;
import com.brariZo.dashboard.Dashboard;

import org.junit.Test;

/** The six sites with their phones, the map and the web pages. */
public class LocationsJobTest extends JobTestBase {
    /**
     * Indexed by adapter position; row compares each row's name with the entry at its position.
     */
    private static final String[] SITES = {"Regional Hospital", "Regional Hospital South", "West Hospital",
            "Lakeside Hospital", "Riverton Hospital", "Children's Hospital"};

    private View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(SITES[position], ((TextView) row.findViewById(R.id.loc_name)).getText().toString());
        // Phones follow the position: position 2 must show "555-010-0003".
        assertEquals("555-010-000" + (position + 1), ((TextView) row.findViewById(R.id.phone_val)).getText().toString());
        // Only the last site, at position 5, hides both appointment views; every other row must
        // show them.
        int appointment = position == 5 ? View.GONE : View.VISIBLE;
        assertEquals(appointment, row.findViewById(R.id.appoinment_phone).getVisibility());
        assertEquals(appointment, row.findViewById(R.id.appoinment_phone_val).getVisibility());
        return row;
    }

    @Test
    public void sitesShowTheirPhonesWhileScrollingAndOpenMapAndPages() {
        Activity dashboard = start(Dashboard.class);
        click(dashboard, R.id.location_layout);
        Activity screen = follow();
        RecyclerView list = screen.findViewById(R.id.location_list);
        assertEquals(6, list.getAdapter().getItemCount());
        for (int position = 0; position < 6; position++) {
            row(list, position);
        }
        // Back up from the last row, so holders that showed the hidden appointment views are
        // rebound to rows that show them.
        for (int position = 5; position > 0; position--) {
            row(list, position);
        }
        View first = row(list, 0); // recycled rows keep their appointment phone
        assertEquals("555-010-0100", ((TextView) first.findViewById(R.id.appoinment_phone_val)).getText().toString());

        // Drops the intents queued while opening the screens, so each nextStarted below returns
        // the intent of the tap just made.
        shadowOf(app).clearNextStartedActivities();
        first.findViewById(R.id.location).performClick();
        assertEquals("geo:0,0?q=100 Main Street, Springfield, FL 00001", nextStarted().getDataString());
        first.findViewById(R.id.more).performClick();
        assertEquals("https://www.hospital.example/locations/regional", nextStarted().getDataString());
        click(screen, R.id.all_location);
        assertEquals("https://www.hospital.example/locations", nextStarted().getDataString());
    }
}
