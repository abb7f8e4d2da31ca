/*
 * Shows a task list and a props grid as two switchable panes, and builds share content when
 * certain tasks are tapped. initData creates both lists with their adapters and sends three
 * separate requests, for tasks, props and share data. Each reply arrives through onRefresh and is
 * routed by its path in handleReturnObj. The parsed share reply is kept in shareResult, which
 * postImage reads on a task tap; before that reply arrives, a tap shows a short toast instead of
 * opening ShareImageActivity. The two tab click handlers only swap background drawables and which
 * RecyclerView is visible.
 */
package com.lorlano.app.activity.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.ShareImageActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.game.PropsRlvAdapter;
import com.lorlano.app.adapter.game.TaskRlvAdapter;
import com.lorlano.app.data.game.GamePropsResult;
import com.lorlano.app.data.game.GameShareResult;
import com.lorlano.app.data.game.GameTaskResult;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTaskGamesActivity extends BaseActivity implements OnUIRefresh {
    private RecyclerView taskRlv, propsRlv;
    private TextView titleTv;
    /**
     * These two layouts act as tabs: clicking one shows its RecyclerView and hides the other.
     */
    private RelativeLayout gameTaskRL, gamePropsRL;

    private TaskRlvAdapter taskRlvAdapter;
    private List<GameTaskResult.DataBean> taskList;

    private PropsRlvAdapter propsRlvAdapter;
    private List<GamePropsResult.DataBean> propsList;
    private String shareQr = null;
    /**
     * Stays null until the share reply is parsed, and postImage checks it before building
     * anything.
     */
    private GameShareResult shareResult = null;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_game_task);
    }

    @Override
    protected void initViews() {
        Utils.registerUIHandler(this);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        titleTv = (TextView)findViewById(R.id.header_title);
        gameTaskRL = (RelativeLayout)findViewById(R.id.game_task_rl);
        gamePropsRL = (RelativeLayout)findViewById(R.id.game_props_rl);
        taskRlv = (RecyclerView)findViewById(R.id.task_rlv);
        propsRlv = (RecyclerView)findViewById(R.id.props_rlv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        taskRlv.setLayoutManager(layoutManager);

        // Two columns, so props fill rows of two items each.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        propsRlv.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initData() {
        titleTv.setText("任务中心");

        taskList = new ArrayList<GameTaskResult.DataBean>();
        taskRlvAdapter = new TaskRlvAdapter(this, taskList, 0);
        taskRlv.setAdapter(taskRlvAdapter);

        propsList = new ArrayList<GamePropsResult.DataBean>();
        propsRlvAdapter = new PropsRlvAdapter(this, propsList);
        propsRlv.setAdapter(propsRlvAdapter);

        // The three requests are independent; each reply fills only its own part of the screen.
        getTaskInfo();
        getPropsInfo();
        getShareImage();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gameTaskRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen tab gets its _1 drawable and the other tab its _2 drawable; the same
                // swap runs in reverse in the props handler.
                gameTaskRL.setBackgroundResource(R.drawable.game_task_1);
                gamePropsRL.setBackgroundResource(R.drawable.game_props_2);
                propsRlv.setVisibility(View.GONE);
                taskRlv.setVisibility(View.VISIBLE);
            }
        });

        gamePropsRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gamePropsRL.setBackgroundResource(R.drawable.game_props_1);
                gameTaskRL.setBackgroundResource(R.drawable.game_task_2);
                taskRlv.setVisibility(View.GONE);
                propsRlv.setVisibility(View.VISIBLE);
            }
        });

        // The task type picks the action: types 0 and 2 close this screen, types 1, 3 and 5 share
        // only the image, type 4 shares with title, original id and page, and any other type does
        // nothing.
        taskRlvAdapter.setOnItemClickLitener(new TaskRlvAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes taskList directly, which is the same list the adapter draws
                // from.
                GameTaskResult.DataBean recordResult = taskList.get(position);
                if (recordResult.getType() == 0){
                    finish();
                }else if (recordResult.getType() == 1){
                    postImage(0);
                }else if (recordResult.getType() == 2){
                    finish();
                }else if (recordResult.getType() == 3){
                    postImage(0);
                }else if (recordResult.getType() == 4){
                    postImage(1);
                }else if (recordResult.getType() == 5){
                    postImage(0);
                }
            }
        });
    }

    private void postImage(int type){
        // Both the reply and its data must be present; otherwise a toast is shown and no share
        // screen opens.
        if (shareResult != null && shareResult.getData() != null){
            ShareContentData shareContentData = new ShareContentData();
            // type 0 shares only the image; otherwise title and mini-program data are included
            if (type == 0){
                shareContentData.setShareTitle("");
                shareContentData.setShareContent("");
                // getData() is known to be non-null here, checked above.
                shareContentData.setSharePicUrl(shareResult.getData().getShareimg());
                shareContentData.setOriginalId(null);
                shareContentData.setShareWechatUrl(null);
            }else {
                // The title fills both the title and content fields, and appending "" turns it
                // into a String, so a null title becomes the text "null".
                shareContentData.setShareTitle(shareResult.getData().getTitle() + "");
                shareContentData.setShareContent(shareResult.getData().getTitle() + "");
                shareContentData.setSharePicUrl(shareResult.getData().getShareimg());
                shareContentData.setOriginalId(shareResult.getData().getOriginalid());
                shareContentData.setShareWechatUrl(shareResult.getData().getPage());
            }
            ShareImageActivity.gotoActivity(this, shareContentData);
        }else {
            T.showShort(this, "未获取到数据");
        }
    }

    private void getTaskInfo(){
        JSONObject jsObj = new JSONObject();
        try {
            // Only the first page of ten tasks is requested, and this screen has no paging.
            jsObj.put("page",1);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/doginfo/tasks");
    }

    private void getPropsInfo(){
        // The props request carries no body; null is passed in place of the JSON object.
        MyUtils.postToServer(this, null, null, "/doginfo/props");
    }

    private void getShareImage(){
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id",0);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/doginfo/share");
    }

    @Override
    public void onRefresh(Object obj) {
        if(obj!=null && obj instanceof Message) {
            Message msg = (Message)obj;
            switch(msg.what) {
                case 0:
                    handleReturnObj((Bundle)msg.obj);
                    break;
            }
        }
    }

    private void handleReturnObj(Bundle bundleTemp){
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/doginfo/tasks")){
            Gson gson = new Gson();
            GameTaskResult taskResult = gson.fromJson(apiResult, GameTaskResult.class);
            if (taskResult.getData() != null){
                // Each tasks or props reply replaces its list entirely, so a repeated reply does
                // not duplicate entries.
                taskList.clear();
                taskList.addAll(taskResult.getData());
                taskRlvAdapter.notifyDataSetChanged();
            }
        }else if (apiName.equals("/doginfo/props")){
            Gson gson = new Gson();
            GamePropsResult propsResult = gson.fromJson(apiResult, GamePropsResult.class);
            if (propsResult.getData() != null){
                propsList.clear();
                propsList.addAll(propsResult.getData());
                propsRlvAdapter.notifyDataSetChanged();
            }
        }else if (apiName.equals("/doginfo/share")){
            Gson gson = new Gson();
            // shareResult is kept even when its data is null; postImage checks the data too.
            shareResult = gson.fromJson(apiResult, GameShareResult.class);
            if (shareResult.getData() != null){
                shareQr = shareResult.getData().getShareimg();
            }
        }
    }

    /**
     * No extras are needed, because this screen loads everything it shows from the server.
     */
    public static void gotoActivity(Activity con) {
        Intent intent = new Intent(con, MyTaskGamesActivity.class);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }
}
