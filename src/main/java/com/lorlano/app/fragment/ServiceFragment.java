/*
 * Service tab fragment that wires its tiles to screens and runs two server round trips. The
 * appointment tile and the quick-diagnose tile each register this fragment as a UI handler, show a
 * wait dialog and post a request. The reply reaches onRefresh as a Message whose what 0 carries a
 * Bundle, and handleReturnObj dispatches on the bundle's apiName. A "check" reply opens
 * AppointmentActivity or OrderActivity, and a "/user/load" reply builds a chat User from the
 * returned Profile and opens NewChatActivity; the other tiles open their activities directly.
 */
package com.lorlano.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.avoscloud.chat.contrib.entity.User;
import com.lorlano.app.R;
import com.lorlano.app.YHLDetailActivity;
import com.lorlano.app.activity.AppointmentActivity;
import com.lorlano.app.activity.ChipSearchActivity;
import com.lorlano.app.activity.OrderActivity;
import com.lorlano.app.activity.ServPetShopListActivity;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.yelj.FetchMedOrderResult;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceFragment extends BaseFragment implements OnClickListener, OnUIRefresh {

    /**
     * Kept so onClick can tell the two tiles apart by reference.
     */
    private View chongxinbuyView;
    private View appointmentView;
    /**
     * Root view kept so initOnClick can find the remaining tiles; initOnClick must run only after
     * this is assigned.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_service, null);
        this.appointmentView = view.findViewById(R.id.appointment);
        this.chongxinbuyView = view.findViewById(R.id.chongxinbuy);
        this.appointmentView.setOnClickListener(this);
        this.chongxinbuyView.setOnClickListener(this);
        // The quick-diagnose tile has its own listener instead of going through onClick.
        view.findViewById(R.id.quick_diagnose).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chatWithser();
            }
        });
        initOnClick();
        return view;
    }

    private void initOnClick() {

        // 宠物商店
        view.findViewById(R.id.pet_shop).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The pet shop and pet sell tiles open the same list activity, differing only in
                // the int passed (2 here, 1 below).
                ServPetShopListActivity.gotoActivity(getActivity(), 2);
            }
        });

        // 寄免售
        view.findViewById(R.id.pet_sell).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ServPetShopListActivity.gotoActivity(getActivity(), 1);
            }
        });

        // 芯查询
        view.findViewById(R.id.chip_search).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), ChipSearchActivity.class));
            }
        });

    }

    /**
     * Requests the profile for uid 1 under the "/user/load" name, the same string handleReturnObj
     * matches to start a chat.
     */
    protected void chatWithser() {
        // 得到serviceerid ，查询profile

        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", 1);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The fragment is registered before the post, so it is already listening when the reply is
        // dispatched to onRefresh.
        Utils.registerUIHandler(this);

        MyUtils.showWaitDialog(getActivity());
        MyUtils.postToServer(getActivity(), jsObj, null, "/user/load");

    }

    /**
     * Copies the peer's uid, avatar, nickname and role into a chat User, and passes it with the
     * peer id as a string, the current token and the signed-in user's own uid taken from
     * DataManager.
     */
    void gotoChat(Profile profileSer) {

        Intent intent = new Intent(getActivity(), NewChatActivity.class);

        intent.putExtra("chatUserId", "" + profileSer.getUid());
        User userS = new User();
        userS.setAvatar(profileSer.getAvatar());
        userS.setNickname(profileSer.getNickname());
        userS.setRole(profileSer.getRole());
        // The uid is narrowed to int for the chat User.
        userS.setUid((int) profileSer.getUid());
        intent.putExtra("chatUserName", userS);
        intent.putExtra("userToken", DataManager.getInstance().getToken());
        Profile profile = DataManager.getInstance().getProfile();
        intent.putExtra("selfId", "" + profile.getUid());
        LogUtil.log(profile.getUid() + ";selftuid");
        getActivity().startActivity(intent);

    }

    /**
     * Adds nothing beyond the base class.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v == this.appointmentView) {

            checkHaveOrder();

        } else if (v == this.chongxinbuyView) {

            // Opens the product page in YHLDetailActivity.
            String url = "http://www.petapp.example/" + "/product/chongxinbao_1";
            YHLDetailActivity.gotoActivity(getActivity(), url, 2);
        }
    }

    /**
     * Posts to "/order/" under the name "check", which handleReturnObj matches to choose between a
     * new appointment and the order list.
     */
    private void checkHaveOrder() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("null", "test");

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Utils.registerUIHandler(this);

        MyUtils.showWaitDialog(getActivity());
        MyUtils.postToServer(getActivity(), jsObj, null, "/order/", "check");

    }

    @Override
    public void onRefresh(Object obj) {
        // The fragment stops listening after the first callback it gets, whatever that callback
        // holds; each new request registers it again.
        Utils.unRegisterUIHandler(this);
        if (obj == null)
            return;
        if (obj instanceof Message) {
            // Only what == 0 carries a reply Bundle; any other value is dropped after
            // unregistering.
            switch (((Message) obj).what) {
                case 0:

                    Bundle bundleTemp = (Bundle) ((Message) obj).obj;
                    handleReturnObj(bundleTemp);

                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Routes a reply by its apiName; a name matching neither branch is ignored.
     */
    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("check")) {
            Gson gson = new Gson();
            FetchMedOrderResult listResult = gson.fromJson(apiResult,
                    FetchMedOrderResult.class);

            // data 为空，是新预约
            if (listResult.getData() == null) {
                startActivity(new Intent(getActivity(), AppointmentActivity.class));
            } else {
                // 否则进订单查询
                OrderActivity.gotoActivity(getActivity(), listResult.getData());
            }

        } else if (apiName.equals("/user/load")) {
            Gson gson = new Gson();
            LoadProfileResult listResult = gson.fromJson(apiResult,
                    LoadProfileResult.class);

            // A reply without profile data ends the flow without opening a chat.
            if (listResult.getData() != null) {
                gotoChat(listResult.getData());
            }

        }

    }
}
