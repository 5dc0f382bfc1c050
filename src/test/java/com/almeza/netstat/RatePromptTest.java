/*
 * Drives the launch count through the default SharedPreferences key app_visited and the
 * rate_this_app flag, then checks which launches show the rate dialog and what its buttons do.
 * launch(n) seeds the count so the activity's own increment makes it n, and it returns the latest
 * AlertDialog, so one test can chain several launches.
 */
package com.almeza.netstat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.almeza.netstat.data.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The launch count and the rate prompt that every 5th launch shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    Context context = RuntimeEnvironment.getApplication();

    MainActivity activity;

    /** Starts the app as launch number n and returns the rate dialog it shows, or null. */
    AlertDialog launch(int n) {
        // Stores n - 1 with commit, so the value is written before onCreate raises it to n.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("app_visited", n - 1).commit();
        // Clears dialogs from earlier launches, so a null result means this launch showed none.
        ShadowAlertDialog.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void everyFifthLaunchAsks() {
        assertNull(launch(4));
        assertTrue(launch(5).isShowing());
        assertEquals(5, Prefs.getInt(context, "app_visited", 0));
    }

    @Test
    public void rateOpensMarketAndStopsAsking() {
        // The positive button opens the store page and sets rate_this_app to false.
        launch(5).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.almeza.netstat", intent.getDataString());
        assertFalse(Prefs.getBoolean(context, "rate_this_app", true));
        // 10 is a multiple of 5, yet no dialog shows once rate_this_app is false.
        assertNull(launch(10));
    }

    @Test
    public void noThanksOnlyDismisses() {
        AlertDialog dialog = launch(5);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(Prefs.getBoolean(context, "rate_this_app", true));
        // The neutral button leaves rate_this_app true, so launch 10 asks again.
        assertTrue(launch(10).isShowing());
    }
}
