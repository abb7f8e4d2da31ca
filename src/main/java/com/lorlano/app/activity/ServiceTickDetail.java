/*
 * Shows one purchased service ticket, passed in as a serialized Chongxinbuy under the "sertick"
 * extra that gotoActivity puts there. When the purchase has at least one buy-info entry, onCreate
 * keeps the first entry as getBuyInfors, fills the list with the purchase's buystds and calls
 * initView to fill the text and logo views from that entry and the purchase. onClick, wired
 * through the injected views, dials the company, opens its map or starts the coupon share screen.
 * The dial and map cases rely on getBuyInfors having been set.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorlano.app.R;
import com.lorlano.app.adapter.SertickdeAda;
import com.lorlano.app.bean.Chongxinbuy;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.User;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.noscrollview.NoScrollListView;

import org.xutils.x;

public class ServiceTickDetail extends Activity {

    @InjectView(R.id.fanhui_6)
    ImageView fanhui6;
    @InjectView(R.id.companyname)
    TextView companyname;
    @InjectView(R.id.state)
    TextView state;
    @InjectView(R.id.typename)
    TextView typename;
    @InjectView(R.id.typenumber)
    TextView typenumber;
    @InjectView(R.id.typeprice)
    TextView typeprice;
    @InjectView(R.id.usetime)
    TextView usetime;
    @InjectView(R.id.companyname_t)
    TextView companynameT;
    @InjectView(R.id.address)
    TextView address;
    @InjectView(R.id.distance)
    TextView distance;
    @InjectView(R.id.telephone)
    TextView telephone;
    @InjectView(R.id.map)
    TextView map;
    @InjectView(R.id.createtime)
    TextView createtime;
    @InjectView(R.id.avatar)
    ImageView avatar;
    @InjectView(R.id.telll)
    LinearLayout telll;
    @InjectView(R.id.ditu)
    LinearLayout ditu;
    @InjectView(R.id.getcoup)
    ImageView getcoup;

    Chongxinbuy dataBuy;
    GoodListData getBuyInfors;
    NoScrollListView listview;
    SertickdeAda sertickdeAda;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_tick_detail);
        ButterKnife.inject(this);
        // The list is not an injected field, so it is looked up here, after inject.
        listview = (NoScrollListView) findViewById(R.id.listview);
        // Precondition: the extra must be present and hold a non-null buy-info list, since the
        // next line calls size() on it.
        dataBuy = (Chongxinbuy) getIntent().getSerializableExtra("sertick");

        // With an empty buy-info list nothing is bound: the views keep their layout defaults and
        // getBuyInfors stays null, so the phone and map clicks are ignored when tapped.
        if(dataBuy.getBuyInfors().size()>0){
            getBuyInfors = dataBuy.getBuyInfors().get(0);
            sertickdeAda = new SertickdeAda(this,getApplicationContext(),dataBuy.getBuystds());
            listview.setAdapter(sertickdeAda);
            //设置商家头像点击事件
            findViewById(R.id.avll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User userTem = new User();
                    // The profile opened is the company's: its uid is copied from the first
                    // buy-info entry and the role is fixed at 3.
                    userTem.setUid(getBuyInfors.getCompanyDto().getUid());
                    userTem.setRole(3);
                    OtherPersonActivity.gotoActivity(ServiceTickDetail.this,userTem);
                }
            });
            initView();
        }


    }

    private void initView() {
        companyname.setText(getBuyInfors.getCompanyDto().getName());
        typename.setText(getBuyInfors.getProduct());
        typenumber.setText("数量："+getBuyInfors.getSumNum());
        // The total is computed, not read: unit price times quantity, e.g. a price of 25 and a
        // quantity of 3 give a total of 75.
        typeprice.setText("总价："+getBuyInfors.getPrice()*getBuyInfors.getSumNum());
        // The use period comes only from the first buystd, as its createtime and enddate joined by
        // a hyphen; with no buystds the view keeps its layout text.
        if(dataBuy.getBuystds()!=null && dataBuy.getBuystds().size()>0){
            usetime.setText(dataBuy.getBuystds().get(0).getCreatetime()+"-"+dataBuy.getBuystds().get(0).getEnddate());
        }
        // xUtils loads the company logo into the avatar view.
        x.image().bind(avatar, getBuyInfors.getCompanyDto().getLogo());
        companynameT.setText(getBuyInfors.getCompanyDto().getName());
        address.setText( getBuyInfors.getCompanyDto().getAddress());
        distance.setText("距离"+getBuyInfors.getCompanyDto().getDistance()+"km");
        createtime.setText(dataBuy.getBuytime());
        fanhui6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if(dataBuy.getCouponid() !=0){
        }
        // The coupon share button is made visible whatever the coupon id is.
        getcoup.setVisibility(View.VISIBLE);
    }
    /**
     * Entry point for other screens: the purchase goes in as the "sertick" extra that onCreate
     * reads back.
     */
    public static void gotoActivity(Activity con, Chongxinbuy goodListData) {
        Intent intent = new Intent(con, ServiceTickDetail.class);
        intent.putExtra("sertick", goodListData);
        con.startActivity(intent);
    }

    @OnClick({R.id.getcoup, R.id.telll,R.id.ditu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.telll:
                if (getBuyInfors == null) break;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the company's number from a tel: URI; the
                // user still has to place the call.
                Uri data = Uri.parse("tel:" + getBuyInfors.getCompanyDto().getTelephone());
                intent.setData(data);
                startActivity(intent);
                break;

            case R.id.ditu:
                if (getBuyInfors == null) break;
                // The map screen receives the company's longitude first, then its latitude.
                ShopMapActivity.gotoActivity(this,getBuyInfors.getCompanyDto().getLongtitude(),getBuyInfors.getCompanyDto().getLatitude());
                break;

            case R.id.getcoup:
                // The share needs the signed-in profile from DataManager, whose uid goes into both
                // the share data and the share URL.
                Profile  mProfile = DataManager.getInstance().getProfile();
                ShareContentData shareContentData = new ShareContentData();
                shareContentData.setUserId(mProfile.getUid());
                shareContentData.setSharePicUrl("http://images.example/dd3b30ad-13ae-48e4-8b40-8e755f6d22d1");
                shareContentData.setShareContent("亲爱的，送你一张现金优惠卷，快来领取吧！");
                // The share link carries the sender's uid and this purchase's buy id as query
                // parameters; the buy id is also set on the share data itself.
                String urlTmp = "http://service.example/coupon/share?id="+mProfile.getUid()+"&bid="+dataBuy.getBuyid();
                shareContentData.setShareUrl(urlTmp);
                shareContentData.setBuyId(dataBuy.getBuyid());

                ShareOrderBuyActivity.gotoActivity(ServiceTickDetail.this,shareContentData,3);
                break;
        }
    }
}
