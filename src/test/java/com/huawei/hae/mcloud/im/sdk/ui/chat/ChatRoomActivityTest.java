/*
 * Exercises the chat room screen end to end under Robolectric against a stub XMPP server: each
 * test starts the IM service, signs the user in, opens ChatRoomActivity with a conversationId
 * extra and inspects the RecyclerView of messages. Some tests add a gateway and extra XMPP clients
 * for bob or for the user's other device, and two put UnavailableEdm in place of the document
 * bundle so that file transfers fail to start. Checks that wait on the server or on arriving
 * messages poll with IMServiceTestSupport.await, and the private helpers open a chat from an
 * incoming message and read message texts out of the list.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.bundle.im.imbundles.EDMBundle;
import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.sdk.SdkTestSupport;
import com.huawei.hae.mcloud.im.sdk.commons.filetransfer.EDMFileUploadManager;
import com.huawei.hae.mcloud.im.sdk.facade.IConversationApiFacade;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.EDMFileDownloadManager;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ConversationApiFacade;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;
import com.huawei.hae.mcloud.rt.mbus.access.TestBus;
import com.lantavel.EmoticonsKeyBoardBar;


import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.xmpp.Gateway;
import stubs.xmpp.XmppServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatRoomActivityTest {

    /**
     * Runs after each test, pass or fail, so the SDK is stopped even when an assertion ends a test
     * early.
     */
    @After
    public void tearDown() throws Exception {
        SdkTestSupport.stopSdk();
    }

    /**
     * A single chat opened with a contact: what is typed in its input bar is shown in the chat and
     * reaches the contact, and the input is cleared.
     */
    @Test
    public void typedTextIsSentToTheContact() throws Exception {
        final XmppServer server = IMServiceTestSupport.startXmppServer();
        MCloudIMService service = IMServiceTestSupport.startService();
        IMCloudIMService remote = IMServiceTestSupport.bind(service, IMServiceTestSupport.newPushList());
        try {
            IMServiceTestSupport.login(remote, service, IMServiceTestSupport.TOKEN);
            // The SDK starts on the logged-in service; the contact and its conversation id are
            // looked up after that.
            SdkTestSupport.startSdk(service);
            Contact bob = SdkTestSupport.contact(service, "bob", "Bob", "B");
            int conversationId = ConversationApiFacade.getInstance().getConversationId(bob);
            // The test requires a real id, not -1, before putting it in the extra the activity is
            // opened with.
            assertFalse(conversationId == -1);

            Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class);
            open.putExtra("conversationId", conversationId);
            ChatRoomActivity activity = SdkTestSupport.show(ChatRoomActivity.class, open);
            EmoticonsKeyBoardBar bar = (EmoticonsKeyBoardBar) activity.findViewById(R.id.input_bar);
            bar.getEmoticonsEditText().setText("hello bob");
            activity.findViewById(R.id.btn_send).performClick();
            // Idling runs any work that the send click posted, so the list and input bar are
            // updated before the checks.
            shadowOf(Looper.getMainLooper()).idle();

            RecyclerView messages = (RecyclerView) activity.findViewById(R.id.lv_conversation);
            // Exactly one row: the new chat had no earlier messages.
            assertEquals(1, messages.getAdapter().getItemCount());
            assertEquals("hello bob", ((TextView) messages.getChildAt(0).findViewById(R.id.content)).getText().toString());
            assertEquals("", bar.getEmoticonsEditText().getText().toString());
            // bob is offline: the server keeps the chat state sent first, then the text
            assertTrue(IMServiceTestSupport.await(() -> server.keptMessages("bob").toString()
                    .contains("<body>hello bob</body>")));
        } finally {
            // Logout and server stop sit in finally, so they also run when an assertion fails.
            IMServiceTestSupport.logout(remote, service);
            server.stop();
        }
    }

    /**
     * A link in a sent message keeps its capitals: tapping "www.Example.com/Docs" opens the web
     * page at http://www.Example.com/Docs.
     */
    @Test
    public void aTappedLinkOpensTheAddressAsWritten() throws Exception {
        final XmppServer server = IMServiceTestSupport.startXmppServer();
        MCloudIMService service = IMServiceTestSupport.startService();
        IMCloudIMService remote = IMServiceTestSupport.bind(service, IMServiceTestSupport.newPushList());
        try {
            IMServiceTestSupport.login(remote, service, IMServiceTestSupport.TOKEN);
            SdkTestSupport.startSdk(service);
            Contact bob = SdkTestSupport.contact(service, "bob", "Bob", "B");
            Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class);
            open.putExtra("conversationId", ConversationApiFacade.getInstance().getConversationId(bob));
            ChatRoomActivity activity = SdkTestSupport.show(ChatRoomActivity.class, open);
            EmoticonsKeyBoardBar bar = (EmoticonsKeyBoardBar) activity.findViewById(R.id.input_bar);
            bar.getEmoticonsEditText().setText("see www.Example.com/Docs");
            activity.findViewById(R.id.btn_send).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            RecyclerView messages = (RecyclerView) activity.findViewById(R.id.lv_conversation);
            TextView content = (TextView) messages.getChildAt(0).findViewById(R.id.content);
            // Exactly one clickable span over the whole text, so the word before the address is
            // not linked.
            ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
            assertEquals(1, links.length);
            // Calling onClick on the span starts the page activity; its "news" extra holds the
            // address with the scheme added and the capitals unchanged.
            links[0].onClick(content);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals("http://www.Example.com/Docs", page.getStringExtra("news"));
        } finally {
            IMServiceTestSupport.logout(remote, service);
            server.stop();
        }
    }

    /**
     * A chat shows what this device has; pulling it down brings the earlier messages that the
     * server's history keeps (here one that the user sent bob from another device).
     */
    @Test
    public void pullingDownShowsEarlierMessagesFromTheServer() throws Exception {
        // Each part starts null and is set once it starts, so the finally block passes stopAll the
        // parts that came up and null for the rest.
        XmppServer server = null;
        Gateway gateway = null;
        MCloudIMService service = null;
        IMCloudIMService remote = null;
        try {
            // addContact returns the server itself, so it chains onto the start call.
            server = IMServiceTestSupport.startXmppServer().addContact("alice", "bob");
            gateway = SdkTestSupport.startGateway(server);
            service = IMServiceTestSupport.startService();
            remote = SdkTestSupport.signIn(service, gateway);
            // A second login for the user's own account on another resource plays the other
            // device; bob logs in on his own.
            XMPPConnection computer = SdkTestSupport.client(server, "alice", IMServiceTestSupport.TOKEN, "pc");
            XMPPConnection bob = SdkTestSupport.client(server, "bob", "token-bob", "mim");
            SdkTestSupport.text(computer, "bob", "Sent from my computer");
            // The pause keeps the computer's message earlier than bob's reply, which the final
            // order check depends on.
            Thread.sleep(50);
            SdkTestSupport.text(bob, "alice", "Got it");
            final IConversationApiFacade conversations = ConversationApiFacade.getInstance();
            // The chat shows in the list once bob's reply reaches this device; its first entry is
            // taken as the chat with bob.
            assertTrue(IMServiceTestSupport.await(() -> !conversations.getDisplayDatas().isEmpty()));
            int conversationId = conversations.getDisplayDatas().get(0).getConversation().getConversationId();

            Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class);
            open.putExtra("conversationId", conversationId);
            ChatRoomActivity activity = SdkTestSupport.show(ChatRoomActivity.class, open);
            final RecyclerView messages = (RecyclerView) activity.findViewById(R.id.lv_conversation);
            // At first only bob's reply is here; the message sent from the other resource is not
            // in the list.
            assertTrue(IMServiceTestSupport.await(() -> texts(messages).equals(Arrays.asList("Got it"))));

            // After the pull-down, the server's copy of the earlier message must appear above the
            // reply, oldest first.
            SdkTestSupport.pullDown(activity.findViewById(R.id.swip));
            assertTrue(IMServiceTestSupport.await(() -> texts(messages)
                    .equals(Arrays.asList("Sent from my computer", "Got it"))));
            // The two extra clients are closed here, since stopAll is not given them.
            computer.disconnect();
            bob.disconnect();
        } finally {
            SdkTestSupport.stopAll(remote, service, gateway, server);
        }
    }

    /** A news item that bob forwards shows as a card with the item's picture, not its article's link. */
    @Test
    public void aForwardedNewsShowsItsPicture() throws Exception {
        XmppServer server = null;
        Gateway gateway = null;
        MCloudIMService service = null;
        IMCloudIMService remote = null;
        try {
            server = IMServiceTestSupport.startXmppServer().addContact("alice", "bob");
            gateway = SdkTestSupport.startGateway(server);
            service = IMServiceTestSupport.startService();
            remote = SdkTestSupport.signIn(service, gateway);
            XMPPConnection bob = SdkTestSupport.client(server, "bob", "token-bob", "mim");
            // One article whose PicLink and PicUrl hold different addresses, so the check can tell
            // which one the card uses.
            final RecyclerView messages = openChatWith(bob, "news/richtext", new JSONObject().put("Articles", new JSONArray()
                    .put(new JSONObject().put("itemId", "n1").put("item", new JSONObject().put("Title", "Store opening")
                            .put("PicLink", "http://news.example/store").put("PicUrl", "http://static.example/store.png")))));
            // Waits until the first row is bound with a news picture view.
            assertTrue(IMServiceTestSupport.await(() -> messages.getChildCount() > 0
                    && messages.getChildAt(0).findViewById(R.id.news_pic) != null));
            // The picture view's tag must be the item's PicUrl, not its PicLink.
            assertEquals("http://static.example/store.png", messages.getChildAt(0).findViewById(R.id.news_pic).getTag());
            bob.disconnect();
        } finally {
            SdkTestSupport.stopAll(remote, service, gateway, server);
        }
    }

    /**
     * A picture whose upload can't start (the document bundle throws) shows as not sent, and its
     * upload's listener is let go.
     */
    @Test
    public void aPictureWhoseUploadCannotStartShowsNotSent() throws Exception {
        final XmppServer server = IMServiceTestSupport.startXmppServer();
        MCloudIMService service = IMServiceTestSupport.startService();
        IMCloudIMService remote = IMServiceTestSupport.bind(service, IMServiceTestSupport.newPushList());
        try {
            IMServiceTestSupport.login(remote, service, IMServiceTestSupport.TOKEN);
            SdkTestSupport.startSdk(service);
            // UnavailableEdm goes under the document bundle's alias on the test bus after the SDK
            // has started and before any transfer.
            TestBus.provide(RuntimeEnvironment.getApplication(), EDMBundle.SERVICES_ALIAS, UnavailableEdm.class);
            Contact bob = SdkTestSupport.contact(service, "bob", "Bob", "B");
            Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class);
            open.putExtra("conversationId", ConversationApiFacade.getInstance().getConversationId(bob));
            ChatRoomActivity activity = SdkTestSupport.show(ChatRoomActivity.class, open);
            File picture = new File(activity.getCacheDir(), "photo.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // A 200 by 100 ARGB PNG in the activity's cache is the file the picker result
                // points at.
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The multimedia button is clicked first, then the pick-picture button, which starts a
            // request for a result.
            activity.findViewById(R.id.btn_multimedia).performClick();
            activity.findViewById(R.id.btn_pick_picture).performClick();
            ArrayList<String> chosen = new ArrayList<String>(Arrays.asList(picture.getPath()));
            // Both extras list the same single path.
            Intent result = new Intent().putStringArrayListExtra("selected_url_list", chosen)
                    .putStringArrayListExtra("original_result", chosen);
            // Answers the pending picker request with RESULT_OK, handing the activity the chosen
            // picture.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);

            final RecyclerView messages = (RecyclerView) activity.findViewById(R.id.lv_conversation);
            // Waits for the single picture row to show its send-status icon, the mark of a message
            // not sent.
            assertTrue(IMServiceTestSupport.await(() -> messages.getChildCount() == 1
                    && messages.getChildAt(0).findViewById(R.id.iv_sent_status).getVisibility() == View.VISIBLE));
            // The upload listener map must be empty again: the failed start leaves no listener or
            // local path behind.
            assertTrue(EDMFileUploadManager.listenerAndLocalPath.isEmpty());
        } finally {
            IMServiceTestSupport.logout(remote, service);
            server.stop();
        }
    }

    /**
     * A picture from bob whose download can't start (the document bundle throws) shows as failed,
     * and is no longer taken as downloading, so a tap on it tries again.
     */
    @Test
    public void aPictureWhoseDownloadCannotStartShowsFailed() throws Exception {
        XmppServer server = null;
        Gateway gateway = null;
        MCloudIMService service = null;
        IMCloudIMService remote = null;
        try {
            server = IMServiceTestSupport.startXmppServer().addContact("alice", "bob");
            gateway = SdkTestSupport.startGateway(server);
            service = IMServiceTestSupport.startService();
            remote = SdkTestSupport.signIn(service, gateway);
            // As in the upload test, the throwing bundle is in place before any transfer, here
            // before bob's picture arrives.
            TestBus.provide(RuntimeEnvironment.getApplication(), EDMBundle.SERVICES_ALIAS, UnavailableEdm.class);
            XMPPConnection bob = SdkTestSupport.client(server, "bob", "token-bob", "mim");
            // bob sends a file/image body naming a document by docId, docName and format.
            final RecyclerView messages = openChatWith(bob, "file/image",
                    new JSONObject().put("docId", "5f1c0d2e9a7b").put("docName", "beach.png").put("format", "png"));
            // Waits until the row's image view holds the load-fail drawable, told by the resource
            // it was created from.
            assertTrue(IMServiceTestSupport.await(() -> messages.getChildCount() > 0
                    && ((ImageView) messages.getChildAt(0).findViewById(R.id.iv_content)).getDrawable() != null
                    && shadowOf(((ImageView) messages.getChildAt(0).findViewById(R.id.iv_content)).getDrawable())
                            .getCreatedFromResId() == R.drawable.mcloud_im_image_view_load_fail));
            // The docId must be gone from the downloading list, so a later tap is not taken as a
            // download already running.
            assertFalse(EDMFileDownloadManager.downloadingList.contains("5f1c0d2e9a7b"));
            bob.disconnect();
        } finally {
            SdkTestSupport.stopAll(remote, service, gateway, server);
        }
    }

    /** The document bundle of a device where its service can't be reached: starting a transfer throws. */
    public static class UnavailableEdm {
        /**
         * Passed to TestBus.provide as a class; both methods throw IllegalStateException at once,
         * whatever their arguments.
         */
        public void upload(Context context, HashMap<String, String> params, IBinder binder) {
            throw new IllegalStateException("the document service is unavailable");
        }

        /**
         * download takes a Map where upload takes a HashMap.
         */
        public void download(Context context, Map<String, String> params, IBinder binder) {
            throw new IllegalStateException("the document service is unavailable");
        }
    }

    /** The message that bob sends the user, in the chat with him that the user opens. */
    private static RecyclerView openChatWith(XMPPConnection bob, String contentType, JSONObject body) throws Exception {
        // Sends as bob to the signed-in user with the given content type and the JSON as text,
        // waits for the chat list to fill, then opens its first entry, the chat this message
        // created.
        SdkTestSupport.send(bob, IMServiceTestSupport.USER, contentType, body.toString());
        final IConversationApiFacade conversations = ConversationApiFacade.getInstance();
        assertTrue(IMServiceTestSupport.await(() -> !conversations.getDisplayDatas().isEmpty()));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class);
        open.putExtra("conversationId", conversations.getDisplayDatas().get(0).getConversation().getConversationId());
        return (RecyclerView) SdkTestSupport.show(ChatRoomActivity.class, open).findViewById(R.id.lv_conversation);
    }

    /**
     * Reads the content text of each row now laid out, in display order; rows without a content
     * view are skipped.
     */
    private static List<String> texts(RecyclerView messages) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < messages.getChildCount(); i++) {
            TextView content = (TextView) messages.getChildAt(i).findViewById(R.id.content);
            if (content != null) {
                texts.add(content.getText().toString());
            }
        }
        return texts;
    }
}
