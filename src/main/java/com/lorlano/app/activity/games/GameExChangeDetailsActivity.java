/*
 * Shows one exchange product fetched by id from "/doginfo/product" and lets the user redeem it or
 * see how much is still missing. The id and section type come from the intent, initData sends the
 * request, and the reply received in onRefresh drives everything else. netData fills the square
 * image banner, the texts and the redeem controls. handleReturnObj then chooses between an HTML
 * detail page in the WebView and a fully expanded list of exchange options. Once the banner has
 * been laid out, the scroll view reports offsets that fade the header from transparent to white.
 */
package com.lorlano.app.activity.games;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;

import com.baidu.panosdk.plugin.indoor.util.ScreenUtils;
import com.lorlano.app.R;
import com.lorlano.app.activity.GoodsPayActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.BannerAdapter;
import com.lorlano.app.adapter.special.GroupDetailExpandAdapter;
import com.lorlano.app.bean.GroupInfoResult;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.game.GameExChangDeResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.view.ObservableScrollView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameExChangeDetailsActivity extends BaseActivity implements OnUIRefresh, ObservableScrollView.OnObservableScrollViewListener{
    /**
     * Product id sent in the request; it is 0 when the intent has no "result" extra.
     */
    private int resultId = 0;
    /**
     * Section index 0, 1 or 2 given by the caller. It is only handed back to
     * GameExChangeListActivity.
     */
    private int type = 0;
    private TextView goodsNameTv;
    private TextView productPriceTv;
    private TextView contentTv;
    private WebView webView;
    private ViewPager viewPager;
    private TextView fanYeTv;

    private ObservableScrollView mObservableScrollView;
    private LinearLayout mHeaderContent;
    /**
     * Scroll distance over which the header fades in. netData sets it once after layout, and only
     * then attaches the scroll listener, so the fade never divides by an unset 0.
     */
    private int mHeight;

    private LinearLayout exCommitLL;
    private TextView diffCommitTv;
    private TextView commitTv;//立即兑换按钮

    //兑换列表相关
    private ExpandableListView exListView;
    /**
     * Filled in place from the reply and shown by expandAdapter in exListView.
     */
    private List<GroupInfoResult.DataBean.ContentsBean> contentList;
    private GroupDetailExpandAdapter expandAdapter;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_exchangs_details);
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initViews() {
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();
        resultId = getIntent().getIntExtra("result",0);
        type = getIntent().getIntExtra("type",0);
        Utils.registerUIHandler(this);
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        goodsNameTv = (TextView)findViewById(R.id.good_details_name);
        productPriceTv = (TextView)findViewById(R.id.opriceTv);
        contentTv = (TextView)findViewById(R.id.content_tv);
        webView = (WebView)findViewById(R.id.hl_wbv);

        //重置viewpage高度
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // The banner is square because its height equals the screen width; for example, a 1080 px
        // wide screen gives a 1080 x 1080 ViewPager.
        int height = screenWidth;
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = height;
        params.width = screenWidth;
        viewPager.setLayoutParams(params);
        fanYeTv = (TextView)findViewById(R.id.fanye_tv);

        mObservableScrollView = (ObservableScrollView)findViewById(R.id.sv_main_content);
        mHeaderContent = (LinearLayout)findViewById(R.id.ll_header_content);

        exCommitLL = (LinearLayout)findViewById(R.id.ex_commit_ll);
        diffCommitTv = (TextView)findViewById(R.id.commit1);
        commitTv = (TextView)findViewById(R.id.commit);
    }


    @Override
    protected void initData() {
        //兑换列表相关
        exListView = (ExpandableListView) findViewById(R.id.ex_content_list_view);
        contentList = new ArrayList<>();
        expandAdapter = new GroupDetailExpandAdapter(this,contentList);
        exListView.setAdapter(expandAdapter);
        getProductsResult();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.good_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pet screen and closes this one, so Back does not return to this
                // detail.
                MyPetActivity.gotoActivity(GameExChangeDetailsActivity.this);
                finish();
            }
        });
        findViewById(R.id.good_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full list of the section the item was opened from.
                GameExChangeListActivity.gotoActivity(GameExChangeDetailsActivity.this,type);
            }
        });
    }

    private void getProductsResult(){
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id",resultId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(GameExChangeDetailsActivity.this,jsObj,null,"/doginfo/product");
    }
    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }

    /**
     * 处理服务器返回的数据
     *
     * @param bundleTemp
     */
    private void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // Only the "/doginfo/product" reply is handled; any other apiName is ignored, and apiName
        // must not be null.
        if (apiName.equals("/doginfo/product")){
            Gson gson = new Gson();
            GameExChangDeResult exChangDeResult = gson.fromJson(apiResult,GameExChangDeResult.class);
            if (exChangDeResult.getData() != null){
                // Banner, texts and redeem controls are set before the content area is chosen.
                netData(exChangDeResult.getData());

                // The HTML detail is shown when there are no exchange options or when the first
                // option has no children. Only the first entry's children are checked.
                if (exChangDeResult.getData().getProduct().getContents().size() <= 0 ||
                   exChangDeResult.getData().getProduct().getContents().get(0).getChildren() == null){
                    webView.setVisibility(View.VISIBLE);
                    exListView.setVisibility(View.GONE);
                    WebSettings setting1 = webView.getSettings();
                    setting1.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    setting1.setUseWideViewPort(true);//设置此属性，可任意比例缩放
                    setting1.setLoadWithOverviewMode(true);//设置webview推荐使用的窗口，使html界面自适应屏幕
                    setting1.setJavaScriptEnabled(true);
                    // loadDataWithBaseURL with "UTF-8" treats the detail string as inline HTML, not as a URL.
                    webView.loadDataWithBaseURL(null, exChangDeResult.getData().getProduct().getDetail(), "text/html", "UTF-8", null);

                    // Returning true after loading the URL in the same view keeps link clicks
                    // inside this WebView.
                    webView.setWebViewClient(new WebViewClient(){
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }
                    });
                }else {
                    //说明有兑换项
                    webView.setVisibility(View.GONE);
                    contentList.clear();
                    contentList.addAll(exChangDeResult.getData().getProduct().getContents());
                    expandAdapter.notifyDataSetChanged();
                    // 遍历所有group,将所有项设置成默认展开
                    int l = contentList.size();
                    // Groups are expanded after notifyDataSetChanged, so group indices 0 to size-1
                    // already exist in the adapter.
                    for (int i = 0; i < l; i++) {
                        exListView.expandGroup(i);
                    }
                }
            }
        }
    }


    private void netData(GameExChangDeResult.DataBean dataBean){
        // The fallback inserts the main image at index 0 of the product's own imgurls list. The
        // counter and page checks below therefore see one page instead of none.
        if (dataBean.getProduct().getImgurls().size() < 1){
            // 可能有几率没有轮播图，那么直接来显示一个Imgurl
            if (dataBean.getProduct().getImgurl() != null){
                List<String> image = new ArrayList<>();
                image.add(dataBean.getProduct().getImgurl());
                dataBean.getProduct().getImgurls().addAll(0,image);
            }
        }

        // 布局完成后获取控件的高度
        ViewTreeObserver viewTreeObserver = viewPager.getViewTreeObserver();

        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the height is computed only once, since global layout fires on
                // every layout pass.
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                //获取成高度后设置高度
                mHeight =  viewPager.getHeight()- mHeaderContent.getHeight();
                mObservableScrollView.setOnObservableScrollViewListener(GameExChangeDetailsActivity.this);
            }
        });

        // Initial counter before any page is selected, for example "1/4" for four URLs.
        fanYeTv.setText("1/"+ dataBean.getProduct().getImgurls().size());

        BannerAdapter adapter = new BannerAdapter(this);
        adapter.update(dataBean.getProduct().getImgurls());
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the URL of the selected page decides the volume. Taking position modulo
                // size keeps the page counter within 1..size.
                int i = position%dataBean.getProduct().getImgurls().size();
                {
                    // For example, with 4 URLs and position 6, i is 2 and the counter shows "3/4".
                    // A URL counts as video when it contains ".mp4" anywhere.
                    if (dataBean.getProduct().getImgurls().get(i).contains(".mp4")){
                        // 如果含有视频即显示
                        if (position%dataBean.getProduct().getImgurls().size() != dataBean.getProduct().getImgurls().size()-1){
                            fanYeTv.setVisibility(View.VISIBLE);
                            fanYeTv.setText(position%dataBean.getProduct().getImgurls().size()+1+"/"+ dataBean.getProduct().getImgurls().size());
                        }

                        // Video pages set full volume on both channels; the other branch sets both
                        // channels to 0.
                        JZMediaManager.instance().jzMediaInterface.setVolume(1f,1f);

                    }else {
                        // 非视频时静音
                        JZMediaManager.instance().jzMediaInterface.setVolume(0f,0f);
                        fanYeTv.setText(position%dataBean.getProduct().getImgurls().size()+1+"/"+ dataBean.getProduct().getImgurls().size());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        goodsNameTv.setText(dataBean.getProduct().getTitle());
        // Concatenating with an empty string makes this a String, so setText never treats a number
        // as a resource id.
        productPriceTv.setText(""+dataBean.getProduct().getOprice());//显示市场价格

        contentTv.setText(dataBean.getProduct().getShareintro());//显示分享简介

        // A subprice of zero or less shows the single redeem button. A positive one hides that
        // button and shows the shortfall text from getSubpriceStr instead.
        if (dataBean.getSubprice()<=0){
            exCommitLL.setVisibility(View.GONE);
            commitTv.setVisibility(View.VISIBLE);
            commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a one-item order from the product: productid fills both product id
                    // and mp id, imgurl fills both images, and total becomes the count.
                    // GoodsPayActivity is then opened with 19.
                    ArrayList<GoodListData> datas = new ArrayList<>();
                   GoodListData goodListDataTemp = new GoodListData();
                   goodListDataTemp.setProductid(dataBean.getProduct().getProductid());
                   goodListDataTemp.setMpId(dataBean.getProduct().getProductid());
                   goodListDataTemp.setImgsmall(dataBean.getProduct().getImgurl());
                   goodListDataTemp.setImgurl(dataBean.getProduct().getImgurl());
                   goodListDataTemp.setPrice(dataBean.getProduct().getPrice());
                   goodListDataTemp.setMarketprice(dataBean.getProduct().getOprice());
                   goodListDataTemp.setProduct(dataBean.getProduct().getTitle());
                   goodListDataTemp.setCount(dataBean.getProduct().getTotal());
                   datas.add(goodListDataTemp);
                   GoodsPayActivity.gotoActivitys(GameExChangeDetailsActivity.this,datas,19);
                }
            });
        }else {
            exCommitLL.setVisibility(View.VISIBLE);
            commitTv.setVisibility(View.GONE);
            diffCommitTv.setText("还差"+dataBean.getSubpriceStr());
        }
    }

    /**
     * Callers pass the item id and the section index of the grid the item came from; initViews
     * reads both back.
     */
    public static void gotoActivity(Activity con, int resultId,int type){
        Intent intent = new Intent(con,GameExChangeDetailsActivity.class);
        intent.putExtra("result",resultId);
        intent.putExtra("type",type);
        con.startActivity(intent);
    }

    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        // Three bands: at or above the top, the header is fully transparent and the title hidden;
        // within mHeight the alpha grows linearly; beyond it the header is opaque white.
        if (t<=0){
            mHeaderContent.setBackgroundColor(Color.argb(0, 0x30, 0x3F, 0x9F));
            findViewById(R.id.textView1).setVisibility(View.GONE);
        }else if(t>0 && t<mHeight){
           // For example, mHeight 930 and t 465 give a scale of 0.5 and an alpha of 127.5, cast to
           // 127 for both the title text and the header background.
           float scale = (float)t/mHeight;
            float alpha =  (255*scale);
            findViewById(R.id.textView1).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.textView1)).setTextColor(Color.argb( (int)alpha, 0x0, 0x0, 0x0));
            //动态设置头部部的透明度
            mHeaderContent.setBackgroundColor(Color.argb( (int)alpha, 0xFF, 0xFF, 0xFF));

        }else {
            mHeaderContent.setBackgroundColor(Color.argb( 255, 0xFF, 0xFF, 0xFF));
            findViewById(R.id.textView1).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }
}
