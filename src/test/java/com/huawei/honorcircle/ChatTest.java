package com.huawei.honorcircle;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A chat opened from the Chat tab, with another account writing, through the start's host. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartHost.Services.class, StartHost.RemoteParcel.class})
public class ChatTest {

    private StartHost host;
    private XMPPConnection other;
    /** What the other account receives. */
    private final List<String> received = new CopyOnWriteArrayList<>();

    @Before
    public void openTheChat() throws Exception {
        host = new StartHost(false);
        host.imOnline();
        host.launch();
        host.pass(500);
        AppStart.agree(host);
        assertTrue(host.until(10000, () -> host.showing("LoginHonorActivity")));
        AppStart.allowStorage(host);
        AppStart.logIn(host, AppStart.ACCOUNT, AppStart.PASSWORD);
        assertTrue(host.until(20000, () -> host.showing("MainActivity")));
        other = AppStart.messagesArrive(host);
        other.addPacketListener(packet -> received.add(((Message) packet).getBody()), new PacketTypeFilter(Message.class));
        host.tap(((RecyclerView) host.view("chat_list_lv_conversation")).getChildAt(0));
        assertTrue(host.until(10000, () -> host.showing("ChatRoomActivity") && StartHost.texts().contains("Are you there?")));
    }

    @After
    public void stop() {
        if (other != null) {
            other.disconnect();
        }
        host.stop();
    }

    @Test
    public void aTextArrivingInTheOpenChatShows() {
        StartHost.sendText(other, AppStart.ACCOUNT, "One more thing");
        assertTrue(host.until(10000, () -> StartHost.texts().contains("One more thing")));
        RecyclerView messages = host.view("lv_conversation");
        View last = messages.getChildAt(messages.getChildCount() - 1).findViewById(host.app.getResources()
                .getIdentifier("content", "id", host.app.getPackageName()));
        assertTrue(last.isShown() && last.getWidth() > 0 && last.getHeight() > 0);
    }

    /** The chat that the user read shows no unread count on the Chat tab once the app reloads its chats from its database. */
    @Test
    public void aReadChatStaysReadWhenTheChatsReload() {
        host.current().onBackPressed();
        assertTrue(host.until(5000, () -> host.showing("MainActivity")));
        host.leaveAndComeBack();
        assertTrue(StartHost.texts().contains("Wang Tao"));
        assertNull(host.view("unread_num"));
    }

    /** A large PNG chosen without "original" goes resized, and sent back it still shows once the chat is opened again. */
    @Test
    public void aLargePngChosenWithoutOriginalGoesResizedAndShowsWhenSentBack() throws Exception {
        List<Message> pictures = new CopyOnWriteArrayList<>();
        other.addPacketListener(packet -> pictures.add((Message) packet), packet -> "file/image".equals(((Message) packet).getProperty("content_type")));
        File picture = new File(host.app.getExternalCacheDir(), "photo.png");
        Bitmap big = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            big.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity chat = host.current();
        host.tap(host.view("btn_multimedia"));
        host.pass(300);
        host.tap(host.view("btn_pick_picture"));
        assertTrue(host.until(5000, () -> host.showing("MultisImageSelectorActivity")));
        // The user chooses the picture without "original": the picker answers as it does.
        Intent chosen = new Intent().putStringArrayListExtra("selected_url_list", new ArrayList<>(Arrays.asList(picture.getPath())))
                .putStringArrayListExtra("original_result", new ArrayList<String>());
        host.current().setResult(Activity.RESULT_OK, chosen);
        host.current().finish();
        host.pass(500);
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
        assertTrue(host.until(20000, () -> !pictures.isEmpty()));
        // The picture that the other account gets is the one the document service keeps: resized.
        byte[] sent = host.documents.get(new JSONObject(pictures.get(0).getBody()).getString("docId"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(sent, 0, sent.length, bounds);
        assertTrue(bounds.outWidth > 0 && bounds.outWidth < 3000);
        StartHost.send(other, AppStart.ACCOUNT, "file/image", pictures.get(0).getBody());
        // The picture itself (3:2), not the square loading or load-fail placeholder.
        BooleanSupplier shown = () -> {
            Bitmap bitmap = lastPicture();
            return bitmap != null && bitmap.getWidth() > bitmap.getHeight();
        };
        assertTrue(host.until(20000, shown));
        host.current().onBackPressed();
        assertTrue(host.until(5000, () -> host.showing("MainActivity")));
        host.tap(((RecyclerView) host.view("chat_list_lv_conversation")).getChildAt(0));
        assertTrue(host.until(10000, () -> host.showing("ChatRoomActivity") && shown.getAsBoolean()));
        host.tap(lastPictureView());
        assertTrue(host.until(5000, () -> host.showing("PreviewImageActivity")));
    }

    /** A picture that the other account sends shows in the chat once it is downloaded, and a tap on it opens its preview. */
    @Test
    public void aReceivedPictureOpensItsPreview() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        host.documents.put("5f1c0d2e9a7b", "beach.png", png.toByteArray());
        StartHost.send(other, AppStart.ACCOUNT, "file/image",
                new JSONObject().put("docId", "5f1c0d2e9a7b").put("docName", "beach.png").put("format", "png").toString());
        // The picture itself, not the loading placeholder.
        assertTrue(host.until(20000, () -> {
            Bitmap bitmap = lastPicture();
            return bitmap != null && bitmap.getWidth() == 200;
        }));
        host.tap(lastPictureView());
        assertTrue(host.until(5000, () -> host.showing("PreviewImageActivity")));
    }

    @Test
    public void aMessageIsForwardedThroughThePicker() {
        RecyclerView messages = host.view("lv_conversation");
        View bubble = messages.getChildAt(messages.getChildCount() - 1).findViewById(host.app.getResources()
                .getIdentifier("content", "id", host.app.getPackageName()));
        bubble.performLongClick();
        host.pass(500);
        // The menu's rows are a list's: a tap on a row is the list's item click.
        ListView menu = host.view("lv_menu");
        int forward = -1;
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (host.string("mcloud_im_menu_forwark").equals(((TextView) menu.getChildAt(i)).getText().toString())) {
                forward = i;
            }
        }
        assertTrue(forward >= 0);
        menu.performItemClick(menu.getChildAt(forward), forward, forward);
        assertTrue(host.until(10000, () -> host.showing("MessageTransmitActivity")));
        // The recent chats: their group opens, and the chat with the other account is chosen.
        ExpandableListView picker = host.view("listView");
        assertTrue(host.until(5000, () -> picker.getChildCount() > 0));
        if (host.view("item_parent") == null) {
            picker.performItemClick(picker.getChildAt(0), 0, 0);
            host.pass(500);
        }
        host.tap(host.view("item_parent"));
        host.pass(200);
        host.tap(host.view("select_model_btn"));
        host.pass(500);
        host.tap(host.view("dialog_ok"));
        assertTrue(host.until(10000, () -> received.contains("Are you there?")));
    }

    /** The picture view of the chat's newest message, or null. */
    private ImageView lastPictureView() {
        RecyclerView messages = host.view("lv_conversation");
        View row = messages == null ? null : messages.getChildAt(messages.getChildCount() - 1);
        return row == null ? null : row.findViewById(host.app.getResources().getIdentifier("iv_content", "id", host.app.getPackageName()));
    }

    /** The bitmap that the newest message's picture view shows, or null. */
    private Bitmap lastPicture() {
        ImageView image = lastPictureView();
        return image != null && image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }
}
