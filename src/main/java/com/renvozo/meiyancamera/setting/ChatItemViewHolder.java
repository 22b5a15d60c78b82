/*
 * Caches one chat row's time, content, resend-error and spacer views so the adapter can reuse them
 * through the view tag.
 */
package com.renvozo.meiyancamera.setting;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

class ChatItemViewHolder {

    final ChatListAdapter adapter;

    ChatItemViewHolder(ChatListAdapter adapter){
        this.adapter = adapter;
    }

    TextView timeLabel,contentLabel;
    ImageButton sendErrorButton;
    View spaceView;
}
