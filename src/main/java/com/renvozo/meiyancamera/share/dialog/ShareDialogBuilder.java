/*
 * Fluent builder that inflates the share layout and assembles a ShareDialog. build hands the video
 * bean and preview views to the dialog and wires the close button and two platform tiles to one
 * throttled click listener. It fills in the text and pack name, then places the window near the
 * top of the screen. Setters store values that are only read when build runs.
 */
package com.renvozo.meiyancamera.share.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.meiyancamera.bean.MusicVideoBean;
import com.renvozo.meiyancamera.bean.MusicVideoLang;
import com.renvozo.widget.GifView;
import com.myetueutu.meiamera.R;

public class ShareDialogBuilder {

    private Context context;
    private String text;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private int mode = 0;
    ShareCallback callback;
    ShareListener mListener;
    private MusicVideoBean musicVideo;

    public ShareDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Each call inflates a fresh layout and creates a new dialog instance.
     */
    public ShareDialog build() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ShareDialog dialog = new ShareDialog(context, R.style.shareDialog);
        View layout = mInflater.inflate(R.layout.dialog_share, null);
        // Must be set before show, because show calls loadPreview, which reads this bean.
        dialog.musicVideoBean = musicVideo;
        OnClickListener clickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the shared 500 ms throttle, so a tap right after any other throttled click
                // is dropped.
                if (ShareDialog.isFastClick(500)) return;

                switch (v.getId()) {
                    case R.id.btn_close:
                        // The listener learns of the cancel only after the dialog has been
                        // dismissed.
                        dialog.dismiss();
                        if (mListener != null)
                            mListener.onCancel();
                        break;
                    case R.id.rlayout_share1:
                        shareWeixinCircle();
                        break;
                    case R.id.rlayout_share2:
                        shareSina();
                        break;
                    default:
                        break;
                }
            }

            // Order is callback with type 2, then dismiss, then the listener with "weixincircle";
            // the sina tile below follows the same order with 1 and "sina".
            private void shareWeixinCircle() {
                if (callback != null)
                    callback.onShare(2);
                dialog.dismiss();
                if (mListener != null)
                    mListener.onPlatformSelected("weixincircle");
            }

            private void shareSina() {
                if (callback != null)
                    callback.onShare(1);
                dialog.dismiss();
                if (mListener != null)
                    mListener.onPlatformSelected("sina");
            }
        };

        dialog.gifView = (GifView) layout.findViewById(R.id.gv_gif_preview);
        dialog.textContainer = (LinearLayout) layout.findViewById(R.id.llayout_text_container);
        dialog.coverView = (ImageView) layout.findViewById(R.id.img_gif_cover);

        TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);
        // The text is parsed as HTML; if it is empty, the view is hidden instead.
        if (!TextUtils.isEmpty(text)){
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(Html.fromHtml(text));
        } else {
            tvContent.setVisibility(View.GONE);
        }
        layout.findViewById(R.id.btn_close).setOnClickListener(clickListener);
        ((LinearLayout) layout.findViewById(R.id.rlayout_share1)).setOnClickListener(clickListener);
        ((LinearLayout) layout.findViewById(R.id.rlayout_share2)).setOnClickListener(clickListener);

        TextView packName = (TextView) layout.findViewById(R.id.pack_name);
        // Without a bean, or a localized name from the database, the pack name keeps the layout's
        // default text.
        if (musicVideo != null) {
            MusicVideoLang videoLang = MusicDbManager.findMusicVideoLang(musicVideo.getId());
            if (videoLang != null && !TextUtils.isEmpty(videoLang.getName()))
                packName.setText(videoLang.getName());
        }

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        dialog.setContentView(layout);

        //调整dialog的位置
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setGravity(Gravity.TOP);

        // Example: screen height 1920, bottom bar 300 px and dip2px(345) giving 1035 results in
        // (1920 - 300 - 1035) / 3 * 2 = 390 px from the top, truncated to an int.
        lp.y = (int) ((DeviceUtil.getScreenHeight() - context.getResources().getDimensionPixelSize(R.dimen.video__bottom_bg_height) - DeviceUtil.dip2px(345f)) / 3f*2);

        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    public ShareDialogBuilder setText(int textId) {
        // The resource is resolved right away, so the context must already be valid.
        this.text = context.getText(textId).toString();
        return this;
    }

    public ShareDialogBuilder setMusicVideo(MusicVideoBean musicVideo) {
        this.musicVideo = musicVideo;
        return this;
    }

    public ShareDialogBuilder setListener(ShareListener listener) {
        this.mListener = listener;
        return this;
    }

    public ShareDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ShareDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }
}
