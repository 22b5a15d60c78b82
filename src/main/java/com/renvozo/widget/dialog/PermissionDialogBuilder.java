/*
 * Builds a SafePermissionDialog that shows a message above a vertical list of tappable text rows.
 * The setters only store values. create() inflates one row per item into the list container and
 * wires each row to dismiss the dialog and then report its index. It sizes the dialog to a width
 * read from a dimension resource. Lists shorter than maxScrollItems get a scroll area that wraps
 * its content.
 */
package com.renvozo.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvozo.library.application.BaseApplication;
import com.myetueutu.meiamera.R;

/**
 * Permission Dialog
 */

public class PermissionDialogBuilder {
    private Context context;
    private String message;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * Checked when create() runs: rows built while this is null get no click handler at all, so it
     * must be set before create().
     */
    ItemClickListener itemClickListener;
    private String[] items;
    /**
     * Threshold for resizing the scroll area. Four or fewer items make it wrap its content; five
     * or more keep the ScrollView size from the layout.
     */
    private final int maxScrollItems = 5;

    public PermissionDialogBuilder(Context context) {
        this.context = context;
    }

    public PermissionDialogBuilder setMessage(int textId) {
        this.message = context.getText(textId).toString();
        return this;
    }

    public PermissionDialogBuilder setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public PermissionDialogBuilder setItems(String[] items) {
        this.items = items;
        return this;
    }

    public SafePermissionDialog create() {
        // Read through the application's resources rather than the given context. The same width
        // is used for both the scroll area and the dialog content.
        int DIALOG_DEFAULT_WIDTH = BaseApplication.getApplication().getResources().getDimensionPixelOffset(R.dimen.common__camera_permission_dialog_width);

        // 声明布局渲染器
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final SafePermissionDialog dialog = new SafePermissionDialog(context, R.style.updateDialog);
        View layout = inflater.inflate(R.layout.dialog_permission_vertical_items, null);
        // With null items the message is also left unset, because the message is only applied
        // inside this branch.
        if (items != null) {
            TextView tvMessage = (TextView) layout.findViewById(R.id.tv_message);
            // An empty message keeps whatever text the layout defines.
            if (!TextUtils.isEmpty(message)) {
                tvMessage.setText(message);
            }

            // 当Items数量小于5个时，重置一下ScrollView的大小
            if (items.length < maxScrollItems) {
                final ScrollView scrollView = (ScrollView) layout.findViewById(R.id.scrollview_item);
                final LinearLayout.LayoutParams svParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                // For example, with 3 items the ScrollView takes the dialog width and wraps its
                // three 40 dp rows. With 6 items this block is skipped.
                svParams.width = DIALOG_DEFAULT_WIDTH;
                svParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                scrollView.setLayoutParams(svParams);
            }
            final LinearLayout laoutItems = (LinearLayout) layout.findViewById(R.id.llayout_item);
            for (int i = 0; i < items.length; i++) {
                final String item = items[i];
                View itemView = inflater.inflate(R.layout.dialog_permission_vertical_item, null);
                // Each row fills the width and is dip2px(40.0F) tall, so the list grows by that
                // height for every item.
                ViewGroup.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, com.renvozo.library.util.device.DeviceUtil.dip2px(BaseApplication.getApplication(), 40.0F));
                itemView.setLayoutParams(itemLayoutParams);
                TextView tvItem = (TextView) itemView.findViewById(R.id.tv_dialog_item);
                tvItem.setText(item);
                // The loop index is copied to a final local so each click handler reports its own
                // row's position.
                final int index = i;

                if (itemClickListener != null) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismiss runs before the callback, so the dialog is already closing
                            // when the listener receives the index.
                            dialog.dismiss();
                            itemClickListener.onItemClick(index);
                        }
                    });
                }

                laoutItems.addView(itemView);
            }
        }

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        ViewGroup.LayoutParams lpContent = new ViewGroup.LayoutParams(
                new ViewGroup.LayoutParams(DIALOG_DEFAULT_WIDTH,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(layout, lpContent);
        // Gravity CENTER with no offset keeps the window centered.
        dialog.getWindow().setGravity(Gravity.CENTER);
        return dialog;
    }
}
