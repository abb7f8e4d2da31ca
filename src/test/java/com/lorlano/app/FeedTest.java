/*
 * Drives the app's feed, publishing, user-page and follow screens under Robolectric against a stub
 * server, checking both the exact JSON each screen sends and what it then shows or toasts. Each
 * test first calls login, which stores account, profile (uid 1001) and token, starts the app, and
 * then calls StubServer.clear. The tests show that clear drops both the recorded requests and any
 * reply set with StubServer.answer, so body() only sees requests the test itself caused. Replies
 * are overridden before the action that needs them. Screens started by another screen are caught
 * with Host.nextStarted and opened explicitly, and activity results are handed back by hand
 * through the shadow's receiveResult.
 */
package com.lorlano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.lorlano.app.activity.ChoosePetAct;
import com.lorlano.app.activity.FeedMainActivity;
import com.lorlano.app.activity.HeadlineActivity;
import com.lorlano.app.activity.HotTopicActivity;
import com.lorlano.app.activity.HtmlShareAct;
import com.lorlano.app.activity.OtherPersonActivity;
import com.lorlano.app.activity.PublishTitleActivity;
import com.lorlano.app.activity.TagListActivity;
import com.lorlano.app.activity.yelj.DialogActivity;
import com.lorlano.app.activity.yelj.FeedDetailActivity;
import com.lorlano.app.activity.yelj.FeedZansActivity;
import com.lorlano.app.activity.yelj.PublishAtPerActivity;
import com.lorlano.app.activity.yelj.PublishNewActivity;
import com.lorlano.app.activity.yelj.ShareFeedActivity;
import com.lorlano.app.activity.yelj.ShowPicDetailActivity;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.User;
import com.lorlano.app.db.DataManager;
import com.lorlano.server.StubServer;
import com.umeng.socialize.controller.UMSocialService;
import com.zhy.imageloader.LocalPicListActivity;

import java.util.ArrayList;

