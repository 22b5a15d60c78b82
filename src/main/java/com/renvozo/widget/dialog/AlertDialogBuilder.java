/*
 * Builds a SafeUpdateDialog from a fixed layout. The setters only store text, listeners and flags,
 * and create() inflates the layout, fills or hides each part from those stored values, then sizes
 * and places the window. Strings given by resource ID are resolved to text when the setter runs,
 * not at create() time. Each button click first calls its listener, if one is set, and then
 * dismisses the dialog. Each create() call builds a new dialog from the values stored at that
 * moment.
 */
package com.renvozo.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.myetueutu.meiamera.R;

/**
 * 用于创建自定义的弹出框
 */

public class AlertDialogBuilder {
    /**
     * Used both to resolve resource strings in the setters and to get the inflater and build the
     * dialog in create().
     */
    private Context context;
    private String title;
    private String message;
    private String positiveText;
    private String neutralText;
    private String negativeText;
    /**
     * Package-visible. The click handlers read these fields when a button is clicked rather than
     * copying them in create(), so replacing a listener after create() changes what an existing
     * dialog's button calls.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener neutralListener;
    DialogInterface.OnClickListener negativeListener;
    /**
     * Both default to true. When both are false, create() also installs a key listener that
     * swallows every key.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * Zero keeps the button text size from the layout. Any other value is applied to every button
     * that is shown.
     */
    private float buttonTextSize = 0f;
    /**
     * Zero keeps the layout's message color, so a color int of exactly 0 cannot be applied through
     * setMessageColor.
     */
    private int messageColor = 0;
    /**
     * Zero means no top image, and create() only decodes a bitmap when this is non-zero.
     */
    private int imageResource = 0;

    public AlertDialogBuilder(Context context) {
        this.context = context;

    }

    public AlertDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setTitle(int title) {
        this.title = context.getText(title).toString();
        return this;
    }

    public AlertDialogBuilder setButtonTextSize(float textSize) {
        this.buttonTextSize = textSize;
        return this;
    }

    public AlertDialogBuilder setMessageColor(int color) {
        this.messageColor = color;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        this.positiveText = context.getText(textId).toString();
        this.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        this.neutralText = context.getText(textId).toString();
        this.neutralListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        this.negativeText = context.getText(textId).toString();
        this.negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
        this.neutralText = text;
        this.neutralListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * 为本弹框设置顶部图片
     * @param resource 图片资源ID
     * @return this
     */
    public AlertDialogBuilder setImageResource(int resource) {
        this.imageResource = resource;
        return this;
    }

    public AlertDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public AlertDialogBuilder setMessage(int message) {
        this.message = context.getText(message).toString();
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Each call inflates a new layout and builds a new dialog; nothing from an earlier call is
     * reused.
     */
    public SafeUpdateDialog create() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final SafeUpdateDialog dialog = new SafeUpdateDialog(context, R.style.updateDialog);
        View layout = inflater.inflate(R.layout.dialog_alert, null);

        final ImageView topImage = (ImageView) layout.findViewById(R.id.img_meitu_falimy);//顶部图片
        // With no resource set, the image view keeps the visibility defined in the layout. It is
        // made visible only when the decoded bitmap passes BitmapUtil.isAvailable.
        if (imageResource != 0) {
            try {
                final Bitmap bitmap = BitmapFactory.decodeResource(context
                        .getResources(), imageResource);
                if (com.renvozo.library.util.bitmap.BitmapUtil.isAvailable(bitmap)) {
                    topImage.setImageBitmap(bitmap);
                    topImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // A failed decode hides the image. Because of that, the upward window shift near
                // the end of create() is not applied either.
                Debug.b("decode acme family resource error" + e);
                topImage.setVisibility(View.GONE);
            }
        }

        // A null or empty title hides the title view entirely.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) layout.findViewById(R.id.title)).setText(title);
        } else {
            // If no title, hide the title TextView.
            layout.findViewById(R.id.title)
                    .setVisibility(View.GONE);
        }

        // Unlike the title, a button is hidden only when its text is null, so an empty string
        // still shows an empty button. The same rule holds for the negative and neutral buttons.
        if (positiveText != null) {
            ((Button) layout.findViewById(R.id.btn_positive)).setText(positiveText);
            if (buttonTextSize != 0f) {
                ((Button) layout.findViewById(R.id.btn_positive)).setTextSize(buttonTextSize);
            }
            // The listener runs before dismiss(), so it receives the dialog while it is still
            // showing.
            layout.findViewById(R.id.btn_positive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                }
            });
        } else {
            layout.findViewById(R.id.btn_positive).setVisibility(View.GONE);
        }

        if (negativeText != null) {
            ((Button) layout.findViewById(R.id.btn_negative)).setText(negativeText);
            if (buttonTextSize != 0f) {
                ((Button) layout.findViewById(R.id.btn_negative)).setTextSize(buttonTextSize);
            }
            layout.findViewById(R.id.btn_negative).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dialog.dismiss();
                }
            });
        } else {
            layout.findViewById(R.id.btn_negative).setVisibility(View.GONE);
        }

        if (neutralText != null) {
            ((Button) layout.findViewById(R.id.btn_neutral)).setText(neutralText);
            if (buttonTextSize != 0f) {
                ((Button) layout.findViewById(R.id.btn_neutral)).setTextSize(buttonTextSize);
            }
            // Only the neutral button is set visible explicitly; the other two rely on the
            // layout's visibility.
            layout.findViewById(R.id.btn_neutral).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.btn_neutral).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (neutralListener != null) {
                        neutralListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dialog.dismiss();
                }
            });
        } else {
            layout.findViewById(R.id.btn_neutral).setVisibility(View.GONE);
        }

        // A null message hides the message view. An empty string keeps the view visible with no
        // text.
        if (message != null) {
            TextView messageTV = ((TextView) layout.findViewById(R.id.message));
            messageTV.setText(message);
            if (messageColor != 0) {
                messageTV.setTextColor(messageColor);
            }
        } else {
            layout.findViewById(R.id.message)
                    .setVisibility(View.GONE);
        }

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        // 弹出框不可取消时拦截所有按键，使得无法通过返回键退出界面
        if (!cancelable && !canceledOnTouchOutside) {
            // Returning true for every key code, Back included, leaves the buttons as the only way
            // for the user to close the dialog.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
        }

        // The content is dip2px(300.0F) pixels wide and as tall as its content needs.
        ViewGroup.LayoutParams lpContent = new ViewGroup.LayoutParams(
                new ViewGroup.LayoutParams(com.renvozo.library.util.device.DeviceUtil.dip2px(300.0F),
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(layout, lpContent);

        // 当图片显示时，弹框整体上移
        if (topImage.getVisibility() == View.VISIBLE) {
            // The window is centered and lp.y is lowered by dip2px(40.0F). For example, if dip2px
            // returns 80, lp.y drops by 80 and the dialog sits 80 px above center. setAttributes
            // is what passes the changed y back to the window.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            dialog.getWindow().setGravity(Gravity.CENTER);
            lp.y -= com.renvozo.library.util.device.DeviceUtil.dip2px(40.0F);
            dialog.getWindow().setAttributes(lp);
        }
        return dialog;
    }
}
