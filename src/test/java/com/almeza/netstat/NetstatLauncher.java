package com.almeza.netstat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs MainActivity in Robolectric, the app's host here, and prints the screen's texts.
 * README's start command runs it; its name keeps it out of the test command. It does the host's
 * part only: builds the activity, lets the app loader and the scan finish, and reads the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NetstatLauncher {

    @Test
    public void start() throws InterruptedException {
        MainActivity activity = launch();
        System.out.println(activity.getStatsView().getText());
        print((ViewGroup) activity.findViewById(R.id.menu));
        print((RecyclerView) activity.findViewById(R.id.connections));
    }

    /** Builds MainActivity through its lifecycle and returns it once its scan has finished. */
    static MainActivity launch() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForScan(activity);
        return activity;
    }

    /** Runs the main looper until the stats line shows a finished scan's count. */
    static void waitForScan(MainActivity activity) throws InterruptedException {
        String wait = activity.getString(R.string.please_wait);
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            CharSequence stats = activity.getStatsView().getText();
            if (stats.length() > 0 && !wait.contentEquals(stats)) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the scan did not finish");
    }

    static void print(ViewGroup list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(texts(list.getChildAt(i)).trim());
        }
    }

    /** The texts of a row's TextViews, in layout order. */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "  ";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
