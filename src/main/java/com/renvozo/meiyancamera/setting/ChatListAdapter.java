/*
 * Renders the owning FeedbackActivityNew's chatList as a list with one extra header row at
 * position 0, whose chat comes from the activity's getHeaderChat(). The list lives on the
 * activity, so the adapter and the activity share it. addChat appends to it, setChats puts a batch
 * in front of it, and the resend dialog removes entries from it directly. The header and chats
 * with role 1 use the left layout. All other chats use the right layout, which also carries a
 * send-error button that opens a resend dialog.
 */
package com.renvozo.meiyancamera.setting;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvozo.meiyancamera.api.DataAdapter;
import com.renvozo.meiyancamera.bean.Chat;
import com.renvozo.myxj.util.DateUtil;
import com.renvozo.myxj.util.StringEscapeUtils;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.myetueutu.meiamera.R;

import java.util.ArrayList;
import java.util.List;

class ChatListAdapter extends DataAdapter<Chat> {

    /**
     * Owner of chatList, the header chat, the contact field and the send methods; the adapter
     * reads and changes this state directly.
     */
    final FeedbackActivityNew activity;

    ChatListAdapter(FeedbackActivityNew activity){
        this.activity = activity;
    }

    private final int typeRight = 2;
    /**
     * View-type ids returned by getItemViewType. They must stay within 0..getViewTypeCount()-1,
     * which here is 0 and 1.
     */
    private final int typeHeader = 0;
    private final int typeLeft = 1;

    /**
     * Returns the id of the first entry in chatList. It returns 0 when the list is null or empty,
     * or when that chat has no id.
     */
    public float getFirstChatId() {
        if (activity.chatList == null || activity.chatList.size() <= 0) {
            return 0;
        } else {
            Chat chat = activity.chatList.get(0);
            return chat.getId() == null ? 0.0f : chat.getId();
        }
    }

    /**
     * Creates the shared list on first use, so getCount stops reporting 0, then appends the chat
     * at the end and refreshes.
     */
    public void addChat(Chat chat) {
        if (activity.chatList == null) {
            activity.chatList = new ArrayList<Chat>();
        }
        activity.chatList.add(chat);
        notifyDataSetChanged();
    }

    /**
     * Does nothing; data enters through addChat and setChats instead.
     */
    @Override
    public void updateData(ArrayList<Chat> data) {
    }

