/*
 * Builds an alert dialog asking the user to rate the app. The neutral button only dismisses it.
 * The positive button opens the app's store listing through IntentUtils, stores false under the
 * "rate_this_app" preference, then dismisses. Only the positive path writes that preference.
 */
package com.almeza.netstat.ui.rate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.almeza.netstat.R;
import com.almeza.netstat.data.Prefs;
import com.almeza.netstat.util.IntentUtils;

public class RateDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Held in a final local so the anonymous click listeners can use it; it is the activity
        // the fragment is attached to when the dialog is created.
        final Context context = getActivity();
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity(), R.style.AboutDialog);
        b.setIcon(R.mipmap.ic_launcher);
        b.setTitle(R.string.app_name);
        b.setMessage(R.string.rate_message).setNeutralButton(R.string.rate_no_thanks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dismiss();
            }
        }).setPositiveButton(R.string.rate_this_app_on_google_play, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                IntentUtils.openMarketDetails(context, context.getPackageName());
                // Written whether or not any activity handled the store intent, since
                // openMarketDetails ignores the result of startActivitySafely.
                Prefs.setBoolean(context, "rate_this_app", false);
                dismiss();
            }
        });
        return b.create();
    }
}
