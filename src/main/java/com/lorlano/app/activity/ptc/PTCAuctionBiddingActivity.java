/*
 * Lets the user bid on one auction product whose id arrives in the "pId" extra. Start-up requests
 * the product details and the first page of bid records. Each reply comes back through onRefresh,
 * and handleReturnObj dispatches it on "apiName". The details reply stores ptcData and sets the
 * starting bid cunNum. The minus and plus buttons step it by perprice, kept between price and
 * fixprice, and the fixed-price button jumps straight to fixprice. A delivery address picked in
 * YAddressListActivity fills the address fields, and the commit button posts the bid with that
 * address. A runnable repeats every second to show the time left until the auction ends.
 */
package com.lorlano.app.activity.ptc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.app.R;
import com.lorlano.app.YAddressListActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.PTCRecortAdapter;
import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.data.PTCAuctionDetailsData;
import com.lorlano.app.data.PTCRecortListData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PTCAuctionBiddingActivity extends BaseActivity implements OnUIRefresh {

    private PTCAuctionDetailsData ptcData;
    /**
     * The bid amount that is shown and later sent. It stays 0 until a details reply with data
     * arrives.
     */
    private float cunNum = (float) 0.0;
    private int pId;
    /**
     * Holds 0 until an address is picked in onActivityResult.
     */
    private int addreId;
    private TextView timerTv;
    private RelativeLayout location_layout;
    private TextView name1, tell1, site1, ptcTitleTv, ptcPriceTv, cntTv, biddingTv;
    private ImageView ptcIconIv;
    private RelativeLayout ptcReduceRll, ptcAddRll;
    private EditText editText;
    private LinearLayout ptcAuctionListLl, biddingLL;
    private PTCRecortAdapter adapter;
    private ListView recortListView;
    private List<PTCRecortListData.DataBean> recortListData;
    private boolean isFixBtn = false;
    private boolean isCommitBtn = false;
    private Button commitBtn;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_ptc_auction_bidding);
    }

    @Override
    protected void initViews() {
        // A missing extra gives 0. The id goes into every request and into the records screen.
        pId = getIntent().getIntExtra("pId", 0);
        Utils.registerUIHandler(this);

        timerTv = (TextView) findViewById(R.id.top_timer_tv);
        biddingTv = (TextView) findViewById(R.id.ptc_bidding_timer_tv);
        location_layout = (RelativeLayout) findViewById(R.id.location_layout);
        name1 = (TextView) findViewById(R.id.name);
        tell1 = (TextView) findViewById(R.id.phone);
        site1 = (TextView) findViewById(R.id.address);
        // The hint stays visible until an address is picked.
        findViewById(R.id.address_hint).setVisibility(View.VISIBLE);
        ptcIconIv = (ImageView) findViewById(R.id.ptc_details_icon);
        ptcTitleTv = (TextView) findViewById(R.id.ptc_details_name);
        ptcPriceTv = (TextView) findViewById(R.id.details_mem_price_tv);
        ptcReduceRll = (RelativeLayout) findViewById(R.id.minus);
        ptcAddRll = (RelativeLayout) findViewById(R.id.add);
        editText = (EditText) findViewById(R.id.cnt);
        cntTv = (TextView) findViewById(R.id.ptc_cut_num_tv);
        ptcAuctionListLl = (LinearLayout) findViewById(R.id.ptc_auction_list_ll);
        recortListView = (ListView) findViewById(R.id.ptc_recort_listView);
        commitBtn = (Button) findViewById(R.id.commitBtn);
        biddingLL = (LinearLayout) findViewById(R.id.bidding_ll);
    }

    /**
     * The handler is created with the activity on the main thread, so the runnable can update
     * views.
     */
    Handler handler = new Handler();
    // Updates the countdown to the auction end once per second
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (ptcData != null) {
                // Remaining time is computed from the product's end time and the time string from
                // GetTimeFormat. A negative result is shown as all zeros rather than as a negative
                // countdown.
                long coutTime = GetTimeFormat.countTotalTime(ptcData.getEnd(), GetTimeFormat.getRandTimeStr());
                if (coutTime < 0) {
                    biddingTv.setText("距结束 " + "00时00分00秒");
                } else {
                    biddingTv.setText("距结束 " + GetTimeFormat.formatTime(coutTime));
                }
            }
            // The runnable reposts itself even while ptcData is null, so it keeps ticking until
            // onDestroy removes it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void initData() {
        recortListData = new ArrayList<>();
        adapter = new PTCRecortAdapter(this, recortListData, 0);
        recortListView.setAdapter(adapter);
        getAuctionGoods();
        getAuctionRecord();
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Called only from handleReturnObj, and only when the details reply has non-null data.
     */
    private void initData(PTCAuctionDetailsData detailsData) {
        PTCAuctionDetailsData.DataBean ptcDetailData = detailsData.getData();
        // A current price of 0 counts as absent; for example, currentprice 0 and price 50 give
        // cunNum 50.0, shown as "50.0ptc".
        if (ptcDetailData.getCurrentprice() != 0) {
            cunNum = ptcDetailData.getCurrentprice();
        } else {
            cunNum = ptcDetailData.getPrice();
        }

        timerTv.setText("正在进行");
        Glide.with(this).load(ptcDetailData.getImgsmall()).
                crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.moic_f).error(R.drawable.moic_f).into(ptcIconIv);
        ptcTitleTv.setText("" + ptcDetailData.getTitle());
        ptcPriceTv.setText("" + ptcData.getData().getPrice());
        editText.setText("" + cunNum + "ptc");
        cntTv.setText("您将出价" + cunNum + "ptc");

        // The listener is attached only after details arrive, so commit does nothing before then.
        // It reads cunNum at click time, so later plus, minus or fixed-price changes are the ones
        // sent.
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAuctionCommit(cunNum);
            }
        });
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.record_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PTCRecordListActivity.gotoActivity(PTCAuctionBiddingActivity.this, pId);
            }
        });
        location_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intt = new Intent(PTCAuctionBiddingActivity.this, YAddressListActivity.class);
                // Request code 11 must match the check in onActivityResult.
                startActivityForResult(intt, 11);
            }
        });

        ptcReduceRll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ptcData == null || ptcData.getData() == null) return;
                // For example, cunNum 60, perprice 10 and price 55 give 50, which is below 55 and
                // so is raised to 55 with a toast.
                cunNum = cunNum - ptcData.getData().getPerprice();
                // A press before a details reply with data arrives is ignored by the check
                // above.
                if (cunNum < ptcData.getData().getPrice()) {
                    cunNum = ptcData.getData().getPrice();
                    T.showShort(PTCAuctionBiddingActivity.this, "不能小于起拍价");
                }
                editText.setText("" + cunNum + "ptc");
                cntTv.setText("您将出价" + cunNum + "ptc");
            }
        });
        ptcAddRll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ptcData == null || ptcData.getData() == null) return;
                // For example, cunNum 95, perprice 10 and fixprice 100 give 105, which is capped
                // to 100 with a toast.
                cunNum = cunNum + ptcData.getData().getPerprice();
                if (cunNum > ptcData.getData().getFixprice()) {
                    cunNum = ptcData.getData().getFixprice();
                    T.showShort(PTCAuctionBiddingActivity.this, "已经是最高价了");
                }
                editText.setText("" + cunNum + "ptc");
                cntTv.setText("您将出价" + cunNum + "ptc");
            }
        });
        findViewById(R.id.commitFixBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ptcData == null || ptcData.getData() == null) return;
                isFixBtn = true;
                // This jumps the bid to fixprice; later plus or minus presses still step from that
                // value.
                cunNum = ptcData.getData().getFixprice();
                editText.setText("" + cunNum + "ptc");
                cntTv.setText("您将出价" + cunNum + "ptc");
                T.showShort(PTCAuctionBiddingActivity.this, "一口价");
            }
        });

        findViewById(R.id.share_good).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PTCAuctionJoinActivity.gotoActivity(PTCAuctionBiddingActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves any earlier address in place.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 11) {
            // The picker is expected to return a Serializable AddressDto under "addr".
            AddressDto addressDtoTemp = (AddressDto) data.getExtras().getSerializable("addr");
            addreId = addressDtoTemp.getAddrid();
            name1.setText(addressDtoTemp.getName());
            tell1.setText(addressDtoTemp.getTelephone());
            site1.setText(addressDtoTemp.getAddress());
            findViewById(R.id.address_hint).setVisibility(View.GONE);
        }
    }

    private void getAuctionGoods() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("pid", pId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/ptc/product");
    }

    /**
     * This value stays 1 in this class, so only the first ten records are loaded here.
     */
    int pageIndex = 1;

    private void getAuctionRecord() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
            jsObj.put("pid", pId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/ptc/product/logs");
    }

    private void getAuctionCommit(float price) {
        // The check looks at the text fields that onActivityResult fills, not at addreId, so a bid
        // without a picked address is stopped here.
        if (site1.getText().toString().trim().isEmpty()
                || name1.getText().toString().trim().isEmpty()
                || tell1.getText().toString().trim().isEmpty()) {
            T.showShort(getApplicationContext(), "请选择地址信息");
            return;
        }
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("addressid", addreId);
            jsObj.put("name", name1.getText().toString().trim());
            jsObj.put("mobile", tell1.getText().toString().trim());
            jsObj.put("address", site1.getText().toString().trim());
            jsObj.put("pid", pId);
            // The price is sent as the float cunNum held when the button was clicked.
            jsObj.put("price", price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/ptc/product/auction");
    }


    @Override
    public void onRefresh(Object object) {
        if (object != null && object instanceof Message) {
            Message messageTemp = (Message) object;
            // Only messages with what 0 are handled as replies.
            if (messageTemp.what == 0) handleReturnObj((Bundle) ((Message) object).obj);
        }
    }

    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/ptc/product")) {
            Gson gson = new Gson();
            // ptcData is replaced even when its data is null; the button handlers check getData
            // before using it.
            ptcData = gson.fromJson(apiResult, PTCAuctionDetailsData.class);
            if (ptcData.getData() != null) {
                initData(ptcData);
            }
        } else if (apiName.equals("/ptc/product/logs")) {
            Gson gson = new Gson();
            PTCRecortListData ptcRecortListData = gson.fromJson(apiResult, PTCRecortListData.class);
            if (ptcRecortListData.getData() != null) {
                // Records are appended to the list the adapter shows. Since only one page is
                // requested, this holds the first page.
                recortListData.addAll(ptcRecortListData.getData());
                adapter.notifyDataSetChanged();
                // An empty first page hides the record section.
                if (ptcRecortListData.getData().size() < 1) {
                    ptcAuctionListLl.setVisibility(View.GONE);
                }
            }

        } else if (apiName.equals("/ptc/product/auction")) {
            // Reaching this branch shows the success toast and opens PTCAuctionJoinActivity; the
            // reply body is not parsed.
            T.showShort(this, "兑换成功");
            PTCAuctionJoinActivity.gotoActivity(this);
        }
    }

    /**
     * The id is put under "pId", the key initViews reads.
     */
    public static void gotoActivity(Activity context, int ptcId) {
        Intent intent = new Intent(context, PTCAuctionBiddingActivity.class);
        intent.putExtra("pId", ptcId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops the self-reposting countdown; unregistering stops replies
        // from reaching a destroyed screen.
        handler.removeCallbacks(runnable);
        Utils.unRegisterUIHandler(this);
    }
}
