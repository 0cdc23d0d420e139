/*
 * Follows a user from the splash screen to a tile that needs login, through the login screen's
 * failure cases, and on to the screen that tile asked for. Each attempt is judged by its toast and
 * by the logged-in flag kept in Preferences.
 */
package com.brariZo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.brariZo.JobTestBase;
import com.brariZo.R;
import com.brariZo.feedback.Feedback;
import com.brariZo.util.Preferences;

import org.junit.Test;

public class LoginJobTest extends JobTestBase {

    @Test
    public void gatedTileAsksForLoginAndOpensTheScreenAskedForAfterIt() {
        launch();
        // The splash opens the dashboard only after a delay, so the test waits for the next
        // started activity.
        waitFor("the splash to pass", () -> shadowOf(app).peekNextStartedActivity() != null);
        Activity dashboard = follow();
        click(dashboard, R.id.feedback_layout);
        Activity login = follow();
        assertTrue(login instanceof Login);

        // Nothing typed yet: the login screen answers with the invalid-credential toast.
        click(login, R.id.login);
        assertEquals(string(R.string.invalid_credential), toast());

        send(login, "jsmith", "wrong");
        assertEquals(string(R.string.login_failed_message), toast());
        assertFalse(new Preferences(app).getIsLoggedIn());

        // Only the password is retyped; the username typed by send stays in its field.
        type(login, R.id.password, "Welcome1");
        click(login, R.id.login);
        assertTrue(new Preferences(app).getIsLoggedIn());
        assertTrue(follow() instanceof Feedback);
        // Login finishes itself after opening Feedback, so Back does not lead to it again.
        assertTrue(login.isFinishing());
    }
}
