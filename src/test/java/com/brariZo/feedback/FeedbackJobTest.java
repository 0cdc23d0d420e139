/*
 * Tests the feedback screen: a logged-in user taps two stars, types text and sends, and the
 * request must carry the last star tapped along with the URL-encoded text. Afterwards the form is
 * hidden, the thank-you panel is shown, and OK finishes the screen. Sending without a star, or
 * while offline, shows a toast and keeps the form.
 */
package com.brariZo.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.brariZo.JobTestBase;
import com.brariZo.R;
import com.brariZo.dashboard.Dashboard;

import org.junit.Test;

/** Rate the app with stars and text, send, and the thank-you panel. */
public class FeedbackJobTest extends JobTestBase {

    @Test
    public void lastStarTappedAndTheTextAreSentThenThanked() {
        Activity dashboard = start(Dashboard.class);
        click(dashboard, R.id.feedback_layout);
        // The screen reached from the feedback tile goes through logIn, and the activity it
        // returns is the feedback screen used from here on.
        Activity feedback = logIn(follow(), "jsmith", "Welcome1");

        click(feedback, R.id.star4);
        // Star 2 is tapped after star 4, and the request carries rating=2, so the last tap counts,
        // not the highest.
        click(feedback, R.id.star2);
        type(feedback, R.id.feedback_text, "Quick & clear");
        click(feedback, R.id.fab_send);
        // The text "Quick & clear" is encoded as Quick%20%26%20clear: each space becomes %20 and
        // the ampersand becomes %26.
        assertTrue(httpLog().contains("<-- 200 OK " + server
                + "/production/services/universal/api/list/16?rating_text=Quick%20%26%20clear&rating=2"));
        assertEquals(View.GONE, feedback.findViewById(R.id.relative).getVisibility());
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.thank_you_linear).getVisibility());
        click(feedback, R.id.btn_ok);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void sendingWithoutAStarAsksForOneAndAFailedSendKeepsTheForm() {
        // Feedback is started directly with no login step, and the first send has no star
        // selected.
        Activity feedback = start(Feedback.class);
        click(feedback, R.id.fab_send);
        assertEquals("Please rate the app before submit", toast());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(feedback, R.id.star5);
        click(feedback, R.id.fab_send);
        assertEquals("Unable to submit your feedback. Please try again.", toast());
        // The form stays visible after the failed send, so the user can try again.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.relative).getVisibility());
    }
}
