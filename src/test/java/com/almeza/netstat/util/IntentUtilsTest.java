/*
 * Calls IntentUtils against a created Activity and reads the intents that Robolectric records as
 * started, including the case where nothing resolves the intent.
 */
package com.almeza.netstat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/**
 * The links that the app's screens open, and what happens when nothing handles one.
 */
@RunWith(RobolectricTestRunner.class)
public class IntentUtilsTest {

    /**
     * A created Activity lets shadowOf record each started intent in order.
     */
    Activity context = Robolectric.buildActivity(Activity.class).create().get();

    @Test
    public void opensUrlAndPublisherSearch() {
        IntentUtils.openUrl(context, "https://example.com/netstat");
        assertEquals("https://example.com/netstat", shadowOf(context).getNextStartedActivity().getDataString());

        // An empty publisher name starts nothing, so no intent is recorded.
        IntentUtils.searchPublisherApps(context, "");
        assertNull(shadowOf(context).getNextStartedActivity());
        IntentUtils.searchPublisherApps(context, "Almeza");
        assertEquals("market://search?q=pub:Almeza", shadowOf(context).getNextStartedActivity().getDataString());
    }

    @Test
    public void startActivitySafelyIsFalseWhenNothingHandles() {
        // With activity checks on, Robolectric fails a start that no installed activity handles,
        // and this test installs no handler for the market link.
        shadowOf(context.getApplication()).checkActivities(true);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.almeza.netstat"));
        assertFalse(IntentUtils.startActivitySafely(context, intent));
    }
}
