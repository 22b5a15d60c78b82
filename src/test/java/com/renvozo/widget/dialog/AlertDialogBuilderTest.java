/*
 * Builds a dialog with the app's AlertDialogBuilder on a bare Robolectric Activity, with
 * BaseApplication as the application. Only a message and a positive button are set, and the test
 * checks what the shown dialog exposes. The title and the negative button, never set, must be
 * GONE. A positive click must pass BUTTON_POSITIVE to the listener and dismiss the dialog, and
 * create must return a SafeUpdateDialog.
 */
package com.renvozo.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.myetueutu.meiamera.R;
import com.renvozo.library.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;

/** The app's alert dialog shows what it was given, hides what it was not, and a button runs its listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AlertDialogBuilderTest {

    @Test
    public void showsMessageAndRunsPositiveListenerThenDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener record its which value, since captured
        // locals must be effectively final. BUTTON_POSITIVE is -1, so a value still at 0 means no
        // click was seen.
        final int[] clicked = {0};
        Dialog dialog = new AlertDialogBuilder(activity)
                .setMessage("Delete this photo?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        clicked[0] = which;
                    }
                })
                .create();
        dialog.show();

        assertEquals("Delete this photo?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_negative).getVisibility());

        // The click must go through the dialog's own button view for the builder's wiring to be
        // exercised.
        dialog.findViewById(R.id.btn_positive).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        // The listener does not dismiss anything itself, so the dialog closing is the builder's
        // doing.
        assertFalse(dialog.isShowing());
        assertTrue(dialog instanceof SafeUpdateDialog);
    }
}
