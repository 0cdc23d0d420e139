/*
 * Reads the activity list from the package's own manifest and builds each activity with
 * Robolectric's setup. It collects every failure rather than stopping at the first, so one run
 * reports all broken screens. Each intent carries the same extras, articleId, eventId and a parsed
 * EmployeeData under peopleList, so detail screens that read them have input.
 */
package com.brariZo;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.dorretro.model.EmployeeData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Every activity the manifest declares starts with its layout and theme.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesStartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void everyManifestActivityStarts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            Intent intent = new Intent().setClassName(context, info.name)
                    .putExtra("articleId", "1").putExtra("eventId", "1")
                    .putExtra("peopleList", new Gson().fromJson(
                            "{\"name\":\"Ann Lee\",\"phoneNumber\":\"5551234567\",\"email\":\"\"}", EmployeeData.class));
            // Any Throwable is caught, errors included, so a crash in one activity is recorded and
            // the loop goes on to the next.
            try {
                Activity activity = Robolectric.buildActivity(
                        (Class<? extends Activity>) Class.forName(info.name), intent).setup().get();
                if (activity.getWindow().getDecorView() == null) failed.add(info.name);
            } catch (Throwable t) {
                t.printStackTrace();
                failed.add(info.name + ": " + t);
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
        // Keeps the test from passing on a missing or shrunk activity list, where the empty
        // failure list alone would prove nothing; 21 is the lower bound checked.
        assertTrue(activities.length >= 21);
    }
}
