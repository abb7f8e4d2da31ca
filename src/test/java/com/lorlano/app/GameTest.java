/*
 * Drives the app's pets-for-sale, pet-game and game-food-exchange screens under Robolectric
 * through Host. Each test logs in or opens a screen by intent, then waits with Host.sent until a
 * request reaches StubServer and checks its JSON body or query. It then reads the screen's visible
 * texts, the last toast and the next started intent. Host.reset in setUp must run before login,
 * and login must run before any screen that needs the saved account, profile and token.
 * StubServer.answer gives a test its own reply for one API. After StubServer.clear the tests
 * answer /dog/list again, so a clear also drops such replies.
 */
package com.lorlano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlano.app.activity.AllpetSellListAct;
import com.lorlano.app.activity.GoodsPayActivity;
import com.lorlano.app.activity.OtherFeedsActivity;
import com.lorlano.app.activity.games.GameExChangeActivity;
import com.lorlano.app.activity.games.GameExChangeDetailsActivity;
import com.lorlano.app.activity.games.GameExChangeListActivity;
import com.lorlano.app.activity.games.GameRankingActivity;
import com.lorlano.app.activity.games.GamesActivity;
import com.lorlano.app.activity.games.MyGamesActivity;
import com.lorlano.app.activity.games.MyPetActivity;
import com.lorlano.app.activity.games.MyRecordsActivity;
import com.lorlano.app.activity.games.MyTaskGamesActivity;
import com.lorlano.app.activity.games.MyUserInfoActivity;
import com.lorlano.app.activity.games.NewAddPetActivity;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.db.DataManager;
import com.lorlano.newapp.module.AllpetListAct;
import com.lorlano.newapp.module.PetDetailAct;
import com.lorlano.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** J25 pet game, J26 game food exchange, J27 pets for sale. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /** /dog/list as the game reads it: each pet with its game info and health-code colour. */
    private static final String GAME_PETS = "{\"state\":0,\"data\":[{\"petid\":201,\"name\":\"豆豆\",\"sex\":1,\"age\":\"2岁\","
            + "\"castrate\":1,\"color\":15,\"info\":{\"id\":501,\"uid\":1001,\"foodTotalStr\":\"1200g\",\"tinTotalStr\":\"3罐\","
            + "\"nutritionTotalStr\":\"2支\"}},{\"petid\":202,\"name\":\"咪咪\",\"sex\":2,\"age\":\"1岁\",\"color\":13,\"info\":{\"id\":0}}]}";

    /**
     * Robolectric keeps static fields between tests, so every test starts from a reset.
     */
    @Before
    public void setUp() throws Exception {
        // Without it, the saved account, DataManager's open database and the request log of the
        // previous test would carry over.
        Host.reset();
    }

    /** Logs in as user 1001 the way the start leaves it. */
    private static void login() throws Exception {
        // Only the username and platform are set on the account; the profile carries the identity
        // the screens read.
        Account account = new Account();
        account.setUsername("13800001234");
        account.setPlatform("android");
        DataManager.getInstance().saveAccount(account);
        // uid 1001 comes back as "uid":1001 in the records request, and the nickname is what the
        // game home shows in pet_name_tv.
        DataManager.getInstance().saveProfile(new Gson().fromJson(
                "{\"uid\":1001,\"checked\":1,\"role\":0,\"nickname\":\"豆豆主人\",\"sex\":1}", Profile.class));
        // The token tk1 travels as the query sid=tk1, as browseFilterAndOpenPetForSale checks.
        DataManager.getInstance().saveToken("tk1");
        // Host.start opens the launcher screen and already takes the first intent it starts.
        Host.start();
        // This drops one more started intent, so a test's own Host.nextStarted calls see only what
        // its taps start.
        Host.nextStarted();
    }

    /**
     * Builds an explicit intent against the application context; Host.open creates, starts and
     * resumes the screen, then runs the looper for 300 ms.
     */
    private static Activity open(Class<? extends Activity> cls) throws Exception {
        return Host.open(new Intent(Host.app(), cls));
    }

    /**
     * Takes the next started intent and checks its target class before opening it. With no started
     * activity, next is null and the call ends in a NullPointerException before the assertion.
     */
    private static Activity openNext(Class<?> expected) throws Exception {
        Intent next = Host.nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Host.open(next);
    }

    /**
     * Host.texts holds each visible TextView's whole text (or its hint when empty). List.contains
     * therefore needs an exact match: "豆豆" does not match a view showing "豆豆主人".
     */
    private static boolean shows(final Activity activity, final String text) throws Exception {
        return Host.waitFor(() -> Host.texts(activity).contains(text));
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is absent from the layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The row is built fresh from the adapter, and the position also serves as the row id. The 100
     * ms settle lets the click's request go out or its activity get started before the test looks.
     */
    private static void clickRow(AdapterView<?> list, int position) throws Exception {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Host.settle(100);
    }

    /**
     * Formats in the default time zone with the server's pattern. now(3 * 3600 * 1000L) gives a
     * time 10,800,000 ms, that is three hours, ahead of the clock.
     */
    private static String now(long plusMs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + plusMs));
    }

    // ---- J27 pets for sale ----

    @Test
    public void browseFilterAndOpenPetForSale() throws Exception {
        // Opening the list with nothing chosen sends cid 0, meaning no type filter.
        login();
        Activity list = open(AllpetListAct.class);
        assertTrue(Host.sent("/dog/sale_list").body.contains("\"cid\":0"));
        // The token rides in the query as sid, not in the JSON body.
        assertEquals("sid=tk1", Host.sent("/dog/sale_list").query);
        // secure shows that the sale list goes over https.
        assertTrue(Host.sent("/dog/sale_list").secure);
        assertTrue(shows(list, "柯基小短腿"));
        assertTrue(shows(list, "布偶妹妹"));

        // type filter: the popup loads the types, "不限" first; choosing 金毛 reloads page 1 with its cid
        StubServer.clear();
        // The type tap first asks /dog/getRV for the types, then fills the popup from the reply.
        Host.click(list, R.id.type);
        assertTrue(Host.sent("/dog/getRV").body.contains("\"cid\":0"));
        // Both filter taps put their popup in the activity's popupwindow field, so it is read by
        // reflection right after each tap.
        PopupWindow popup = ReflectionHelpers.getField(list, "popupwindow");
        final ListView types = (ListView) popup.getContentView().findViewById(R.id.listview);
        // The adapter is set only when the reply arrives. Three rows means "不限" plus two types.
        assertTrue(Host.waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3));
        // Row 0 is "不限", so row 1 is the first real type, and choosing it reloads page 1 with cid
        // 12.
        clickRow(types, 1);
        assertTrue(Host.sent("/dog/sale_list").body.contains("\"cid\":12"));

        // price filter: "2000~5000"
        StubServer.clear();
        Host.click(list, R.id.price);
        ListView prices = (ListView) ((PopupWindow) ReflectionHelpers.getField(list, "popupwindow")).getContentView().findViewById(R.id.listview);
        // Row 2 of the price popup is the 2000~5000 band, sent as startprice 2000 and endprice
        // 5000.
        clickRow(prices, 2);
        String body = Host.sent("/dog/sale_list").body;
        assertTrue(body, body.contains("\"startprice\":2000") && body.contains("\"endprice\":5000"));

        // The first result row starts PetDetailAct with petId 301.
        clickRow((AdapterView<?>) list.findViewById(R.id.content_view), 0);
        Intent next = Host.nextStarted();
        assertEquals(PetDetailAct.class.getName(), next.getComponent().getClassName());
        assertEquals(301, next.getIntExtra("petId", 0));
        Activity detail = Host.open(next);
        // The detail request carries the pet id alone.
        assertEquals("{\"id\":301}", Host.sent("/dog/petDetail").body);
        // The price is shown with ￥ and one decimal place, so 3500 reads ￥3500.0.
        assertTrue(shows(detail, "￥3500.0"));
        assertEquals("柯基小短腿", text(detail, R.id.header_title));
        assertEquals("萌宠犬舍", text(detail, R.id.nameTv));
        // The seller's pet count is shown as "宠物 " followed by the number.
        assertEquals("宠物 2", text(detail, R.id.petnumTv));
        // the details tab: variety, chip, sex 1 shown as 公
        assertTrue(shows(detail, "柯基"));
        assertTrue(shows(detail, "900123456789301"));
        assertTrue(shows(detail, "公"));
        // The product request uses the detail reply's pid (101), not the pet id.
        assertEquals("{\"productid\":101}", Host.sent("/product/load").body);

        // Once the product is loaded, buying hands GoodsPayActivity a one-item goodListData list.
        Host.click(detail, R.id.buyNow);
        Intent pay = Host.nextStarted();
        assertEquals(GoodsPayActivity.class.getName(), pay.getComponent().getClassName());
        List<?> goods = (List<?>) pay.getSerializableExtra("goodListData");
        assertEquals(1, goods.size());

        // the seller's pets, then the seller's feeds
        Host.click(detail, R.id.gotoPet);
        // The seller screen is queried by the detail reply's user uid 88.
        Activity seller = openNext(AllpetSellListAct.class);
        assertTrue(Host.sent("/dog/insale_list").body.contains("\"uid\":88"));
        assertEquals("萌宠犬舍", text(seller, R.id.name));
        assertEquals("宠物 2", text(seller, R.id.sellnumber));
        assertTrue(shows(seller, "布偶妹妹"));
        // The feeds tap opens the same seller's feeds, asked for by uid 88.
        Host.click(seller, R.id.fedTv);
        Intent feeds = Host.nextStarted();
        assertEquals(OtherFeedsActivity.class.getName(), feeds.getComponent().getClassName());
        Activity feedsScreen = Host.open(feeds);
        assertTrue(Host.sent("/feed/user").body.contains("\"uid\":88"));
        assertTrue(shows(feedsScreen, "周末和豆豆去爬山"));
    }

    @Test
    public void buyBeforeProductLoadsIsRefused() throws Exception {
        login();
        // A reply with state 0 but no data leaves the detail screen without a product.
        StubServer.answer("/product/load", "{\"state\":0}");
        Intent intent = new Intent(Host.app(), PetDetailAct.class).putExtra("petId", 301);
        Activity detail = Host.open(intent);
        // Waits for the product request to go out, and the settle lets its reply be handled before
        // the tap.
        Host.sent("/product/load");
        Host.settle(200);
        Host.click(detail, R.id.buyNow);
        // The refusal shows only this toast…
        assertEquals("商品详情暂末获得，请刷新后尝试", Host.toast());
        // …and starts no activity: nextStarted returns null.
        assertEquals(null, Host.nextStarted());
    }

    @Test
    public void aPetWithoutAVarietyOpens() throws Exception {
        login();
        // This reply has no variety or chip fields and an empty pics list.
        StubServer.answer("/dog/petDetail", "{\"state\":0,\"pid\":101,\"count\":1,\"customerservice\":\"http://server.example/dog/service\","
                + "\"pics\":[],\"dog\":{\"name\":\"小土豆\",\"sex\":2,\"price\":800.0,\"birthday\":\"2026-08-01\","
                + "\"user\":{\"uid\":88,\"nickname\":\"萌宠犬舍\"}}}");
        Activity detail = Host.open(new Intent(Host.app(), PetDetailAct.class).putExtra("petId", 302));
        Host.sent("/dog/petDetail");
        // The title still fills in, so a missing variety does not stop the rest of the detail from
        // showing.
        assertTrue(Host.waitFor(() -> "小土豆".equals(text(detail, R.id.header_title))));
        assertTrue(shows(detail, "￥800.0"));
    }

    @Test
    public void saleListErrorShowsServerMessage() throws Exception {
        login();
        // A reply with state 1 shows its errormsg as a toast.
        StubServer.answer("/dog/sale_list", "{\"state\":1,\"errorcode\":\"2001\",\"errormsg\":\"服务器繁忙\"}");
        Activity list = open(AllpetListAct.class);
        Host.sent("/dog/sale_list");
        assertTrue(Host.waitFor(() -> "服务器繁忙".equals(Host.toast())));
        // No rows are added, so none of the usual reply's pets appear.
        assertFalse(Host.texts(list).contains("柯基小短腿"));
    }

    // ---- J25 pet game ----

    @Test
    public void gameHomeRankingAndAnotherPlayer() throws Exception {
        login();
        StubServer.answer("/dog/list", GAME_PETS);
        // The game home sends four requests: user info, messages, ranks and products.
        Activity home = open(MyGamesActivity.class);
        Host.sent("/doginfo/user");
        Host.sent("/doginfo/message");
        // The home shows only the top five of the ranking, asked for with size 5.
        assertTrue(Host.sent("/doginfo/ranks").body.contains("\"size\":5"));
        Host.sent("/doginfo/products");
        // Rank and charm come from the user info, shown with their labels, e.g. index 12 becomes
        // 全国排行：12.
        assertTrue(Host.waitFor(() -> "全国排行：12".equals(text(home, R.id.game_index_tv))));
        assertEquals("魅力：860", text(home, R.id.game_charm_tv));
        assertEquals("豆豆主人", text(home, R.id.pet_name_tv));
        assertTrue(shows(home, "大黄"));
        assertTrue(shows(home, "小花妈妈"));

        // The clear drops the /dog/list reply as well, so GAME_PETS is answered again before the
        // next screen loads pets.
        StubServer.clear();
        StubServer.answer("/dog/list", GAME_PETS);
        // Tapping the level icon opens the ranking.
        Host.click(home, R.id.lev_iv);
        Activity ranks = openNext(GameRankingActivity.class);
        // The ranking first loads type 0.
        assertTrue(Host.sent("/doginfo/ranks").body.contains("\"type\":0"));
        assertTrue(shows(ranks, "300"));
        assertTrue(shows(ranks, "大黄主人"));
        StubServer.clear();
        StubServer.answer("/dog/list", GAME_PETS);
        // doneRl switches the ranking to type 1 and reloads it, which shows 5200.
        Host.click(ranks, R.id.doneRl);
        assertTrue(Host.sent("/doginfo/ranks").body.contains("\"type\":1"));
        assertTrue(shows(ranks, "5200"));

        // The first row opens that player's screen, and every request it sends carries uid 92.
        clickRow((AdapterView<?>) ranks.findViewById(R.id.content_view), 0);
        Activity player = openNext(MyUserInfoActivity.class);
        assertTrue(Host.sent("/doginfo/user").body.contains("\"uid\":92"));
        assertTrue(Host.sent("/dog/list").body.contains("\"uid\":92"));
        assertTrue(Host.sent("/doginfo/logs").body.contains("\"uid\":92"));
        assertTrue(shows(player, "大黄主人"));
        // The other player's food total and pets are listed.
        assertTrue(shows(player, "1200g"));
        assertTrue(shows(player, "豆豆"));
        // Another player's screen shows this action label.
        assertTrue(shows(player, "去偷（投）Ta"));
    }

    @Test
    public void playgroundStealsFoodAndShowsCountdownWithHours() throws Exception {
        // Pile f1 (type 0) ripens three hours from now. Pile f2 (type 1) is ripe and not yet
        // taken. Pile f3 (type 2) is ripe and already taken (stealed 1).
        login();
        // the grain pile ripens in three hours, the tin pile is ripe and already taken
        StubServer.answer("/doginfo/info", "{\"state\":0,\"data\":{\"dog\":{\"name\":\"豆豆\",\"sex\":1},\"defendProp\":{\"total\":0},"
                + "\"foodTotalStr\":\"1200g\",\"index\":12,\"totalStr\":\"860\",\"feeds\":["
                + "{\"id\":\"f1\",\"dogid\":201,\"type\":0,\"total\":50,\"remain\":50,\"ended\":\"" + now(3 * 3600 * 1000L) + "\",\"stealed\":0},"
                + "{\"id\":\"f2\",\"dogid\":201,\"type\":1,\"total\":2,\"remain\":2,\"ended\":\"2026-01-01 08:00:00\",\"stealed\":0},"
                + "{\"id\":\"f3\",\"dogid\":201,\"type\":2,\"total\":1,\"remain\":1,\"ended\":\"2026-01-01 08:00:00\",\"stealed\":1}]}}");
        // flag 0 with petId 201; the info request is sent for that pet id.
        Activity game = Host.open(new Intent(Host.app(), GamesActivity.class).putExtra("flag", 0).putExtra("petId", 201));
        assertEquals("{\"id\":201}", Host.sent("/doginfo/info").body);
        // The screen fills only after the reply, so the test waits for the pet name.
        assertTrue(Host.waitFor(() -> "豆豆".equals(text(game, R.id.pet_name_tv))));
        assertEquals("游乐场", text(game, R.id.header_title));
        // 全国排行 shows the reply's index.
        assertEquals("全国排行：12", text(game, R.id.game_index_tv));
        // The countdown is time to ended in 时分秒, with two-digit hours.
        String countdown = text(game, R.id.food_grain_charge_tv);
        // It reads 03时00分00秒 at once, or 02时59分58秒 after two seconds, so either 02 or 03 hours
        // passes.
        assertTrue(countdown, countdown.matches("0[23]时\\d\\d分\\d\\d秒"));
        // The type 2 pile shows in the tin slot: stealed 1 reads 已领取.
        assertTrue(Host.waitFor(() -> "已领取".equals(text(game, R.id.food_tin_charge_tv))));
        // The ripe, untaken type 1 pile shows in the hp slot as 领取.
        assertEquals("领取", text(game, R.id.food_hp_charge_tv));

        // Tapping a taken pile only toasts; it sends no steal request.
        Host.click(game, R.id.food_tin_ll);
        assertEquals("已经领取过了", Host.toast());
        // Tapping the ripe pile steals it by the pet id and that pile's feed id f2.
        Host.click(game, R.id.food_hp_ll);
        assertEquals("{\"id\":201,\"feedid\":\"f2\"}", Host.sent("/doginfo/steal").body);
        // the reply's pile 1 is untouched: nothing taken
        assertTrue(Host.waitFor(() -> "0m".equals(Host.toast())));
    }

    @Test
    public void playgroundFindsPilesByTypeNotPosition() throws Exception {
        // The reply lists the type 2 pile before the type 0 pile.
        login();
        // only two piles, the tin pile first
        StubServer.answer("/doginfo/info", "{\"state\":0,\"data\":{\"dog\":{\"name\":\"豆豆\",\"sex\":1},\"defendProp\":{\"total\":0},"
                + "\"foodTotalStr\":\"1200g\",\"index\":12,\"totalStr\":\"860\",\"feeds\":["
                + "{\"id\":\"f3\",\"dogid\":201,\"type\":2,\"total\":1,\"remain\":1,\"ended\":\"2026-01-01 08:00:00\",\"stealed\":0},"
                + "{\"id\":\"f1\",\"dogid\":201,\"type\":0,\"total\":50,\"remain\":50,\"ended\":\"2026-01-01 08:00:00\",\"stealed\":0}]}}");
        Activity game = Host.open(new Intent(Host.app(), GamesActivity.class).putExtra("flag", 0).putExtra("petId", 201));
        Host.sent("/doginfo/info");
        assertTrue(Host.waitFor(() -> "豆豆".equals(text(game, R.id.pet_name_tv))));
        // The tin slot still sends f3, so each slot finds its pile by type, not by list position.
        Host.click(game, R.id.food_tin_ll);
        assertEquals("{\"id\":201,\"feedid\":\"f3\"}", Host.sent("/doginfo/steal").body);
    }

    @Test
    public void visitingAFriendFeedsTheirPet() throws Exception {
        login();
        // With flag 1 the screen shows pet 211 as a visit.
        Activity game = Host.open(new Intent(Host.app(), GamesActivity.class).putExtra("flag", 1).putExtra("petId", 211));
        Host.sent("/doginfo/info");
        // The right-hand panel is hidden, and the friend button reads 我的.
        assertEquals(View.GONE, game.findViewById(R.id.right_view_ll).getVisibility());
        assertEquals("我的", text(game, R.id.yq_friend_tv));
        // Feeding sends only the visited pet's id, and the reply shows as 投食10g.
        Host.click(game, R.id.invite_feed_rl1);
        assertEquals("{\"id\":211}", Host.sent("/doginfo/feed").body);
        assertTrue(Host.waitFor(() -> "投食10g".equals(Host.toast())));
    }

    @Test
    public void tasksPropsAndEmptyRecords() throws Exception {
        login();
        // The task list loads from /doginfo/tasks.
        Activity tasks = open(MyTaskGamesActivity.class);
        Host.sent("/doginfo/tasks");
        assertTrue(shows(tasks, "每日登录"));
        assertTrue(shows(tasks, "去邀请"));
        // The props tab makes props_rlv visible.
        Host.click(tasks, R.id.game_props_rl);
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.props_rlv).getVisibility());
        assertTrue(shows(tasks, "防护罩"));

        // An empty data list makes the records screen show 暂无记录！.
        StubServer.answer("/doginfo/logs", "{\"state\":0,\"data\":[]}");
        // The userId extra is sent as uid in the logs request.
        Activity records = Host.open(new Intent(Host.app(), MyRecordsActivity.class).putExtra("userId", 1001));
        assertTrue(Host.sent("/doginfo/logs").body.contains("\"uid\":1001"));
        assertTrue(shows(records, "暂无记录！"));
    }

    @Test
    public void myGamePetsListAndAddPet() throws Exception {
        login();
        StubServer.answer("/dog/list", GAME_PETS);
        Activity pets = open(MyPetActivity.class);
        Host.sent("/dog/list");
        assertTrue(shows(pets, "咪咪"));
        assertTrue(shows(pets, "收 获"));
        // A pet row shows 黄码不能自己赚口粮 and 收 获.
        assertTrue(shows(pets, "黄码不能自己赚口粮"));
        assertTrue(shows(pets, "豆豆主人"));
        ListView list = (ListView) pets.findViewById(R.id.petlist);
        // The last row, after the pets, starts NewAddPetActivity.
        clickRow(list, list.getAdapter().getCount() - 1);
        Intent next = Host.nextStarted();
        assertEquals(NewAddPetActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---- J26 game food exchange ----

    @Test
    public void exchangeFoodForGoods() throws Exception {
        login();
        // No flag extra is given here; the screen still asks for the product list.
        Activity game = Host.open(new Intent(Host.app(), GamesActivity.class).putExtra("petId", 201));
        Host.sent("/doginfo/products");
        Host.settle(200);
        // des_iv starts the exchange shop. The clear comes before the shop opens, so the loop
        // below sees only the shop's requests.
        Host.click(game, R.id.des_iv);
        StubServer.clear();
        Activity shop = openNext(GameExChangeActivity.class);
        assertEquals("实物兑换", text(shop, R.id.header_title));
        assertTrue(shows(shop, "500g口粮"));
        // The shop shows the shortfall with 差, e.g. 差800g.
        assertTrue(shows(shop, "差800g"));
        Host.settle(300);
        // The shop sends one products request per type. StubServer.last keeps only the newest
        // request per API, so every logged request is scanned for types 1 and 2.
        boolean tins = false, supplements = false;
        for (StubServer.Request r : StubServer.requests()) {
            tins |= r.api.equals("/doginfo/products") && r.body.contains("\"type\":1");
            supplements |= r.api.equals("/doginfo/products") && r.body.contains("\"type\":2");
        }
        assertTrue(tins && supplements);

        // "More" for grain opens the full list with type 0.
        Host.click(shop, R.id.grain_more_tv);
        Intent more = Host.nextStarted();
        assertEquals(0, more.getIntExtra("type", -1));
        Activity list = Host.open(more);
        assertEquals(GameExChangeListActivity.class, list.getClass());
        assertTrue(shows(list, "宠物零食大礼包"));
        clickRow((AdapterView<?>) list.findViewById(R.id.content_view), 0);
        Intent details = Host.nextStarted();
        // A row passes its product id in the result extra; the details screen sends it as id 601.
        assertEquals(601, details.getIntExtra("result", 0));
        Activity good = Host.open(details);
        assertEquals(GameExChangeDetailsActivity.class, good.getClass());
        assertEquals("{\"id\":601}", Host.sent("/doginfo/product").body);
        assertTrue(Host.waitFor(() -> "宠物零食大礼包".equals(text(good, R.id.good_details_name))));
        assertEquals("39.0", text(good, R.id.opriceTv));
        // fanye_tv shows the current image over the image count, here 1/2.
        assertEquals("1/2", text(good, R.id.fanye_tv));
        // commit is visible because the food is enough.
        assertEquals(View.VISIBLE, good.findViewById(R.id.commit).getVisibility());
        Host.click(good, R.id.commit);
        Intent pay = Host.nextStarted();
        assertEquals(GoodsPayActivity.class.getName(), pay.getComponent().getClassName());
        // Exchanging opens GoodsPayActivity with producttype 19.
        assertEquals(19, pay.getIntExtra("producttype", 0));
    }

    @Test
    public void exchangeNeedsEnoughFood() throws Exception {
        login();
        // subprice 800 with subpriceStr 800g marks food still lacking, and imgurls is empty.
        StubServer.answer("/doginfo/product", "{\"state\":0,\"data\":{\"subprice\":800,\"subpriceStr\":\"800g\",\"product\":{\"productid\":702,"
                + "\"title\":\"猫咪逗猫棒\",\"imgurl\":\"http://server.example/img/g602.png\",\"imgurls\":[],\"oprice\":19.9,\"detail\":\"<p>逗猫棒</p>\",\"contents\":[]}}}");
        Activity good = Host.open(new Intent(Host.app(), GameExChangeDetailsActivity.class).putExtra("result", 602));
        Host.sent("/doginfo/product");
        // commit1 shows the shortfall as 还差800g, and commit is hidden.
        assertTrue(Host.waitFor(() -> "还差800g".equals(text(good, R.id.commit1))));
        assertEquals(View.GONE, good.findViewById(R.id.commit).getVisibility());
        // With an empty imgurls list the pager reads 1/1.
        assertEquals("1/1", text(good, R.id.fanye_tv));
    }
}
