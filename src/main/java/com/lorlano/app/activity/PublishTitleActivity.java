/*
 * Runs a tag picker that returns the chosen tag text to the calling screen as the "result" extra
 * with RESULT_OK. On creation it requests hot topics from "/feed/topics", lays out stored search
 * history from SharedPreferences, and binds a suggestion list. Typing schedules a delayed search
 * on a scheduled thread pool. Replies come back over EventBus as NetResult events and are sent to
 * the hot-tag or suggestion list by the isSearch flag. Choosing the typed text, or pressing Enter,
 * also adds it to the history, which is capped at limitSize entries and rewritten to preferences
 * on each change.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.adapter.SearchTopicAdapter;
import com.lorlano.app.adapter.yelj.PhonePicAdapter;
import com.lorlano.app.bean.FetchHotTagRes;
import com.lorlano.app.bean.FetchPetsReq;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.data.TagListData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollGridView;
import com.lorlano.app.utils.DensityUtils;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomDialog;
import com.lorlano.app.widgetnew.FlowLayout;
import com.google.gson.Gson;
import com.zhy.imageloader.LocalPicListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PublishTitleActivity extends Activity implements OnUIRefresh {

    EditText editText;
    ImageView fanhui_q;
    FlowLayout flowLayout, flowHisLayout;
    LinearLayout hisLL;
    ListView serachLv;
    /**
     * Maximum number of history entries kept by addNewKey; once full, adding a new key drops the
     * oldest one at index 0.
     */
    private int limitSize = 10;
    /**
     * Prefix for the preference keys: saveArray writes "TagSearch_size" and then "TagSearch_0",
     * "TagSearch_1" and so on, one per entry.
     */
    private String SAVE_STATUS = "TagSearch";

    /**
     * Routes clicks by view id; only the share_qq id is handled, and it calls shareQQ.
     */
    View.OnClickListener shareClickLister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_qq:
                    shareQQ();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_title);
        flowLayout = (FlowLayout) findViewById(R.id.flowlayout);
        flowHisLayout = (FlowLayout) findViewById(R.id.flowlayout_his);
        editText = (EditText) findViewById(R.id.edittext);
        hisLL = (LinearLayout) findViewById(R.id.his_ll);
        serachLv = (ListView) findViewById(R.id.search_lv);

        // Enter saves the trimmed text to history and returns it to the caller at once, without
        // waiting for suggestions. Other keys return false so the EditText still handles them.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    saveKeywords();
                    Intent intentTemp = new Intent();
                    intentTemp.putExtra("result", editText.getText().toString().trim());
                    setResult(RESULT_OK, intentTemp);
                    finish();
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or whitespace-only input clears the suggestions and hides the list right
                // away. It also resets currentSearchTip, so any search task still pending no
                // longer matches and does nothing.
                if (s.toString().trim().isEmpty()) {
                    currentSearchTip = "";
                    searchTagList.clear();
                    searchTopicAdapter.notifyDataSetChanged();
                    showSeracLV();
                } else {
                    // currentSearchTip must be set before scheduling, because the delayed task
                    // compares its own text against this field.
                    currentSearchTip = s.toString().trim();
                    showSearchTip(s.toString().trim());
                }

            }
        });
        findViewById(R.id.del_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistTag();
            }
        });
        findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts the hot-topic request before initSearView runs; the reply arrives later on the
        // main thread, after searchTagList exists.
        getHotTag();
        showHisTag();
        initSearView();
    }

    // Searches only if the text is still current when the delay has passed
    class SearchTipThread implements Runnable {
        String newText;

        public SearchTipThread(String newText) {
            this.newText = newText;
        }

        /**
         * Runs on a pool thread. Typing "c", "ca", "cat" within 500 ms schedules three tasks, but
         * only the "cat" task still equals currentSearchTip when it fires, so a single request is
         * sent.
         */
        @Override
        public void run() {
            if (newText != null && newText.equals(currentSearchTip)) {
                getSearchTag(newText);
            }

        }
    }

    /**
     * Latest trimmed input. The text watcher writes it, the delayed search tasks read it, and
     * handleReturnObj and the item click use it to build and return the "add new" entry.
     */
    String currentSearchTip = "";

    /**
     * Delays the search by 500 ms so that a burst of keystrokes ends in a single request.
     */
    public void showSearchTip(String newText) {
        schedule(new SearchTipThread(newText), 500);

    }

    /**
     * Pool of 10 threads that is shut down in onDestroy, dropping any pending tasks.
     */
    private ScheduledExecutorService scheduledExecutor = Executors
            .newScheduledThreadPool(10);

    /**
     * Returns the future, but showSearchTip ignores it; stale tasks are filtered by the text check
     * in SearchTipThread instead of being cancelled.
     */
    public ScheduledFuture<?> schedule(Runnable command, long delayTimeMills) {
        return scheduledExecutor.schedule(command, delayTimeMills, TimeUnit.MILLISECONDS);
    }

    List<TagListData> searchTagList;
    SearchTopicAdapter searchTopicAdapter;

    /**
     * The adapter holds the same list instance that handleReturnObj clears and refills, so
     * notifyDataSetChanged is enough to redraw it.
     */
    private void initSearView() {
        searchTagList = new ArrayList<TagListData>();
        searchTopicAdapter = new SearchTopicAdapter(this, getLayoutInflater(), searchTagList);
        serachLv.setAdapter(searchTopicAdapter);
        serachLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String intTemp = "";
                // Entry 0 is the synthetic "add new" row flagged by setIsTrue(true). It returns
                // the typed text and saves it to history. Server rows return their own title and
                // are not saved.
                if (searchTagList.get(position).getIsTrue()) {
                    intTemp = currentSearchTip;
                    saveKeywords();
                } else {
                    intTemp = searchTagList.get(position).getTitle();
                }
                Intent intentTemp = new Intent();
                intentTemp.putExtra("result", intTemp);
                setResult(RESULT_OK, intentTemp);
                finish();
            }
        });
    }

    /**
     * Clears the view, the in-memory lists and the stored history.
     */
    private void clearHistTag() {
        flowHisLayout.removeAllViews();
        hisTagList.clear();
        // Nulling datalist makes the next addNewKey rebuild it from the now-empty hisTagList
        // instead of a stale copy.
        datalist = null;
        saveArray(hisTagList);
        LogUtil.log(hisTagList.size() + ";ss");
    }


    /**
     * Picks the branch in handleReturnObj for "/feed/topics" replies. It is set by getSearchTag
     * and nothing resets it, so every reply after the first search goes to the search branch.
     */
    boolean isSearch = false;

    /**
     * Shows the suggestion list only when it has at least one row, so it hides when the input is
     * empty.
     */
    void showSeracLV() {
        if (searchTagList.size() > 0) {
            serachLv.setVisibility(View.VISIBLE);
        } else {
            serachLv.setVisibility(View.GONE);
        }
    }

    /**
     * Both requests use the same endpoint. The hot-topic request omits "title", and the two are
     * told apart only by isSearch.
     */
    private void getHotTag() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", 1);
            jsObj.put("size", 10);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(this, jsObj, "/feed/topics", this);

    }

    private void getSearchTag(String tagSearch) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", 1);
            jsObj.put("size", 10);
            jsObj.put("title", tagSearch);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Set before posting so that the reply is handled as suggestions.
        isSearch = true;
        MyUtils.postNewServer(this, jsObj, "/feed/topics", this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids registering twice, which EventBus rejects, if onStart runs again
        // without a matching unregister.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();

    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so handleReturnObj can update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // NetResult events are shared across screens, so only those whose obj is this activity are
        // handled.
        if (event.obj.equals(this)) {
            String apiName = event.apiString;
            String apiResult = event.resultString;
            handleReturnObj(apiName, apiResult);
        }
    }

    void handleReturnObj(String apiName, String apiResult) {
        if (apiName.equals("/feed/topics")) {
            Gson gson = new Gson();
            FetchHotTagRes listResult = gson.fromJson(apiResult, FetchHotTagRes.class);
            // For a search reply with text still typed, row 0 becomes an "add new tag" entry with
            // the current text, followed by the server rows. If the text was cleared meanwhile,
            // the list stays empty and showSeracLV hides it.
            if (isSearch) {
                if (listResult != null) {
                    searchTagList.clear();
                    if (!currentSearchTip.isEmpty()) {
                        List<TagListData> dataListTemp = listResult.getData();
                        TagListData dataTemp = new TagListData();
                        dataTemp.setTitle("添加新标签：" + currentSearchTip);
                        dataTemp.setIsTrue(true);
                        searchTagList.add(dataTemp);
                        searchTagList.addAll(dataListTemp);
                    }

                    searchTopicAdapter.notifyDataSetChanged();
                    showSeracLV();
                }
            } else if (listResult != null) {
                // Keeps the hot-topic list for showHotTag, which appends one view per tag to
                // flowLayout.
                tagListData = listResult.getData();
                showHotTag();
            }
        }
    }

    private void showSearchTag() {
    }

    /**
     * Blank input is ignored, so the history never stores an empty entry.
     */
    private void saveKeywords() {
        String key = editText.getText().toString().trim();
        if (!key.equals("")) {
            addNewKey(key);
        }
    }

    /**
     * Keeps history ordered oldest to newest with no duplicates. With ["a","b","c"], adding "a"
     * gives ["b","c","a"]. With 10 entries and a new key, index 0 is dropped before appending, so
     * the size stays 10.
     */
    public void addNewKey(String key) {
        if (datalist == null) {
            // Start from the stored history so earlier entries are kept
            datalist = hisTagList != null ? new ArrayList<String>(hisTagList) : new ArrayList<String>();
        }
        if (datalist.contains(key)) {
            datalist.remove(key);
        }
        if (datalist.size() >= limitSize) {
            datalist.remove(0);
        }
        datalist.add(key);
        saveArray(datalist);
    }

    /**
     * Writes the count first, then each entry under its index. commit() writes synchronously and
     * returns whether the write succeeded.
     */
    public boolean saveArray(ArrayList<String> list) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        int listSize = list.size();
        editor.putInt(SAVE_STATUS + "_size", listSize);
        for (int i = 0; i < listSize; i++) {
            editor.remove(SAVE_STATUS + "_" + i);
            editor.putString(SAVE_STATUS + "_" + i, list.get(i));
        }
        return editor.commit();
    }

    ArrayList<String> hisTagList;

    /**
     * Reads back exactly "_size" entries, so any keys with a higher index left over from a longer
     * list are never read. A missing entry becomes null.
     */
    public void loadArray() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int size = pref.getInt(SAVE_STATUS + "_size", 0);
        hisTagList = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            hisTagList.add(pref.getString(SAVE_STATUS + "_" + i, null));
        }
    }

    /**
     * Must run before any addNewKey call, because addNewKey seeds its list from hisTagList. An
     * empty history hides the whole history section.
     */
    private void showHisTag() {
        loadArray();
        if (hisTagList.size() == 0) {
            hisLL.setVisibility(View.GONE);
        } else {
            hisLL.setVisibility(View.VISIBLE);

            for (int i = 0; i < hisTagList.size(); i++) {
                // Each tag is inflated as its own TextView with 5 dp margins converted to pixels,
                // and FlowLayout wraps them. A click returns that tag's text directly and does not
                // touch the history.
                final TextView viewTemp = (TextView) getLayoutInflater().inflate(R.layout.item_textview, null);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                lp.setMargins(DensityUtils.dip2px(getApplicationContext(), 5), DensityUtils.dip2px(getApplicationContext(), 5), DensityUtils.dip2px(getApplicationContext(), 5), DensityUtils.dip2px(getApplicationContext(), 5));
                viewTemp.setLayoutParams(lp);
                viewTemp.setText(hisTagList.get(i));
                final String textTemp = hisTagList.get(i);
                viewTemp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentTemp = new Intent();
                        intentTemp.putExtra("result", textTemp);
                        setResult(RESULT_OK, intentTemp);
                        finish();
                    }
                });

                flowHisLayout.addView(viewTemp);
            }
        }

    }

    /**
     * Builds one clickable chip per hot topic, like showHisTag, returning the topic title on
     * click. It appends without clearing, so each non-search reply adds more chips.
     */
    private void showHotTag() {

        for (int i = 0; i < tagListData.size(); i++) {
            final TextView viewTemp = (TextView) getLayoutInflater().inflate(R.layout.item_textview, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(DensityUtils.dip2px(getApplicationContext(), 5), DensityUtils.dip2px(getApplicationContext(), 5), DensityUtils.dip2px(getApplicationContext(), 5), DensityUtils.dip2px(getApplicationContext(), 5));
            viewTemp.setLayoutParams(lp);
            viewTemp.setText(tagListData.get(i).getTitle());
            final String textTemp = tagListData.get(i).getTitle();
            viewTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentTemp = new Intent();
                    intentTemp.putExtra("result", textTemp);
                    setResult(RESULT_OK, intentTemp);
                    finish();
                }
            });

            flowLayout.addView(viewTemp);
        }

    }

    ArrayList<String> datalist;
    PhonePicAdapter phonePicAdapter;

    NoScrollGridView gridView;
    ArrayList<String> picList;

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        // shutdownNow also interrupts running searches, so no request is posted after the activity
        // is gone.
        scheduledExecutor.shutdownNow();
        super.onDestroy();
    }

    List<TagListData> tagListData;
    int petId = 0;
    ImageOptions imageOptions;
    ImageView petPicView;

    protected void postFeed(View viewBtn) {
    }

    /**
     * Replaces the picture list and re-adds the trailing placeholder entry that stands for the add
     * button.
     */
    private void chagePicList(ArrayList<String> photoListTemp) {
        picList.clear();
        picList.addAll(photoListTemp);
        addPlus(picList);
        phonePicAdapter.notifyDataSetChanged();
    }

    /**
     * Drops the trailing placeholder first, so new pictures are inserted before it and the
     * placeholder ends up last again.
     */
    private void handlePicList(ArrayList<String> resultList) {
        removePlus(picList);
        picList.addAll(resultList);
        addPlus(picList);
        phonePicAdapter.notifyDataSetChanged();
    }

    private void addPlus(ArrayList<String> list) {
        String tempUrl = "ss";
        list.add(tempUrl);
    }

    private void removePlus(ArrayList<String> list) {
        // Assumes the last element is the placeholder added by addPlus; an empty list makes
        // remove(-1) throw.
        list.remove(list.size() - 1);
    }

    /**
     * Choice 1 opens the camera and choice 2 the local picker. The picker limit counts the
     * placeholder: 3 pictures plus the placeholder gives size 4, so 9 - 4 + 1 = 6 more can be
     * picked.
     */
    private void handleChooseResult(int resultInt) {
        switch (resultInt) {
            case 1:
                openCamera();
                break;
            case 2:
                LocalPicListActivity.gotoActivity(this, 9 - picList.size() + 1);
                break;
        }
    }

    String cameraImgPath;

    private void openCamera() {
        // A millisecond timestamp in the name keeps each capture in a separate file; the parent
        // folder is created if it is missing so the camera can write there.
        cameraImgPath = Environment.getExternalStorageDirectory() + "/lorlano/" + System.currentTimeMillis() + ".jpg";
        File vFile = new File(cameraImgPath);
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        }
        Uri uri = Uri.fromFile(vFile);
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
        // The camera writes the full-size image to the EXTRA_OUTPUT file, and 520 is the request
        // code its result comes back with.
        startActivityForResult(intent, 520);
    }

    protected void shareQQ() {

    }

    /**
     * Asks before leaving. Confirm dismisses the dialog and finishes the activity; cancel only
     * dismisses it.
     */
    protected void dialogSys() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.msg_quitedit_ornot));
        builder.setTitle("小爪");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();

    }


    /**
     * Same confirm-to-leave flow as dialogSys, built with CustomDialog through createNew().
     */
    private void dialogCustom() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.msg_quitedit_ornot));
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.createNew().show();
    }

    CheckBox checkBox;

    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认退出帖子编辑吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PublishTitleActivity.this.finish();
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Only Message objects whose what is 30002 trigger a pet refresh; anything else is ignored.
     */
    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 30002) {
                initPetView();
            }

        }
    }

    /**
     * Reloads pets from DataManager and shows the first one: its id goes into petId, and its
     * avatar and name fill the views. Nothing changes when the list is null or empty.
     */
    private void initPetView()
    {
        DataManager.getInstance().loadPetList();
        List<PetInfo> petList = DataManager.getInstance().getPets();
        if (petList != null && petList.size() > 0)
        {
            petId = petList.get(0).getPetid();
            x.image().bind(petPicView, petList.get(0).getAvatar(), imageOptions);
            petPicView.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.activity_publish_publish_tag_attr)).setText(petList.get(0).getName());
        }
    }

    void getNetList() {
        FetchPetsReq req = new FetchPetsReq();
        req.setPage(1);
        // Requests page 1 with size 1000 in one call; the uid is cast from the profile to int for
        // the request.
        req.setSize(1000);
        req.setUid((int) DataManager.getInstance().getProfile().getUid());
        MainAction.getInstance().getPetList(req);
    }
}
