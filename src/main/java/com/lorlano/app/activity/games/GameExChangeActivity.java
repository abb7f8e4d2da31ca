/*
 * Shows three three-column grids of exchangeable items and opens a detail or full-list screen for
 * the tapped one. The first grid is filled at once from the GameExchangeResult passed in the
 * launch intent. The other two are filled from the replies to two "/doginfo/products" requests
 * sent in initData with type 1 and type 2. Which grid a reply fills depends on how it comes back,
 * not on the type sent: a Message with what 0 reaching onRefresh fills the second list, while an
 * EventBus NetResult tagged with this activity fills the third. Each grid's click handler and
 * "more" link pass its section index 0, 1 or 2 onward.
 */
package com.lorlano.app.activity.games;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.game.CXExChangeRlvAdapter;
import com.lorlano.app.data.game.GameExchangeResult;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as a UI handler with Utils from initViews until onDestroy, and with EventBus from
 * onStart until onStop.
 */
public class GameExChangeActivity extends BaseActivity implements OnUIRefresh{

    private TextView titleTv;
    /**
     * Launch payload read in initViews; initData calls getData on it at once, so the intent must
     * carry a serializable "result" extra, as gotoActivity supplies.
     */
    private GameExchangeResult exchangeResult;
    private CXExChangeRlvAdapter grainAdapter;
    private CXExChangeRlvAdapter tinAdapter;
    private CXExChangeRlvAdapter hpAdapter;

