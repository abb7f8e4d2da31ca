package com.lorlano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.activity.GoodsPayActivity;
import com.lorlano.app.activity.HtmlBuylAct;
import com.lorlano.app.activity.NotesActivity;
import com.lorlano.app.activity.TestNullAct;
import com.lorlano.app.activity.yelj.ChooseCityActivity;
import com.lorlano.app.activity.yelj.ChooseCityDetActivity;
import com.lorlano.app.activity.yelj.ShareFeedActivity;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.db.DataManager;
import com.lorlano.newapp.module.RecVideoAct;
import com.lorlano.server.StubServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screens with no opener in the tree: empty screens, the web page with goods to buy, the province and city pickers. */
@RunWith(RobolectricTestRunner.class)
public class OrphansTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // the phone's part: the app's data directory, where CitySqlDataHandle copies city.db by its fixed path
        new File("/data/data/com.lorlano.app").mkdirs();
        new File("/data/data/com.lorlano.app/databases/city.db").delete();
    }

    /** Logs in as the start would leave it (as SettingsTest does), then opens the screen. */
    private static Activity open(Intent intent) throws Exception {
        Account account = new Account();
        account.setUsername("13800001234");
        account.setPlatform("android");
        Profile profile = new Profile();
        profile.setChecked(1);
        profile.setNickname("豆豆");
        DataManager.getInstance().saveAccount(account);
        DataManager.getInstance().saveProfile(profile);
        DataManager.getInstance().saveToken("tk1");
        Host.start();
        return Host.open(intent);
    }

    private static Intent htmlBuy() {
        return new Intent(Host.app(), HtmlBuylAct.class).putExtra("urlString", "http://server.example/html/goods.html")
                .putExtra("titleName", "春季护理专场").putExtra("type", 3);
    }

    @Test
    public void emptyScreensShowNothing() throws Exception {
        Activity testNull = open(new Intent(Host.app(), TestNullAct.class));
        ViewGroup content = (ViewGroup) testNull.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertTrue(Host.texts(testNull).isEmpty());
        assertFalse(testNull.isFinishing());

        Activity video = Host.open(new Intent(Host.app(), RecVideoAct.class));
        assertEquals(1, ((ViewGroup) video.findViewById(android.R.id.content)).getChildCount());
        assertTrue(Host.texts(video).isEmpty());

        Activity notes = Host.open(new Intent(Host.app(), NotesActivity.class));
        assertEquals(0, ((ViewGroup) notes.findViewById(android.R.id.content)).getChildCount());
        assertFalse(notes.isFinishing());
    }

    @Test
    public void pickAGoodUnderThePageAndPay() throws Exception {
        Activity page = open(htmlBuy());
        assertEquals("春季护理专场", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("http://server.example/html/goods.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.hl_wbv)).getLastLoadedUrl());
        assertEquals("{\"searchWord\":3}", Host.sent("/product/serarchlist").body);
        assertTrue(Host.waitFor(() -> Host.texts(page).contains("宠物驱虫滴剂")));
        assertTrue(Host.texts(page).contains("￥128.0"));

        Host.click(page, R.id.hl_wbv_foot);
        assertEquals("末选中商品！", Host.toast());
        assertEquals(null, Host.nextStarted());

        ((ListView) page.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        Host.click(page, R.id.hl_wbv_foot);
        Intent pay = Host.nextStarted();
        assertEquals(GoodsPayActivity.class.getName(), pay.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<GoodListData> goods = (ArrayList<GoodListData>) pay.getSerializableExtra("goodListData");
        assertEquals(1, goods.size());
        assertEquals(302, goods.get(0).getProductid());

        Host.click(page, R.id.share_tv);
        Intent share = Host.nextStarted();
        assertEquals(ShareFeedActivity.class.getName(), share.getComponent().getClassName());

        Host.click(page, R.id.act_back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void failedGoodsLoadLeavesNothingToPay() throws Exception {
        StubServer.answer("/product/serarchlist", "{\"state\":1,\"errorcode\":\"2001\",\"errormsg\":\"商品查询失败\"}");
        Activity page = open(htmlBuy());
        assertTrue(Host.waitFor(() -> "商品查询失败".equals(Host.toast())));
        assertEquals(0, ((ListView) page.findViewById(R.id.listview)).getAdapter().getCount());
        Host.click(page, R.id.hl_wbv_foot);
        assertEquals("末选中商品！", Host.toast());
        assertEquals(null, Host.nextStarted());
    }

    @Test
    public void pickProvinceThenCity() throws Exception {
        Activity provinces = open(new Intent(Host.app(), ChooseCityActivity.class));
        assertTrue(Host.texts(provinces).containsAll(Arrays.asList("北京市", "浙江省", "广东省")));
        assertFalse(Host.texts(provinces).contains("杭州市"));
        ((ListView) provinces.findViewById(R.id.loc_lv)).performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(provinces).getResultCode());
        assertEquals("2", shadowOf(provinces).getResultIntent().getStringExtra("perLoc"));
        assertTrue(provinces.isFinishing());

        ChooseCityDetActivity.gotoActivity(provinces, "2");
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(provinces).getNextStartedActivityForResult();
        assertEquals(56, started.requestCode);
        Intent next = started.intent;
        assertEquals("2", next.getStringExtra("proId"));
        Activity cities = Host.open(next);
        assertEquals(Arrays.asList("返回", "选择地区", "杭州市", "宁波市", "温州市"), Host.texts(cities));
        ((ListView) cities.findViewById(R.id.loc_lv)).performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        assertEquals("宁波市", shadowOf(cities).getResultIntent().getStringExtra("cityName"));
    }

    @Test
    public void cityPickerWithoutProvinceListsNothing() throws Exception {
        Activity cities = open(new Intent(Host.app(), ChooseCityDetActivity.class));
        assertEquals(0, ((ListView) cities.findViewById(R.id.loc_lv)).getAdapter().getCount());
        Host.click(cities, R.id.fanhui_6);
        assertTrue(cities.isFinishing());
    }
}
