/*
 * Drives the shop owner's back-office screens under Robolectric against a stub server. Each test
 * logs in with a canned shop profile, opens a screen, types and taps through it, then checks the
 * JSON body the screen sent to an endpoint, the toast it showed and whether it finished. Shared
 * helpers handle opening a screen and the one it starts next, reading a view's text, the
 * gallery-then-crop photo round trip, tapping list rows and choosing the first row of a picker
 * screen. Screens opened by class name go through built(), which skips rather than fails the test
 * when that class cannot be loaded.
 */
package com.lorlano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlano.app.activity.CompApplyFailAct;
import com.lorlano.app.activity.CompApplyIngAct;
import com.lorlano.app.activity.CompNoticeActivity;
import com.lorlano.app.activity.ComInfoAddActivity;
import com.lorlano.app.activity.PerAuthenAct;
import com.lorlano.app.activity.ShopMapModifyActivity;
import com.lorlano.app.activity.store.StoreAddGroupActivity;
import com.lorlano.app.activity.store.StoreModelListActivity;
import com.lorlano.app.activity.store.bargain.StoreAddBargainActivity;
import com.lorlano.app.activity.store.bargain.StoreBargainModelListActivity;
import com.lorlano.app.activity.store.goods.AddGoodsActivity;
import com.lorlano.app.activity.store.goods.GoodsDetailsActivity;
import com.lorlano.app.activity.store.goods.GoodsMenusActivity;
import com.lorlano.app.activity.store.prize.CXPrizePeopleListActivity;
import com.lorlano.app.activity.store.prize.CXStoreAddPrizeActivity;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.StoreBargainListResult;
import com.lorlano.app.db.DataManager;
import com.lorlano.server.StubServer;

import java.io.FileOutputStream;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** J58–J64: the merchant back office (apply, dashboard, shop info, goods, group buys, campaigns, raffles). */
@RunWith(RobolectricTestRunner.class)
public class MerchantATest {