    private RecyclerView grainRlv;
    private RecyclerView tinRlv;
    private RecyclerView bjpRlv;
    /**
     * Each list is passed to its adapter when the adapter is created and afterwards is only
     * cleared and refilled in place before notifyDataSetChanged. The click handlers index into the
     * same list by adapter position.
     */
    private List<GameExchangeResult.DataBean> beanList;
    private List<GameExchangeResult.DataBean> tinList;
    private List<GameExchangeResult.DataBean> hpList;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_my_exchane);
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initViews() {
        Utils.registerUIHandler(this);
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();
        exchangeResult = (GameExchangeResult)getIntent().getSerializableExtra("result");

        titleTv = (TextView)findViewById(R.id.header_title);
        grainRlv = (RecyclerView) findViewById(R.id.grainRlv);
        tinRlv = (RecyclerView) findViewById(R.id.tinRlv);
        bjpRlv = (RecyclerView) findViewById(R.id.hpRlv);

        // Each grid gets its own three-column GridLayoutManager because a RecyclerView layout
        // manager can be attached to only one RecyclerView at a time.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        grainRlv.setLayoutManager(gridLayoutManager);
        grainRlv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Offsets are raw pixels, not dp: 10 px on the left, right and bottom of every
                // cell, so neighbouring cells sit 20 px apart across and rows 10 px apart, with no
                // top offset.
                outRect.left =10;
                outRect.right = 10;
                outRect.bottom = 10;
            }
        });

        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false);
        gridLayoutManager1.setOrientation(GridLayoutManager.VERTICAL);
        tinRlv.setLayoutManager(gridLayoutManager1);
        tinRlv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left =10;
                outRect.right = 10;
                outRect.bottom = 10;
            }
        });

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this,3,GridLayoutManager.VERTICAL,false);
        gridLayoutManager2.setOrientation(GridLayoutManager.VERTICAL);
        bjpRlv.setLayoutManager(gridLayoutManager2);
        bjpRlv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left =10;
                outRect.right = 10;
                outRect.bottom = 10;
            }
        });

        beanList = new ArrayList<>();
        grainAdapter = new CXExChangeRlvAdapter(this,beanList);
        grainRlv.setAdapter(grainAdapter);

        tinList = new ArrayList<>();
        tinAdapter = new CXExChangeRlvAdapter(this,tinList);
        tinRlv.setAdapter(tinAdapter);

        hpList = new ArrayList<>();
        hpAdapter = new CXExChangeRlvAdapter(this,hpList);
        bjpRlv.setAdapter(hpAdapter);
    }


    @Override
    protected void initData() {
        titleTv.setText("实物兑换");
        // Only the launch payload fills the first grid; no reply handled in this activity touches
        // beanList, and a payload without data leaves it empty.
        if (exchangeResult.getData() != null){//直接赋值啊
            beanList.clear();
            beanList.addAll(exchangeResult.getData());
            grainAdapter.notifyDataSetChanged();
        }

        grainAdapter.setOnItemClickLitener(new CXExChangeRlvAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The third argument tells the detail screen which section the item came from;
                // that screen hands it back to GameExChangeListActivity from its own link.
                GameExChangeDetailsActivity.gotoActivity(GameExChangeActivity.this,beanList.get(position).getId(),0);
            }
        });
        tinAdapter.setOnItemClickLitener(new CXExChangeRlvAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                GameExChangeDetailsActivity.gotoActivity(GameExChangeActivity.this,tinList.get(position).getId(),1);
            }
        });
        hpAdapter.setOnItemClickLitener(new CXExChangeRlvAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                GameExChangeDetailsActivity.gotoActivity(GameExChangeActivity.this,hpList.get(position).getId(),2);
            }
        });
        // Both requests go out back to back, so the second and third grids fill in whatever order
        // their replies arrive.
        getProductsData();
        getNetData();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.grain_more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Section index 0, 1 or 2 here matches the index used by the grid click handlers
                // in initData.
                GameExChangeListActivity.gotoActivity(GameExChangeActivity.this,0);
            }
        });
        findViewById(R.id.tin_more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameExChangeListActivity.gotoActivity(GameExChangeActivity.this,1);
            }
        });
        findViewById(R.id.hp_more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameExChangeListActivity.gotoActivity(GameExChangeActivity.this,2);
            }
        });
    }

    private void getProductsData(){
        JSONObject jsObj = new JSONObject();
        try {
            // First page of ten items of type 1. A JSONException from put is only printed, and the
            // request is sent anyway.
            jsObj.put("page",1);
            jsObj.put("size",10);
            jsObj.put("type",1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(GameExChangeActivity.this,jsObj,null,"/doginfo/products");
    }

    private void getNetData(){
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page",1);
            jsObj.put("size",10);
            jsObj.put("type",2);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // This activity is passed as the callback object; onMessage accepts a NetResult only when
        // its obj equals this activity.
        MyUtils.postNewServer(GameExChangeActivity.this,jsObj,"/doginfo/products",this);
    }

    @Override
    public void onRefresh(Object obj) {
        // The instanceof test already rejects null. Only what 0 is treated as a result, and
        // msg.obj is then cast to a Bundle.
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
        // Any reply named "/doginfo/products" lands in the second grid here, whatever type was
        // requested; apiName must not be null.
        if (apiName.equals("/doginfo/products")){
            Gson gson = new Gson();
            GameExchangeResult exchangeResult = gson.fromJson(apiResult,GameExchangeResult.class);
            // A reply without data leaves the current list as it was instead of clearing it.
            if (exchangeResult.getData() != null){//直接赋值啊
                tinList.clear();
                tinList.addAll(exchangeResult.getData());
                tinAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Guarded because EventBus throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // While stopped, this activity receives no NetResult events.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // Identity filter: NetResult events meant for other screens using the same API are
        // ignored; event.obj must not be null.
        if (event.obj.equals(this)) {
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    /**
     * Same parsing as the Bundle overload, but the result fills the third grid.
     */
    void handleReturnObj(String apiName, String apiResult) {
        if (apiName.equals("/doginfo/products")){
            Gson gson = new Gson();
            GameExchangeResult exchangeResult = gson.fromJson(apiResult,GameExchangeResult.class);
            if (exchangeResult.getData() != null){//直接赋值啊
                hpList.clear();
                hpList.addAll(exchangeResult.getData());
                hpAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The result must be Serializable to travel as an intent extra; initViews reads it back under
     * the key "result".
     */
    public static void gotoActivity(Activity con, GameExchangeResult result){
        Intent intent = new Intent(con,GameExChangeActivity.class);
        intent.putExtra("result",result);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }
}
