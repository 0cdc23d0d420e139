package com.brariZo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubserver.StubServer;

/**
 * The app's start as a user makes it, with Robolectric as the host: starts the stand-in server,
 * points mhs.server at it, launches the manifest's LAUNCHER activity, lets time pass as the app's
 * own Handlers and callbacks run, follows each activity the app starts, and prints the screen it
 * lands on. Not a test (the plain test run skips it); run it with
 * mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        System.setProperty("mhs.server", StubServer.start(0));
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (launch != null) {
            System.out.println("started " + launch.getComponent().getClassName());
            activity = Robolectric.buildActivity((Class<? extends Activity>)
                    Class.forName(launch.getComponent().getClassName()), launch).setup().get();
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(25);
            }
            launch = shadowOf(app).getNextStartedActivity();
            while (launch != null && launch.getComponent() == null) {
                System.out.println("the app asks the system: " + launch.getAction());
                launch = shadowOf(app).getNextStartedActivity();
            }
        }
        System.out.println("== Screen: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\""
                + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
        for (Toast toast : shadowOf(app).getShownToasts()) {
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
