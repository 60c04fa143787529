/*
 * Builds an MLAlertDialog with a message, a custom layout resource and a positive button, then
 * shows it. It checks that the layout's loading_message view is in the dialog and that clicking
 * the positive button runs the listener exactly once.
 */
package com.xiaomi.wearable.common.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The alert dialog the screens build: a builder's layout shows inside it, its buttons still bound. */
@RunWith(RobolectricTestRunner.class)
public class MLAlertDialogTest {

    @Test
    public void layoutFromTheBuilderShowsWithBoundButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda count clicks, since a lambda can only capture
        // effectively final locals.
        int[] clicks = {0};
        MLAlertDialog dialog = new MLAlertDialog.Builder(activity)
                .setMessage("Syncing")
                .setLayoutResId(R.layout.dialog_loading)
                .setPositiveButton("OK", (d, which) -> clicks[0]++)
                .create();
        dialog.show();

        assertNotNull(dialog.findViewById(R.id.loading_message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Exactly one call: the builder's listener is still attached to the button after the
        // custom layout replaces the default content.
        assertEquals(1, clicks[0]);
    }
}
