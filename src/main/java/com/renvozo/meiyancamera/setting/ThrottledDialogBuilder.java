/*
 * Collects title, message and button settings through chained setters and turns them into a
 * ThrottledDialog in create(), which inflates the update layout and wires each button through
 * bindButton. Setters only store values, so their order does not matter, and each create() call
 * builds a new dialog from whatever is stored at that moment.
 */
package com.renvozo.meiyancamera.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.myetueutu.meiamera.R;

/**
 * Builds the update dialog: title, message and up to three buttons. A button tapped again within
 * 600 ms of any earlier tap is ignored (ThrottledDialog.isDoubleClick); otherwise its listener runs
 * and the dialog closes. A button without text is hidden.
 */
public class ThrottledDialogBuilder {
    private Context context;
    private String title;
    /**
     * A CharSequence, so styled text is shown as given; only a null message hides its view, while
     * the title is hidden when null or of zero length.
     */
    private CharSequence message;
    private String positiveText;
    private String neutralText;
    private String negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener neutralListener;
    private DialogInterface.OnClickListener negativeListener;

    public ThrottledDialogBuilder(Context context) {
        this.context = context;
    }

    public ThrottledDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * A later call replaces the message of an earlier one.
     */
    public ThrottledDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public ThrottledDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public ThrottledDialogBuilder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
        this.neutralText = text;
        this.neutralListener = listener;
        return this;
    }

    public ThrottledDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public ThrottledDialog create() {
        // The dialog is made before the buttons are bound so their click handlers can pass it to
        // the listener and close it.
        final ThrottledDialog dialog = new ThrottledDialog(context, R.style.updateDialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.setting_update_dialog, null);

        TextView titleView = (TextView) layout.findViewById(R.id.title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        TextView messageView = (TextView) layout.findViewById(R.id.message);
        if (message == null) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }
        // Each button receives its DialogInterface constant as which, so one listener shared by
        // several buttons can tell them apart.
        bindButton(dialog, (Button) layout.findViewById(R.id.btn_positive), positiveText, positiveListener,
                DialogInterface.BUTTON_POSITIVE);
        bindButton(dialog, (Button) layout.findViewById(R.id.btn_neutral), neutralText, neutralListener,
                DialogInterface.BUTTON_NEUTRAL);
        bindButton(dialog, (Button) layout.findViewById(R.id.btn_negative), negativeText, negativeListener,
                DialogInterface.BUTTON_NEGATIVE);

        dialog.setContentView(layout);
        return dialog;
    }

    private static void bindButton(final ThrottledDialog dialog, Button button, String text,
                                   final DialogInterface.OnClickListener listener, final int which) {
        // Only a null text hides the button; no click handler is attached then, and a listener
        // given with null text is ignored.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The throttle check comes first, so an ignored tap neither runs the listener nor
                // closes the dialog.
                if (ThrottledDialog.isDoubleClick()) {
                    return;
                }
                // A null listener is allowed: the button then only closes the dialog.
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                // The listener runs before dismiss, so it still sees the dialog open; every
                // accepted tap closes the dialog whatever the listener does.
                dialog.dismiss();
            }
        });
    }
}
