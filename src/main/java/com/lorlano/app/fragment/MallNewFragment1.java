/*
 * Shows the mall home screen for either a dog or a cat station. The station choice is read from
 * SharedPreferences. A menu request is posted with that pet id, and a pet landing fragment is
 * placed in the child container. The menu reply comes back through onRefresh as a Message whose
 * Bundle carries the API name and content. handleReturnObj then rebuilds menuToplist with a
 * leading "首页" entry and rebinds the navigation bar, whose selections call onSelect to swap the
 * child fragment. The station dialog changes petTpye, fetches the menu again, swaps the landing
 * fragment and stores the choice.
 */
package com.lorlano.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.EarchSGoodsActiviy;
import com.lorlano.app.activity.yelj.MallActivity1;
import com.lorlano.app.data.MallProductMenu;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomDialog;
import com.lorlano.app.widgetnew.malltab.HorizontalNavigationBar;
import com.lorlano.app.widgetnew.malltab.MyHorizontalNavigationBar;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MallNewFragment1 extends Fragment implements OnUIRefresh, HorizontalNavigationBar.OnHorizontalNavigationSelectListener {
    
    /**
     * Name of the private SharedPreferences file that holds the "isPet" and "isFristPet" flags for
     * this screen.
     */
    private static String MALLPPET = "mallInfo";
    View view;
    private SharedPreferences sharedPreferences;
    int pageIndex = 1;
    boolean isFresh = false;
    boolean isLoad = false;
    private MyHorizontalNavigationBar mHorizontalNavigationBar;
    /**
     * Bar items in display order: index 0 is the locally built "首页" entry, and later indexes are
     * the server menu entries in reply order, so a bar index maps directly to a position in this
     * list.
     */
    private ArrayList<MallProductMenu.DataBean> menuToplist;
    /**
     * Fragment last passed to switchFragment. It starts as a plain Fragment instance that is not
     * in the container, and after that it always holds the most recent target.
     */
    private Fragment currentFragment = new Fragment();
    /**
     * Pet id sent as "pid" in the menu request and passed to the landing fragment: 1 for the dog
     * station and 2 for the cat station.
     */
    private int petTpye = 1;
    /**
     * True for the dog station. It is persisted under "isPet" and defaults to true when nothing is
     * stored.
     */
    private boolean isPet = true;
    /**
     * Set to true once a station has been picked in the dialog; while it reads false, the dialog
     * opens each time the view is created.
     */
    private boolean isFristPet = true;
    private TextView petTv;

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mall_new, container, false);
        // Registration comes before the menu request below, so the reply can reach onRefresh.
        Utils.registerUIHandler(this);
        petTv = (TextView)view.findViewById(R.id.cityTv);
        sharedPreferences = getActivity().getSharedPreferences(MALLPPET, Context.MODE_PRIVATE);
        isPet = sharedPreferences.getBoolean("isPet", true);
        // Read with a default of false, so on a first launch nothing is stored and the station
        // dialog opens right away.
        isFristPet = sharedPreferences.getBoolean("isFristPet", false);
        if(!isFristPet){
            dialog2();
        }
        // Example: a stored isPet of false gives the label "猫咪站" and petTpye 2, so the request
        // below sends pid 2 and the landing fragment gets 2.
        if(isPet){
            petTv.setText("狗狗站");
            petTpye = 1;
        }else{
            petTv.setText("猫咪站");
            petTpye = 2;
        }
        view.findViewById(R.id.cityView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2();
            }
        });
        view.findViewById(R.id.net_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), EarchSGoodsActiviy.class));
            }
        });
        view.findViewById(R.id.header_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MallActivity1.class);
                startActivity(intent);
            }
        });
        // Created before the request is posted, so handleReturnObj always has a list to clear and
        // refill.
        menuToplist = new ArrayList<>();
        getPetMenudoglist(petTpye);
        switchFragment(MallNewPetFrament.newInstance(petTpye)).commit();
        return view;
    }

    private void initViews() {
        // Runs again on every menu response; the bar keeps the listener only once, and the
        // selection resets to item 0.
        mHorizontalNavigationBar = (MyHorizontalNavigationBar) view.findViewById(R.id.horizontal_navigation);
        // channel split line
        mHorizontalNavigationBar.setChannelSplit(true);
        // set data
        mHorizontalNavigationBar.setItems(menuToplist);
        // set select listener
        mHorizontalNavigationBar.addOnHorizontalNavigationSelectListener(this);
        // set item select, start from 0
        mHorizontalNavigationBar.setCurrentChannelItem(0);
    }

    @Override
    public void onSelect(int index) {
        // Index 0 is the local "首页" entry, so it maps to the pet landing fragment for the current
        // petTpye. Other indexes read the menu id from the same position in menuToplist.
        if(index == 0){
            // A new instance is created on each select, so isAdded is false and it replaces the
            // fragments in the container.
            switchFragment(MallNewPetFrament.newInstance(petTpye)).commit();
        }else{
            // Example: index 2 opens the goods list for the second server menu entry, because
            // server entries start at index 1.
            switchFragment(MallNewGoodsFragment.newInstance(menuToplist.get(index).getId())).commit();
        }

    }

    /**
     * Hides the current fragment and replaces the container with the target, or shows it if already
     * added; the caller must commit the returned transaction.
     */
    private FragmentTransaction switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // A fragment that is already added is only shown, so its state is kept. A new one replaces
        // whatever the container holds and is tagged with its class name.
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.replace(R.id.fragment, targetFragment, targetFragment.getClass().getName());
        } else {
            transaction.hide(currentFragment).show(targetFragment);
        }
        // Recorded before the caller commits, so the next switch hides this target even while this
        // transaction is still pending.
        currentFragment = targetFragment;
        return transaction;
    }

    /**
     * 一级菜单分类列表
     */
    private void getPetMenudoglist(int pet) {
        // The body is {"pid": pet}. Nothing is returned here; the reply is matched by the same API
        // path in handleReturnObj.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("pid", pet);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(getActivity(), jsObj, null, "/product/menulist");
    }

    @Override
    public void onRefresh(Object obj) {
        // Only a Message with what 0 is handled. Its obj must be a Bundle carrying "apiName" and
        // "apiContent", and any other object is ignored.
        if (obj != null) {
            if (obj instanceof Message) {
                Message msg = (Message) obj;
                if (msg.what == 0) {
                    Bundle bundleTemp = (Bundle) msg.obj;
                    handleReturnObj(bundleTemp);
                }
            }
        }
    }
    

    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        LogUtil.log(apiResult);
        // Replies for other API names fall through untouched, and a null data list also leaves the
        // current bar as it is.
        if (apiName.equals("/product/menulist")) {
            Gson gson = new Gson();
            MallProductMenu loginResultInfos = gson.fromJson(apiResult, MallProductMenu.class);
            if (loginResultInfos.getData() != null) {
                // When the first entry is named "狗狗主粮" the response is dropped and the current
                // bar is kept.
                if(!loginResultInfos.getData().isEmpty() && loginResultInfos.getData().get(0).getName().equals("狗狗主粮")){
                    return;
                }
                // Cleared and rebuilt, so a station switch never mixes dog and cat entries. The
                // "首页" entry goes in first to keep index 0 for the landing page.
                menuToplist.clear();
                MallProductMenu.DataBean dataBean = new MallProductMenu.DataBean();
                dataBean.setIcon("");
                dataBean.setName("首页");
                menuToplist.add(dataBean);
                menuToplist.addAll(loginResultInfos.getData());
                // The bar is bound only after the list is complete, so its items and menuToplist
                // share the same indexes.
                initViews();
            }
        }

    }

    /**
     * Shows the station picker with the current choice highlighted. The positive button picks the
     * dog station and the negative button picks the cat station.
     */
    void dialog2(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dia_pet_cont_nor, null);
        ImageView petDogIv = (ImageView) view.findViewById(R.id.pet_select_dog);
        ImageView petCatIv = (ImageView) view.findViewById(R.id.pet_select_cat);
        // The icons reflect isPet as it stands when the dialog opens.
        if(isPet){
            petDogIv.setImageResource(R.drawable.mall_pet_select);
            petCatIv.setImageResource(R.drawable.mall_pet_nor);
        }else{
            petDogIv.setImageResource(R.drawable.mall_pet_nor);
            petCatIv.setImageResource(R.drawable.mall_pet_select);
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle("请选择站点");
        builder.setPositiveButton("狗狗", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                petDogIv.setImageResource(R.drawable.mall_pet_select);
                petCatIv.setImageResource(R.drawable.mall_pet_nor);
                petTv.setText("狗狗站");
                // Both buttons set petTpye before the fragment switch, so the new landing fragment
                // gets the chosen id. The menu request uses the literal id that matches the
                // button.
                petTpye = 1;
                getPetMenudoglist(1);
                isPet = true;
                switchFragment(MallNewPetFrament.newInstance(petTpye)).commit();
                // Saves the chosen station and sets isFristPet, so later view creations skip the
                // automatic dialog.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("isPet", isPet);
                editor.putBoolean("isFristPet", true);
                // Editor.commit writes synchronously, so the choice is stored before the dialog
                // closes.
                editor.commit();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("猫咪", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                petDogIv.setImageResource(R.drawable.mall_pet_nor);
                petCatIv.setImageResource(R.drawable.mall_pet_select);
                petTv.setText("猫咪站");
                petTpye = 2;
                isPet = false;
                getPetMenudoglist(2);
                switchFragment(MallNewPetFrament.newInstance(petTpye)).commit();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("isPet", isPet);
                editor.putBoolean("isFristPet", true);
                editor.commit();
                dialog.dismiss();
            }
        });
        builder.createPetView(view).show();
    }

    @Override
    public void onDestroy() {
        // Paired with registerUIHandler in onCreateView.
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }
}
