/*
 * Runs the feedback chat screen. It first shows the stored chats, sorted, then fetches the latest
 * page, and a pull-down fetches older ones; each page is merged into the adapter through a
 * ChatsCallback. Sending adds the message to the adapter at once and submits it with device info.
 * On the reply, the message is either saved with the server's id and time or marked failed, and
 * the send button stays disabled between those two points. A StateC event, delivered between
 * registration in onCreate and unregistration in onDestroy, repeats the latest-page reload.
 */
package com.renvozo.meiyancamera.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.meiyancamera.api.APIException;
import com.renvozo.meiyancamera.api.ApiCallback;
import com.renvozo.meiyancamera.api.FeedbackInfo;
import com.renvozo.meiyancamera.api.SuggestApi;
import com.renvozo.meiyancamera.bean.Chat;
import com.renvozo.meiyancamera.bean.ErrorBean;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.meiyancamera.oauth.OauthBean;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.state.StateC;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.renvozo.widget.pulltorefresh.PullToRefreshBase;
import com.renvozo.widget.pulltorefresh.PullToRefreshListView;
import com.myetueutu.meiamera.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Feedback as a chat with the service: the user's messages (role other than 1) on one side, the
 * service's replies (role 1) on the other, below a fixed welcome row. Chats are kept in the local
 * database and refreshed from SuggestApi; pulling the list down loads older ones.
 */
public class FeedbackActivityNew extends BaseActivity implements View.OnClickListener {

