/*
 * Lists a shop's sellable services as two linked lists: service categories in listView1, and the
 * priced types of the selected category in listView2. onCreateView builds both adapters, posts
 * "/company/serversell" for uid and registers for UI callbacks, so uid and imagUrl have to be set
 * before the view is created. The reply arrives through onRefresh, selects the first category and
 * fills the type list from that category's first detail. Tapping a category repeats that selection
 * for the tapped row. Tapping buy on a type builds a one-item order and opens the payment screen
 * with the current pid.
 */
package com.lorlano.app.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorlano.app.R;
import com.lorlano.app.activity.ServePayActivity;
import com.lorlano.app.adapter.PetServieAdapter;
import com.lorlano.app.adapter.PetShopServiceTypeAdapter;
import com.lorlano.app.bean.FetchShopServeSellResult;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.ShopServSellData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PetShopServerFragment extends Fragment implements android.view.View.OnClickListener, OnUIRefresh {
    /**
     * Detail entries of the selected category; only the first entry's types are shown in typelist.
     */
    List<ShopServSellData.ShopServSellDataDetail> dataList;
    NoScrollListView listView1;
    NoScrollListView listView2;
    PetServieAdapter adapter;

    List<ShopServSellData.ShopServSellDataDetail.ServerSellType> typelist;
    List<ShopServSellData> shopServSellDataList;
    PetShopServiceTypeAdapter petShopServiceTypeAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shop_serv, container, false);
        listView1 = (NoScrollListView)view.findViewById(R.id.listview1);
        listView2 = (NoScrollListView)view.findViewById(R.id.listview2);
        dataList = new ArrayList<>();
        typelist = new ArrayList<>();
        shopServSellDataList = new ArrayList<>();

        LogUtil.log("frag:PetShopServerFragment");
        // typelist is shared with this adapter, so refilling it and calling notifyDataSetChanged
        // redraws the type list.
        adapter = new PetServieAdapter(this.getActivity(), getActivity().getApplicationContext(), typelist, imagUrl, new PetServieAdapter.IOrderClick() {
            @Override
            public void buy(ShopServSellData.ShopServSellDataDetail.ServerSellType petInfo) {
                ArrayList<GoodListData> datas = new ArrayList<>();
                GoodListData goodListData = new GoodListData();
                goodListData.setImgsmall(imagUrl);
                goodListData.setProduct(petInfo.getTypename());
                // A member price above 0 is used instead of the regular price and flagged with
                // isMemPrice 1. With a member price of 0, the regular price is charged and the
                // flag is not set.
                if (petInfo.getMemberprice() > 0.0f) {
                    goodListData.setPrice(petInfo.getMemberprice());
                    goodListData.setIsMemPrice(1);
                } else {
                    goodListData.setPrice(petInfo.getPrice());
                }
                // One unit at -1 market price; the item id and the category's servmodelid go to
                // the pay screen along with pid.
                goodListData.setMarketprice(-1.0f);
                goodListData.setSumNum(1);
                goodListData.setProductid(petInfo.getId());
                datas.add(goodListData);
                ServePayActivity.gotoActivity(getActivity(),datas,petInfo.getServmodelid(),pid);
            }
        });
        petShopServiceTypeAdapter = new PetShopServiceTypeAdapter(getActivity().getApplicationContext(),shopServSellDataList);
        listView1.setAdapter(petShopServiceTypeAdapter);
        listView2.setAdapter(adapter);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Re-selecting a category rebuilds dataList and typelist from that category. If it
                // has no details, the type list becomes empty.
                dataList.clear();
                dataList.addAll(shopServSellDataList.get(i).getDetail());
                if (dataList != null && dataList.size() > 0) {
                    typelist.clear();
                    typelist.addAll(dataList.get(0).getType());
                } else {
                    typelist.clear();
                }
                adapter.notifyDataSetChanged();
                pid = shopServSellDataList.get(i).getPid();
                // All categories are unchecked first so that exactly the tapped row is marked
                // checked.
                for (int b = 0; b < shopServSellDataList.size(); b++) {
                    shopServSellDataList.get(b).setIsCheck(0);
                }
                shopServSellDataList.get(i).setIsCheck(1);
                petShopServiceTypeAdapter.notifyDataSetChanged();
            }
        });
        getPetsData();
        // The matching unregister happens in onDestroy, so replies can reach onRefresh for the
        // fragment's whole lifetime.
        Utils.registerUIHandler(this);

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.log("other pers stop");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    private void getPetsData() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", uid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        MyUtils.postToServer(this.getActivity(), jsObj, null, "/company/serversell");
    }


    @Override
    public void onClick(View arg0) {

    }

    private View view;
    /**
     * Category id of the current selection, sent with every order; it stays 0 until a reply or a
     * tap sets it.
     */
    int pid = 0;

    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        LogUtil.log("handleReturnObj: " + apiName + " --> " + apiResult);
        if (apiName.equals("/company/serversell")) {
            Gson gson = new Gson();
            FetchShopServeSellResult listResult = gson.fromJson(apiResult, FetchShopServeSellResult.class);

            // A null data field leaves the lists as they are; an empty list hides nothing and
            // shows the no-service view.
            if (listResult.getData() != null) {
                shopServSellDataList.clear();
                shopServSellDataList.addAll(listResult.getData());
                // an empty list means the shop has no services
                if (listResult.getData().size() > 0) {
                    dataList.addAll(listResult.getData().get(0).getDetail());
                }
                if (dataList != null && dataList.size() > 0) {
                    typelist.clear();
                    typelist.addAll(dataList.get(0).getType());
                }
                adapter.notifyDataSetChanged();
                if (listResult.getData().size() > 0) {
                    // Marks the first category as checked so that it matches the types just
                    // loaded; the flag is set on the same objects now held in
                    // shopServSellDataList.
                    listResult.getData().get(0).setIsCheck(1);
                }
                petShopServiceTypeAdapter.notifyDataSetChanged();
                if (shopServSellDataList.size() > 0) {
                    pid = shopServSellDataList.get(0).getPid();
                    view.findViewById(R.id.pes_rl).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.pes_rl).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shop image shown with each type and copied into every order item; the adapter receives the
     * value it holds at onCreateView time.
     */
    public String imagUrl;
    /**
     * User id sent in the "/company/serversell" request; it is read when onCreateView sends that
     * request.
     */
    public int uid;

    @Override
    public void onRefresh(Object obj) {
        if(obj!=null && obj instanceof Message){
            switch (((Message)obj).what){
                case 0:
                    handleReturnObj((Bundle) ((Message)obj).obj);
                    break;
            }
        }
    }
}
