/*
 * Robolectric tests for one-to-one chat, the message centre and push handling. setUp saves an
 * account, a profile with uid 1001 and a token before Host.start, so each screen opens as a
 * logged-in user. chat opens NewChatActivity with the extras that name the other user, and push
 * broadcasts a payload as the push receiver expects it. The assertions check /im/index requests,
 * rows in list adapters, what DBMsg stores, unread counts and the text on screen.
 */
package com.lorlano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.avoscloud.chat.contrib.db.DBMsg;
import com.avoscloud.chat.contrib.entity.Conversation;
import com.avoscloud.chat.contrib.entity.User;
import com.avoscloud.chat.contrib.service.receiver.MsgDistrHandle;
import com.avoscloud.chat.contrib.ui.activity.ImageSendShowActivity;
import com.lorlano.app.activity.HeadlineActivity;
import com.lorlano.app.activity.RecommendedroductList;
import com.lorlano.app.activity.yelj.MyMesActivity;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.fragment.MeFragment;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.lorlano.server.StubServer;
import com.zhy.imageloader.LocalPicListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J73 message centre, J74 one-to-one chat, J75 push. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Template for an IM push. %d fills mid and %s the content; the sender is uid 2002 with role
     * 3, and touid is the logged-in uid 1001. For example, format(DOCTOR_MSG, 501, text) gives a
     * message with id 501.
     */
    private static final String DOCTOR_MSG = "{\"type\":\"IM\",\"time\":\"2026-12-14 10:30:00\",\"data\":{\"mid\":%d,"
            + "\"type\":0,\"content\":\"%s\",\"created\":\"2026-12-14 10:30:00\",\"touid\":1001,"
            + "\"user\":{\"uid\":2002,\"nickname\":\"宠物医生小李\",\"avatar\":\"http://server.example/img/doc2002.png\",\"role\":3}}}";

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Account account = new Account();
        account.setUsername("13800001234");
        account.setPlatform("android");
        // The profile is parsed from JSON with Gson, which sets uid, checked and nickname in one
        // step.
        Profile profile = new Gson().fromJson("{\"uid\":1001,\"checked\":1,\"nickname\":\"豆豆的主人\"}", Profile.class);
        DataManager.getInstance().saveAccount(account);
        DataManager.getInstance().saveProfile(profile);
        DataManager.getInstance().saveToken("tk1");
        Host.start();
    }

    /** Opens the chat as OtherPersonActivity does for a user. */
    private static Activity chat(Intent extra) throws Exception {
        // A caller's intent keeps its own extras, such as the product card fields, and only gets
        // the chat target and class added.
        Intent intent = extra == null ? new Intent() : extra;
        intent.setClass(Host.app(), NewChatActivity.class);
        User doctor = new User();
        doctor.setUid(2002);
        doctor.setNickname("宠物医生小李");
        doctor.setRole(3);
        // chatUserId is passed as a String, while the User under chatUserName carries uid 2002 as
        // a number; both name the same user.
        intent.putExtra("chatUserId", "2002");
        intent.putExtra("chatUserName", doctor);
        intent.putExtra("userToken", "tk1");
        intent.putExtra("selfId", "1001");
        return Host.open(intent);
    }

    /** Delivers a Getui payload to the app's push receiver, as the Getui service does. */
    private static void push(String payload) throws Exception {
        // The payload travels as UTF-8 bytes under action 10001, and settle(200) gives the
        // broadcast time to be handled before the test goes on.
        Intent intent = new Intent("com.igexin.sdk.action.pushmessage");
        intent.putExtra("action", 10001);
        intent.putExtra("payload", payload.getBytes("UTF-8"));
        Host.app().sendBroadcast(intent);
        Host.settle(200);
    }

    /**
     * Counts rows in the adapter rather than child views, so rows that are not laid out still
     * count.
     */
    private static int rows(Activity activity, int listId) {
        return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
    }

    @Test
    public void sendTextShowsAndStoresIt() throws Exception {
        Activity chat = chat(null);
        assertEquals("宠物医生小李", ((TextView) chat.findViewById(R.id.header_title)).getText().toString());
        Host.type(chat, R.id.textEdit, "你好，狗狗最近不爱吃饭");
        Host.click(chat, R.id.sendBtn);
        StubServer.Request sent = Host.sent("/im/index");
        // The token travels as sid in the query. The body keys come in the fixed order content,
        // type, touid, with type 0 for text.
        assertEquals("sid=tk1", sent.query);
        assertEquals("{\"content\":\"你好，狗狗最近不爱吃饭\",\"type\":0,\"touid\":2002}", sent.body);
        // the reply empties the box, and the message stays on screen as a sent one
        assertTrue(Host.waitFor(() -> ((TextView) chat.findViewById(R.id.textEdit)).getText().toString().isEmpty()));
        assertTrue(Host.texts(chat).contains("你好，狗狗最近不爱吃饭"));
        // A sent message creates a conversation keyed by the other user's id, with no unread
        // messages since the user wrote it.
        Conversation conv = DBMsg.getConversations().get(0);
        assertEquals("2002", conv.getToUserId());
        assertEquals(0, conv.getUnreadCount());
    }

    @Test
    public void emptyTextAndRefusedSendStoreNothing() throws Exception {
        Activity chat = chat(null);
        // An empty box is refused locally. After that, an error reply must leave the list and the
        // database empty and keep the typed text for another try.
        Host.click(chat, R.id.sendBtn);
        assertEquals("请输入内容", Host.toast());
        assertNull(StubServer.last("/im/index"));

        StubServer.answer("/im/index", "{\"state\":1,\"errorcode\":\"2001\",\"errormsg\":\"对方暂时无法接收消息\"}");
        Host.type(chat, R.id.textEdit, "在吗");
        Host.click(chat, R.id.sendBtn);
        assertTrue(Host.waitFor(() -> "对方暂时无法接收消息".equals(Host.toast())));
        assertEquals(0, rows(chat, R.id.listView));
        assertTrue(DBMsg.getConversations().isEmpty());
        assertEquals("在吗", ((TextView) chat.findViewById(R.id.textEdit)).getText().toString());
    }

    @Test
    public void pickPreviewUploadAndSendImage() throws Exception {
        Activity chat = chat(null);
        Host.click(chat, R.id.showAddBtn);
        Host.click(chat, R.id.addImageBtn);
        Intent picker = Host.nextStarted();
        assertEquals(LocalPicListActivity.class.getName(), picker.getComponent().getClassName());

        // A small file is written so the picker result has a real path; the upload is later
        // checked only by its file name, dog.jpg.
        File pic = new File(Host.app().getCacheDir(), "dog.jpg");
        FileOutputStream out = new FileOutputStream(pic);
        out.write(new byte[]{1, 2, 3, 4});
        out.close();
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(pic.getAbsolutePath());
        // The picked paths come back under localPic, and the chat must then open the preview with
        // the first path as picUrl.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("localPic", picked));
        Host.settle(100);

        Intent previewIntent = Host.nextStarted();
        assertEquals(ImageSendShowActivity.class.getName(), previewIntent.getComponent().getClassName());
        assertEquals(pic.getAbsolutePath(), previewIntent.getStringExtra("picUrl"));
        Activity preview = Host.open(previewIntent);
        Host.click(preview, R.id.right_img);
        // Confirming the preview returns its result to chat. The chat then uploads the file and
        // sends the returned URL as content with type 2.
        Host.returnResult(chat, previewIntent, preview);

        assertTrue(Host.sent("/upload/files/feed").body.contains("filename=\"dog.jpg\""));
        assertTrue(Host.sent("/upload/files/feed").secure && Host.sent("/im/index").secure);
        JSONObject body = new JSONObject(Host.sent("/im/index").body);
        assertEquals("http://server.example/img/feed/1.jpg", body.getString("content"));
        assertEquals(2, body.getInt("type"));
        assertEquals(2002, body.getInt("touid"));
        assertTrue(Host.waitFor(() -> rows(chat, R.id.listView) == 1));
    }

    @Test
    public void productCardAndRecommendedProduct() throws Exception {
        GoodListData goods = new GoodListData();
        goods.setProductid(101);
        goods.setProduct("皇家小型犬成犬粮 2kg");
        goods.setPrice(128f);
        Intent extra = new Intent();
        extra.putExtra("product", true);
        extra.putExtra("goodListData", goods);
        // ptcType and ptcId end up escaped inside the product field of the body, which is why the
        // check looks for backslash-quoted keys.
        extra.putExtra("ptcType", 6);
        extra.putExtra("ptcId", 7);
        Activity chat = chat(extra);
        assertTrue(Host.texts(chat).contains("￥128.0"));
        Host.click(chat, R.id.zixun);
        // A product message is type 5, with the product name as content and the card data under
        // product.
        String body = Host.sent("/im/index").body;
        assertTrue(body, body.startsWith("{\"content\":\"皇家小型犬成犬粮 2kg\",\"type\":5,\"touid\":2002,\"product\":"));
        assertTrue(body, body.contains("\\\"ptcType\\\":6"));
        assertTrue(Host.waitFor(() -> rows(chat, R.id.listView) == 1));

        // Clearing drops the card's requests, so Host.sent below finds only the message sent for
        // the recommended product.
        StubServer.clear();
        Host.click(chat, R.id.showAddBtn);
        Host.click(chat, R.id.recom_produce);
        Intent listIntent = Host.nextStarted();
        assertEquals(RecommendedroductList.class.getName(), listIntent.getComponent().getClassName());
        Activity list = Host.open(listIntent);
        assertTrue(Host.waitFor(() -> rows(list, R.id.content_view) == 3));
        ListView goodsList = (ListView) list.findViewById(R.id.content_view);
        // Position 1 picks the second of the three listed products. Returning that pick sends
        // another type 5 message, which makes two rows.
        goodsList.performItemClick(null, 1, 1);
        Host.returnResult(chat, listIntent, list);
        assertTrue(Host.sent("/im/index").body.startsWith("{\"content\":\"冠能幼犬狗粮 2.5kg\",\"type\":5"));
        assertTrue(Host.waitFor(() -> rows(chat, R.id.listView) == 2));
    }

    @Test
    public void recommendedProductsSearchKeepsItsTitleOnTheNextPage() throws Exception {
        Activity list = Host.open(new Intent(Host.app(), RecommendedroductList.class));
        assertTrue(Host.waitFor(() -> rows(list, R.id.content_view) == 3));
        StubServer.clear();
        Host.type(list, R.id.et_search, "冠能");
        list.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The search sends title with page 1 and size 20. The next load keeps the title and asks
        // for page 2, though its body lists the keys in a different order.
        assertEquals("{\"title\":\"冠能\",\"page\":1,\"size\":20}", Host.sent("/product/list").body);
        Host.waitFor(() -> rows(list, R.id.content_view) == 3);
        StubServer.clear();
        ((PullToRefreshLayout) list.findViewById(R.id.refresh_view)).autoLoad();
        assertEquals("{\"page\":2,\"size\":20,\"title\":\"冠能\"}", Host.sent("/product/list").body);
    }

    @Test
    public void pushedMessageReachesTheOpenChat() throws Exception {
        Activity chat = chat(null);
        push(String.format(DOCTOR_MSG, 501, "您好，请描述一下症状"));
        assertTrue(Host.waitFor(() -> Host.texts(chat).contains("您好，请描述一下症状")));
        // The msgId preferences keep the latest message id under the user's own uid, here 501 for
        // uid 1001.
        assertEquals("501", Host.app().getSharedPreferences("msgId", Context.MODE_PRIVATE).getString("1001", null));
        // the open chat took the message: it is read
        assertEquals(0, DBMsg.getUnreadCount());
    }

    @Test
    public void pushStoresMessagesAndTellsListeners() throws Exception {
        final List<Object> told = new ArrayList<Object>();
        // Each notification is recorded as what:obj, so 0:2002 means what 0 with the sender uid as
        // obj.
        MsgDistrHandle.listeners.add(new com.avoscloud.chat.contrib.service.receiver.OnMsgRefresh() {
            @Override
            public boolean onMsgRefresh(android.os.Message msg) {
                told.add(msg.what + ":" + msg.obj);
                return false;
            }
        });
        push(String.format(DOCTOR_MSG, 502, "记得按时喂药"));
        assertTrue(Host.waitFor(() -> told.contains("0:2002")));
        // With no chat open the message stays unread, and the sender's user record is stored for
        // later lookup by uid.
        assertEquals(1, DBMsg.getUnreadCount());
        assertEquals("宠物医生小李", DBMsg.getUserById(2002).getNickname());

        // an IM payload without "time" is stored too; one without "data" is not
        push("{\"type\":\"IM\",\"data\":{\"mid\":503,\"type\":0,\"content\":\"明天复诊\",\"touid\":1001,\"user\":{\"uid\":2002}}}");
        assertTrue(Host.waitFor(() -> DBMsg.getUnreadCount() == 2));
        push("{\"type\":\"IM\",\"time\":\"2026-12-14 10:40:00\"}");
        // settle is used instead of waitFor because the expected outcome is that nothing changes,
        // so there is no condition to wait on.
        Host.settle(300);
        assertEquals(2, DBMsg.getUnreadCount());
    }

    @Test
    public void messageCentreListsOpensAndDeletesConversations() throws Exception {
        push(String.format(DOCTOR_MSG, 511, "疫苗可以约周六"));
        push(String.format(DOCTOR_MSG, 512, "请带上免疫本"));
        // Two messages from one sender make one conversation row, showing the later text and an
        // unread count of 2.
        Host.waitFor(() -> DBMsg.getUnreadCount() == 2);

        Activity centre = Host.open(new Intent(Host.app(), MyMesActivity.class));
        List<String> texts = Host.texts(centre);
        assertTrue(texts.toString(), texts.contains("宠物医生小李"));
        assertTrue(texts.toString(), texts.contains("请带上免疫本"));
        assertTrue(texts.toString(), texts.contains("2"));

        ListView list = (ListView) centre.findViewById(R.id.msglist);
        // Tapping the first row passes the chat target, token and own id as extras, and reading
        // the open chat clears the unread count.
        list.performItemClick(null, 0, 0);
        Intent next = Host.nextStarted();
        assertEquals(NewChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2002", next.getStringExtra("chatUserId"));
        assertEquals("tk1", next.getStringExtra("userToken"));
        assertEquals("1001", next.getStringExtra("selfId"));
        Activity chat = Host.open(next);
        assertTrue(Host.texts(chat).contains("疫苗可以约周六"));
        assertEquals(0, DBMsg.getUnreadCount());

        // A long press asks before deleting; confirming must empty both the list and the stored
        // conversations.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(100);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(DBMsg.getConversations().isEmpty());

        Host.click(centre, R.id.headline);
        assertEquals(HeadlineActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void likesShowOnTheCentreAndInTheLikesList() throws Exception {
        Activity centre = Host.open(new Intent(Host.app(), MyMesActivity.class));
        // The count badge starts hidden and must become visible once a feedZan push arrives.
        assertTrue(centre.findViewById(R.id.message_cnt).getVisibility() != android.view.View.VISIBLE);
        push("{\"type\":\"feedZan\",\"time\":\"2026-12-14 11:00:00\",\"data\":{\"created\":\"2026-12-14 11:00:00\","
                + "\"user\":{\"uid\":3003,\"nickname\":\"柯基阿福\"},\"feedSend\":{\"fid\":88,\"photo\":\"http://server.example/img/f88.png\"}}}");
        assertTrue(Host.waitFor(() -> centre.findViewById(R.id.message_cnt).getVisibility() == android.view.View.VISIBLE));

        Host.click(centre, R.id.message);
        Intent next = Host.nextStarted();
        assertEquals(WMyMessageListActivity.class.getName(), next.getComponent().getClassName());
        Activity likes = Host.open(next);
        List<String> texts = Host.texts(likes);
        assertTrue(texts.toString(), texts.contains("柯基阿福"));
        assertTrue(texts.toString(), texts.contains("赞了"));
        // The created time must be shown in a short month-day hour:minute form.
        assertTrue(texts.toString(), texts.contains("12-14 11:00"));
    }

    @Test
    public void atMentionRaisesTheMeTabCount() throws Exception {
        push("{\"type\":\"atUser\",\"time\":\"2026-12-14 11:10:00\",\"data\":{\"fid\":88}}");
        // The at-mention count is checked right after the push settles, before any screen that
        // shows it exists.
        assertEquals(1, DataManager.getInstance().getAtMsgCount());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A plain FragmentActivity hosts MeFragment alone, and commitNow attaches it at once, so
        // red_home is in the view tree before the settle.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        Host.settle(300);
        assertEquals("1", ((TextView) host.findViewById(R.id.red_home)).getText().toString());
    }
}
