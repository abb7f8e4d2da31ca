/*
 * Walks the shop flows after login: goods search, goods detail with its spec sheet, the cart kept
 * in DataManager, checkout with Alipay and WeChat pay, delivery addresses, orders and logistics.
 * Each test opens its first screen through open, which saves a member profile and token and calls
 * Host.start before opening the screen. Later screens are followed by reading started intents with
 * next and opening them with Host.open. A test overrides an api's answer with StubServer.answer
 * before the screen asks, and checks request bodies with Host.sent or StubServer.last.
 * PayTask.testResultStatus and WXAPIFactory.sent are static, so setUp and unpaid reset them around
 * each test.
 */
package com.lorlano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.alipay.sdk.app.PayTask;
import com.lorlano.app.activity.CxbHtmlActivity;
import com.lorlano.app.activity.GoodsPayActivity;
import com.lorlano.app.activity.GoodsPayCancelActivity;
import com.lorlano.app.activity.GoodsPayOrderActivity;
import com.lorlano.app.activity.GoodsPaySuccessActivity;
import com.lorlano.app.activity.MyOrderListActivity;
import com.lorlano.app.activity.OrderSDetailActivity;
import com.lorlano.app.activity.yelj.MallCartActivity;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.GoodsDetailsData;
import com.lorlano.app.data.MallGoodsdata;
import com.lorlano.app.widgetnew.BaseFlowLayout;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.robolectric.shadows.ShadowAlertDialog;
import com.lorlano.app.activity.AddressEditorActivity;
import com.lorlano.app.activity.EarchDroductRecycleActivity;
import com.lorlano.app.activity.EarchSGoodsActiviy;
import com.lorlano.app.activity.GoodsDetailHActivity;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.db.DataManager;
import com.lorlano.newapp.module.CheckLogisticsAct;
import com.lorlano.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J28 goods detail, J29 search, J30 cart, J31 checkout and pay, J32 addresses, J33 orders and logistics. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // WXAPIFactory.sent collects the pay requests handed to WeChat. Emptying it before each
        // test means the WeChat test's non-empty wait can only be met by a request sent in that
        // test.
        WXAPIFactory.sent.clear();
    }

    @After
    public void unpaid() {
        // A test that sets the Alipay result, as the paid-order test does with "9000", would
        // otherwise leave it set for the tests after it. With null, the other tests see the
        // payment fail.
        PayTask.testResultStatus = null;
    }

    /** Logs in as the start would leave it (a plain member, level 1), then opens the screen. */
    private static Activity open(Class<? extends Activity> screen) throws Exception {
        return open(new Intent(Host.app(), screen));
    }

    /**
     * Saves the same level-1 member with 120 gold as MallTabTest does, starts the app, then opens
     * the given screen. Every test that calls it therefore begins logged in.
     */
    private static Activity open(Intent screen) throws Exception {
        Account account = new Account();
        account.setUsername("13800001234");
        account.setPlatform("android");
        Profile profile = new Gson().fromJson("{\"uid\":1001,\"nickname\":\"豆豆的主人\",\"mobile\":\"13800001234\","
                + "\"memlv\":1,\"checked\":1,\"level\":{\"goldCount\":\"120\"}}", Profile.class);
        DataManager.getInstance().saveAccount(account);
        DataManager.getInstance().saveProfile(profile);
        DataManager.getInstance().saveToken("tk1");
        Host.start();
        return Host.open(screen);
    }

    private static Intent next(Class<?> expected) {
        Intent next = Host.nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(Activity activity, int id) {
        // The view with this id must be a TextView; its text is returned as a String so asserts
        // compare plain strings.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps row position of the list or grid with this id. */
    private static void tapRow(Activity activity, int id, int position) throws Exception {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
        // A freshly built row view from getView is passed as the clicked view, and position
        // doubles as the row id. This serves listeners that read either the view or the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Host.settle(100);
    }

    /** Picks row position of the bottom sheet list (the PopWindow) last shown. */
    private static void pickInSheet(int listId, int position) throws Exception {
        // The sheet is taken as the latest dialog, so it must be the one the previous click
        // showed. The row click passes no view, only the position.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = (ListView) sheet.findViewById(listId);
        list.performItemClick(null, position, position);
        Host.settle(100);
    }

    // ---------------------------------------------------------------- J29 search goods

    /** The search key of the keyboard, in the box the user is typing in. */
    private static void enter(Activity search) throws Exception {
        View box = search.findViewById(R.id.et_search);
        box.requestFocus();
        shadowOf(search).setCurrentFocus(box); // Robolectric's activity keeps its own current focus
        // Only an ENTER key-down is sent. The search box reacting to it is what makes the search
        // screen start the results and finish.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Host.settle(100);
    }

    @Test
    public void searchKeepsTheKeywordListsGoodsAndOpensOne() throws Exception {
        Activity search = open(EarchSGoodsActiviy.class);
        Host.type(search, R.id.et_search, "猫砂");
        enter(search);
        // The keyword travels to the results screen as the urlString extra.
        Intent next = next(EarchDroductRecycleActivity.class);
        assertEquals("猫砂", next.getStringExtra("urlString"));
        assertTrue(search.isFinishing());

        final Activity results = Host.open(next);
        // The results screen asks page 1 of 20 goods with the keyword as title, and shows the
        // keyword again in its own search box.
        assertEquals("{\"title\":\"猫砂\",\"page\":1,\"size\":20}", Host.sent("/product/list").body);
        assertTrue(Host.waitFor(() -> ((AdapterView<?>) results.findViewById(R.id.content_gold_view)).getAdapter().getCount() == 3));
        assertEquals("猫砂", text(results, R.id.et_search));
        // Row 0 of the three results opens the goods detail with gId 101.
        tapRow(results, R.id.content_gold_view, 0);
        assertEquals(101, next(GoodsDetailHActivity.class).getIntExtra("gId", 0));

        // the next page keeps the keyword
        StubServer.clear();
        ((PullToRefreshLayout) results.findViewById(R.id.refresh_view)).autoLoad();
        // Loading more asks page 2 with the same title and size, so the keyword survives paging.
        assertEquals("{\"title\":\"猫砂\",\"page\":2,\"size\":20}", Host.sent("/product/list").body);

        // the keyword is in the local history the next time
        Activity again = Host.open(new Intent(Host.app(), EarchSGoodsActiviy.class));
        // Reopening the search screen shows the keyword among its texts, taken from the history
        // the first search saved.
        assertTrue(Host.texts(again).contains("猫砂"));
    }

    @Test
    public void anEmptyKeywordSearchesTheHintAndNoGoodsShowTheMessage() throws Exception {
        // The empty goods answer is set before the search, so the results screen's first request
        // gets no goods.
        StubServer.answer("/product/list", "{\"state\":0,\"data\":[]}");
        Activity search = open(EarchSGoodsActiviy.class);
        // Pressing enter with nothing typed still starts the results screen, with the box's hint
        // text as the keyword.
        enter(search);
        Intent next = next(EarchDroductRecycleActivity.class);
        assertEquals("狗粮", next.getStringExtra("urlString"));

        final Activity results = Host.open(next);
        // With no goods, the nodata layout becomes visible and shows the no-goods message.
        assertTrue(Host.waitFor(() -> results.findViewById(R.id.nodata_rl).getVisibility() == View.VISIBLE));
        assertEquals("暂时没有货物！", text(results, R.id.nodata_tv));
    }

    // ---------------------------------------------------------------- J32 delivery addresses

    @Test
    public void addressesArePickedAddedAndDeleted() throws Exception {
        final Activity list = open(YAddressListActivity.class);
        // Addresses are asked with page 1 and size 100, and two rows come back.
        assertEquals("{\"page\":1,\"size\":100}", Host.sent("/address/list").body);
        final ListView rows = (ListView) list.findViewById(R.id.addre_list);
        assertTrue(Host.waitFor(() -> rows.getAdapter().getCount() == 2));
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("王小明", ((TextView) first.findViewById(R.id.dz_name)).getText().toString());
        assertEquals("浙江省 杭州市 西湖区", ((TextView) first.findViewById(R.id.address_tv)).getText().toString());

        // delete the second one
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.dz_delete).performClick();
        // Row 1's delete button sends its addrid 12, and the list drops to one row.
        assertEquals("{\"addrid\":12}", Host.sent("/address/delete").body);
        assertTrue(Host.waitFor(() -> rows.getAdapter().getCount() == 1));

        // add one: province, city, area from /address/cities, then save
        Host.click(list, R.id.add_tv);
        Intent add = next(AddressEditorActivity.class);
        Activity editor = Host.open(add);
        Host.type(editor, R.id.name, "张三");
        Host.type(editor, R.id.tell, "13700001111");
        // The province picker asks /address/cities with pid 0. Row 0 of the sheet sets the
        // province, and its id 33 shows up as the pid of the city request.
        Host.click(editor, R.id.province_name_rl);
        assertEquals("{\"pid\":0}", Host.sent("/address/cities").body);
        pickInSheet(R.id.adr_listview, 0);
        assertEquals("浙江省", text(editor, R.id.province_name_tv));
        StubServer.clear();
        // Each level's answer is set just before its picker opens: cities 3301 and 3302, then
        // areas 330106 and 330105. Row 0 therefore picks 3301, then 330106, and each chosen id
        // becomes the next request's pid.
        StubServer.answer("/address/cities", "{\"state\":0,\"data\":[{\"id\":3301,\"name\":\"杭州市\"},{\"id\":3302,\"name\":\"宁波市\"}]}");
        Host.click(editor, R.id.city_name_rl);
        assertEquals("{\"pid\":33}", Host.sent("/address/cities").body);
        pickInSheet(R.id.adr_listview, 0);
        assertEquals("杭州市", text(editor, R.id.city_name_tv));
        StubServer.clear();
        StubServer.answer("/address/cities", "{\"state\":0,\"data\":[{\"id\":330106,\"name\":\"西湖区\"},{\"id\":330105,\"name\":\"拱墅区\"}]}");
        Host.click(editor, R.id.region_name_rl);
        assertEquals("{\"pid\":3301}", Host.sent("/address/cities").body);
        pickInSheet(R.id.adr_listview, 0);
        assertEquals("西湖区", text(editor, R.id.region_name_tv));
        // the city picker again lists the province's cities
        StubServer.clear();
        // Reopening the city picker after an area is chosen still asks with the province id 33,
        // not the city id.
        Host.click(editor, R.id.city_name_rl);
        assertEquals("{\"pid\":33}", Host.sent("/address/cities").body);
        // The reopened sheet is dismissed without a pick, so the chosen city and area stay as they
        // were.
        ShadowDialog.getLatestDialog().dismiss();

        Host.type(editor, R.id.site, "文一西路1号");
        Host.click(editor, R.id.header_right1);
        // Save sends the typed fields with the ids picked above: province 33, city 3301, area
        // 330106, and state 0.
        assertEquals("{\"address\":\"文一西路1号\",\"state\":0,\"name\":\"张三\",\"telephone\":\"13700001111\","
                + "\"provinceid\":33,\"cityid\":3301,\"areaid\":330106}", Host.sent("/address/save").body);
        assertTrue(Host.waitFor(() -> editor.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent saved = shadowOf(editor).getResultIntent();
        // The editor finishes with RESULT_OK and hands back the saved address, with addrid 13,
        // under the "AddressDto" extra.
        assertEquals(13, ((AddressDto) saved.getSerializableExtra("AddressDto")).getAddrid());
        // receiveResult delivers the editor's result to the list as onActivityResult would. The
        // new address is inserted first, so the count is back to 2 and row 0 is the new one.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, saved);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("张三", ((AddressDto) rows.getAdapter().getItem(0)).getName());

        // picking a row hands it back to the order screen
        tapRow(list, R.id.addre_list, 1);
        assertTrue(list.isFinishing());
        assertEquals("王小明", ((AddressDto) shadowOf(list).getResultIntent().getSerializableExtra("addr")).getName());
    }

    @Test
    public void deletingAnAddressAfterAnEarlierEmptyList() throws Exception {
        // Only Host.start runs, with no login data saved first.
        Host.start();
        StubServer.answer("/address/list", "{\"state\":0,\"data\":[]}");
        // A first list instance is built with an empty answer, shows its nodata layout, and is
        // taken through pause, stop and destroy before a second instance opens.
        ActivityController<YAddressListActivity> empty = Robolectric.buildActivity(YAddressListActivity.class).setup();
        Host.sent("/address/list");
        assertTrue(Host.waitFor(() -> empty.get().findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE));
        empty.pause().stop().destroy();
        StubServer.clear();
        final Activity list = Host.open(new Intent(Host.app(), YAddressListActivity.class));
        final ListView rows = (ListView) list.findViewById(R.id.addre_list);
        assertTrue(Host.waitFor(() -> rows.getAdapter().getCount() == 2));
        // On the second instance, deleting row 1 still sends addrid 12 and leaves the first
        // address as the only row.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.dz_delete).performClick();
        assertEquals("{\"addrid\":12}", Host.sent("/address/delete").body);
        assertTrue(Host.waitFor(() -> rows.getAdapter().getCount() == 1));
        assertEquals("王小明", ((AddressDto) rows.getAdapter().getItem(0)).getName());
    }

    @Test
    public void anAddressNeedsANameAndAPhone() throws Exception {
        Activity editor = open(AddressEditorActivity.class);
        // Each save attempt stops at the first missing field, in the order name, phone, province,
        // and toasts for that field.
        Host.click(editor, R.id.header_right1);
        assertEquals("请输入您的姓名", Host.toast());
        Host.type(editor, R.id.name, "张三");
        Host.click(editor, R.id.header_right1);
        assertEquals("请输入正确的电话号码", Host.toast());
        Host.type(editor, R.id.tell, "13700001111");
        Host.click(editor, R.id.header_right1);
        assertEquals("请选择省份", Host.toast());
        // The city picker does not open before a province is chosen; it toasts instead.
        Host.click(editor, R.id.city_name_rl);
        assertEquals("请先选择省份", Host.toast());
        // None of the attempts reached the server: StubServer.last finds no save request.
        assertEquals(null, StubServer.last("/address/save"));
    }

    // ---------------------------------------------------------------- J33 logistics

    @Test
    public void logisticsListTheTrackingSteps() throws Exception {
        Intent intent = new Intent(Host.app(), CheckLogisticsAct.class);
        // orderId becomes the bid of the express request, while name and oddNumber are shown as
        // given.
        intent.putExtra("orderId", "B20261212001");
        intent.putExtra("name", "顺丰速运");
        intent.putExtra("oddNumber", "SF1234567890");
        final Activity logistics = open(intent);
        assertEquals("{\"bid\":\"B20261212001\"}", Host.sent("/product/express").body);
        final ListView steps = (ListView) logistics.findViewById(R.id.content_view);
        assertTrue(Host.waitFor(() -> steps.getAdapter().getCount() == 3));
        View newest = steps.getAdapter().getView(0, null, steps);
        // Steps come newest first: row 0 is the signed-for step.
        assertEquals("杭州市西湖区快件已签收，签收人：本人", ((TextView) newest.findViewById(R.id.logistic_context_tv)).getText().toString());
        assertEquals("顺丰速运", text(logistics, R.id.companyname));
        assertEquals("SF1234567890", text(logistics, R.id.oddnum));
    }

    @Test
    public void noTrackingYetShowsThePlaceholder() throws Exception {
        // With an express answer of state 1, the list falls back to a single placeholder row
        // instead of steps.
        StubServer.answer("/product/express", "{\"state\":1,\"errormsg\":\"暂无物流\"}");
        Intent intent = new Intent(Host.app(), CheckLogisticsAct.class);
        intent.putExtra("orderId", "B20261212002");
        Activity logistics = open(intent);
        Host.sent("/product/express");
        Host.settle(300);
        // The list is read only after the express request was made and the settle, so the
        // placeholder row is there.
        ListView steps = (ListView) logistics.findViewById(R.id.content_view);
        assertEquals(1, steps.getAdapter().getCount());
        View only = steps.getAdapter().getView(0, null, steps);
        assertEquals("暂无物流信息", ((TextView) only.findViewById(R.id.logistic_context_tv)).getText().toString());
    }

    // ---------------------------------------------------------------- J28 goods detail

    private static final String GOODS = "{\"productid\":101,\"product\":\"皇家小型犬成犬粮 2kg\",\"type\":0,\"price\":128.0,"
            + "\"marketprice\":158.0,\"imgsmall\":\"http://server.example/img/p101.png\"}";

    /** Opens the goods detail as the search results do (by id) and waits for both loads. */
    private static Activity detail() throws Exception {
        Intent intent = new Intent(Host.app(), GoodsDetailHActivity.class);
        // gId 101 makes the detail load the goods with a /product/load request for productid 101.
        intent.putExtra("gId", 101);
        final Activity detail = open(intent);
        assertEquals("{\"productid\":101}", Host.sent("/product/load").body);
        assertTrue(Host.waitFor(() -> "皇家小型犬成犬粮 2kg".equals(text(detail, R.id.good_details_name))));
        Host.settle(300);
        return detail;
    }

    /** In the spec sheet last shown, taps the spec label at index. */
    private static Dialog pickSpec(int index) throws Exception {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView groups = (ListView) sheet.findViewById(R.id.dialog_listView);
        // Only the first spec group is used; index chooses a label inside that group's flow
        // layout.
        View group = groups.getAdapter().getView(0, null, groups);
        ((BaseFlowLayout) group.findViewById(R.id.news_top_title_base_flowlayout)).getChildAt(index).performClick();
        Host.settle(100);
        return sheet;
    }

    @Test
    public void goodsDetailShowsPricesAndTheSpecSheetFillsTheCartOrBuys() throws Exception {
        Activity detail = detail();
        // The goods cost 128.0, with a market price of 158.0. The platinum price is 118.0, so the
        // saving shown is 128.0 − 118.0 = 10.0.
        assertEquals("128.0", text(detail, R.id.details_mem_pricetv));
        assertEquals("销量：58", text(detail, R.id.good_details_exchangs_num));
        assertEquals("市场价：158.0", text(detail, R.id.details_market_pricetv));
        assertEquals("118.0", text(detail, R.id.platinum_member_pricetv));
        assertEquals("10.0元", text(detail, R.id.platinum_member_save_pricetv));

        // add to cart: the sheet wants a spec first
        Host.click(detail, R.id.in_cart_tv);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Confirming before any spec is picked toasts and adds nothing to the cart.
        sheet.findViewById(R.id.dialog_confirm_ll).performClick();
        assertEquals("请先选择一种商品规格", Host.toast());
        pickSpec(1);
        // Picking spec 1 replaces the sheet's price with that spec's 138.0 and shows its title.
        assertEquals("￥138.0", ((TextView) sheet.findViewById(R.id.dialog_goods_name)).getText().toString());
        assertEquals("选择商品：牛肉味 2kg", ((TextView) sheet.findViewById(R.id.goods_type)).getText().toString());
        // The plus button raises the count from 1 to 2.
        sheet.findViewById(R.id.tv_item_add_comm_detail).performClick();
        assertEquals("2", ((TextView) sheet.findViewById(R.id.tv_item_number_comm_detail)).getText().toString());
        sheet.findViewById(R.id.dialog_confirm_ll).performClick();
        Host.settle(100);
        assertEquals("已加入购物车", Host.toast());
        List<GoodListData> cart = DataManager.getInstance().getCartDatas();
        assertEquals(1, cart.size());
        assertEquals("皇家小型犬成犬粮 2kg", cart.get(0).getProduct());
        GoodsDetailsData spec = DataManager.getInstance().getCartGoodsDatas().get(0);
        // The cart keeps a spec record whose countId 1 is the index of the picked spec, with
        // sumNum 2.
        assertEquals(1, spec.getData().getCountId());
        assertEquals(2, spec.getData().getSumNum());

        // buy now goes to checkout with the goods and the chosen spec
        Host.click(detail, R.id.commit);
        // Buy now with spec 0 skips the cart and hands checkout the goods plus one spec record.
        Dialog buy = pickSpec(0);
        buy.findViewById(R.id.dialog_confirm_ll).performClick();
        Intent pay = next(GoodsPayActivity.class);
        assertEquals(101, ((ArrayList<GoodListData>) pay.getSerializableExtra("goodListData")).get(0).getProductid());
        assertEquals(1, ((ArrayList<GoodsDetailsData>) pay.getSerializableExtra("listData")).size());

        Host.click(detail, R.id.cart_iv);
        next(MallCartActivity.class);
    }

    @Test
    public void memberPriceGoodsOpenTheMemberPricePage() throws Exception {
        Activity search = open(EarchSGoodsActiviy.class);
        // Replacing "type":0 with "type":1 makes gotoActivity send the goods to CxbHtmlActivity
        // instead of the native detail.
        GoodListData goods = new Gson().fromJson(GOODS.replace("\"type\":0", "\"type\":1"), GoodListData.class);
        GoodsDetailHActivity.gotoActivity(search, "http://server.example/shop/detail?id=101", goods);
        final Activity page = Host.open(next(CxbHtmlActivity.class));
        assertEquals("{\"productid\":101}", Host.sent("/product/load").body);
        assertTrue(Host.waitFor(() -> "128.0".equals(text(page, R.id.details_mem_pricetv))));
        // The member page loads the same goods: 128.0 − 108.0 gives the 20.0 saving shown.
        assertEquals("108.0", text(page, R.id.masonry_member_pricetv));
        assertEquals("20.0元", text(page, R.id.masonry_members_save_privetv));
        Host.click(page, R.id.openMasonryTv);
        // The member activity is compared by class name string, since the class is not referenced
        // here.
        assertEquals("com.lorlano.app.activity.member.OpenMemberActivity", Host.nextStarted().getComponent().getClassName());
        Host.click(page, R.id.commit);
        Intent pay = next(GoodsPayActivity.class);
        assertEquals(101, ((ArrayList<GoodListData>) pay.getSerializableExtra("goodListData")).get(0).getProductid());
    }

    // ---------------------------------------------------------------- J30 cart

    /** The cart as the detail screen leaves it: goods 101 with spec 牛肉味 ×2 (ticked), goods 102 plain (not ticked). */
    private static void fillCart() {
        // The replace adds sumNum 2 and check true to goods 101. Its spec record has countId 1,
        // pointing at the 138.0 spec, so this row is worth 2 × 138.0 = 276.0.
        GoodListData first = new Gson().fromJson(GOODS.replace("\"type\":0", "\"type\":0,\"sumNum\":2,\"check\":true"), GoodListData.class);
        GoodsDetailsData spec = new Gson().fromJson("{\"data\":{\"productid\":101,\"countId\":1,\"sumNum\":2,\"models\":["
                + "{\"id\":1011,\"title\":\"鸡肉味 2kg\",\"price\":128.0},{\"id\":1012,\"title\":\"牛肉味 2kg\",\"price\":138.0}]}}", GoodsDetailsData.class);
        DataManager.getInstance().saveCartData(first, spec);
        GoodListData second = new Gson().fromJson("{\"productid\":102,\"product\":\"冠能幼犬狗粮 2.5kg\",\"price\":99.0,\"marketprice\":129.0}", GoodListData.class);
        // Goods 102 is saved last, with no spec record and not ticked.
        DataManager.getInstance().saveCartData(second, null);
    }

    @Test
    public void cartCountsTheTickedRowsAndChecksThemOut() throws Exception {
        Activity start = open(EarchSGoodsActiviy.class);
        fillCart();
        Activity cart = Host.open(new Intent(Host.app(), MallCartActivity.class));
        ListView rows = (ListView) cart.findViewById(R.id.mart_lv);
        assertEquals(2, rows.getAdapter().getCount());
        // Only the ticked 101 row counts: 2 × 138.0 = 276.0.
        assertEquals("￥276.0", text(cart, R.id.total_money));

        // rows come newest first: 102, then 101; tick 102 and make it 2
        View plain = rows.getAdapter().getView(0, null, rows);
        assertEquals("冠能幼犬狗粮 2.5kg", ((TextView) plain.findViewById(R.id.product)).getText().toString());
        // Ticking 102 at 99.0 with count 1 makes 276.0 + 99.0 = 375.0. One plus then makes its
        // count 2 and the total 474.0.
        plain.findViewById(R.id.check).performClick();
        assertEquals("￥375.0", text(cart, R.id.total_money));
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.add).performClick();
        assertEquals("￥474.0", text(cart, R.id.total_money));
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.add).performClick();
        // A plus followed by a minus brings the count back to 2.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.minus).performClick();
        assertEquals("2", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.cnt)).getText().toString());

        // untick 101 and check out: only 102 goes, with no spec
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.check).performClick();
        assertEquals("￥198.0", text(cart, R.id.total_money));
        Host.click(cart, R.id.go_buy);
        Intent pay = next(GoodsPayActivity.class);
        ArrayList<GoodListData> goods = (ArrayList<GoodListData>) pay.getSerializableExtra("goodListData");
        assertEquals(1, goods.size());
        assertEquals(102, goods.get(0).getProductid());
        assertEquals(2, goods.get(0).getSumNum());
        // listData keeps one slot per goods sent. For 102 that slot is null, since it was saved
        // without a spec.
        assertEquals(1, ((ArrayList<GoodsDetailsData>) pay.getSerializableExtra("listData")).size());
        assertEquals(null, ((ArrayList<GoodsDetailsData>) pay.getSerializableExtra("listData")).get(0));

        // delete 101 after confirming
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.delete_iv).performClick();
        // Delete asks for confirmation. The positive button removes the row from both the list and
        // DataManager's cart.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(100);
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(1, DataManager.getInstance().getCartDatas().size());
    }

    @Test
    public void cartShowsTheCountOfEachGoodsWithASpec() throws Exception {
        Activity start = open(EarchSGoodsActiviy.class);
        // as the detail screen saves them: the count is only in the spec
        DataManager.getInstance().saveCartData(new Gson().fromJson(GOODS, GoodListData.class), new Gson().fromJson(
                "{\"data\":{\"productid\":101,\"countId\":0,\"sumNum\":3,\"models\":[{\"id\":1011,\"title\":\"鸡肉味 2kg\",\"price\":128.0}]}}", GoodsDetailsData.class));
        // replace("101", "102") changes every occurrence, so the productid and the image name both
        // become 102.
        DataManager.getInstance().saveCartData(new Gson().fromJson(GOODS.replace("101", "102"), GoodListData.class), new Gson().fromJson(
                "{\"data\":{\"productid\":102,\"countId\":0,\"sumNum\":2,\"models\":[{\"id\":1021,\"title\":\"牛肉味 2kg\",\"price\":99.0}]}}", GoodsDetailsData.class));
        Activity cart = Host.open(new Intent(Host.app(), MallCartActivity.class));
        ListView rows = (ListView) cart.findViewById(R.id.mart_lv);
        // Rows come newest first. The counts exist only in the spec records: 2 for goods 102 in
        // row 0, 3 for goods 101 in row 1.
        assertEquals("2", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.cnt)).getText().toString());
        assertEquals("3", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.cnt)).getText().toString());
    }

    @Test
    public void addingGoodsAgainWithoutASpecKeepsTheSpecInTheCart() throws Exception {
        Activity start = open(EarchSGoodsActiviy.class);
        fillCart();
        // the pet page adds goods 101 again, with no spec
        DataManager.getInstance().saveCartData(new Gson().fromJson(GOODS, GoodListData.class), null);
        // Goods 101 was saved again with a null spec just before, yet row 1 is asserted to keep
        // the 138.0 spec from fillCart.
        Activity cart = Host.open(new Intent(Host.app(), MallCartActivity.class));
        ListView rows = (ListView) cart.findViewById(R.id.mart_lv);
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("规格：牛肉味 2kg", ((TextView) row.findViewById(R.id.spec)).getText().toString());
        assertEquals("￥138.0", ((TextView) row.findViewById(R.id.price_tv)).getText().toString());
    }

    @Test
    public void anEmptyOrUntickedCartCannotCheckOut() throws Exception {
        Activity cart = open(MallCartActivity.class);
        // An empty cart shows its empty text and an add button labelled to go shopping.
        assertEquals("购物车还没有商品！", text(cart, R.id.nodata_tv));
        assertEquals("去逛逛", text(cart, R.id.add_btn));
        Host.click(cart, R.id.go_buy);
        // Checking out with nothing ticked toasts and starts no screen.
        assertEquals("您还没有选择商品!", Host.toast());
        assertEquals(null, Host.nextStarted());
    }

    // ---------------------------------------------------------------- J31 checkout and pay

    /** Checkout of goods 101 ×2 in spec 鸡肉味, as the detail screen's buy-now sends it. */
    private static Activity checkout() throws Exception {
        Intent intent = new Intent(Host.app(), GoodsPayActivity.class);
        ArrayList<GoodListData> goods = new ArrayList<GoodListData>();
        // Goods 101 has sumNum 2 and spec 1011 at 128.0. The calculate request sends number 2 and
        // modelid 1011 with shiptype 1 and no coupon.
        goods.add(new Gson().fromJson(GOODS.replace("\"type\":0", "\"type\":0,\"sumNum\":2"), GoodListData.class));
        ArrayList<GoodsDetailsData> specs = new ArrayList<GoodsDetailsData>();
        specs.add(new Gson().fromJson("{\"data\":{\"productid\":101,\"countId\":0,\"sumNum\":2,\"models\":["
                + "{\"id\":1011,\"title\":\"鸡肉味 2kg\",\"price\":128.0}]}}", GoodsDetailsData.class));
        intent.putExtra("goodListData", goods);
        intent.putExtra("listData", specs);
        final Activity pay = open(intent);
        assertEquals("{\"shiptype\":1,\"producttype\":0,\"profit\":\"0.0\",\"coupid\":0,"
                + "\"products\":[{\"productid\":101,\"number\":2,\"modelid\":1011}]}", Host.sent("/product/mall/calculate").body);
        // 2 × 128.0 = 256.0 for the goods plus 10.0 freight gives 266.0.
        assertTrue(Host.waitFor(() -> "¥266.0".equals(text(pay, R.id.money_tv))));
        return pay;
    }

    /** The address picked in the address list comes back to the checkout. */
    private static void pickAddress(Activity pay) throws Exception {
        Host.click(pay, R.id.location_layout);
        Intent list = next(YAddressListActivity.class);
        AddressDto addr = new Gson().fromJson("{\"addrid\":11,\"name\":\"王小明\",\"telephone\":\"13800001234\","
                + "\"address\":\"杭州市西湖区文三路90号\"}", AddressDto.class);
        // Stands in for the address list's result: RESULT_OK with an AddressDto under "addr",
        // which checkout shows at once.
        shadowOf(pay).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("addr", addr));
        assertEquals("王小明", text(pay, R.id.name));
    }

    @Test
    public void checkoutTotalsOrdersAndEndsUnpaidWhenAlipayIsNotPaid() throws Exception {
        Activity pay = checkout();
        assertEquals("¥10.0", text(pay, R.id.freight_tv));
        // moneySum shows the goods alone, 256.0; the freight of 10.0 and the total of 266.0 are
        // shown separately.
        assertEquals("￥256.0", text(pay, R.id.moneySum_tv));
        // The coupon field's hint carries the number of usable coupons, here 2.
        assertEquals("2张可用", ((TextView) pay.findViewById(R.id.faceTv)).getHint().toString());
        // 宠乐宝 level I: upgrade to use it
        assertEquals("（升II级可使用10%）", text(pay, R.id.clbMoey));
        assertEquals("升II级宠乐宝", text(pay, R.id.clb_open_tv));

        Host.click(pay, R.id.commit);
        // Submitting without an address toasts and sends no buy request.
        assertEquals("请选择地址信息", Host.toast());
        assertEquals(null, StubServer.last("/product/mall/buy"));
        pickAddress(pay);
        Host.click(pay, R.id.commit);
        // The buy body carries the picked address, the total 266.0 as paycount, type 1 and the
        // same products as the calculate.
        assertEquals("{\"name\":\"王小明\",\"mobile\":\"13800001234\",\"address\":\"杭州市西湖区文三路90号\",\"paycount\":\"266.0\","
                + "\"type\":1,\"shiptype\":1,\"producttype\":0,\"profit\":\"0.0\",\"coupid\":0,\"message\":\"\","
                + "\"products\":[{\"productid\":101,\"number\":2,\"modelid\":1011}]}", Host.sent("/product/mall/buy").body);
        // Alipay answers 6001 (cancelled): the order stays unpaid
        assertTrue(Host.waitFor(() -> "支付失败".equals(Host.toast())));
        // The commit button switches to a pay-again label, and no success screen is started.
        assertEquals("重新支付", text(pay, R.id.commit));
        assertEquals(null, Host.nextStarted());
    }

    @Test
    public void aPaidOrderLeavesTheCartAndShowsSuccess() throws Exception {
        // Set before checkout so the stubbed PayTask reports a paid result for this order.
        PayTask.testResultStatus = "9000";
        Activity pay = checkout();
        // Goods 101 is put in the cart after checkout opens; a paid order is asserted to leave the
        // cart empty.
        DataManager.getInstance().saveCartData(new Gson().fromJson(GOODS, GoodListData.class), null);
        pickAddress(pay);
        Host.click(pay, R.id.commit);
        Host.sent("/product/mall/buy");
        assertTrue(Host.waitFor(() -> pay.isFinishing()));
        Intent success = next(GoodsPaySuccessActivity.class);
        assertTrue(DataManager.getInstance().getCartDatas().isEmpty());
        Activity done = Host.open(success);
        // The success screen lists the product with its count of 2.
        assertEquals("皇家小型犬成犬粮 2kg ×2", text(done, R.id.pay_goods_tv));
        Host.click(done, R.id.pay_orders_tv);
        next(MyOrderListActivity.class);
    }

    @Test
    public void weChatPayIsAskedAndNeverReportsPaid() throws Exception {
        Activity pay = checkout();
        pickAddress(pay);
        // Clicking alipay_selector switches to WeChat pay: the buy body carries type 0 instead of
        // 1.
        Host.click(pay, R.id.alipay_selector);
        Host.click(pay, R.id.commit);
        assertTrue(Host.sent("/product/mall/buy").body.contains("\"type\":0"));
        assertTrue(Host.waitFor(() -> !WXAPIFactory.sent.isEmpty()));
        // The prepayId from the buy answer reaches the PayReq passed to WeChat.
        assertEquals("wx201412101630480281750c890475924233", ((PayReq) WXAPIFactory.sent.get(0)).prepayId);
        assertEquals("正前往微信支付", Host.toast());
        Host.settle(300);
        // Nothing starts after the request is passed on, so the order is never reported paid here.
        assertEquals(null, Host.nextStarted());
    }

    @Test
    public void pickUpCouponAndChonglebaoChangeTheTotal() throws Exception {
        Activity pay = checkout();
        // pick up at the shop: no freight
        StubServer.clear();
        // ziticb switches to pick-up: calculate is asked again with shiptype 0, and the store row
        // shows the store's name.
        Host.click(pay, R.id.ziticb);
        assertTrue(Host.sent("/product/mall/calculate").body.startsWith("{\"shiptype\":0,"));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ziti_rll).getVisibility());
        assertTrue(Host.waitFor(() -> "爪印宠物西湖店".equals(text(pay, R.id.store_name_tv))));

        // a coupon from the sheet
        StubServer.clear();
        // Opening the coupon sheet causes a calculate request. Its first coupon row sets the face
        // value to −20 and makes the next calculate carry coupid 501.
        Host.click(pay, R.id.coup_rl);
        Host.sent("/product/mall/calculate");
        Host.settle(200);
        ListView coupons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.coupon_item_rll).performClick();
        Host.settle(100);
        assertEquals("-20元", text(pay, R.id.faceTv));
        assertTrue(Host.waitFor(() -> StubServer.last("/product/mall/calculate").body.contains("\"coupid\":501")));

        // 宠乐宝 cannot go with a coupon
        StubServer.answer("/chonglebao/load", "{\"state\":0,\"data\":{\"status\":2,\"profit\":50.0}}");
        // A second checkout is opened after /chonglebao/load is answered with status 2 and profit
        // 50.0. Ticking its box makes calculate lead with chonglebao 50.0.
        Activity other = checkout();
        StubServer.clear();
        Host.click(other, R.id.clbCb);
        assertTrue(Host.sent("/product/mall/calculate").body.startsWith("{\"chonglebao\":\"50.0\","));
    }

    @Test
    public void aRefusedOrderShowsTheServersMessage() throws Exception {
        // The buy request is refused with state 1. The server's errormsg is toasted and no screen
        // starts.
        StubServer.answer("/product/mall/buy", "{\"state\":1,\"errormsg\":\"库存不足\"}");
        Activity pay = checkout();
        pickAddress(pay);
        Host.click(pay, R.id.commit);
        Host.sent("/product/mall/buy");
        assertTrue(Host.waitFor(() -> "库存不足".equals(Host.toast())));
        assertEquals(null, Host.nextStarted());
    }

    // ---------------------------------------------------------------- J33 my orders

    @Test
    public void myOrdersShowStatesAndTheDetailConfirmsTracksAndDeletes() throws Exception {
        final Activity orders = open(MyOrderListActivity.class);
        // Orders are asked with page 1 and size 10.
        assertEquals("{\"page\":1,\"size\":10}", Host.sent("/product/mebuys").body);
        final ListView rows = (ListView) orders.findViewById(R.id.content_view);
        assertTrue(Host.waitFor(() -> rows.getAdapter().getCount() == 2));
        assertEquals("我的订单", text(orders, R.id.header_title));
        View shipped = rows.getAdapter().getView(0, null, rows);
        // Row 0 shows the shipped state and row 1 the unpaid state.
        assertEquals("已发货", ((TextView) shipped.findViewById(R.id.order_state)).getText().toString());
        assertEquals("待付款", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.order_state)).getText().toString());

        tapRow(orders, R.id.content_view, 0);
        final Activity detail = Host.open(next(OrderSDetailActivity.class));
        // The order detail asks canRedpack and express with the order's bid, then shows the
        // courier, the receiver and the newest step.
        assertEquals("{\"bid\":\"B20261212001\"}", Host.sent("/product/canRedpack").body);
        assertEquals("{\"bid\":\"B20261212001\"}", Host.sent("/product/express").body);
        assertEquals("快递公司：顺丰速运", text(detail, R.id.postcomp));
        assertEquals("王小明", text(detail, R.id.name));
        assertTrue(Host.waitFor(() -> "杭州市西湖区快件已签收，签收人：本人".equals(text(detail, R.id.first_addr))));

        Host.click(detail, R.id.order_sure);
        // Confirming receipt sends buystate with state 3 and toasts success.
        assertEquals("{\"buyid\":\"B20261212001\",\"state\":3}", Host.sent("/product/buystate").body);
        assertTrue(Host.waitFor(() -> "确认收货成功".equals(Host.toast())));

        Host.click(detail, R.id.order_check_posit);
        // Tracking passes the order id and the courier number on to CheckLogisticsAct.
        Intent logistics = next(CheckLogisticsAct.class);
        assertEquals("B20261212001", logistics.getStringExtra("orderId"));
        assertEquals("SF1234567890", logistics.getStringExtra("oddNumber"));
        // The detail is finished by hand so the list is the screen that refreshes next.
        detail.finish();

        // a closed order can be deleted from its detail; my orders drop it
        StubServer.clear();
        // A new answer holding one closed order, with state −1, replaces the list on autoRefresh.
        StubServer.answer("/product/mebuys", "{\"state\":0,\"data\":[{\"buyid\":\"B20261201003\",\"ordertype\":0,\"state\":-1,"
                + "\"paycount\":45.5,\"buyInfors\":[{\"productid\":103,\"product\":\"宠物体内驱虫药 4片\",\"price\":45.5,\"number\":1}]}]}");
        ((PullToRefreshLayout) orders.findViewById(R.id.refresh_view)).autoRefresh();
        assertTrue(Host.waitFor(() -> rows.getAdapter().getCount() == 1));
        tapRow(orders, R.id.content_view, 0);
        final Activity closed = Host.open(next(OrderSDetailActivity.class));
        // A closed order's detail shows the delete icon.
        assertEquals(View.VISIBLE, closed.findViewById(R.id.delete_iv).getVisibility());
        Host.click(closed, R.id.delete_iv);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmed delete sends deleted 1. The detail finishes, and the list empties to its
        // no-orders text.
        assertEquals("{\"buyid\":\"B20261201003\",\"deleted\":1}", Host.sent("/product/deletebuy").body);
        assertTrue(Host.waitFor(() -> closed.isFinishing()));
        assertEquals("删除成功！", Host.toast());
        assertTrue(Host.waitFor(() -> rows.getAdapter().getCount() == 0));
        assertEquals("你还没有订单", text(orders, R.id.nodata_tv));
    }

    @Test
    public void anUnpaidOrderIsPaidAgainAndStaysUnpaid() throws Exception {
        MallGoodsdata order = new Gson().fromJson("{\"buyid\":\"B20261210007\",\"paycount\":99.0,"
                + "\"buyInfors\":[{\"productid\":102,\"product\":\"冠能幼犬狗粮 2.5kg\",\"price\":99.0}]}", MallGoodsdata.class);
        Intent intent = new Intent(Host.app(), GoodsPayCancelActivity.class);
        // type 1 and the order are the extras the unpaid screen reads. The order number and the
        // 99.0 total come from that order.
        intent.putExtra("type", 1);
        intent.putExtra("order", order);
        Activity unpaid = open(intent);
        assertEquals("订单号：B20261210007", text(unpaid, R.id.order_num));
        Host.click(unpaid, R.id.pay_again_tv);
        final Activity pay = Host.open(next(GoodsPayOrderActivity.class));
        assertEquals("￥99.0", text(pay, R.id.money_tv));
        Host.click(pay, R.id.commit);
        // Paying again sends the buyid with type 1. With no testResultStatus set, the payment
        // fails and the button offers to pay again.
        assertEquals("{\"type\":1,\"buyid\":\"B20261210007\"}", Host.sent("/product/mall/paybuyid").body);
        assertTrue(Host.waitFor(() -> "支付失败".equals(Host.toast())));
        assertEquals("重新支付", text(pay, R.id.commit));
        assertEquals(null, Host.nextStarted());
    }
}
