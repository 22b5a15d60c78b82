/*
 * Shows short messages through one shared Toast with a custom layout, created once on first use
 * with the application context. Each show method fills the shared text view, sets gravity and
 * offset, then calls show(), so a new message replaces the text of any toast already on screen.
 * Settings applied to the shared toast, such as duration, stay in place for later calls that do
 * not set them again.
 */
package com.renvozo.widget.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.myetueutu.meiamera.R;

public class ToastUtils {
    /**
     * Both are created together in ensureToast; toastText is the text view inside the toast's
     * layout.
     */
    private static Toast toast = null;
    private static TextView toastText;
    /**
     * Aliases for Toast.LENGTH_SHORT (0) and Toast.LENGTH_LONG (1).
     */
    public static int durationShort = Toast.LENGTH_SHORT;
    public static int durationLong = Toast.LENGTH_LONG;

    /**
     * Synchronized so that two threads cannot both see null and create two toasts. Later calls
     * return at once.
     */
    public static synchronized void ensureToast(){
        if ( null == toast ){
            View view = LayoutInflater.from(BaseApplication.getApplication()).inflate(R.layout.media_toast_view, null);
            toastText = (TextView)view.findViewById(R.id.toast_text);
            toast = new Toast(BaseApplication.getApplication());
            toast.setView(view);
        }
    }

    /**
     * Computed once when the class loads and used by every bottom-anchored method except
     * showToastWithOffset.
     */
    private static final int bottomOffset = com.renvozo.library.util.device.DeviceUtil.dip2px(40.0F);

    public static void showToast(int resId) {
        try {
            ToastUtils.ensureToast();
            toastText.setText(resId);
            toast.setGravity(Gravity.BOTTOM, 0, bottomOffset);
            toast.show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    public static void showTopToast(int resId, int topOffset) {
        try {
            ToastUtils.ensureToast();
            toastText.setText(resId);
            toast.setGravity(Gravity.TOP, 0, topOffset);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(String message) {
        try {
            ensureToast();
            toastText.setText(message);
            toast.setGravity(Gravity.BOTTOM, 0, bottomOffset);
            toast.show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    public static void showToastWithDuration(String message, int duration) {
        // Only 0 and 1 are kept. Any other value, for example 5 or -1, becomes 0, the short
        // duration.
        if ( duration < 0 || duration > 1){
            duration = 0;
        }
        try {
            ensureToast();
            // The duration is set on the shared toast and stays for later calls that do not set
            // their own.
            toast.setDuration( duration );
            toastText.setText(message);
            toast.setGravity(Gravity.BOTTOM, 0, bottomOffset);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelToast(){
        try{
            if( toast != null ){
                // Does nothing when no toast has been created yet.
                toast.cancel();
            }
        }catch (Exception e){
            Debug.c(e);
        }
    }

    public static void showCenteredToast(String message) {
        try {
            ensureToast();
            toastText.setText(message);
            // Both offsets are 0, so the toast sits exactly at the center.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void showTopToast(String message, int topOffset) {
        try {
            ensureToast();
            toastText.setText(message);
            toast.setGravity(Gravity.TOP, 0, topOffset);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLongToast(String message) {
        try {
            ensureToast();
            // The long duration stays on the shared toast for later calls.
            toast.setDuration(Toast.LENGTH_LONG);
            toastText.setText(message);
            toast.setGravity(Gravity.BOTTOM, 0, bottomOffset);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter hides the class's bottomOffset field, so the caller's value is the one used.
     */
    public static void showToastWithOffset(String message, int bottomOffset) {
        try {
            ensureToast();
            toastText.setText(message);
            toast.setGravity(Gravity.BOTTOM, 0, bottomOffset);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
