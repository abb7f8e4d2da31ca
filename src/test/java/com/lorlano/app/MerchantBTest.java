/*
 * Drives the merchant back-office screens under Robolectric, checking what each screen sends,
 * shows and starts. Every test first goes through open, which stores a logged-in shop-owner
 * account, profile and token in DataManager, calls Host.start and then opens the screen.
 * Assertions read the JSON body Host recorded for an endpoint, the row count of a list adapter,
 * the text of a view, or the next Intent started, which is checked by class name. Refusal tests
 * register a StubServer answer with a non-zero state and an errormsg before opening the screen,
 * then expect that errormsg as a toast while the screen stays open.
 */
package com.lorlano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlano.app.activity.CompCheckCodeActivity;
import com.lorlano.app.activity.CompSerNewItem;
import com.lorlano.app.activity.CompaServiceDet;
import com.lorlano.app.activity.AddSerTypeAct;
import com.lorlano.app.activity.ComPetDetaiAct;
import com.lorlano.app.activity.CompetSellListAct;
import com.lorlano.app.activity.PersonPetListAct;
import com.lorlano.app.activity.RecordTypeAct;
import com.lorlano.app.activity.ShareGBuyActivity;
import com.lorlano.app.activity.store.StoreAddressEditorActivity;
import com.lorlano.app.activity.store.StoreAppOrderDetailsActivity;
import com.lorlano.app.activity.store.StoreAppOrderListActivity;
import com.lorlano.app.activity.store.StoreDeliverActivity;
import com.lorlano.app.activity.store.StoreListMemberActivity;
import com.lorlano.app.activity.store.StoreMemberActivity;
import com.lorlano.app.activity.store.StoreMemberDetailsActivity;
import com.lorlano.app.activity.store.StorePosterDetailsActivity;
import com.lorlano.app.activity.store.StorePosterListActivity;
import com.lorlano.app.activity.store.StoreRemarksActivity;
import com.lorlano.app.activity.store.UserCouponListActivity;
import com.lorlano.app.activity.store.UserDetailsActivity;
import com.lorlano.app.activity.store.UserInfoActivity;
import com.lorlano.app.activity.store.UserPetDetailsActivity;
import com.lorlano.app.activity.store.analyze.CXCashActivity;
import com.lorlano.app.activity.store.analyze.CXCashUpdataActivity;
import com.lorlano.app.activity.store.analyze.CXDataAnalyzeListActivity;
import com.lorlano.app.activity.store.analyze.CXWalletCashActivity;
import com.lorlano.app.activity.store.coupon.CXCouponListActivity;
import com.lorlano.app.activity.store.coupon.CXStoreAddCouponActivity;
import com.lorlano.app.activity.yelj.PublishCodeActivity;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.db.DataManager;
import com.lorlano.newapp.module.CompPetManagerAct;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.lorlano.server.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J65 coupons, J66 orders, J67 members, J68 money and stats, J69 posters, J70 pets for sale,
 * J71 check code and service record, J72 service items: the merchant's back-office screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantBTest {

    /**
     * Runs before each test, so every test begins from Host.reset's state rather than one left by
     * an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        // Reset comes first, ahead of the DataManager saves and Host.start that each test's open
        // call performs.
        Host.reset();
    }

    /** Logs in as a shop owner (role 3) the way the start leaves it, then opens the screen. */
    private static Activity open(Intent screen) throws Exception {
        // The account, profile and token are saved before Host.start, and Host.open comes only
        // after start. Gson fills Profile from JSON by field name, giving uid 1001, role 3,
        // checked 1 and a nested company name. That uid reappears as the body of the service-item
        // request, and the company name is what the pet-sale list shows in its name view.
        Account account = new Account();
        account.setUsername("13800001234");
        account.setPlatform("android");
        Profile profile = new Gson().fromJson("{\"uid\":1001,\"nickname\":\"萌宠之家\",\"mobile\":\"13800001234\","
                + "\"role\":3,\"checked\":1,\"company\":{\"name\":\"萌宠之家宠物店\"}}", Profile.class);
        DataManager.getInstance().saveAccount(account);
        DataManager.getInstance().saveProfile(profile);
        DataManager.getInstance().saveToken("tk1");
        // Follow-on screens in the tests go through Host.open directly, so the login saves and
        // start run once per test, here.
        Host.start();
        return Host.open(screen);
    }

    /**
     * Builds an explicit Intent against Host.app() and delegates, so a screen opened by class
     * takes the same login path as one opened with extras.
     */
    private static Activity open(Class<? extends Activity> screen) throws Exception {
        return open(new Intent(Host.app(), screen));
    }

    /**
     * Takes the next Intent Host recorded as started. A null result fails with a message naming
     * the expected screen, and the component's full class name must match. The Intent is returned
     * so callers can read its extras or pass it to Host.open and Host.returnResult.
     */
    private static Intent next(Class<?> expected) {
        Intent next = Host.nextStarted();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Casts the found view to TextView, so an id that names any other kind of view fails with
     * ClassCastException rather than returning text.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts adapter items, not visible children. Header rows count when the adapter includes
     * them: the wallet list reads 3 for one head row plus two withdrawals.
     */
    private static int rows(Activity activity, int id) {
        return ((AdapterView<?>) activity.findViewById(id)).getAdapter().getCount();
    }

    /**
     * Lists fill after their answer arrives, so the count is polled through Host.waitFor rather
     * than read once.
     */
    private static boolean rowsAre(final Activity activity, final int id, final int count) throws Exception {
        return Host.waitFor(() -> rows(activity, id) == count);
    }

    /** The row view of the list with this id, as the list would show it. */
    private static View row(Activity activity, int id, int position) {
        // getView is called with a null convertView, so each call builds a fresh row from the
        // adapter's current data. The view is not attached to the list, so clicks on its children
        // reach only listeners that getView itself sets.
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
        return list.getAdapter().getView(position, null, (ViewGroup) list);
    }

    private static void tapRow(Activity activity, int id, int position) throws Exception {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
        // Passes the position as both position and id, so a listener that reads the id gets the
        // row index, e.g. 0 for the first row.
        list.performItemClick(row(activity, id, position), position, position);
        Host.settle(100);
    }

    /** Taps the view showing this text inside root (a dialog's button, a popup's choice). */
    private static void tapText(View root, String label) throws Exception {
        // Finds the first view whose whole text equals label, searching depth first in child
        // order. A missing label fails the assertion with that label in the message.
        View found = find(root, label);
        assertNotNull("no view shows " + label, found);
        found.performClick();
        Host.settle(100);
    }

    /**
     * Button is a TextView subclass, so dialog and popup buttons match on their label. Matching is
     * exact, so a view whose text merely contains label is passed over.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Each child is searched fully before the next sibling, so an earlier child's match wins
        // over a later one's.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null here lets the caller's assertNotNull report which label was not found.
        return null;
    }

    /**
     * Uses the dialog ShadowDialog recorded last, so whatever dialog opened most recently is the
     * one tapped. The isShowing check fails if it was already dismissed. The decor view is
     * returned so find can reach the message fields and the buttons together.
     */
    private static View dialogRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    private static boolean toastIs(final String text) throws Exception {
        // Calls equals on the expected text, so a null toast just reads as false while polling
        // rather than throwing.
        return Host.waitFor(() -> text.equals(Host.toast()));
    }

    // ---------------------------------------------------------------- J65 coupons

    @Test
    public void couponsByTabDeleteShareAndAdd() throws Exception {
        Activity coupons = open(CXCouponListActivity.class);
        // The first load asks for tab type 0, page 1, size 10. After the doneRl tap the same
        // request carries type -1.
        assertEquals("{\"type\":0,\"page\":1,\"size\":10}", Host.sent("/company/coupon/record/list").body);
        assertTrue(rowsAre(coupons, R.id.content_view, 2));
        assertEquals("优惠券", text(coupons, R.id.textView_title));
        View first = row(coupons, R.id.content_view, 0);
        assertEquals("满减券", ((TextView) first.findViewById(R.id.coupon_type_tv)).getText().toString());
        assertEquals("满99元可用", ((TextView) first.findViewById(R.id.coupon_price_tv)).getText().toString());
        assertEquals("产品折扣券", ((TextView) row(coupons, R.id.content_view, 1).findViewById(R.id.coupon_type_tv)).getText().toString());

        // StubServer is cleared right before the tab tap; the body checked next is the type -1
        // one, not the type 0 of the first load.
        StubServer.clear();
        Host.click(coupons, R.id.doneRl);
        assertEquals("{\"type\":-1,\"page\":1,\"size\":10}", Host.sent("/company/coupon/record/list").body);
        assertTrue(rowsAre(coupons, R.id.content_view, 2));

        // The share and delete links are children of a fresh row view, so they fire through
        // listeners set when the row was built.
        row(coupons, R.id.content_view, 0).findViewById(R.id.coupon_share_ll).performClick();
        Host.settle(100);
        next(ShareGBuyActivity.class);

        row(coupons, R.id.content_view, 0).findViewById(R.id.coupon_delete_ll).performClick();
        Host.settle(100);
        // Delete first asks for confirmation, and only the dialog's confirm button sends the first
        // row's id, c301, as a string.
        tapText(dialogRoot(), "确定");
        assertEquals("{\"id\":\"c301\"}", Host.sent("/company/coupon/record/delete").body);
        assertTrue(toastIs("删除成功！"));

        Host.click(coupons, R.id.add_group_rll);
        next(CXStoreAddCouponActivity.class);
    }

    @Test
    public void addCouponChecksItsFieldsThenSaves() throws Exception {
        Activity add = open(CXStoreAddCouponActivity.class);
        // The fields are validated in a fixed order: with nothing filled the start time is
        // reported first. Once both times and the count are typed, the next complaint is the
        // missing coupon type.
        Host.click(add, R.id.save_ll);
        assertEquals("请选择开始时间", Host.toast());
        Host.type(add, R.id.coupon_start_time_msg_tv, "2026-12-20 09:00");
        Host.type(add, R.id.coupon_end_time_msg_tv, "2027-01-20 22:00");
        Host.type(add, R.id.coupon_product_num_tv, "100");
        Host.click(add, R.id.save_ll);
        assertEquals("请选择优惠券类型", Host.toast());

        Host.click(add, R.id.coupon_product_type_tv);
        // The type is chosen in a PopupWindow. Ticking mjCb and pressing negativeButton applies
        // the choice, puts the type label in the field and shows the full-reduction fields.
        PopupWindow types = shadowOf(Host.app()).getLatestPopupWindow();
        types.getContentView().findViewById(R.id.mjCb).performClick();
        types.getContentView().findViewById(R.id.negativeButton).performClick();
        Host.settle(100);
        assertEquals("满减券", text(add, R.id.coupon_product_type_tv));
        assertEquals(View.VISIBLE, add.findViewById(R.id.coupon_product_mj_ll).getVisibility());
        Host.click(add, R.id.save_ll);
        // With the full-reduction type chosen, the face value is required next.
        assertEquals("请添加面值大小", Host.toast());
        Host.type(add, R.id.coupon_product_kc_tv, "20");
        Host.type(add, R.id.coupon_product_mj_tv, "99");
        Host.click(add, R.id.save_ll);
        // Typed values go out as strings, e.g. number "100", facevalue "20" and target "99". The
        // full-reduction choice sends type 4, and rate is an empty string because no discount
        // field was filled.
        assertEquals("{\"starttime\":\"2026-12-20 09:00\",\"endtime\":\"2027-01-20 22:00\",\"number\":\"100\",\"type\":4,"
                + "\"facevalue\":\"20\",\"target\":\"99\",\"rate\":\"\"}", Host.sent("/company/coupon/record/save").body);
        assertTrue(toastIs("添加优惠券成功"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void aRefusedCouponStaysOpenWithTheServersReason() throws Exception {
        // Registered before the screen opens, so the save request gets a state 1 answer whose
        // errormsg the screen shows.
        StubServer.answer("/company/coupon/record/save", "{\"state\":1,\"errorcode\":\"2001\",\"errormsg\":\"优惠券数量超过上限\"}");
        Activity add = open(CXStoreAddCouponActivity.class);
        Host.type(add, R.id.coupon_start_time_msg_tv, "2026-12-20 09:00");
        Host.type(add, R.id.coupon_end_time_msg_tv, "2027-01-20 22:00");
        Host.type(add, R.id.coupon_product_num_tv, "99999");
        Host.click(add, R.id.coupon_product_type_tv);
        PopupWindow types = shadowOf(Host.app()).getLatestPopupWindow();
        types.getContentView().findViewById(R.id.disCb).performClick();
        types.getContentView().findViewById(R.id.negativeButton).performClick();
        Host.settle(100);
        Host.click(add, R.id.save_ll);
        // With the discount type (disCb) chosen, validation asks for a discount rate instead of a
        // face value, so the required fields follow the chosen type.
        assertEquals("请添加折扣", Host.toast());
        Host.type(add, R.id.coupon_product_dis_tv, "8.5");
        Host.click(add, R.id.save_ll);
        // The discount choice sends type 6, against 4 for full reduction. Only the type is checked
        // here.
        assertTrue(Host.sent("/company/coupon/record/save").body.contains("\"type\":6"));
        assertTrue(toastIs("优惠券数量超过上限"));
        assertFalse(add.isFinishing());
    }

    // ---------------------------------------------------------------- J66 orders

    @Test
    public void ordersByStateAndSearchOpenADetail() throws Exception {
        Activity orders = open(StoreAppOrderListActivity.class);
        // The list opens on state 1 with ordertype 0 and an empty key. The noSendRl tab sends
        // state 4, and a search sends state 0 with the typed key.
        assertEquals("{\"state\":1,\"ordertype\":0,\"key\":\"\",\"page\":1,\"size\":10}", Host.sent("/company/buy/list").body);
        assertTrue(rowsAre(orders, R.id.content_view, 2));
        View first = row(orders, R.id.content_view, 0);
        assertEquals("收货人：李小花", ((TextView) first.findViewById(R.id.stor_order_name_tv)).getText().toString());
        assertEquals("待发货", ((TextView) first.findViewById(R.id.stor_order_start_tv)).getText().toString());
        assertEquals("拼团成功", ((TextView) row(orders, R.id.content_view, 1).findViewById(R.id.stor_order_type_tv)).getText().toString());

        StubServer.clear();
        Host.click(orders, R.id.noSendRl);
        assertEquals("{\"state\":4,\"ordertype\":0,\"key\":\"\",\"page\":1,\"size\":10}", Host.sent("/company/buy/list").body);
        StubServer.clear();
        Host.type(orders, R.id.commentEdt, "李小花");
        Host.click(orders, R.id.commentBtn);
        assertEquals("{\"state\":0,\"ordertype\":0,\"key\":\"李小花\",\"page\":1,\"size\":10}", Host.sent("/company/buy/list").body);

        // An empty data array makes the list show its no-data view with its message.
        StubServer.answer("/company/buy/list", "{\"state\":0,\"data\":[]}");
        Host.click(orders, R.id.doneRl);
        assertTrue(Host.waitFor(() -> orders.findViewById(R.id.nodata_rl).getVisibility() == View.VISIBLE));
        assertEquals("暂时没有信息！", text(orders, R.id.nodata_tv));
    }

    private static Activity orderDetail() throws Exception {
        // The order id goes in as a String extra and the user id as an int. The detail screen
        // sends them as buyid to /company/buy/load and as uid 1002 to /user/load.
        Intent intent = new Intent(Host.app(), StoreAppOrderDetailsActivity.class);
        intent.putExtra("buyId", "B20261210001");
        intent.putExtra("uId", 1002);
        final Activity detail = open(intent);
        assertEquals("{\"buyid\":\"B20261210001\"}", Host.sent("/company/buy/load").body);
        assertEquals("{\"uid\":1002}", Host.sent("/user/load").body);
        // Returns only once the status label has the pending text, so callers start from a fully
        // loaded detail.
        assertTrue(Host.waitFor(() -> "待发货".equals(text(detail, R.id.store_start_tv))));
        return detail;
    }

    @Test
    public void shipAnOrder() throws Exception {
        Activity detail = orderDetail();
        assertEquals("收货地址：上海市浦东新区世纪大道100号", text(detail, R.id.address_tv));
        assertEquals("请尽快发货", text(detail, R.id._msg_tv));
        // The amount shows with a currency sign and one decimal place, as 128.0.
        assertEquals("￥128.0", text(detail, R.id.total_income_tv));
        assertEquals(1, rows(detail, R.id.listview));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.deliver_btn).getVisibility());

        Host.click(detail, R.id.deliver_btn);
        Intent ship = next(StoreDeliverActivity.class);
        // The deliver button passes type 1 to the shipping screen.
        assertEquals(1, ship.getIntExtra("type", 0));
        Activity deliver = Host.open(ship);
        assertEquals("发货", text(deliver, R.id.header_title));
        assertEquals("李小花", text(deliver, R.id.name_tv));
        Host.type(deliver, R.id.express_num_tv, "YT9001234567");
        Host.click(deliver, R.id.save_tv);
        // Only the tracking number was typed, yet the express company is filled in, so the
        // shipping screen starts with one selected. The request sets state 2 and shiptype 1.
        assertEquals("{\"buyid\":\"B20261210001\",\"state\":2,\"shiptype\":1,\"express\":\"圆通快递\",\"oddnumber\":\"YT9001234567\"}",
                Host.sent("/company/buy/state").body);
        assertTrue(toastIs("发货成功"));
        assertTrue(deliver.isFinishing());

        StubServer.clear();
        // The reload answer is set before the result is returned, so the detail's fresh load gets
        // state 2 with the tracking number under oddNumbers. The state request sent it under
        // oddnumber.
        StubServer.answer("/company/buy/load", "{\"state\":0,\"data\":{\"buyid\":\"B20261210001\",\"state\":2,\"shiptype\":1,"
                + "\"express\":\"圆通快递\",\"oddNumbers\":\"YT9001234567\",\"paycount\":128.0,\"address\":{\"name\":\"李小花\","
                + "\"telephone\":\"13900002222\",\"address\":\"上海市浦东新区世纪大道100号\"},\"buyInfors\":[]}}");
        // The label and the hidden deliver button are asserted straight after returnResult. The
        // tracking number is polled with waitFor, and the reload must have been sent.
        Host.returnResult(detail, ship, deliver);
        assertEquals("已发货", text(detail, R.id.store_start_tv));
        assertEquals(View.GONE, detail.findViewById(R.id.deliver_btn).getVisibility());
        assertNotNull(Host.sent("/company/buy/load"));
        assertTrue(Host.waitFor(() -> "YT9001234567".equals(text(detail, R.id.express_number_tv))));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sure_btn).getVisibility());
    }

    @Test
    public void remarkAndChangeTheAddressOfAnOrder() throws Exception {
        Activity detail = orderDetail();
        assertEquals("添加备注", text(detail, R.id._remarks_btn));
        Host.click(detail, R.id._remarks_btn);
        Intent remarkIntent = next(StoreRemarksActivity.class);
        Activity remarks = Host.open(remarkIntent);
        Host.click(remarks, R.id.right_remaks_tv);
        // An empty remark is rejected with a message, and nothing is sent.
        assertEquals("请输入你要备注的信息", Host.toast());
        Host.type(remarks, R.id.remarks_edt, "顾客要求周末送达");
        Host.click(remarks, R.id.right_remaks_tv);
        assertEquals("{\"buyid\":\"B20261210001\",\"remarks\":\"顾客要求周末送达\"}", Host.sent("/company/buy/update").body);
        // Waits for the remarks screen to finish before handing its result back; the detail then
        // shows the remark and relabels its button from add to edit.
        assertTrue(Host.waitFor(remarks::isFinishing));
        Host.returnResult(detail, remarkIntent, remarks);
        assertEquals("顾客要求周末送达", text(detail, R.id._remarks_tv));
        assertEquals("修改备注", text(detail, R.id._remarks_btn));

        StubServer.clear();
        Host.click(detail, R.id.ar_updata_tv);
        Intent addressIntent = next(StoreAddressEditorActivity.class);
        Activity address = Host.open(addressIntent);
        assertEquals("李小花", text(address, R.id.name));
        // Clearing the name and saving is refused with a message; a new name then goes out with
        // the address and phone.
        Host.type(address, R.id.name, "");
        Host.click(address, R.id.header_right1);
        assertEquals("请输入收货人姓名", Host.toast());
        Host.type(address, R.id.name, "李大花");
        Host.click(address, R.id.header_right1);
        // The update sends the whole address: the unchanged street and phone, the new name, and
        // remarks as an empty string.
        assertEquals("{\"buyid\":\"B20261210001\",\"address\":\"上海市浦东新区世纪大道100号\",\"name\":\"李大花\","
                + "\"telephone\":\"13900002222\",\"remarks\":\"\"}", Host.sent("/company/buy/update").body);
        assertTrue(Host.waitFor(address::isFinishing));
        Host.returnResult(detail, addressIntent, address);
        assertEquals("李大花", text(detail, R.id.name_tv));
    }

    @Test
    public void aRefusedShipmentKeepsTheScreenOpen() throws Exception {
        StubServer.answer("/company/buy/state", "{\"state\":1,\"errorcode\":\"3002\",\"errormsg\":\"订单已退款\"}");
        Activity detail = orderDetail();
        Host.click(detail, R.id.deliver_btn);
        Activity deliver = Host.open(next(StoreDeliverActivity.class));
        // The deliver_ps_rll choice hides the express fields, so saving needs no tracking number
        // and the state request goes out at once.
        Host.click(deliver, R.id.deliver_ps_rll);
        assertEquals(View.GONE, deliver.findViewById(R.id.express_ll).getVisibility());
        Host.click(deliver, R.id.save_tv);
        assertNotNull(Host.sent("/company/buy/state"));
        assertTrue(toastIs("订单已退款"));
        assertFalse(deliver.isFinishing());
    }

    // ---------------------------------------------------------------- J67 members

    @Test
    public void membersSearchDetailRechargeAndCoupons() throws Exception {
        Activity members = open(StoreListMemberActivity.class);
        // The list's first page sends no key. A search adds the key between page and size.
        assertEquals("{\"page\":1,\"size\":10}", Host.sent("/company/members").body);
        assertTrue(rowsAre(members, R.id.content_view, 2));
        assertEquals("会员", text(members, R.id.header_title));
        StubServer.clear();
        Host.type(members, R.id.commentEdt, "豆豆");
        Host.click(members, R.id.commentBtn);
        assertEquals("{\"page\":1,\"key\":\"豆豆\",\"size\":10}", Host.sent("/company/members").body);
        tapRow(members, R.id.content_view, 0);
        Intent detailIntent = next(UserDetailsActivity.class);
        // The tapped member's uid 1002 travels under the extra named shopList.
        assertEquals(1002, detailIntent.getIntExtra("shopList", 0));

        final Activity detail = Host.open(detailIntent);
        assertEquals("{\"uid\":1002}", Host.sent("/company/member/info").body);
        assertTrue(Host.waitFor(() -> "豆豆妈".equals(text(detail, R.id.user_name))));
        // The balance is shown with one decimal, as 300.0, and the coupon count carries a unit
        // suffix.
        assertEquals("余额：300.0", text(detail, R.id.huiyuanlv));
        assertEquals("黄金会员", text(detail, R.id.shop_member_type));
        assertEquals("3张", text(detail, R.id.coupon_num_tv));
        assertTrue(rowsAre(detail, R.id.shop_user_listview, 2));

        Host.click(detail, R.id.person_right_iv);
        View recharge = dialogRoot();
        ((TextView) recharge.findViewById(R.id.message)).setText("100");
        tapText(recharge, "确定");
        assertEquals("{\"uid\":1002,\"cash\":\"100\"}", Host.sent("/company/member/recharge").body);
        assertTrue(toastIs("充值成功"));

        Host.click(detail, R.id.consume_price);
        View consume = dialogRoot();
        ((TextView) consume.findViewById(R.id.message)).setText("30");
        ((TextView) consume.findViewById(R.id.remark)).setText("洗澡");
        tapText(consume, "确定");
        assertEquals("{\"uid\":1002,\"cash\":\"30\",\"remark\":\"洗澡\"}", Host.sent("/company/member/consume").body);
        assertTrue(toastIs("扣款成功"));

        // the member's own data goes on to the info and pet screens
        Host.click(detail, R.id.mem_info);
        // The info screen shows the name and level from the member data, while the discount rate
        // appears only later, as 9.0 with a suffix, so it is polled.
        Activity info = Host.open(next(UserInfoActivity.class));
        assertEquals("豆豆妈", text(info, R.id.user_name));
        assertEquals("黄金会员", text(info, R.id.member_type_tv));
        assertTrue(Host.waitFor(() -> "9.0折".equals(text(info, R.id.xizao_edt))));

        tapRow(detail, R.id.shop_user_listview, 0);
        Activity pet = Host.open(next(UserPetDetailsActivity.class));
        assertEquals("主人：豆豆妈", text(pet, R.id.pet_nickName_tv));
        // Pet records are asked for with start 0 rather than a page number.
        assertEquals("{\"petid\":201,\"start\":0,\"size\":10}", Host.sent("/record/list").body);

        Host.click(detail, R.id.coupon_ll);
        Intent couponIntent = next(UserCouponListActivity.class);
        // The coupon screen gets the member id as a long extra named _id.
        assertEquals(1002L, couponIntent.getLongExtra("_id", 0));
        Activity coupons = Host.open(couponIntent);
        assertEquals("{\"uid\":1002,\"checked\":0,\"page\":1,\"size\":10}", Host.sent("/company/member/coupons").body);
        assertTrue(rowsAre(coupons, R.id.content_view, 2));
        row(coupons, R.id.content_view, 0).findViewById(R.id.sure_use_ll).performClick();
        Host.settle(100);
        tapText(dialogRoot(), "确定");
        // Using a coupon sends its numeric id 401, where coupon deletion sends a string id.
        assertEquals("{\"id\":401}", Host.sent("/company/member/coupon/check").body);
        assertTrue(toastIs("使用成功！"));
    }

    @Test
    public void membershipLevelsAreEdited() throws Exception {
        Activity levels = open(StoreMemberActivity.class);
        assertNotNull(Host.sent("/company/memberlv/list"));
        // Four level rows load. The first opens a detail whose price shows as 500.0 with a
        // currency sign, and whose rate fields stay disabled until editing starts.
        assertTrue(rowsAre(levels, R.id.store_member_listview, 4));
        assertEquals("黄金会员", ((TextView) row(levels, R.id.store_member_listview, 0).findViewById(R.id.member_type)).getText().toString());
        tapRow(levels, R.id.store_member_listview, 0);
        Activity level = Host.open(next(StoreMemberDetailsActivity.class));
        assertEquals("￥500.0", text(level, R.id.msg_price));
        assertFalse(level.findViewById(R.id.xizao_edt).isEnabled());

        // header_right toggles editing: its label becomes cancel and the fields enable. After a
        // save it reads edit again.
        Host.click(level, R.id.header_right);
        assertEquals("取消", text(level, R.id.header_right));
        assertTrue(level.findViewById(R.id.xizao_edt).isEnabled());
        Host.type(level, R.id.hy_recharge_et, "600");
        Host.type(level, R.id.xizao_edt, "8.5");
        Host.click(level, R.id.open_member);
        // Every rate is sent, the edited ones (cash 600, xizaorate 8.5) and the untouched ones
        // from the level's current values, e.g. beautyrate 9.0, all as strings.
        assertEquals("{\"id\":1,\"cash\":\"600\",\"xizaorate\":\"8.5\",\"beautyrate\":\"9.0\",\"productrate\":\"9.5\",\"medicalrate\":\"9.5\"}",
                Host.sent("/company/memberlv/update").body);
        assertTrue(toastIs("会员修改成功"));
        assertEquals("修改", text(level, R.id.header_right));
        assertEquals("￥600.0", text(level, R.id.msg_price));
        // After a save the new price shows as 600.0 and the open_member button hides.
        assertEquals(View.GONE, level.findViewById(R.id.open_member).getVisibility());
    }

    // ---------------------------------------------------------------- J68 money and stats

    @Test
    public void walletWithdrawAndBankAccount() throws Exception {
        final Activity wallet = open(CXWalletCashActivity.class);
        assertNotNull(Host.sent("/companyinfo/profit"));
        assertEquals("{\"page\":1,\"size\":10}", Host.sent("/companyinfo/profitlogs").body);
        assertTrue(Host.waitFor(() -> "1435.0".equals(text(wallet, R.id.shop_turnover_tv))));
        // The count of 3 includes the head row, so the first withdrawal is row 1, not 0.
        assertTrue(rowsAre(wallet, R.id.content_view, 3)); // the head row and two withdrawals
        StubServer.clear();
        ((PullToRefreshLayout) wallet.findViewById(R.id.refresh_view)).autoLoad();
        assertEquals("{\"page\":2,\"size\":10}", Host.sent("/companyinfo/profitlogs").body);
        View first = row(wallet, R.id.content_view, 1);
        assertEquals("提现中", ((TextView) first.findViewById(R.id.wallet_cash_type_tv)).getText().toString());
        // A withdrawal shows its amount with a minus sign, as -500.0.
        assertEquals("-500.0", ((TextView) first.findViewById(R.id.wallet_cash_money_tv)).getText().toString());

        Host.click(wallet, R.id.order_LL);
        // The stats screen gets the period start as a String extra named time.
        assertEquals("2026-12-01", next(CXDataAnalyzeListActivity.class).getStringExtra("time"));
        Host.click(wallet, R.id.order_member_LL);
        final Activity cash = Host.open(next(CXCashActivity.class));
        // The cash screen fills the bank number and available amount from its own load, so the
        // number is polled.
        assertTrue(Host.waitFor(() -> "6217000011112222".equals(text(cash, R.id.store_cash_number_tv))));
        assertEquals("1500.0", text(cash, R.id.new_money_tv));
        Host.type(cash, R.id.price_editor, "800");
        Host.click(cash, R.id.commit_btn);
        // The typed amount goes out as the string "800" under profit.
        assertEquals("{\"profit\":\"800\"}", Host.sent("/companyinfo/cash").body);
        assertTrue(toastIs("提现请求成功"));

        Host.click(cash, R.id.store_cash_update_tv);
        Intent bankIntent = next(CXCashUpdataActivity.class);
        Activity bank = Host.open(bankIntent);
        assertEquals("中国银行", text(bank, R.id.cash_bank_tv));
        // An empty bank number is refused with a message. A new number is then sent together with
        // the stored name, bank and branch.
        Host.type(bank, R.id.cash_number_tv, "");
        Host.click(bank, R.id.commit_updata);
        assertEquals("银行账号不能为空", Host.toast());
        Host.type(bank, R.id.cash_number_tv, "6222020000009999");
        Host.click(bank, R.id.commit_updata);
        assertEquals("{\"name\":\"张店长\",\"bank\":\"中国银行\",\"branch\":\"上海浦东支行\",\"number\":\"6222020000009999\"}",
                Host.sent("/companyinfo/cashinfo").body);
        assertTrue(toastIs("修改成功"));
        assertTrue(bank.isFinishing());
        // The returned result puts the new number straight onto the cash screen.
        Host.returnResult(cash, bankIntent, bank);
        assertEquals("6222020000009999", text(cash, R.id.store_cash_number_tv));
    }

    @Test
    public void aRefusedWithdrawalSaysWhy() throws Exception {
        StubServer.answer("/companyinfo/cash", "{\"state\":1,\"errorcode\":\"4001\",\"errormsg\":\"可提现金额不足\"}");
        Activity cash = open(CXCashActivity.class);
        // The amount is left as the screen opened and the request is still sent; the server's
        // errormsg is then shown.
        Host.click(cash, R.id.commit_btn);
        assertNotNull(Host.sent("/companyinfo/cash"));
        assertTrue(toastIs("可提现金额不足"));
    }

    @Test
    public void salesFiguresSinceTheLastWithdrawal() throws Exception {
        Intent intent = new Intent(Host.app(), CXDataAnalyzeListActivity.class);
        intent.putExtra("time", "2026-12-01");
        final Activity stats = open(intent);
        String info = Host.sent("/companyinfo/info").body;
        // The end date is not fixed, so only the prefix is checked: day 0, then the start taken
        // from the time extra.
        assertTrue(info, info.startsWith("{\"day\":0,\"start\":\"2026-12-01\",\"end\":\""));
        assertTrue(Host.sent("/companyinfo/buys").body.contains("\"type\":1"));
        // The period label is built from the same start date with an open end.
        assertTrue(text(stats, R.id.timer_tv).startsWith("数据统计日期：2026-12-01～"));
        assertTrue(Host.waitFor(() -> "￥1288.5".equals(text(stats, R.id.pay_money_tv))));
        assertEquals("6", text(stats, R.id.accomplish_num_tv));
        assertTrue(rowsAre(stats, R.id.content_view, 2));

        StubServer.clear();
        Host.click(stats, R.id.noSendRl);
        // The noSendRl tab replaces the date range with a day count: the body carries only day 7.
        assertEquals("{\"day\":7}", Host.sent("/companyinfo/info").body);
        tapRow(stats, R.id.content_view, 0);
        Intent order = next(StoreAppOrderDetailsActivity.class);
        // A sales row opens the order detail with its order id as a String extra named buyId.
        assertEquals("B20261210001", order.getStringExtra("buyId"));
    }

    // ---------------------------------------------------------------- J69 posters

    @Test
    public void postersByCategoryOpenOne() throws Exception {
        Activity posters = open(StorePosterListActivity.class);
        assertNotNull(Host.sent("/poster/categorys"));
        // The list request names category 1, sent after the categories load; listview1 holds three
        // categories.
        assertEquals("{\"page\":1,\"size\":10,\"categoryid\":1}", Host.sent("/poster/list").body);
        assertTrue(rowsAre(posters, R.id.listview1, 3));
        // the first page (asked before the categories came, category 0) stays in front of category 1's
        assertTrue(Host.waitFor(() -> rows(posters, R.id.content_view) >= 2));
        assertEquals("圣诞萌宠大促", ((TextView) row(posters, R.id.content_view, 0).findViewById(R.id.good_content)).getText().toString());

        StubServer.clear();
        tapRow(posters, R.id.listview1, 1);
        // Tapping the second category reloads page 1 with categoryid 2.
        assertEquals("{\"page\":1,\"size\":10,\"categoryid\":2}", Host.sent("/poster/list").body);
        assertTrue(rowsAre(posters, R.id.content_view, 2));
        tapRow(posters, R.id.content_view, 1);
        Intent poster = next(StorePosterDetailsActivity.class);
        // The poster id is passed as an int extra, and the detail sends it as posterid to
        // /poster/load.
        assertEquals(32, poster.getIntExtra("posterId", 0));
        Host.open(poster);
        assertEquals("{\"posterid\":32}", Host.sent("/poster/load").body);
    }

    // ---------------------------------------------------------------- J70 pets for sale

    @Test
    public void petsOnSaleWithSalesCountAndADetail() throws Exception {
        final Activity onSale = open(CompetSellListAct.class);
        // Both the on-sale list (state 0) and the sales count are requested on open. The count
        // shows as a label with two spaces before the number.
        assertEquals("{\"state\":0,\"page\":1,\"size\":10}", Host.sent("/dog/insale_list").body);
        assertNotNull(Host.sent("/dog/onsale_count"));
        assertTrue(Host.waitFor(() -> "销量  15".equals(text(onSale, R.id.sellnumber))));
        // The header name here is the company name from the profile saved in open.
        assertEquals("萌宠之家宠物店", text(onSale, R.id.name));
        assertTrue(rowsAre(onSale, R.id.petList, 2));

        tapRow(onSale, R.id.petList, 0);
        Activity pet = Host.open(next(ComPetDetaiAct.class));
        assertEquals("柯基小短腿", text(pet, R.id.name_two));
        // The pet detail asks for records by petid 301 with start 0.
        assertEquals("{\"petid\":301,\"start\":0,\"size\":10}", Host.sent("/record/list").body);
        assertTrue(Host.waitFor(() -> rows(pet, R.id.petList) > 0));
    }

    @Test
    public void shopPetsComeThroughTheNewClient() throws Exception {
        Activity manager = open(CompPetManagerAct.class);
        // This list sends only page and size, with no state field.
        assertEquals("{\"page\":1,\"size\":10}", Host.sent("/dog/company_list").body);
        assertTrue(rowsAre(manager, R.id.content_view, 2));
        assertEquals("泰迪豆豆", ((TextView) row(manager, R.id.content_view, 1).findViewById(R.id.name)).getText().toString());
    }

    // ---------------------------------------------------------------- J71 check code, record service

    @Test
    public void checkACodeThenRecordTheService() throws Exception {
        Activity check = open(CompCheckCodeActivity.class);
        // The list opens on unchecked entries, ischeck 0.
        assertEquals("{\"page\":1,\"size\":10,\"ischeck\":0}", Host.sent("/service/comp/couplist").body);
        assertTrue(rowsAre(check, R.id.content_view, 2));
        assertEquals("豆豆妈使用了", ((TextView) row(check, R.id.content_view, 0).findViewById(R.id.usename)).getText().toString());
        Host.click(check, R.id.checkbtn);
        // An empty code is refused with a message before any request is sent.
        assertEquals("请输入用户券码！", Host.toast());
        StubServer.clear();
        Host.type(check, R.id.code_edt, "S8803");
        Host.click(check, R.id.checkbtn);
        // The typed code goes out as serversellid, and after success the list is reloaded.
        assertEquals("{\"serversellid\":\"S8803\"}", Host.sent("/service/checkid").body);
        assertTrue(toastIs("验证成功！"));
        assertNotNull(Host.sent("/service/comp/couplist"));
        assertTrue(rowsAre(check, R.id.content_view, 2));

        tapRow(check, R.id.content_view, 0);
        Intent publishIntent = next(PublishCodeActivity.class);
        // The tapped row passes the customer's uid 1002 as an int extra.
        assertEquals(1002, publishIntent.getIntExtra("uid", 0));
        final Activity publish = Host.open(publishIntent);
        // This screen loads the customer's pets from page 0, where the pet-picker screen starts at
        // page 1. The first pet's name is shown as the default.
        assertEquals("{\"uid\":1002,\"page\":0,\"size\":10}", Host.sent("/dog/list").body);
        assertTrue(Host.waitFor(() -> "豆豆".equals(text(publish, R.id.activity_publish_publish_tag_attr))));

        Host.click(publish, R.id.activity_publish_publish);
        // Validation checks the text first, then the record type.
        assertEquals("请添加文字或者图片！", Host.toast());
        Host.type(publish, R.id.editText_content, "今天洗澡并修剪了指甲");
        Host.click(publish, R.id.activity_publish_publish);
        assertEquals("请选择记录类型", Host.toast());

        Host.click(publish, R.id.activity_publish_postion);
        Intent petIntent = next(PersonPetListAct.class);
        Activity pets = Host.open(petIntent);
        assertEquals("{\"uid\":1002,\"page\":1,\"size\":10}", Host.sent("/dog/list").body);
        assertTrue(rowsAre(pets, R.id.content_view, 2));
        // Picking the second pet row replaces the default pet name once the result is returned.
        tapRow(pets, R.id.content_view, 1);
        Host.returnResult(publish, petIntent, pets);
        assertEquals("咪咪", text(publish, R.id.activity_publish_publish_tag_attr));

        Host.click(publish, R.id.record_type_rl);
        Intent typeIntent = next(RecordTypeAct.class);
        Activity types = Host.open(typeIntent);
        assertTrue(rowsAre(types, R.id.type_lv, 4));
        tapRow(types, R.id.type_lv, 3);
        // The type screen's own result code and Intent are fed back to the publish screen, then
        // the UI is settled.
        shadowOf(publish).receiveResult(typeIntent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        Host.settle(100);
        assertEquals("洗澡", text(publish, R.id.type_tv));

        Host.click(publish, R.id.activity_publish_publish);
        String saved = Host.sent("/company/saveFR").body;
        // no photo was added: the upload carried no file and the record names none
        assertTrue(saved, saved.startsWith("{\"content\":\"今天洗澡并修剪了指甲\",\"photos\":[],"));
        // Row 3 of the type list sends typeid 6, and the second pet sends dogid 202.
        assertTrue(saved, saved.contains("\"typeid\":6,") && saved.endsWith("\"dogid\":202}"));
        // success is told when the record is saved, not before the upload
        assertTrue(toastIs("提交成功!"));
        assertTrue(publish.isFinishing());
    }

    @Test
    public void aRecordTheServerRefusesKeepsTheScreen() throws Exception {
        StubServer.answer("/company/saveFR", "{\"state\":1,\"errorcode\":\"5001\",\"errormsg\":\"该宠物不是本店顾客的\"}");
        Intent intent = new Intent(Host.app(), PublishCodeActivity.class);
        intent.putExtra("uid", 1002);
        Activity publish = open(intent);
        Host.type(publish, R.id.editText_content, "体内驱虫");
        Host.click(publish, R.id.record_type_rl);
        // A type result is built by hand with id 4 and a name and delivered as RESULT_OK, without
        // opening the type screen.
        Intent result = new Intent();
        result.putExtra("id", 4);
        result.putExtra("name", "驱虫");
        shadowOf(publish).receiveResult(next(RecordTypeAct.class), Activity.RESULT_OK, result);
        // a failed upload takes a retry
        assertTrue(Host.clickOffline(publish, R.id.activity_publish_publish, publish.getString(R.string.msg_error_net)));
        assertTrue(publish.findViewById(R.id.activity_publish_publish).isClickable());
        // The retry reaches the server, gets its errormsg as a toast and keeps the screen open.
        Host.click(publish, R.id.activity_publish_publish);
        assertNotNull(Host.sent("/company/saveFR"));
        assertTrue(toastIs("该宠物不是本店顾客的"));
        assertFalse(publish.isFinishing());
    }

    // ---------------------------------------------------------------- J72 service items

    @Test
    public void newServiceWithSpecPrices() throws Exception {
        Activity items = open(CompSerNewItem.class);
        // The item list sends the profile's uid, 1001, as saved by open.
        assertEquals("{\"uid\":1001}", Host.sent("/company/serversell").body);
        assertTrue(rowsAre(items, R.id.listview, 2));
        assertEquals("洗护美容", ((TextView) row(items, R.id.listview, 0).findViewById(R.id.type)).getText().toString());
        tapRow(items, R.id.listview, 0);
        Intent serviceIntent = next(CompaServiceDet.class);
        // The first category row passes its id, 11, as an int extra named clasId, and the screen
        // titles itself after that category.
        assertEquals(11, serviceIntent.getIntExtra("clasId", 0));
        Activity service = Host.open(serviceIntent);
        assertEquals("新建洗护美容服务", text(service, R.id.service_name));

        Host.click(service, R.id.typedesRl);
        Intent specIntent = next(AddSerTypeAct.class);
        Activity spec = Host.open(specIntent);
        Host.click(spec, R.id.btn_sure);
        // An empty spec is refused, then a zero price gets its own message. A price of 68 is
        // accepted and the spec screen finishes.
        assertEquals("填写数据不能为空", Host.toast());
        Host.type(spec, R.id.type_des, "小型犬");
        Host.type(spec, R.id.type_price, "0");
        Host.click(spec, R.id.btn_sure);
        assertEquals("价格不能为零！", Host.toast());
        Host.type(spec, R.id.type_price, "68");
        Host.click(spec, R.id.btn_sure);
        assertTrue(spec.isFinishing());
        Host.returnResult(service, specIntent, spec);
        // The returned spec adds one row to the service's spec list.
        assertEquals(1, rows(service, R.id.listview));

        Host.type(service, R.id.typedesName, "精致洗护");
        Host.type(service, R.id.priceEt, "68");
        Host.click(service, R.id.save);
        // lowprice and the name go out as typed strings. classifyid 11 comes from the clasId extra
        // and servSellId is 0 for a new service. Each spec carries a numeric price, id 0 and
        // deleted 0.
        assertEquals("{\"lowprice\":\"68\",\"classifyid\":11,\"servername\":\"精致洗护\",\"servSellId\":0,"
                + "\"data\":[{\"typename\":\"小型犬\",\"price\":68,\"id\":0,\"deleted\":0}]}", Host.sent("/service/addservice").body);
        assertTrue(toastIs("新建成功！"));
        // Saving shows the success toast and closes the screen.
        assertTrue(service.isFinishing());
    }
}
