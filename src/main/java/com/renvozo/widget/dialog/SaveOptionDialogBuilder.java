/*
 * Builds a SafeShareDialog offering two save choices, each tied to a listener set through
 * setListener720p or setListener480p. A checkbox in the layout sets notifyResult, and that value
 * is passed as the second argument of whichever listener runs. Tapping the tip text toggles the
 * checkbox. Tapping either choice calls its listener and then dismisses the dialog.
 */
package com.renvozo.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.myetueutu.meiamera.R;

public class SaveOptionDialogBuilder {
    private Context context;
    /**
     * Read when a choice is tapped, so setting a listener after create() still takes effect.
     */
    DialogInterface.OnClickListener listener720p;
    DialogInterface.OnClickListener listener480p;
    /**
     * Set to -1 when the checkbox is checked and -2 when it is unchecked, and it stays -1 until
     * the box first changes. As a field it keeps its value across create() calls on the same
     * builder.
     */
    int notifyResult = -1;

    public SaveOptionDialogBuilder(Context context) {
        this.context = context;
    }

    public SafeShareDialog create() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final SafeShareDialog dialog = new SafeShareDialog(context, R.style.shareDialog);
        View layout = inflater.inflate(R.layout.camera_video_save_option_layout, null);
        final CheckBox checkBox = (CheckBox) layout.findViewById(R.id.ck_not_notify);
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    notifyResult = -1;
                } else {
                    notifyResult = -2;
                }
            }
        });

        // performClick toggles the box and fires its change listener, so notifyResult updates just
        // as if the box itself were tapped.
        layout.findViewById(R.id.tv_notify_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击提示文字时直接触发CheckBox的点击事件
                checkBox.performClick();
            }
        });

        layout.findViewById(R.id.llayout_save_720p).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener720p != null) {
                    // notifyResult is passed as the which argument, so the listener learns the
                    // checkbox state from it.
                    listener720p.onClick(dialog, notifyResult);
                }
                dialog.dismiss();
            }
        });

        layout.findViewById(R.id.llayout_save_480p).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener480p != null) {
                    listener480p.onClick(dialog, notifyResult);
                }
                dialog.dismiss();
            }
        });

        // Back presses and outside taps close the dialog without calling either listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The content is dip2px(250.0F) pixels wide and as tall as its content needs.
        ViewGroup.LayoutParams lpContent = new ViewGroup.LayoutParams(
                new ViewGroup.LayoutParams(com.renvozo.library.util.device.DeviceUtil.dip2px(250.0F),
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(layout, lpContent);
        return dialog;
    }

    public SaveOptionDialogBuilder setListener720p(DialogInterface.OnClickListener listener720p) {
        this.listener720p = listener720p;
        return this;
    }

    public SaveOptionDialogBuilder setListener480p(DialogInterface.OnClickListener listener480p) {
        this.listener480p = listener480p;
        return this;
    }


}