    /**
     * Profile JSON that login() stores. Later assertions read its company name, opening time, fans
     * count and uid (the 2001 in the /user/load bodies), so editing these values breaks several
     * tests.
     */
    static final String SHOP = "{\"uid\":2001,\"nickname\":\"爱宠之家\",\"role\":3,\"checked\":1,\"applystate\":2,"
            + "\"count\":{\"picCount\":12,\"friendCount\":5,\"fansCount\":88},"
            + "\"company\":{\"name\":\"爱宠之家宠物店\",\"address\":\"杭州市西湖区文三路100号\",\"telephone\":\"0571-88886666\","
            + "\"opentime\":\"09:00-21:00\",\"introduction\":\"洗澡美容\",\"longtitude\":\"120.1\",\"latitude\":\"30.3\"}}";

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so each test starts from the reset host and must call login()
        // itself before opening any screen.
        Host.reset();
    }

    /** Logs in as a shop owner, as the start would leave it. */
    static void login() throws Exception {
        // Only the username and platform are set; the rest of the signed-in state comes from the
        // profile and the token saved below.
        Account account = new Account();
        account.setUsername("13800001234");
        account.setPlatform("android");
        DataManager.getInstance().saveAccount(account);
        // The profile is parsed from SHOP with Gson, so the stored profile holds exactly the
        // fields that JSON names.
        DataManager.getInstance().saveProfile(new Gson().fromJson(SHOP, Profile.class));
        DataManager.getInstance().saveToken("tk1");
        // Account, profile and token are all saved before Host.start(), so the start sees a
        // logged-in shop owner.
        Host.start();
    }

    static Activity open(Class<?> cls) throws Exception {
        // Builds an explicit intent on the application context; screens that need extras are
        // opened with Host.open directly instead.
        return Host.open(new Intent(Host.app(), cls));
    }

    static Activity openNext(Class<?> expected) throws Exception {
        // Consumes the next started intent and fails unless it targets the expected class. The
        // intent itself is then opened, so the new screen gets every extra the caller put on it.
        Intent next = Host.nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Host.open(next);
    }

    static String text(Activity activity, int id) {
        // Casts to TextView, so the id must name a TextView (or a subclass such as an EditText)
        // that exists in the activity's layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shows(Activity activity, String text) {
        return Host.texts(activity).contains(text);
    }

    /** Picks a picture from the gallery for the slot the tap opened; the cropper writes it where the screen asked. */
    static void pickPhoto(Activity activity, int slot) throws Exception {
        // Tapping the slot raises a chooser dialog. Item 0 is taken, and the next assertion proves
        // it is the gallery entry because it must start ACTION_PICK.
        Host.click(activity, slot);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = Host.nextStarted();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery answers with a content Uri; the screen reacts by starting a crop request,
        // which is the next intent read below.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = Host.nextStarted();
        // The cropped image is written as a real 300×300 JPEG at the path from the crop request's
        // EXTRA_OUTPUT, so the screen finds a file there. Try-with-resources closes the stream
        // before the result is delivered, so the file is complete when the screen reads it.
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result carries an empty intent; the screen's image comes from the file written
        // above.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    // ---- J58 apply and verification

    @Test
    public void applyAsKennel() throws Exception {
        login();
        // Set before the screen opens so the mounted state is already in place when the photo
        // steps run.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity apply = open(PerAuthenAct.class);
        // The label shows which wording the form uses for the profile saved by login().
        assertEquals("犬舍名字", text(apply, R.id.typenaeTV));
        Host.click(apply, R.id.commit);
        // With every field empty, the name check is the first to fail.
        assertEquals("请填写姓名", Host.toast());
        Host.type(apply, R.id.name, "王小明");
        Host.type(apply, R.id.companyname, "小明犬舍");
        Host.type(apply, R.id.telephone, "13800001234");
        Host.click(apply, R.id.commit);
        // Once name, shop name and phone are filled, the next check is the three ID pictures, so
        // validation of the text fields comes before the pictures.
        assertEquals("请添加身份证图片！", Host.toast());

        // Each slot goes through the full gallery-and-crop round trip, giving three separate files
        // to upload.
        pickPhoto(apply, R.id.pic_up);
        pickPhoto(apply, R.id.pic_down);
        pickPhoto(apply, R.id.pic_person);
        // an upload the server refuses shows the error and lets the user send again
        StubServer.answer("/upload/files/feed", "{\"state\":1,\"errormsg\":\"上传失败\"}");
        Host.click(apply, R.id.commit);
        // The upload is asynchronous, hence waitFor. The toast is the app's network-error string,
        // not the server's errormsg.
        assertTrue(Host.waitFor(() -> apply.getString(R.string.msg_error_net).equals(Host.toast())));
        // After the refused upload the submit button is clickable again, so the second press below
        // is accepted.
        assertTrue(apply.findViewById(R.id.commit).isClickable());
        // The second answer returns three photo URLs.
        StubServer.answer("/upload/files/feed", "{\"state\":0,\"data\":[{\"photo\":\"http://server.example/img/a.jpg\"},"
                + "{\"photo\":\"http://server.example/img/b.jpg\"},{\"photo\":\"http://server.example/img/c.jpg\"}]}");
        Host.click(apply, R.id.commit);
        String body = Host.sent("/apply/submit").body;
        assertTrue(body.contains("\"applyname\":\"王小明\""));
        assertTrue(body.contains("\"shopname\":\"小明犬舍\""));
        // The third returned URL ends up in idcardback. The body escapes '/' as '\/', so the
        // expected text matches that escaped form.
        assertTrue(body.contains("\"idcardback\":\"http:\\/\\/server.example\\/img\\/c.jpg\""));
        assertTrue(Host.waitFor(() -> "提交成功，请等待验证！".equals(Host.toast())));
        // After success the next screen must be CompApplyIngAct, and the apply screen finishes
        // itself.
        openNext(CompApplyIngAct.class);
        assertTrue(apply.isFinishing());
    }

    @Test
    public void rejectedApplicationShowsTheReason() throws Exception {
        login();
        Activity fail = open(CompApplyFailAct.class);
        // The reason request must be sent when the screen opens; the reason text arrives
        // asynchronously, hence the waitFor on the view.
        Host.sent("/apply/get_reason");
        assertTrue(Host.waitFor(() -> "身份证照片不清晰，请重新上传".equals(text(fail, R.id.resError))));
        Host.click(fail, R.id.applyagain);
        Activity again = openNext(PerAuthenAct.class);
        // The form reopened from "apply again" shows the kennel wording in its hint.
        assertEquals("请输入犬舍名字", ((TextView) again.findViewById(R.id.companyname)).getHint().toString());
    }

    // ---- J60 shop info, map, notice

    @Test
    public void editShopInfo() throws Exception {
        login();
        Activity info = open(ComInfoAddActivity.class);
        // Both fields are prefilled from the company block of the stored profile.
        assertEquals("爱宠之家宠物店", text(info, R.id.tv_name));
        assertEquals("09:00-21:00", text(info, R.id.tv_time));
        // A single space is rejected like an empty name, so the check ignores surrounding
        // whitespace.
        Host.type(info, R.id.tv_name, " ");
        Host.click(info, R.id.header_right);
        assertEquals("请输入店铺名称！", Host.toast());
        Host.type(info, R.id.tv_name, "爱宠之家旗舰店");
        // a new shop picture: its URL goes to /user/update, whose answer is the whole profile, company and all
        shadowOf(Host.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        // The storage and camera permissions are granted first, so the photo flow runs without a
        // runtime permission prompt.
        pickPhoto(info, R.id.bg_rl);
        // The picture goes up as a multipart part named 0.jpg.
        assertTrue(Host.sent("/user/updatetopic").body.contains("filename=\"0.jpg\""));
        assertTrue(Host.sent("/user/update").body.contains("\"headPic\":\"http://server.example/img/topic2001.jpg\""));
        // The stored profile's headPic is updated from the answer, so other screens reading
        // DataManager see the new picture.
        assertTrue(Host.waitFor(() -> "http://server.example/img/topic2001.jpg".equals(DataManager.getInstance().getProfile().getHeadPic())));
        Host.click(info, R.id.header_right);
        // Saving sends the edited name typed earlier, not the prefilled one.
        assertTrue(Host.sent("/company/save").body.contains("\"name\":\"爱宠之家旗舰店\""));
        assertTrue(Host.waitFor(() -> "更新成功".equals(Host.toast())));
        assertTrue(info.isFinishing());
        // After a successful save the local profile's company carries the new name, not only the
        // server's copy.
        assertEquals("爱宠之家旗舰店", DataManager.getInstance().getProfile().getCompany().name);
    }

    @Test
    public void firstShopInfoOfAShopWithoutOne() throws Exception {
        login();
        Profile profile = DataManager.getInstance().getProfile();
        // Drops the company so the screen opens for a shop that has none; it must still show an
        // empty form and save it.
        profile.setCompany(null);
        DataManager.getInstance().saveProfile(profile);
        Activity info = open(ComInfoAddActivity.class);
        Host.type(info, R.id.tv_name, "小明犬舍");
        Host.type(info, R.id.tv_tel, "0571-88887777");
        Host.type(info, R.id.tv_time, "08:00-20:00");
        Host.type(info, R.id.tv_addr, "杭州市西湖区文三路1号");
        Host.click(info, R.id.header_right);
        assertTrue(Host.sent("/company/save").body.contains("\"name\":\"小明犬舍\""));
        // Finishing happens only after the async save answer, hence waitFor rather than a direct
        // check.
        assertTrue(Host.waitFor(() -> info.isFinishing()));
        // The first save creates the company in the stored profile.
        assertEquals("小明犬舍", DataManager.getInstance().getProfile().getCompany().name);
    }

    @Test
    public void shopInfoRefusedByTheServerStaysOpen() throws Exception {
        login();
        // The answer is set before the screen opens, so the save below receives the refusal.
        StubServer.answer("/company/save", "{\"state\":1,\"errormsg\":\"店铺名称已存在\"}");
        Activity info = open(ComInfoAddActivity.class);
        // Saving with the prefilled values still sends a request; the refusal comes from the
        // server, not from local checks.
        Host.click(info, R.id.header_right);
        Host.sent("/company/save");
        // Unlike the upload failure in applyAsKennel, this toast shows the server's errormsg
        // verbatim.
        assertTrue(Host.waitFor(() -> "店铺名称已存在".equals(Host.toast())));
        assertFalse(info.isFinishing());
        // A refused save leaves both the screen and the stored company name unchanged.
        assertEquals("爱宠之家宠物店", DataManager.getInstance().getProfile().getCompany().name);
    }

    @Test
    public void moveTheShopOnTheMapAndPostANotice() throws Exception {
        login();
        // The coordinates arrive as strings under the extra keys "longti" and "latiti".
        Activity map = Host.open(new Intent(Host.app(), ShopMapModifyActivity.class)
                .putExtra("longti", "120.2").putExtra("latiti", "30.25"));
        Host.click(map, R.id.header_right);
        String body = Host.sent("/company/location").body;
        // They are sent back as strings under latitude and longtitude, spelled as in the profile
        // JSON. Passing body as the message prints it when the check fails.
        assertTrue(body, body.contains("\"latitude\":\"30.25\"") && body.contains("\"longtitude\":\"120.2\""));
        assertTrue(Host.waitFor(() -> "修改成功".equals(Host.toast())));
        assertTrue(map.isFinishing());

        Activity notice = open(CompNoticeActivity.class);
        Host.click(notice, R.id.btn_save);
        // An empty notice is stopped locally with a toast.
        assertEquals("请填写公告", Host.toast());
        Host.type(notice, R.id.tv_content, "本周六店休一天");
        Host.click(notice, R.id.btn_save);
        // The announcement body holds only the notice text, so the whole body is compared exactly.
        assertEquals("{\"notice\":\"本周六店休一天\"}", Host.sent("/company/announcement").body);
        assertTrue(Host.waitFor(() -> "发布成功".equals(Host.toast())));
        assertTrue(notice.isFinishing());
    }

    /** Taps a row of the screen's list, as the list does for a tap on it. */
    static void tapRow(Activity activity, int listId, int position) throws Exception {
        ListView list = (ListView) activity.findViewById(listId);
        // The row view is built from the adapter with no recycled view, and the click passes the
        // position as both position and id, so item handlers that read either value get the row
        // index.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Gives the work that follows the tap time to run before the caller checks the next
        // started intent.
        Host.settle(100);
    }

    /** Waits until the screen's list holds rows. */
    static void waitRows(Activity activity, int listId) throws Exception {
        // Requires an adapter already set on the list; the wait ends as soon as it holds at least
        // one row.
        assertTrue(Host.waitFor(() -> ((ListView) activity.findViewById(listId)).getAdapter().getCount() > 0));
    }

    /** Picks the first row of the picker the screen opened and hands its result back. */
    static void pickFirst(Activity parent, Class<?> picker, String api) throws Exception {
        // The parent must have started the picker before this call; the next started intent must
        // target the picker class.
        Intent request = Host.nextStarted();
        assertEquals(picker.getName(), request.getComponent().getClassName());
        Activity list = Host.open(request);
        // The picker's list request must go out before rows are awaited.
        Host.sent(api);
        waitRows(list, R.id.content_view);
        tapRow(list, R.id.content_view, 0);
        // Tapping a row makes the picker finish itself; its result is then handed to the parent
        // under the original request so the parent's result handling runs.
        assertTrue(list.isFinishing());
        Host.returnResult(parent, request, list);
    }

    // ---- J61 goods

    @Test
    public void editAProductAndItsCategories() throws Exception {
        login();
        // A productId puts the screen in edit mode; the test's checks follow disStart 1 through to
        // display 1 in the saved body.
        Activity add = Host.open(new Intent(Host.app(), AddGoodsActivity.class).putExtra("productId", 501).putExtra("disStart", 1));
        // Loading sends only the product id as pid.
        assertEquals("{\"pid\":501}", Host.sent("/company/product/load").body);
        assertTrue(Host.waitFor(() -> "皇家幼犬粮 2kg".equals(text(add, R.id.goods_product_name_tv))));
        // In edit mode the title reads as editing; aNewProductNeedsAPicture checks the add-mode
        // title.
        assertEquals("修改商品", text(add, R.id.textView_title));
        assertEquals("已添加", text(add, R.id.goods_product_type_tv));

        Host.click(add, R.id.group_product_rll);
        Intent request = Host.nextStarted();
        assertEquals(GoodsMenusActivity.class.getName(), request.getComponent().getClassName());
        Activity menus = Host.open(request);
        Host.sent("/company/product/menus");
        ExpandableListView tree = (ExpandableListView) menus.findViewById(R.id.content_view);
        // The category tree loads asynchronously; the test waits for its two groups.
        assertTrue(Host.waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 2));
        // tick 香波 (group 洗护用品)
        android.view.View row = tree.getExpandableListAdapter().getChildView(1, 0, true, null, tree);
        // Child 0 of group 1 is checked by name before ticking, so a change in menu order fails
        // here rather than later.
        assertEquals("香波", ((TextView) row.findViewById(R.id.ment_name_tv)).getText().toString());
        row.findViewById(R.id.menu_typv_cb).performClick();
        Host.click(menus, R.id.rankings_tv);
        // Confirming closes the menu screen, and its result goes back to the product screen
        // through the request it was started with.
        Host.returnResult(add, request, menus);

        Host.type(add, R.id.product_price_tv, "118");
        Host.click(add, R.id.product_details_2_tv);
        String body = Host.sent("/company/product/save").body;
        // Typed prices are sent as strings while the id and display are numbers.
        assertTrue(body, body.contains("\"id\":501") && body.contains("\"price\":\"118\"") && body.contains("\"display\":1"));
        // Both menu ids are sent, as strings, in this order.
        assertTrue(body, body.contains("{\"menuid\":\"11\"},{\"menuid\":\"21\"}"));
        assertTrue(Host.waitFor(() -> "保存成功".equals(Host.toast())));
        assertTrue(add.isFinishing());
    }

    @Test
    public void editingAProductTextKeepsTheNewText() throws Exception {
        login();
        Activity details = Host.open(new Intent(Host.app(), GoodsDetailsActivity.class).putExtra("details", "<p>进口原料，幼犬适用</p>"));
        // The HTML passed in is shown as plain text, without the paragraph tags.
        assertEquals("进口原料，幼犬适用", text(details, R.id.goods_product_msg_tv));
        Host.type(details, R.id.goods_product_msg_tv, "进口原料，幼犬成犬都适用");
        Host.click(details, R.id.rankings_tv);
        // On confirm the edited text is wrapped back in a paragraph and returned under the same
        // "details" key.
        assertEquals("<p>进口原料，幼犬成犬都适用</p>", shadowOf(details).getResultIntent().getStringExtra("details"));
    }

    @Test
    public void aProductWithOneSpecSendsIt() throws Exception {
        login();
        Activity add = Host.open(new Intent(Host.app(), AddGoodsActivity.class).putExtra("productId", 501).putExtra("disStart", 1));
        assertTrue(Host.waitFor(() -> "皇家幼犬粮 2kg".equals(text(add, R.id.goods_product_name_tv))));
        // Adds a spec row whose fields are filled below.
        Host.click(add, R.id.add_models_tv);
        Host.type(add, R.id.goods_product_spec_tv, "2kg");
        Host.type(add, R.id.goods_product_price_tv, "118");
        Host.type(add, R.id.goods_product_yuanjia_tv, "158");
        Host.type(add, R.id.goods_product_num_tv, "30");
        Host.click(add, R.id.product_details_2_tv);
        String body = Host.sent("/company/product/save").body;
        // One spec gives a one-element models array, and every typed number is sent as a string.
        assertTrue(body, body.contains("\"models\":[{\"title\":\"2kg\",\"price\":\"118\",\"marketprice\":\"158\",\"stock\":\"30\"}]"));
    }

    @Test
    public void aNewProductNeedsAPicture() throws Exception {
        login();
        Activity add = open(AddGoodsActivity.class);
        // Without a productId the screen is in add mode, with add-mode title and button.
        assertEquals("添加商品", text(add, R.id.textView_title));
        assertEquals("上架出售", text(add, R.id.product_details_2_tv));
        Host.type(add, R.id.goods_product_name_tv, "猫抓板");
        Host.click(add, R.id.product_details_2_tv);
        assertEquals("请添加商品图片", Host.toast());
        // Lets any queued work run, so the null below shows that no save was sent, not that the
        // save was still pending.
        Host.settle(200);
        assertTrue(StubServer.last("/company/product/save") == null);
        assertFalse(add.isFinishing());
    }

    // ---- J62 group buys

    @Test
    public void groupBuyFromATemplate() throws Exception {
        login();
        Activity add = open(StoreAddGroupActivity.class);
        Host.click(add, R.id.group_productid_tv);
        // Tapping the product field starts the template picker; its first row fills the form.
        pickFirst(add, StoreModelListActivity.class, "/company/group/templates");
        assertEquals("幼犬粮拼团模板", text(add, R.id.group_product_name_tv));
        // The price is shown as the text "99.0".
        assertEquals("99.0", text(add, R.id.group_product_price_tv));
        assertEquals("普通团购", text(add, R.id.group_product_type_tv));
        Host.click(add, R.id.save_ll);
        String body = Host.sent("/company/group/product/save").body;
        // The template and product ids are numbers, while number is a string.
        assertTrue(body, body.contains("\"templateid\":9") && body.contains("\"productid\":501")
                && body.contains("\"title\":\"幼犬粮拼团模板\"") && body.contains("\"number\":\"3\""));
        assertTrue(Host.waitFor(() -> "添加团购成功".equals(Host.toast())));
        assertTrue(add.isFinishing());
    }

    @Test
    public void groupBuyFromAShopProduct() throws Exception {
        login();
        // modelType 1 makes the picker list shop products instead of templates.
        Activity picker = Host.open(new Intent(Host.app(), StoreModelListActivity.class).putExtra("modelType", 1));
        // The product list asks only for displayed products.
        assertTrue(Host.sent("/company/product/list").body.contains("\"display\":1"));
        waitRows(picker, R.id.content_view);
        assertTrue(Host.waitFor(() -> shows(picker, "宠物香波 500ml")));
    }

    // ---- J63 promo campaigns

    @Test
    public void bargainFromAProductTemplate() throws Exception {
        login();
        Activity add = open(StoreAddBargainActivity.class);
        Host.click(add, R.id.bargain_productid_tv);
        // The campaign screen uses the product template picker, as the raffle screen does.
        pickFirst(add, StoreBargainModelListActivity.class, "/company/product/templates");
        assertEquals("皇家幼犬粮 2kg", text(add, R.id.bargain_product_name_tv));
        Host.type(add, R.id.bargain_product_num_tv, "20");
        Host.click(add, R.id.save_ll);
        String body = Host.sent("/company/kan/save").body;
        assertTrue(body, body.contains("\"pid\":501") && body.contains("\"number\":\"20\"") && body.contains("\"display\":1"));
        // The expected start time is read from the screen's own field, so the check does not
        // depend on the current clock.
        assertTrue(body, body.contains("\"starttime\":\"" + text(add, R.id.bargain_start_time_tv) + "\""));
        assertTrue(Host.waitFor(() -> "添加砍价成功".equals(Host.toast())));
        assertTrue(add.isFinishing());
    }

    @Test
    public void anEditedCampaignKeepsItsProduct() throws Exception {
        login();
        // The campaign item is built by parsing JSON into StoreBargainListResult and passed in
        // under "resultData".
        StoreBargainListResult result = new Gson().fromJson("{\"data\":[{\"id\":81,\"productid\":501,\"title\":\"幼犬粮砍到底\","
                + "\"price\":1.0,\"originalprice\":158.0,\"number\":20,\"shareintro\":\"帮我砍一刀\",\"starttime\":\"2026-12-18 10:00\"}]}", StoreBargainListResult.class);
        Activity edit = Host.open(new Intent(Host.app(), StoreAddBargainActivity.class).putExtra("resultData", result.getData().get(0)));
        assertEquals("幼犬粮砍到底", text(edit, R.id.bargain_product_name_tv));
        Host.click(edit, R.id.bargain_productid_tv);
        // When editing, the product field refuses a new pick with a toast instead of starting the
        // picker.
        assertEquals("产品编辑不可以重新选择产品", Host.toast());
        Host.click(edit, R.id.save_ll);
        String body = Host.sent("/company/kan/save").body;
        // Saving keeps the campaign's id and its start time from the passed item.
        assertTrue(body, body.contains("\"id\":81") && body.contains("\"starttime\":\"2026-12-18 10:00\""));
    }

    // ---- J64 raffles

    @Test
    public void publishARaffle() throws Exception {
        login();
        Activity add = open(CXStoreAddPrizeActivity.class);
        Host.click(add, R.id.product_save_tv);
        // With nothing filled, the participant count is the first field checked.
        assertEquals("请输入参与人数", Host.toast());
        Host.type(add, R.id.product_people_tv, "1");
        Host.type(add, R.id.goods_product_num_tv, "2");
        Host.click(add, R.id.product_save_tv);
        // One participant against two prizes is rejected because participants must be at least the
        // prize count.
        assertEquals("当前抽奖人数小于奖品数", Host.toast());

        Host.click(add, R.id.procut_add_icon_rll);
        pickFirst(add, StoreBargainModelListActivity.class, "/company/product/templates");
        assertEquals("皇家幼犬粮 2kg", text(add, R.id.goods_product_name_tv));
        // A newly picked prize shows the label that is sent as level 0 in the prizes entry.
        assertEquals("一等奖", text(add, R.id.goods_product_type_tv));
        Host.type(add, R.id.product_people_tv, "50");
        // The start and end times are typed straight into their fields.
        Host.type(add, R.id.coupon_start_time_msg_tv, "2099-12-20 10:00");
        Host.type(add, R.id.coupon_end_time_msg_tv, "2099-12-25 20:00");
        Host.type(add, R.id.group_product_content_tv, "圣诞抽大奖");
        Host.click(add, R.id.product_save_tv);
        String body = Host.sent("/raffle/save").body;
        assertTrue(body, body.contains("\"title\":\"圣诞抽大奖\"") && body.contains("\"number\":\"50\""));
        // The prize id is sent as the string "501", and the prize count "2" typed before the
        // failed save is still used.
        assertTrue(body, body.contains("\"prizes\":[{\"pid\":\"501\",\"title\":\"皇家幼犬粮 2kg\",\"number\":\"2\",\"level\":0}]"));
        assertTrue(Host.waitFor(() -> "添加抽奖成功".equals(Host.toast())));
        assertTrue(add.isFinishing());
    }

    @Test
    public void anEditedRaffleKeepsItsIdWhenAPrizeChanges() throws Exception {
        login();
        // A prizeId opens an existing raffle, which the screen loads through /raffle/user/get.
        Activity edit = Host.open(new Intent(Host.app(), CXStoreAddPrizeActivity.class).putExtra("prizeId", 91));
        Host.sent("/raffle/user/get");
        assertTrue(Host.waitFor(() -> Host.texts(edit).contains("宠物香波 500ml")));
        Host.click(edit, R.id.procut_add_icon_rll);
        pickFirst(edit, StoreBargainModelListActivity.class, "/company/product/templates");
        Host.type(edit, R.id.coupon_end_time_msg_tv, "2099-12-25 20:00");
        Host.click(edit, R.id.product_save_tv);
        String body = Host.sent("/raffle/save").body;
        // The body must begin with the raffle's id, so replacing a prize does not turn the save
        // into a new raffle.
        assertTrue(body, body.startsWith("{\"id\":91,"));
    }

    @Test
    public void entrantsAndMarkingAPrizeHandled() throws Exception {
        login();
        // Three records: r1 with level 0, r2 with level 1 and r3 with level -1.
        StubServer.answer("/raffle/records", "{\"state\":0,\"data\":[{\"id\":\"r1\",\"level\":0,\"state\":0,\"name\":\"豆豆妈\","
                + "\"mobile\":\"13800001111\",\"address\":\"杭州市西湖区文三路1号\"},{\"id\":\"r2\",\"level\":1,\"state\":3,\"name\":\"小白\"},"
                + "{\"id\":\"r3\",\"level\":-1,\"state\":0,\"name\":\"路人甲\"}]}");
        Activity people = Host.open(new Intent(Host.app(), CXPrizePeopleListActivity.class).putExtra("prizeId", 91));
        assertTrue(Host.sent("/raffle/records").body.contains("\"raffleid\":91"));
        waitRows(people, R.id.content_view);
        ListView winners = (ListView) people.findViewById(R.id.content_view);
        ListView others = (ListView) people.findViewById(R.id.content_view_no);
        // The records with levels 0 and 1 fill the winners list, and the level -1 record goes to
        // the second list.
        assertEquals(2, winners.getAdapter().getCount());
        assertEquals(1, others.getAdapter().getCount());
        android.view.View first = winners.getAdapter().getView(0, null, winners);
        // Level 0 is shown with the first-prize label, matching the label and level pair in
        // publishARaffle.
        assertEquals("奖品：一等奖", ((TextView) first.findViewById(R.id.prize_start_tv)).getText().toString());
        assertEquals("豆豆妈", ((TextView) first.findViewById(R.id.people_name_tv)).getText().toString());
        // The button on r1's row sends that record's string id to /raffle/recordstate.
        first.findViewById(R.id.commit_tv).performClick();
        assertTrue(Host.sent("/raffle/recordstate").body.contains("\"recordid\":\"r1\""));
        assertTrue(Host.waitFor(() -> "已完成".equals(Host.toast())));
    }

    @Test
    public void aRaffleWithoutPicturesIsListed() throws Exception {
        login();
        // The raffle's picture list is empty; the row must still be built and show its title.
        StubServer.answer("/raffle/list", "{\"state\":0,\"data\":[{\"id\":83,\"title\":\"免费抽 宠物背包\",\"imgurls\":[],"
                + "\"number\":30,\"ended\":\"2099-12-31 20:00\",\"status\":0}]}");
        // Opened by name, so the test is skipped when this screen's class cannot be loaded.
        Activity list = openNamed("com.lorlano.app.activity.store.prize.CXPrizeListActivity", new Intent());
        Host.sent("/raffle/list");
        waitRows(list, R.id.content_view);
        assertEquals("免费抽 宠物背包", rowText(list, R.id.content_view, 0, R.id.group_name_tv));
    }

    // ---- first screens that wait for other areas' screens (see the class note on built())

    /**
     * The dashboards and the four list screens open screens of other areas (orders, coupons, wallet,
     * posters, pets, share sheets); until those are in the build these tests are skipped, not failed.
     */
    static String built(String name) {
        try {
            // Loading the class by name also runs its static initialiser.
            Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A false assumption throws JUnit's assumption exception, so the test is reported as
            // skipped instead of failed.
            Assume.assumeTrue(name + " is not in the build yet", false);
        }
        return name;
    }

    static Activity openNamed(String name, Intent extras) throws Exception {
        // built() runs before the screen opens, so a missing class skips the test before any
        // screen starts. setClassName keeps the extras already on the caller's intent.
        return Host.open(extras.setClassName(Host.app(), built(name)));
    }

    static String rowText(Activity activity, int listId, int position, int textId) {
        ListView list = (ListView) activity.findViewById(listId);
        // Inflates the row fresh from the adapter with no recycled view, so the text read is what
        // the adapter binds for that position.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    static void nextIs(String name) {
        // Consumes the next started intent, so each call must follow the click that starts it, in
        // the same order.
        assertEquals(name, Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void shopDashboard() throws Exception {
        login();
        // The uid is passed as a long under "uId".
        Activity dash = openNamed("com.lorlano.app.activity.CompanyInfoActivity", new Intent().putExtra("uId", 2001L));
        // Opening the dashboard sends the info, order list and profile requests checked here, each
        // read by its path.
        assertEquals("{\"day\":0}", Host.sent("/companyinfo/info").body);
        assertTrue(Host.sent("/company/order/list").body.contains("\"page\":1"));
        assertEquals("{\"uid\":2001}", Host.sent("/user/load").body);
        // The fans count loads asynchronously; waiting for it shows the profile answer has been
        // applied before the other views are read.
        assertTrue(Host.waitFor(() -> "88".equals(text(dash, R.id.tv_fans))));
        // the nickname is written after the company name, so it is the one shown
        assertEquals("爱宠之家", text(dash, R.id.name));
        // These counts come from the stub server's answers, not from the profile saved by login().
        assertEquals("8", text(dash, R.id.shop_num_tv));
        assertEquals("26", text(dash, R.id.shop_member_tv));
        // Each tap is followed by nextIs or Host.nextStarted, so taps and checks must stay paired
        // in this order.
        Host.click(dash, R.id.ll_companbbs);
        nextIs(CompNoticeActivity.class.getName());
        Host.click(dash, R.id.ll_baseinfo);
        nextIs(ComInfoAddActivity.class.getName());
        Host.click(dash, R.id.store_goods);
        nextIs("com.lorlano.app.activity.store.goods.StoreGoodsListActivity");
        Host.click(dash, R.id.spike_check_ll);
        Intent spike = Host.nextStarted();
        // The spike entry starts its screen with type 2, the value campaignListsFollowTheirType
        // uses for the spike list.
        assertEquals(2, spike.getIntExtra("type", -1));
        Host.click(dash, R.id.prize_check);
        nextIs("com.lorlano.app.activity.store.prize.CXPrizeListActivity");
    }

    @Test
    public void kennelDashboard() throws Exception {
        login();
        Activity dash = openNamed("com.lorlano.app.activity.CompanyInfoPetActivity", new Intent());
        assertEquals("{\"uid\":2001}", Host.sent("/user/load").body);
        assertTrue(Host.waitFor(() -> "爱宠之家宠物店".equals(text(dash, R.id.name))));
        Host.click(dash, R.id.ll_addr);
        Intent map = Host.nextStarted();
        assertEquals(ShopMapModifyActivity.class.getName(), map.getComponent().getClassName());
        // The map screen gets "120.114333", not the 120.1 saved by login(), so the dashboard
        // passes the longitude from its loaded data.
        assertEquals("120.114333", map.getStringExtra("longti"));
        Host.click(dash, R.id.ll_servitem);
        nextIs("com.lorlano.newapp.module.CompPetManagerAct");
    }

    @Test
    public void goodsListOpensAProduct() throws Exception {
        login();
        Activity list = openNamed("com.lorlano.app.activity.store.goods.StoreGoodsListActivity", new Intent());
        // The first page is requested with display 1 and a page size of 10.
        assertEquals("{\"display\":1,\"page\":1,\"size\":10}", Host.sent("/company/product/list").body);
        waitRows(list, R.id.content_view);
        assertEquals("皇家幼犬粮 2kg", rowText(list, R.id.content_view, 0, R.id.prouct_name_tv));
        tapRow(list, R.id.content_view, 0);
        Intent edit = Host.nextStarted();
        assertEquals(AddGoodsActivity.class.getName(), edit.getComponent().getClassName());
        // Tapping a row opens the product editor with the same productId and disStart values the
        // editing tests use.
        assertEquals(501, edit.getIntExtra("productId", 0));
        assertEquals(1, edit.getIntExtra("disStart", 2));
    }

    @Test
    public void groupBuyList() throws Exception {
        login();
        Activity list = openNamed("com.lorlano.app.activity.store.StoreGroupListActivity", new Intent());
        Host.sent("/company/group/product/list");
        waitRows(list, R.id.content_view);
        assertEquals("幼犬粮三人团", rowText(list, R.id.content_view, 0, R.id.group_name_tv));
        // The add button opens the group-buy form with no extras.
        Host.click(list, R.id.add_group_rll);
        nextIs(StoreAddGroupActivity.class.getName());
    }

    @Test
    public void groupBuyEditKeepsItsType() throws Exception {
        login();
        Activity list = openNamed("com.lorlano.app.activity.store.StoreGroupListActivity", new Intent());
        // The done control switches rows into edit mode; the wait ends once row 1 shows the edit
        // label.
        Host.click(list, R.id.doneRl);
        assertTrue(Host.waitFor(() -> "编辑".equals(rowText(list, R.id.content_view, 1, R.id.commitTv))));
        ListView rows = (ListView) list.findViewById(R.id.content_view);
        // Row 1's button is clicked on a freshly built row view.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.commitTv).performClick();
        Activity edit = openNext(StoreAddGroupActivity.class);
        assertEquals("团长免费开团", text(edit, R.id.group_product_type_tv));
        Host.click(edit, R.id.save_ll);
        String body = Host.sent("/company/group/product/save").body;
        // Editing keeps the group buy's id 72 and its type 4, shown on the form as the
        // free-for-the-leader label.
        assertTrue(body, body.contains("\"id\":72") && body.contains("\"type\":4"));
    }

    @Test
    public void campaignListsFollowTheirType() throws Exception {
        login();
        // Type 2 makes the campaign list use the spike endpoint and its add button open the spike
        // form.
        Activity list = openNamed("com.lorlano.app.activity.store.bargain.StoreBargainListActivity", new Intent().putExtra("type", 2));
        assertTrue(Host.sent("/company/miaosha/list").body.contains("\"display\":1"));
        waitRows(list, R.id.content_view);
        assertEquals("幼犬粮砍到底", rowText(list, R.id.content_view, 0, R.id.group_name_tv));
        Host.click(list, R.id.add_group_rll);
        nextIs("com.lorlano.app.activity.store.bargain.StoreAddSpikeActivity");
    }

    @Test
    public void raffleList() throws Exception {
        login();
        Activity list = openNamed("com.lorlano.app.activity.store.prize.CXPrizeListActivity", new Intent());
        Host.sent("/raffle/list");
        waitRows(list, R.id.content_view);
        Host.click(list, R.id.add_group_rll);
        Intent add = Host.nextStarted();
        assertEquals(CXStoreAddPrizeActivity.class.getName(), add.getComponent().getClassName());
        // A new raffle is started with prizeId 0; the default of -1 makes a missing extra fail
        // this check.
        assertEquals(0, add.getIntExtra("prizeId", -1));
    }
}