    /** Shown oldest first. */
    ArrayList<Chat> chatList;
    ChatListAdapter chatAdapter;
    PullToRefreshListView chatListView;
    EditText contactEdit;
    private EditText contentEdit;
    private Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.setting__feedback);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        contactEdit = (EditText) findViewById(R.id.edit_contact);
        contentEdit = (EditText) findViewById(R.id.edit_content);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        // A contact saved by an earlier send is prefilled, so the user only types the message.
        String contact = SettingPreferences.getInstance().getContactWay();
        if (contact != null) {
            contactEdit.setText(contact);
        }

        // The stored chats are sorted here as well, because this order is what the list shows
        // until the first fetch returns.
        chatList = new ArrayList<Chat>(MusicDbManager.getChats());
        sortById(chatList);
        chatAdapter = new ChatListAdapter(this);
        chatListView = (PullToRefreshListView) findViewById(R.id.list_chat);
        chatListView.getRefreshableView().setAdapter(chatAdapter);
        chatListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        chatListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for chats older than the first shown chat, by its id. Passing false keeps
                // the shown chats and puts the new page above them.
                new SuggestApi(new OauthBean()).fetchSuggestData(chatAdapter.getFirstChatId(), new ChatsCallback(false));
            }
        });

        // The user is now viewing the replies, so the new-reply flag is cleared before fetching.
        SettingPreferences.getInstance().setFeedbackHasNewResponse(false);
        // -1 asks for the latest page. Passing true makes the result replace both the shown list
        // and the stored chats.
        new SuggestApi(new OauthBean()).fetchSuggestData(-1, new ChatsCallback(true));
        // Registered after the first fetch starts. onDestroy unregisters, so events stop once the
        // activity is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A feedback push arrived while the app is in front: the latest chats are loaded again.
     */
    public void onEventMainThread(StateC event) {
        // Repeats the last steps of onCreate: clear the new-reply flag, then replace the list with
        // the latest page.
        SettingPreferences.getInstance().setFeedbackHasNewResponse(false);
        new SuggestApi(new OauthBean()).fetchSuggestData(-1, new ChatsCallback(true));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_send:
                String content = contentEdit.getText().toString().trim();
                String contact = contactEdit.getText().toString().trim();
                // The message is checked before the contact, so with both empty only the
                // empty-message alert appears. Nothing is sent until both hold text after
                // trimming.
                if (TextUtils.isEmpty(content)) {
                    showMessage(getString(R.string.setting__alert_empty_msg));
                } else if (TextUtils.isEmpty(contact)) {
                    showMessage(getString(R.string.setting__alert_empty_contact));
                } else {
                    sendChat(content, contact);
                    // Only the message box is cleared; the contact stays for the next send. The
                    // button stays disabled until sendDone runs from one of the callbacks.
                    contentEdit.setText("");
                    updateSendingState(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The service's welcome message, shown above all chats.
     */
    Chat getHeaderChat() {
        // Role 1 puts this chat on the service side. It has no id or time and is built fresh on
        // each call.
        return new Chat(null, null, getString(R.string.setting__alert_welcome), 1, null, false);
    }

    void showMessage(String message) {
        new AlertDialogBuilder(this).setMessage(message)
                .setPositiveButton(R.string.setting__alert_know, null).create().show();
    }

    void updateSendingState(boolean sending) {
        sendButton.setEnabled(!sending);
        sendButton.setText(sending ? R.string.setting__sending : R.string.setting__send);
    }

    /**
     * Adds the message to the list at once and submits it; when the submit fails the message is
     * marked failed, so its row offers a resend. A sent message is kept in the database.
     */
    void sendChat(String content, String contact) {
        SettingPreferences.getInstance().setContactWay(contact);
        // Role 0 marks the user's side. The id stays null and the local clock's time is shown
        // until the server's reply replaces them.
        final Chat chat = new Chat(null, null, content, 0,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), false);
        chatAdapter.addChat(chat);

        FeedbackInfo info = new FeedbackInfo();
        info.collectDeviceInfo();
        info.setContact(contact);
        info.setContent(content);
        new SuggestApi(new OauthBean()).submitSuggest(info, new ApiCallback<Chat>() {
            @Override
            public void onResult(int statusCode, Chat result) {
                // Each value is copied only when the reply carries it. A reply without an id keeps
                // the chat's null id, and a reply without a time keeps the local time.
                if (result != null && result.getId() != null) {
                    chat.setId(result.getId());
                }
                if (result != null && result.getTime() != null) {
                    chat.setTime(result.getTime());
                }
                // A chat is saved only after a successful submit; a failed chat is never written
                // to the database here.
                MusicDbManager.saveChat(chat);
                sendDone(chat, false);
            }

            @Override
            public void onApiError(APIException error) {
                sendDone(chat, true);
            }

            @Override
            public void onServerError(ErrorBean error) {
                sendDone(chat, true);
            }
        });
    }

    /**
     * Runs on every outcome, so the button is always re-enabled. notifyDataSetChanged redraws the
     * row with its new id, time or failed mark.
     */
    private void sendDone(Chat chat, boolean failed) {
        chat.setChatFail(failed);
        updateSendingState(false);
        chatAdapter.notifyDataSetChanged();
    }

    private static void sortById(List<Chat> chats) {
        Collections.sort(chats, new Comparator<Chat>() {
            @Override
            public int compare(Chat a, Chat b) {
                // A null id counts as 0, so unsent chats sort before stored ones: ids 5, null, 3
                // become null, 3, 5. Collections.sort is stable, so chats with equal ids keep
                // their order.
                float idA = a.getId() == null ? 0 : a.getId();
                float idB = b.getId() == null ? 0 : b.getId();
                return Float.compare(idA, idB);
            }
        });
    }

    /**
     * Receives a page of chats: the latest page (replace) becomes the whole list and the stored
     * chats; an older page is put above the shown chats.
     */
    private class ChatsCallback extends ApiCallback<Chat> {
        private final boolean replace;

        ChatsCallback(boolean replace) {
            this.replace = replace;
        }

        @Override
        public void onListResult(int statusCode, ArrayList<Chat> results) {
            // Stops the pull-down spinner first, the same as both error paths do.
            chatListView.onRefreshComplete();
            sortById(results);
            if (replace) {
                // Only the latest page replaces the stored chats. Older pages are shown but not
                // written to the database.
                MusicDbManager.replaceChats(results);
            }
            chatAdapter.setChats(results, replace);
        }

        @Override
        public void onApiError(APIException error) {
            // On an error, the shown list is left as it was.
            chatListView.onRefreshComplete();
        }

        @Override
        public void onServerError(ErrorBean error) {
            chatListView.onRefreshComplete();
        }
    }
}
