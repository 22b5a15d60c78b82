/*
 * Runs FeedbackActivityNew against a local StubServer and checks four things: posting typed
 * feedback, the alert for an empty message, refusing blank content, and resending a failed message
 * without a contact. The server is started on ports 80 and 443 once for the class, and the JVM
 * trust store properties are set alongside it, so the activity's HTTPS request to HOST reaches the
 * server. Both are undone after the last test. Tests read what was posted back from StubServer and
 * poll with 100 ms sleeps, because the request completes on another thread.
 */
package com.renvozo.meiyancamera.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.renvozo.meiyancamera.bean.Chat;
import com.renvozo.stubserver.StubServer;
import com.myetueutu.meiamera.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.util.List;

/** Feedback typed in the chat screen goes to the feedback server and shows in the chat list. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FeedbackActivityNewTest {

    /**
     * The host under which posted bodies are looked up, together with the "/suggest/submit" path.
     */
    private static final String HOST = "api.data.renvozo.com";

    @BeforeClass
    public static void startServer() throws Exception {
        // Both the plain HTTP and the TLS port, since the request may use either.
        StubServer.start(80, 443);
        // HttpEngine's TrustAllSocketFactory checks certificates against the default trust store,
        // so the stand-in's self-signed key must be that store (JDK TLS: Conscrypt is off, its EC
        // parameters break the JDK TLS of the stand-in)
        System.setProperty("javax.net.ssl.trustStore", "target/stubserver/stubserver.p12");
        // This must match the password of the store file named above, or the store cannot be
        // opened.
        System.setProperty("javax.net.ssl.trustStorePassword", "stubserver");
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
        // Cleared, so later test classes in the same JVM get the default trust store back.
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
    }

    @Test
    public void typedFeedbackIsPostedAndListed() throws Exception {
        FeedbackActivityNew activity = Robolectric.buildActivity(FeedbackActivityNew.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_contact)).setText("me@mail.example");
        ((EditText) activity.findViewById(R.id.edit_content)).setText("Please add a night mode");
        activity.findViewById(R.id.btn_send).performClick();
        // The click appends the message to chatList right away, so the last entry is the Chat
        // whose result is awaited below.
        Chat sent = activity.chatList.get(activity.chatList.size() - 1);

        List<String> posted = StubServer.getPosted(HOST, "/suggest/submit");
        // Up to 200 tries 100 ms apart, about 20 seconds, for the post to arrive.
        for (int i = 0; i < 200 && posted.isEmpty(); i++) {
            Thread.sleep(100);
            posted = StubServer.getPosted(HOST, "/suggest/submit");
        }
        assertEquals(1, posted.size());
        // The body is URL-encoded form data. Once decoded, it must contain the typed text as the
        // content field.
        assertTrue(URLDecoder.decode(posted.get(0), "UTF-8").contains("content=Please add a night mode"));

        ChatListAdapter adapter = activity.chatAdapter;
        // Builds the last row fresh from the adapter, with no recycled view and no parent, to read
        // what the list would show.
        TextView lastRow = (TextView) adapter.getView(adapter.getCount() - 1, null, null)
                .findViewById(R.id.label_chat_content);
        assertEquals("Please add a night mode", lastRow.getText().toString());
        // getChatFail stays null until the submit's result reaches the main looper, which is idled
        // each round. FALSE means the submit succeeded.
        for (int i = 0; i < 200 && sent.getChatFail() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("the submit failed", Boolean.FALSE, sent.getChatFail());
    }

    @Test
    public void newScreenOpensEmptyAndSendAsksForAMessage() {
        FeedbackActivityNew activity = Robolectric.buildActivity(FeedbackActivityNew.class).setup().get();
        assertEquals("", ((EditText) activity.findViewById(R.id.edit_contact)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.edit_content)).getText().toString());
        // Both fields start empty, and sending then shows an alert with the
        // setting__alert_empty_msg text.
        activity.findViewById(R.id.btn_send).performClick();

        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.setting__alert_empty_msg),
                ((TextView) alert.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        FeedbackActivityNew activity = Robolectric.buildActivity(FeedbackActivityNew.class).setup().get();
        int shown = activity.chatAdapter.getCount();
        ((EditText) activity.findViewById(R.id.edit_contact)).setText("me@mail.example");
        ((EditText) activity.findViewById(R.id.edit_content)).setText("   ");
        // Content of spaces only counts as empty: an alert shows, no row is added, and the send
        // button stays enabled.
        activity.findViewById(R.id.btn_send).performClick();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(shown, activity.chatAdapter.getCount());
        assertTrue(activity.findViewById(R.id.btn_send).isEnabled());
    }

    @Test
    public void aResendWithAnEmptyContactKeepsTheFailedMessage() {
        FeedbackActivityNew activity = Robolectric.buildActivity(FeedbackActivityNew.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_contact)).setText("");
        Chat failed = new Chat(null, null, "Please add a night mode", 0, null, true);
        // A Chat added straight through the adapter, with the contact left empty. Its row's
        // send-error button starts a resend.
        activity.chatAdapter.addChat(failed);
        ChatListAdapter adapter = activity.chatAdapter;
        adapter.getView(adapter.getCount() - 1, null, null)
                .findViewById(R.id.imgbtn_chat_send_error).performClick();
        // Confirms the resend. With no contact, the message must stay in chatList, and a new alert
        // must show setting__alert_empty_contact.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();

        assertTrue("the failed message was dropped", activity.chatList.contains(failed));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(activity.getString(R.string.setting__alert_empty_contact),
                ((TextView) notice.findViewById(R.id.message)).getText().toString());
    }
}