import cn.jzvd.JZVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/** J13–J18: feed lists, feed detail, topics and headlines, publishing, another user's page, follows and fans. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; myFeeds also calls it part-way through so that its second login
        // and screen start from scratch.
        Host.reset();
    }

    /** Logs in as the start would leave it (user 1001), then forgets the start's requests. */
    private static void login() throws Exception {
        Account account = new Account();
        account.setUsername("13800001234");
        account.setPlatform("android");
        // The profile is built from JSON with Gson, so its fields take their JSON names; uid 1001
        // is the value later expected in the /feed/user body of myFeeds.
        Profile profile = new com.google.gson.Gson().fromJson("{\"uid\":1001,\"nickname\":\"豆豆的主人\",\"checked\":1}", Profile.class);
        DataManager.getInstance().saveAccount(account);
        DataManager.getInstance().saveProfile(profile);
        DataManager.getInstance().saveToken("tk1");
        // Account, profile and token are saved into DataManager before Host.start, so the app
        // starts already holding them.
        Host.start();
        // Settling after the start lets its requests go out before StubServer.clear; a late one
        // would otherwise stay in the log and could match a test's body() lookup.
        Host.settle(300);
        StubServer.clear();
    }

    private static Activity open(Class<?> cls) throws Exception {
        return Host.open(new Intent(Host.app(), cls));
    }

    /**
     * Takes the intent most recently started, fails the test unless it targets the expected class,
     * and only then opens it, so a wrong navigation is reported by class name rather than as a
     * later missing view.
     */
    private static Activity openNext(Class<?> expected) throws Exception {
        Intent next = Host.nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Host.open(next);
    }

    private static boolean shows(final Activity activity, final String text) throws Exception {
        // Polls through Host.waitFor and returns its boolean instead of throwing, so each caller
        // wraps it in assertTrue or assertFalse.
        return Host.waitFor(() -> Host.texts(activity).contains(text));
    }

    private static String body(String api) throws Exception {
        StubServer.Request request = Host.sent(api);
        // Yields null when Host.sent finds no request for the path, so an assertEquals against
        // expected JSON fails with a null value instead of a NullPointerException.
        return request == null ? null : request.body;
    }

    /**
     * Sets only uid and nickname; otherPerson adds the friendship before sending the user to the
     * page.
     */
    private static User user(int uid, String nickname) {
        User user = new User();
        user.setUid(uid);
        user.setNickname(nickname);
        return user;
    }

    /** A picture in the phone's gallery. */
    private static String photoOnThePhone() throws Exception {
        // Writes a real 40 by 30 JPEG (quality 90) to DCIM/dog1.jpg under external storage,
        // creating the folder first, so the publish screen has a decodable file to upload.
        java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/dog1.jpg");
        file.getParentFile().mkdirs();
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getAbsolutePath();
    }

    // J13 ----------------------------------------------------------------------------------------

    @Test
    public void feedTabsLikeAndVideo() throws Exception {
        login();
        Activity feed = open(FeedMainActivity.class);
        // Opening the feed must load type 0 with start 0 and size 10; the following tab below uses
        // the same path with type 1, while the @ and topic tabs page with "page" instead of
        // "start".
        assertEquals("{\"type\":0,\"start\":0,\"size\":10}", body("/feed/list"));
        assertTrue(shows(feed, "今天带豆豆去公园玩，开心！"));
        // The price is expected as a decimal with one fractional digit, so an integer rendering
        // would fail here.
        assertTrue(shows(feed, "￥1500.0"));

        Host.click(feed, R.id.zan);
        // The like request carries fid as the string "302", while the comments and load requests
        // later send fid as the number 302; both forms are pinned exactly.
        assertEquals("{\"fid\":\"302\",\"type\":0}", body("/feed/zan"));
        assertTrue(Host.waitFor(() -> "点赞成功\n恭喜获得1个金币".equals(Host.toast())));

        // Replaced before the tab click, so the following tab receives a single video feed from
        // uid 1003.
        StubServer.answer("/feed/list", "{\"state\":0,\"data\":[{\"fid\":340,\"type\":0,\"content\":\"豆豆接飞盘\","
                + "\"created\":\"2026-12-14 12:00:00\",\"user\":{\"uid\":1003,\"nickname\":\"豆豆妈\"},"
                + "\"video\":{\"firstimg\":\"http://server.example/img/v340.jpg\",\"url\":\"http://server.example/v340.mp4\"},"
                + "\"zancount\":0,\"zanusers\":[]}]}");
        Host.click(feed, R.id.feedAtten);
        assertEquals("{\"type\":1,\"start\":0,\"size\":10}", body("/feed/list"));
        assertTrue(shows(feed, "豆豆接飞盘"));
        // After the new item shows, the previous first item must be gone, which proves the tab
        // replaces the list instead of appending to it.
        assertFalse(Host.texts(feed).contains("今天带豆豆去公园玩，开心！"));
        JZVideoPlayer player = (JZVideoPlayer) feed.findViewById(R.id.videoplayer);
        // The only item in the list is a video, and its player must already be in the playing
        // state without any click.
        assertEquals(JZVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);

        Host.click(feed, R.id.feedMy);
        assertEquals("{\"page\":0,\"size\":10}", body("/feed/list/at"));
        assertTrue(shows(feed, "@豆豆的主人 快来看我家旺财学会握手了"));

        Host.click(feed, R.id.feedTopic);
        assertEquals("{\"page\":0,\"size\":10}", body("/feed/topics"));
        assertTrue(shows(feed, "#晒萌宠#"));
        assertTrue(shows(feed, "#遛狗日记#"));

        Host.click(feed, R.id.dayInfoRl);
        assertEquals("{\"start\":0,\"size\":10}", body("/toutiao/list"));
        assertTrue(shows(feed, "冬季宠物保暖指南"));
        ListView list = (ListView) feed.findViewById(R.id.content_view);
        // The item at position 1 must start YHLDetailActivity, carry the headline's address in the
        // urlString extra, and the opened page's WebView must then have loaded exactly that
        // address.
        list.performItemClick(null, 1, 1);
        Intent web = Host.nextStarted();
        assertEquals(YHLDetailActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://server.example/toutiao/51.html", web.getStringExtra("urlString"));
        Activity page = Host.open(web);
        assertEquals("http://server.example/toutiao/51.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.hl_wbv)).getLastLoadedUrl());
    }

    @Test
    public void emptyTabsSayTheyAreEmpty() throws Exception {
        login();
        Activity feed = open(FeedMainActivity.class);
        assertTrue(shows(feed, "今天带豆豆去公园玩，开心！"));
        // Each empty reply is set just before its tab is clicked, so only that tab's list comes
        // back empty.
        StubServer.answer("/feed/list", "{\"state\":0,\"data\":[]}");
        Host.click(feed, R.id.feedAtten);
        assertTrue(Host.waitFor(() -> "暂无关注动态".equals(Host.toast())));
        StubServer.answer("/feed/list/at", "{\"state\":0,\"data\":[]}");
        Host.click(feed, R.id.feedMy);
        assertTrue(Host.waitFor(() -> "暂时没有用户@你！".equals(Host.toast())));
        Host.click(feed, R.id.feedZan);
        // Compared at once rather than through waitFor, so the notification tab must raise this
        // toast during the click itself.
        assertEquals("暂无通知信息", Host.toast());
    }

    @Test
    public void likeRefusedShowsTheServersMessage() throws Exception {
        login();
        Activity feed = open(FeedMainActivity.class);
        assertTrue(shows(feed, "今天带豆豆去公园玩，开心！"));
        // A reply with state 1 must surface its errormsg as the toast, unchanged.
        StubServer.answer("/feed/zan", "{\"state\":1,\"errorcode\":\"2001\",\"errormsg\":\"操作太频繁\"}");
        Host.click(feed, R.id.zan);
        assertTrue(Host.waitFor(() -> "操作太频繁".equals(Host.toast())));
    }

    @Test
    public void myFeeds() throws Exception {
        login();
        Activity mine = open(YMyFeedsActivity.class);
        // Here the user's own uid is sent as the string "1001", whereas another user's page sends
        // 1003 as a number.
        assertEquals("{\"uid\":\"1001\",\"start\":0,\"size\":10}", body("/feed/user"));
        assertTrue(shows(mine, "周末和豆豆去爬山"));

        // Starting over lets the empty reply take effect on a fresh first load of the same screen.
        Host.reset();
        login();
        StubServer.answer("/feed/user", "{\"state\":0,\"data\":[]}");
        Activity empty = open(YMyFeedsActivity.class);
        assertTrue(shows(empty, "你还没有动态"));
    }

    @Test
    public void myFeedsLoadMoreOnAnEmptyListAsksFromTheStart() throws Exception {
        login();
        StubServer.answer("/feed/user", "{\"state\":0,\"data\":[]}");
        Activity mine = open(YMyFeedsActivity.class);
        assertTrue(shows(mine, "你还没有动态"));
        // Clearing restores the default reply; a load-more on a list that holds nothing must still
        // ask from start 0, and its result must then appear.
        StubServer.clear();
        ((PullToRefreshLayout) mine.findViewById(R.id.refresh_view)).autoLoad();
        assertEquals("{\"uid\":\"1001\",\"start\":0,\"size\":10}", body("/feed/user"));
        assertTrue(shows(mine, "周末和豆豆去爬山"));
    }

    // J14 ----------------------------------------------------------------------------------------

    @Test
    public void feedDetailCommentLikersAndPictures() throws Exception {
        login();
        Activity feed = open(FeedMainActivity.class);
        assertTrue(shows(feed, "今天带豆豆去公园玩，开心！"));
        // Clicking the first feed's topic area opens its detail, which immediately asks for
        // comments of fid 302 from start 0.
        Host.click(feed, R.id.topic);
        Activity detail = openNext(FeedDetailActivity.class);
        assertEquals("{\"fid\":302,\"start\":0,\"size\":10}", body("/feed/comments"));
        assertTrue(shows(detail, "在哪个公园呀？"));

        Host.click(detail, R.id.commentBtn);
        // Sending with an empty field must send no comment request and leave the hint in place.
        assertNull(StubServer.last("/feed/comment"));
        assertEquals("说点什么吧...", ((TextView) detail.findViewById(R.id.commentEdt)).getHint().toString());

        Host.type(detail, R.id.commentEdt, "真漂亮");
        Host.click(detail, R.id.commentBtn);
        // The comment body pairs the typed text with touid 1003, and the new comment must appear
        // in the list after the reward toast.
        assertEquals("{\"fid\":302,\"content\":\"真漂亮\",\"touid\":1003}", body("/feed/comment"));
        assertTrue(Host.waitFor(() -> "评论成功\n恭喜获得2个金币".equals(Host.toast())));
        assertTrue(shows(detail, "真漂亮"));

        Host.click(detail, R.id.zan);
        assertEquals("{\"fid\":\"302\",\"type\":0}", body("/feed/zan"));
        assertTrue(Host.waitFor(() -> "点赞成功\n恭喜获得1个金币".equals(Host.toast())));

        Host.click(detail, R.id.zan_user_tv);
        Activity likers = openNext(FeedZansActivity.class);
        // The likers list pages from 1, unlike the comment list, which starts at 0.
        assertEquals("{\"fid\":302,\"page\":1,\"size\":10}", body("/feed/zans"));
        assertTrue(shows(likers, "旺财爸爸"));

        Host.click(detail, R.id.imageView1);
        Activity pictures = openNext(ShowPicDetailActivity.class);
        // With one picture the counter reads "1/1", that is, the current position over the total.
        assertEquals("1/1", ((TextView) pictures.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void detailOpenedByIdLoadsTheFeed() throws Exception {
        login();
        // Given only fid and fromWhere 3 instead of a feed object, the detail must fetch the feed
        // with /feed/load before showing its text and comments.
        Activity detail = Host.open(new Intent(Host.app(), FeedDetailActivity.class).putExtra("fid", 302).putExtra("fromWhere", 3));
        assertEquals("{\"fid\":302}", body("/feed/load"));
        assertTrue(shows(detail, "今天带豆豆去公园玩，开心！"));
        assertTrue(shows(detail, "在哪个公园呀？"));
    }

    // J15 ----------------------------------------------------------------------------------------

    @Test
    public void topicFeedsAndHeadlines() throws Exception {
        login();
        StubServer.answer("/feed/topics", "{\"state\":0,\"data\":[]}");
        // With an empty topic list the screen shows its empty text; clearing then restores the
        // default list for the second open.
        assertTrue(shows(open(HotTopicActivity.class), "暂时没有热门话题!"));
        StubServer.clear();
        Activity topics = open(HotTopicActivity.class);
        assertTrue(shows(topics, "#猫咪日常#"));
        ((ListView) topics.findViewById(R.id.content_view)).performItemClick(null, 0, 0);
        Activity tag = openNext(TagListActivity.class);
        // The topic is sent without its surrounding # marks, and this list pages from 1.
        assertEquals("{\"topic\":\"晒萌宠\",\"page\":1,\"size\":10}", body("/feed/list/topic"));
        assertTrue(shows(tag, "#晒萌宠# 我家豆豆的新发型"));
        Host.click(tag, R.id.zan);
        assertEquals("{\"fid\":\"310\",\"type\":0}", body("/feed/zan"));

        Activity headlines = open(HeadlineActivity.class);
        assertTrue(shows(headlines, "狗狗疫苗接种时间表"));
        Host.click(headlines, R.id.header_left);
        // The header's left button must finish the screen; a fresh open then shows the headline
        // list again.
        assertTrue(headlines.isFinishing());
        Activity again = open(HeadlineActivity.class);
        assertTrue(shows(again, "冬季宠物保暖指南"));
        ((ListView) again.findViewById(R.id.headlines)).performItemClick(null, 1, 1);
        Activity web = openNext(HtmlShareAct.class);
        assertEquals("冬季宠物保暖指南", ((TextView) web.findViewById(R.id.title)).getText().toString());
        Host.click(web, R.id.share_tv);
        Activity share = openNext(ShareFeedActivity.class);
        // Emptied right before the share click, so a size of 1 counts only this share, and its
        // platform must be WEIXIN.
        UMSocialService.shared.clear();
        Host.click(share, R.id.share_good);
        assertTrue(Host.waitFor(() -> UMSocialService.shared.size() == 1));
        assertEquals(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, UMSocialService.shared.get(0).platform);
    }

    // J16 ----------------------------------------------------------------------------------------

    /** Legacy graphics: the phone's picture is decoded by the shadow (native decoding needs java.io opened to Robolectric). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void publishTextPhotoAndPet() throws Exception {
        login();
        Activity feed = open(FeedMainActivity.class);
        assertTrue(shows(feed, "今天带豆豆去公园玩，开心！"));
        Activity publish = open(PublishNewActivity.class);

        Host.click(publish, R.id.activity_publish_publish);
        // Publishing with neither text nor picture is refused with an immediate toast.
        assertEquals("请添加文字或者图片！", Host.toast());

        // a choice made without the permissions gives no result
        Activity source = Host.open(new Intent(Host.app(), DialogActivity.class));
        Host.click(source, R.id.confirm_two);
        assertEquals("权限授权不通过，请去应用管理中授权!", Host.toast());
        source.onBackPressed();
        // Backing out of the permission-refused dialog must leave RESULT_CANCELED, so the publish
        // screen gets no choice.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(source).getResultCode());

        // a photo from the picker, the user having allowed the camera and the storage
        shadowOf(Host.app()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((android.widget.GridView) publish.findViewById(R.id.gridViewPick)).performItemClick(null, 0, 0);
        Intent dialogIntent = Host.nextStarted();
        assertEquals(DialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        // Once permissions are granted, answering the dialog with choice 2 must make the publish
        // screen start the local picture list after a short settle.
        shadowOf(publish).receiveResult(dialogIntent, Activity.RESULT_OK, new Intent().putExtra("dialog", 2));
        Host.settle(100);
        Intent picker = Host.nextStarted();
        assertEquals(LocalPicListActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> pics = new ArrayList<String>();
        pics.add(photoOnThePhone());
        // The picker's result lists the file written by photoOnThePhone under the localPic extra.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("localPic", pics));

        // a pet
        StubServer.answer("/dog/list", "{\"state\":0,\"data\":[{\"petid\":801,\"name\":\"豆豆\",\"classify\":1,\"sex\":0}]}");
        Host.click(publish, R.id.activity_publish_postion);
        Intent petIntent = Host.nextStarted();
        Activity choose = Host.open(petIntent);
        assertTrue(shows(choose, "豆豆"));
        Host.click(choose, R.id.check);
        Host.click(choose, R.id.header_right);
        // The pet chosen by checking it and confirming is passed back as the result of the intent
        // the publish screen started.
        shadowOf(publish).receiveResult(petIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());

        Host.type(publish, R.id.editText_content, "新年快乐");
        Host.click(publish, R.id.activity_publish_publish);
        assertTrue(publish.isFinishing());
        // Uploading, then saving: the picture goes up as 0.jpg, both calls must be marked secure,
        // and the save body holds the returned photo address with each slash escaped as \/, empty
        // atusers and topics, and pet 801.
        assertTrue(Host.sent("/upload/files/feed").body.contains("filename=\"0.jpg\""));
        assertTrue(Host.sent("/upload/files/feed").secure && Host.sent("/feed/save").secure);
        assertEquals("{\"content\":\"新年快乐\",\"photos\":[{\"photo\":\"http:\\/\\/server.example\\/img\\/feed\\/1.jpg\"}],"
                + "\"atusers\":[],\"topics\":[],\"pets\":[{\"id\":801}]}", body("/feed/save"));
        assertTrue(Host.waitFor(() -> "动态发布成功\n恭喜获得5个金币".equals(Host.toast())));
        // The feed opened at the start of the test must now show the new text, so a publish
        // refreshes an already open feed.
        assertTrue(shows(feed, "新年快乐"));
    }

    @Test
    public void publishFromATopicsList() throws Exception {
        login();
        StubServer.answer("/dog/list", "{\"state\":0,\"data\":[{\"petid\":801,\"name\":\"豆豆\",\"classify\":1,\"sex\":0}]}");
        Activity feed = open(FeedMainActivity.class);
        Activity tag = Host.open(new Intent(Host.app(), TagListActivity.class).putExtra("tagstr", "晒萌宠"));
        Host.click(tag, R.id.publish);
        Activity publish = openNext(PublishNewActivity.class);
        // The content field arrives pre-filled with the tag, so typing the prefix before the
        // existing text yields the prefix followed by #晒萌宠#, which is exactly what the feed must
        // show at the end.
        Host.type(publish, R.id.editText_content, "豆豆的新发型" + ((TextView) publish.findViewById(R.id.editText_content)).getText());
        Host.click(publish, R.id.activity_publish_publish);
        String saved = body("/feed/save");
        assertTrue(saved, saved.contains("\"topics\":[{\"title\":\"晒萌宠\"}]"));
        assertTrue(Host.waitFor(() -> "动态发布成功\n恭喜获得5个金币".equals(Host.toast())));
        assertTrue(shows(feed, "豆豆的新发型#晒萌宠#"));
    }

    @Test
    public void publishWithFriendAndTopic() throws Exception {
        login();
        StubServer.answer("/dog/list", "{\"state\":0,\"data\":[{\"petid\":801,\"name\":\"豆豆\",\"classify\":1,\"sex\":0}]}");
        // An empty upload reply makes the save body carry an empty photos list.
        StubServer.answer("/upload/files/feed", "{\"state\":0,\"data\":[]}");
        Activity publish = open(PublishNewActivity.class);

        Host.click(publish, R.id.at_iv);
        Intent atIntent = Host.nextStarted();
        assertEquals(PublishAtPerActivity.class.getName(), atIntent.getComponent().getClassName());
        Activity at = Host.open(atIntent);
        // Opening the friend picker asks for mutual friends with an empty nickname filter from
        // page 1.
        assertEquals("{\"nickname\":\"\",\"page\":1,\"size\":10}", body("/friend/eachother"));
        assertTrue(shows(at, "旺财爸爸"));
        ((ListView) at.findViewById(R.id.attention_xlv)).performItemClick(null, 1, 1);
        // Clicking a friend must finish the picker at once; its result intent is then handed to
        // the publish screen by hand.
        assertTrue(at.isFinishing());
        shadowOf(publish).receiveResult(atIntent, Activity.RESULT_OK, shadowOf(at).getResultIntent());

        Host.click(publish, R.id.jinhao_iv);
        Intent topicIntent = Host.nextStarted();
        assertEquals(PublishTitleActivity.class.getName(), topicIntent.getComponent().getClassName());
        Activity topic = Host.open(topicIntent);
        assertTrue(shows(topic, "遛狗日记"));
        ((android.view.ViewGroup) topic.findViewById(R.id.flowlayout)).getChildAt(1).performClick();
        assertTrue(topic.isFinishing());
        shadowOf(publish).receiveResult(topicIntent, Activity.RESULT_OK, shadowOf(topic).getResultIntent());
        // The chosen friend and topic are written into the text as @name and #topic#, separated by
        // one space.
        assertEquals("@旺财爸爸 #遛狗日记#", ((TextView) publish.findViewById(R.id.editText_content)).getText().toString());

        Host.click(publish, R.id.activity_publish_publish);
        // The save lists the friend with uid 1005 and the topic by title; pets still carries 801
        // even though no pet was chosen in this test.
        assertEquals("{\"content\":\"@旺财爸爸 #遛狗日记#\",\"photos\":[],"
                + "\"atusers\":[{\"uid\":1005,\"nickname\":\"旺财爸爸\"}],\"topics\":[{\"title\":\"遛狗日记\"}],\"pets\":[{\"id\":801}]}", body("/feed/save"));
    }

    @Test
    public void choosingNoPetIsRefused() throws Exception {
        login();
        StubServer.answer("/dog/list", "{\"state\":0,\"data\":[{\"petid\":801,\"name\":\"豆豆\",\"classify\":1,\"sex\":0}]}");
        Activity choose = Host.open(new Intent(Host.app(), ChoosePetAct.class).putExtra("fromWh", 1));
        assertTrue(shows(choose, "豆豆"));
        // Confirming with nothing checked must toast and keep the screen open.
        Host.click(choose, R.id.header_right);
        assertEquals("您还没有选择宠物~", Host.toast());
        assertFalse(choose.isFinishing());
    }

    // J17 ----------------------------------------------------------------------------------------

    private static Activity otherPerson(int friendship) throws Exception {
        User other = user(1003, "豆豆妈");
        other.setFriendship(friendship);
        Intent intent = new Intent(Host.app(), OtherPersonActivity.class);
        // The friendship value decides the follow button: 0 makes a click send type 0 and show the
        // followed label, 1 makes it send type 1 and show the follow label, as the two tests below
        // check.
        intent.putExtra("feedInfo", other);
        return Host.open(intent);
    }

    @Test
    public void otherUsersPageFollowAndChat() throws Exception {
        login();
        StubServer.answer("/user/load", "{\"state\":0,\"data\":{\"uid\":1003,\"nickname\":\"豆豆妈\",\"memlv\":0,"
                + "\"count\":{\"picCount\":6,\"friendCount\":7,\"fansCount\":8,\"zanCount\":9,\"feedCount\":2,\"petCount\":1}}}");
        StubServer.answer("/dog/list", "{\"state\":0,\"data\":[{\"petid\":801,\"name\":\"豆豆\",\"classify\":1,\"sex\":0}]}");
        Activity page = otherPerson(0);
        // Opening the page must load the user, that user's feeds with uid 1003 as a number, and
        // that user's logs from page 1.
        assertTrue(body("/user/load").contains("1003"));
        assertEquals("{\"uid\":1003,\"start\":0,\"size\":10}", body("/feed/user"));
        assertEquals("{\"page\":1,\"size\":10,\"uid\":1003}", body("/ptc/logs"));
        assertTrue(shows(page, "周末和豆豆去爬山"));
        assertTrue(shows(page, "PTC数量：15.5"));
        // The fans counter shows count.fansCount from the /user/load reply, 8 here.
        assertEquals("8", ((TextView) page.findViewById(R.id.me_fans)).getText().toString());

        Host.click(page, R.id.center_right);
        // The pets tab asks /dog/list for this user, not the logged-in one.
        assertTrue(body("/dog/list").contains("1003"));
        assertTrue(shows(page, "豆豆"));

        Host.click(page, R.id.attentionRl_1);
        assertEquals("{\"uid\":1003,\"type\":0}", body("/friend/add"));
        assertTrue(Host.waitFor(() -> "关注成功".equals(Host.toast())));
        assertEquals("已关注", ((TextView) page.findViewById(R.id.left_attention)).getText().toString());

        Host.click(page, R.id.chatRl);
        Intent chat = Host.nextStarted();
        assertEquals("com.lorlano.app.activity.yelj.NewChatActivity", chat.getComponent().getClassName());
        // The chat screen is checked by class name only, and it must receive the user id as the
        // string "1003".
        assertEquals("1003", chat.getStringExtra("chatUserId"));

        Host.click(page, R.id.me_follow_layout);
        assertEquals(MyAttentionActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void unfollowFromTheUsersPage() throws Exception {
        login();
        Activity page = otherPerson(1);
        Host.click(page, R.id.attentionRl_1);
        assertEquals("{\"uid\":1003,\"type\":1}", body("/friend/add"));
        assertEquals("关注", ((TextView) page.findViewById(R.id.left_attention)).getText().toString());
    }

    @Test
    public void profileTabOfAUserWithoutAnAddress() throws Exception {
        login();
        Activity page = otherPerson(0);
        assertTrue(shows(page, "周末和豆豆去爬山"));
        Host.click(page, R.id.per_det_rl);
        // A user with no address must show the fallback text on the profile tab.
        assertTrue(shows(page, "暂无地址"));
    }

    @Test
    public void albumFromTheUsersPage() throws Exception {
        login();
        Activity page = otherPerson(0);
        assertTrue(shows(page, "周末和豆豆去爬山"));
        Host.click(page, R.id.me_photo_layout);
        Activity album = openNext(com.lorlano.app.activity.ShowUserPhotoActivity.class);
        assertTrue(Host.waitFor(() -> ((android.widget.GridView) album.findViewById(R.id.photo_gv)).getAdapter().getCount() == 3));
        // The album waits until its grid holds 3 photos, then checks that it asked the same feed
        // path with size 50 instead of the list's 10.
        assertEquals("{\"uid\":1003,\"start\":0,\"size\":50}", body("/feed/user"));
    }

    @Test
    public void petSharedToTheFeed() throws Exception {
        login();
        com.lorlano.app.data.yelj.ShareContentData data = new com.lorlano.app.data.yelj.ShareContentData();
        data.setPetId(801);
        data.setPetName("豆豆");
        data.setUserId(1001);
        Bundle bundle = new Bundle();
        bundle.putSerializable("shareData", data);
        // The share data travels as a Serializable under shareData, and fromWh 1 is passed
        // alongside it.
        Activity share = Host.open(new Intent(Host.app(), ShareFeedActivity.class).putExtras(bundle).putExtra("fromWh", 1));
        Host.click(share, R.id.cx_friend);
        Activity post = openNext(com.lorlano.app.activity.yelj.PublishPetShareAct.class);
        assertEquals("豆豆", ((TextView) post.findViewById(R.id.share_pet_tv)).getText().toString());
        Host.type(post, R.id.share_content_et, "我家豆豆");
        Host.click(post, R.id.header_right);
        // The pet share saves only content and pets, without the photos, atusers or topics keys of
        // a normal publish; it then toasts and finishes.
        assertEquals("{\"content\":\"我家豆豆\",\"pets\":[{\"id\":801}]}", body("/feed/save"));
        assertTrue(Host.waitFor(() -> "分享成功".equals(Host.toast())));
        assertTrue(post.isFinishing());
    }

    // J18 ----------------------------------------------------------------------------------------

    @Test
    public void followsAndFans() throws Exception {
        login();
        Activity follows = open(MyAttentionActivity.class);
        // The follow list asks with an empty nickname filter from page 1.
        assertEquals("{\"nickname\":\"\",\"page\":1,\"size\":10}", body("/friend/meattention"));
        assertTrue(shows(follows, "宠爱宠物店"));

        Activity fans = Host.open(new Intent(Host.app(), MyFansActivity.class).putExtra("uidUser", 1003));
        // The uid given as an int extra is sent as the string "1003".
        assertEquals("{\"nickname\":\"\",\"page\":1,\"size\":10,\"uid\":\"1003\"}", body("/friend/attentionme"));
        assertTrue(shows(fans, "喵星人"));
        Host.click(fans, R.id.follow);
        // Following a fan from the list sends that fan's uid with type 0.
        assertEquals("{\"uid\":1004,\"type\":0}", body("/friend/add"));
        assertTrue(Host.waitFor(() -> "关注成功".equals(Host.toast())));
    }

    @Test
    public void noFansSaysSo() throws Exception {
        login();
        StubServer.answer("/friend/attentionme", "{\"state\":0,\"data\":[]}");
        Activity fans = Host.open(new Intent(Host.app(), MyFansActivity.class).putExtra("uidUser", 1003));
        // An empty fans list shows the no-data view rather than a toast.
        assertTrue(Host.waitFor(() -> fans.findViewById(R.id.nodata_tv).getVisibility() == android.view.View.VISIBLE));
    }
}
