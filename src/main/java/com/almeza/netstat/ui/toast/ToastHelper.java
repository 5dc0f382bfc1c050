/*
 * Shows a toast whose view is a white 16sp TextView with a drawable on its left, padding taken
 * from dimension resources, and a toast background. The string-resource overload resolves the text
 * and always passes false for isShort, so it always shows for the long duration.
 */
package com.almeza.netstat.ui.toast;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.almeza.netstat.R;

/**
 * Simple wrapper around Android Toast API.
 */
public class ToastHelper {
    public static void showToast(Context context, int resourceId, int textId) {
        String text = context.getString(textId);
        showToast(context, resourceId, text, false);
    }

    public static void showToast(Context context, int resourceId, String text, boolean isShort) {
        Resources resources = context.getResources();

        // getDimensionPixelSize converts each dimension resource to whole pixels for the current
        // screen density.
        int horizontalPadding = resources.getDimensionPixelSize(R.dimen.toast_horizontal_padding);
        int verticalPadding = resources.getDimensionPixelSize(R.dimen.toast_vertical_padding);
        int drawablePadding = resources.getDimensionPixelSize(R.dimen.toast_drawable_padding);

        Toast toast = new Toast(context);

        TextView view = new TextView(context);
        // resourceId fills only the left slot; 0 for the other sides means no drawable there, and
        // intrinsic bounds keep the drawable at its own size.
        view.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        // SP units scale the 16 with the user's font size setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setCompoundDrawablePadding(drawablePadding);
        view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        view.setBackgroundResource(R.drawable.toast_background);
        toast.setView(view);

        int duration = (isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.setDuration(duration);

        toast.show();
    }
}