    /**
     * Optionally clears the list, then puts the given chats in front of the current entries.
     * Example: with list [c, d], chats [a, b] and clear false, the list becomes [a, b, c, d]; with
     * clear true it becomes [a, b]. A null or empty chats still clears when asked, and it still
     * refreshes.
     */
    public void setChats(List<Chat> chats, boolean clear) {
        if (activity.chatList == null) {
            activity.chatList = new ArrayList<Chat>();
        }
        if (clear) {
            activity.chatList.clear();
        }
        if (chats != null && chats.size() > 0) {
            // Saves the current entries aside so they can be added back after the new chats.
            List<Chat> temp = new ArrayList<Chat>();
            temp.addAll(activity.chatList);
            activity.chatList.clear();
            activity.chatList.addAll(chats);
            activity.chatList.addAll(temp);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Adds one to the list size for the header row at position 0. While the list is null the
        // count is 0, so the header appears only once a list exists. Example: 3 chats give a count
        // of 4.
        return activity.chatList == null ? 0 : activity.chatList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return activity.chatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header; every other position maps to chatList index position - 1.
        if (position == 0) {
            return typeHeader;
        } else {
            Chat chat = activity.chatList.get(position - 1);
            Integer role = chat.getRole();
            // role is boxed, so it is checked for null before the unboxing comparison; role 1
            // shares the header's left-layout type.
            if (role != null && role == 1) {
                return typeHeader;
            }
            return typeLeft;
        }
    }

    /**
     * Binds one row. It picks the chat, inflates and caches the views when convertView is null,
     * then fills in the time, the error button, the content and the trailing spacer.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Chat chat;
        if (position == 0) {
            // The header chat comes from the activity, not from chatList.
            chat = activity.getHeaderChat();
        } else {
            chat = activity.chatList.get(position - 1);
        }
        int type = getItemViewType(position);
        ChatItemViewHolder holder = null;
        // Only the right layout looks up sendErrorButton. On left rows it stays null, and the code
        // below uses that null to skip the error-button logic.
        if (convertView == null) {
            holder = new ChatItemViewHolder(this);
            if (type == typeHeader) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.chat_list_item_left, null);
            } else {// typeLeft
                convertView = LayoutInflater.from(activity).inflate(R.layout.chat_list_item_right, null);
                holder.sendErrorButton = (ImageButton) convertView.findViewById(R.id.imgbtn_chat_send_error);
            }
            holder.timeLabel = (TextView) convertView.findViewById(R.id.label_send_time);
            holder.contentLabel = (TextView) convertView.findViewById(R.id.label_chat_content);
            holder.spaceView = convertView.findViewById(R.id.chat_item_space_view);
            convertView.setTag(holder);
        } else {
            // A reused view already carries its holder in the tag. ListView only passes back a
            // convertView of the same view type, so the holder matches the layout.
            if (type == typeHeader) {
                holder = (ChatItemViewHolder) convertView.getTag();
            } else {
                holder = (ChatItemViewHolder) convertView.getTag();
            }
        }
        // A null or empty time hides the label. Same-day times go through DateUtil.formatTime and
        // all others through formatDateTime.
        if (TextUtils.isEmpty(chat.getTime())) {
            holder.timeLabel.setVisibility(View.GONE);
        } else {
            holder.timeLabel.setVisibility(View.VISIBLE);
            if (DateUtil.isToday(chat.getTime())) {
                holder.timeLabel.setText(DateUtil.formatTime(chat.getTime()));
            } else {
                holder.timeLabel.setText(DateUtil.formatDateTime(chat.getTime()));
            }
        }
        if (holder.sendErrorButton != null) {
            // getChatFail is boxed, and null counts as not failed. INVISIBLE still keeps the
            // button's space in the row.
            if (chat.getChatFail() != null && chat.getChatFail()) {
                holder.sendErrorButton.setVisibility(View.VISIBLE);
            } else {
                holder.sendErrorButton.setVisibility(View.INVISIBLE);
            }

            // Captured as a final local so the nested listeners can use it; the listener is
            // replaced on every bind, so it always matches this row's chat.
            final String content = chat.getContent();
            holder.sendErrorButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new AlertDialogBuilder(activity)
                            .setMessage(R.string.setting__alert_send_msg_error)
                            .setNegativeButton(R.string.common__cancel, null)
                            .setPositiveButton(R.string.setting__resend, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // The failed chat is removed only when it is sent again; with
                                    // an empty contact it stays for a later resend.
                                    String s = activity.contactEdit.getText().toString().trim();
                                    if (TextUtils.isEmpty(s)) {
                                        activity.showMessage(activity.getString(R.string.setting__alert_empty_contact));
                                    } else {
                                        // The steps run in order: remove the old entry, send the
                                        // text with the contact, scroll, mark the activity as
                                        // sending, then refresh so the removed row disappears.
                                        activity.chatList.remove(chat);
                                        activity.sendChat(content, s);
                                        activity.chatListView.getRefreshableView().smoothScrollBy(0, 0);
                                        activity.updateSendingState(true);
                                        activity.chatAdapter.notifyDataSetChanged();
                                    }
                                }
                            }).create().show();
                }
            });
        }

        // Content is passed through unescapeUnicode before display, so escaped sequences stored in
        // the chat show as characters.
        holder.contentLabel.setText(StringEscapeUtils.unescapeUnicode(chat.getContent()));
        // Only the last row shows the spacer. Example: with 3 chats getCount is 4, so position 3
        // gets the spacer.
        if (position + 1 == getCount()) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            holder.spaceView.setVisibility(View.GONE);
        }
        return convertView;
    }

}
