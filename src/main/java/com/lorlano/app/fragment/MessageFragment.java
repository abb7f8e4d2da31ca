/*
 * Shows the user's chat conversations from the application's cached list, above two entry rows for
 * headlines and messages, each with a red-point badge. initListview builds the list, loadData
 * fills it once, and haveIm refreshes it from the application on every resume and on every
 * incoming chat message. Incoming events arrive through onMsgRefresh from the static listener list
 * in MsgDistrHandle. Likes are saved through DataManager and drive the message badge.
 * Long-pressing a row asks whether to delete that conversation together with its stored messages.
 */
package com.lorlano.app.fragment;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.avoscloud.chat.contrib.db.DBMsg;
import com.avoscloud.chat.contrib.entity.Conversation;
import com.avoscloud.chat.contrib.entity.MyZanMsgData;
import com.avoscloud.chat.contrib.service.receiver.MsgDistrHandle;
import com.avoscloud.chat.contrib.service.receiver.OnMsgRefresh;
import com.lorlano.app.AppApplication;
import com.lorlano.app.R;
import com.lorlano.app.WMyMessageListActivity;
import com.lorlano.app.activity.HeadlineActivity;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.adapter.yelj.ConversationListAdapter;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.fragment.base.BaseFragment;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation list screen with headline and message entries. Registers itself as a message
 * listener for its whole lifetime and removes itself in onDestroy.
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener , OnUIRefresh,OnMsgRefresh{

    private View headlineView;
    private View messageView;
    /**
     * Root of the inflated layout. The badge helpers look up their views through it, so they only
     * work after onCreateView has set it.
     */
    ViewGroup view;
    private NoScrollListView msglistView;
    private List<LinearLayout> msgList = new ArrayList<>();

    /**
     * Gets datas in initListview. Every change to datas below is followed by notifyDataSetChanged
     * on this adapter.
     */
    ConversationListAdapter mAdapter;

    List<Conversation> datas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so layout params from the container are not
        // applied to the root view.
        view = (ViewGroup)inflater.inflate(R.layout.fragment_message, null);
        // Both entry rows go to onClick below, which tells them apart by object identity.
        headlineView = view.findViewById(R.id.headline);
        messageView = view.findViewById(R.id.message);
        headlineView.setOnClickListener(this);
        messageView.setOnClickListener(this);
        // NoScrollListView measures itself to its full height, so the whole conversation list lays
        // out inside the page's own scroll.
        msglistView = (NoScrollListView)view.findViewById(R.id.msglist);
        msglistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Returning true consumes the long press, so the same touch does not also fire the
                // item click.
                dialog(position);
                return true;
            }
        });
        // Must be paired with the remove in onDestroy, or the static listener list keeps this
        // fragment alive after it is gone.
        MsgDistrHandle. listeners.add(this);
        // initListview creates datas and mAdapter, so it must run before loadData, which appends
        // to both.
        initListview();
        loadData();
        // Sets the message badge from the saved like count. It relies on view, which is assigned
        // above.
        redPointCheck();
        return view;
    }

    private void redPointCheck() {
        handleZanMsg();
    }

    /**
     * Appends to datas without clearing it first. Calling it twice would duplicate every
     * conversation, so it runs once, from onCreateView.
     */
    private void loadData() {
        AppApplication app = (AppApplication)getActivity().getApplication();
        // The application is asked to rebuild its list (setConversationList) before
        // getConversationList is read.
        app.setConversationList();
        datas.addAll(app.getConversationList());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Removal comes before super.onDestroy, so no later onMsgRefresh call reaches a fragment
        // that is being torn down.
        MsgDistrHandle. listeners.remove(this);
        super.onDestroy();
    }

    private void initListview(){
        datas = new ArrayList<Conversation>();
        mAdapter = new ConversationListAdapter(getActivity());
        mAdapter.setDatas(datas);
        msglistView.setAdapter(mAdapter);
        msglistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(getActivity(), NewChatActivity.class);
                // The position indexes datas directly, so datas must stay in step with what the
                // adapter shows.
                intent.putExtra("chatUserId", datas.get(position).getToUserId());
                intent.putExtra("userToken", DataManager.getInstance().getToken());
                // getProfile is used without a null check, so a profile must already be loaded
                // before a row is tapped.
                Profile tempProf=DataManager.getInstance().getProfile();
                // Concatenating with an empty string turns the numeric uid into a string extra.
                intent.putExtra("selfId", tempProf.getUid()+"");
                LogUtil.log(tempProf.getUid()+";selftuid");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the rows and badges pick up messages that arrived while another
        // screen was on top.
        getNewsNum();
        headLinecheckCheck();
    }

    private void headLinecheckCheck(){
        // The red point shows only when the newest headline id is above the last seen one. An
        // oldtoutiaoid of 0 counts as never seen and shows nothing.
        if(MainActivity.getInst().maxtoutiaoid>MainActivity.getInst().oldtoutiaoid&&MainActivity.getInst().oldtoutiaoid!=0){
            view.findViewById(R.id.head_redp).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.head_redp).setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the conversation rows through haveIm, then refreshes the like badge.
     */
    private void getNewsNum(){
        haveIm();
        redPointCheck();
    }

    /**
     * Asks for confirmation before deleting the conversation at the long-pressed position. Nothing
     * changes unless the positive button is pressed.
     */
    protected void dialog(final int indexpet) {
        // indexpet is final so the button listener can still read it after dialog has returned.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setMessage("是否确认删除此对话？");

        builder.setTitle("宠信");

        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteConv(indexpet);
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * Deletes the stored messages for the conversation's convid first, then drops the row and
     * refreshes the list.
     */
    protected void deleteConv(int indexpet) {
        // The row's getMsg() must be non-null, because its convid keys the stored messages that
        // are deleted.
        DBMsg.deleteMsg(datas.get(indexpet).getMsg().getConvid());
        // An int argument selects List.remove(int), which drops the row at that position rather
        // than an equal element.
        datas.remove(indexpet);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Compares view identity. Any other clicked view is ignored.
        if(headlineView == v){
            startActivity(new Intent(getActivity(),HeadlineActivity.class));
        }else if(messageView == v){
            startActivity(new Intent(getActivity(),WMyMessageListActivity.class));
        }
    }

    @Override
    public void onRefresh(Object obj) {

    }

    @Override
    public boolean onMsgRefresh(Message obj) {
        // Returning true means this listener consumed the message. False lets the dispatcher treat
        // it as unhandled.
        switch (obj.what){
            /**收到聊天消息*/
            case 0:
                // The rows are refreshed for every chat message, whether or not it is consumed
                // below.
                haveIm();
                // The chat message is consumed only while this fragment is visible and the app is
                // in the foreground. Otherwise it falls through to the notification path and
                // returns false.
                if(isVisible()&&isAppForground(getActivity())){
                    LogUtil.log("true");
                    return true;
                }
                LogUtil.log("false");
                showMsgNoti();
                break;
            /**点赞信息*/
            case 1:
                // A like is saved and counted only when the payload is a MyZanMsgData and the
                // screen is showing. Any other case returns false without saving.
                if(obj.obj instanceof MyZanMsgData&&isVisible()&&isAppForground(getActivity())){
                    DataManager.getInstance().saveZanMsg((MyZanMsgData) obj.obj);
                    handleZanMsg();
                    return true;
                }
                break ;
        }
        // Any what value other than 0 and 1 also ends here and returns false.
        return false;
    }

    /**
     * Checks only the top task. An empty task list counts as foreground, so this returns true
     * whenever nothing can be read.
     */
    public boolean isAppForground(Context mContext) {
        // mContext must be non-null. Both callers here pass getActivity().
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks for at most one task, the one on top.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            // A top activity from another package means another app is in front.
            if (!topActivity.getPackageName().equals(mContext.getPackageName())) {
                return false;
            }
        }
        return true;
    }

    private void showMsgNoti(){

    }
    private void handleZanMsg() {
        // The count is read from DataManager each time, so the badge follows the likes saved in
        // case 1 of onMsgRefresh.
        int sumTemp = DataManager.getInstance().getZanMsgCount();
        // The badge is visible for any count above zero and hidden for zero or negative counts.
        if (sumTemp > 0) {
            view.findViewById(R.id.message_cnt).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.message_cnt).setVisibility(View.GONE);
        }
    }

    /**
     * Unlike loadData, this replaces the contents of datas, so repeated calls do not duplicate
     * rows. A null list from the application leaves the current rows untouched.
     */
    private void haveIm() {
        AppApplication app = (AppApplication)getActivity().getApplication();
        app.setConversationList();
        List<Conversation> datasTemp = app.getConversationList();
        if (datasTemp != null) {
            // Clearing and then adding keeps the same datas object that the adapter and the click
            // handlers hold, rather than replacing the reference.
            datas.clear();
            datas.addAll(datasTemp);
            mAdapter.notifyDataSetChanged();
        }
    }

}
