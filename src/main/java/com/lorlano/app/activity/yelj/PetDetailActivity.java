/*
 * Shows one pet's profile: a header built from the PetInfo passed in the extras, and two tabs that
 * switch between a record list fragment and a document list fragment inside R.id.linearlayout.
 * Pull-to-refresh and load-more are passed to the record fragment only while tab 0 is showing, and
 * isLoad blocks a second request until onRefresh(Object) clears it. That callback, received
 * through the handler registered with Utils, also removes a deleted feed entry or redraws the
 * header after the pet has been edited. When the activity is opened with a "fromW" extra, the edit
 * and record buttons are hidden.
 */
package com.lorlano.app.activity.yelj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.AddPetActivity;
import com.lorlano.app.activity.RecordActivity;
import com.lorlano.app.adapter.yelj.RecordListAdapter;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.RecordListData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.fragment.PetDocListFrag;
import com.lorlano.app.fragment.PetRecordListFrag;
import com.lorlano.app.fragment.yelj.OtherPersonFragment;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.RoundViewImage;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PetDetailActivity extends FragmentActivity
        implements View.OnClickListener, OnUIRefresh {
    /**
     * Created lazily by setSelect or found again by its "noteTab" tag; the refresh listener calls
     * it directly, so it must exist before any pull, which setSelect(0) in onCreate ensures.
     */
    private PetRecordListFrag noteTab;// 宠物记录tab
    private PetDocListFrag fileTab;
    /**
     * Never assigned in the code shown, so the hide calls that check it for null do nothing.
     */
    private OtherPersonFragment perTab;// 个人主页
    private RelativeLayout Tab1;
    private RelativeLayout Tab2;

    private ImageView image1;
    private ImageView image2;
    ImageView fanhui;
    BitmapUtils bitmapUtil;
    PetInfo petInfo;
    /**
     * Only the presence of the "fromW" key changes behaviour, because it hides the two buttons;
     * the stored value itself is not read again.
     */
    int fromWh = 0;
    PullToRefreshLayout pullToRefreshLayout;
    RecordListAdapter feedsAdapter;
    List<RecordListData> feedInfoList;
    NoScrollListView listView;
    /**
     * 0 while the record tab is shown and 1 for the document tab; the refresh listener uses it to
     * decide whether a pull does any work.
     */
    int index = 0;
    /**
     * True from the start of a refresh or load-more until onRefresh(Object) runs, so repeated
     * pulls in that time start no new requests.
     */
    private boolean isLoad = false;
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_detail);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras are read without a null check, so the activity must be started with a
        // "petInfo" entry, as both gotoActivity overloads do.
        petInfo = (PetInfo) bundle.getSerializable("petInfo");
        // The check uses containsKey, so even a fromW value of 0 hides the buttons; the
        // four-argument gotoActivity always adds the key.
        if (bundle.containsKey("fromW")) {
            fromWh = bundle.getInt("fromW");
            findViewById(R.id.edit_imb).setVisibility(View.GONE);
            findViewById(R.id.record_imv).setVisibility(View.GONE);
        }
        initHeadView();
        initFindView();
        Utils.registerUIHandler(this);
        initClickListen();
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // When a pull happens while isLoad is already true, the spinner is left open and
                // is closed by the onRefresh(Object) call that ends the running request.
                if (index == 0) {
                    if (!isLoad) {
                        isLoad = true;
                        noteTab.refreshList();
                    }
                } else {
                    // The document tab has no refresh of its own here, so its spinner is closed at
                    // once.
                    pullToRefreshLayout.refreshFinish(0);
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if (index == 0) {
                    if (!isLoad) {
                        isLoad = true;
                        // When there is nothing more to load, the spinner is closed right away
                        // and isLoad is cleared again.
                        if (!noteTab.haveMore) {
                            pullToRefreshLayout.refreshFinish(0);
                            isLoad = false;
                        } else {
                            noteTab.loadMoreList();
                        }
                    }
                } else {
                    pullToRefreshLayout.refreshFinish(0);
                }
            }
        });
        // Must run after the views are found and the listener is set, because it reads image1 and
        // image2 and creates noteTab, which later pulls and tab 1 both rely on.
        setSelect(0);
    }

    @Override
    public void onClick(View v) {
        if (v == Tab1) {
            setSelect(0);
        } else if (v == Tab2) {
            setSelect(1);
        }
    }

    void initFindView() {
        Tab1 = (RelativeLayout) findViewById(R.id.center_left);
        Tab2 = (RelativeLayout) findViewById(R.id.per_det_rl);
        image1 = (ImageView) findViewById(R.id.center_left_im);

        image2 = (ImageView) findViewById(R.id.pet_de_iv);

        Tab1.setOnClickListener(this);
        Tab2.setOnClickListener(this);
    }

    private void setSelect(int i) {
        FragmentManager fm = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        // Looking up by tag first reuses fragments the FragmentManager restored after the activity
        // was recreated, so no duplicates are added to the container.
        if (noteTab == null) noteTab = (PetRecordListFrag) fm.findFragmentByTag("noteTab");
        if (fileTab == null) fileTab = (PetDocListFrag) fm.findFragmentByTag("fileTab");
        switch (i) {
            case 0:
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.INVISIBLE);
                index = 0;
                if (noteTab == null) {
                    noteTab = new PetRecordListFrag();

                    Bundle bundle1 = new Bundle();
                    // The record fragment receives only the pet id, while the document fragment
                    // receives the whole serialized PetInfo.
                    bundle1.putInt("petId", petInfo.getPetid());
                    noteTab.setArguments(bundle1);
                    transaction.add(R.id.linearlayout, noteTab, "noteTab");
                }

                // Focus is moved to the tab so the first tab stays focused after switching back.
                Tab1.setFocusable(true);
                Tab1.setFocusableInTouchMode(true);
                Tab1.requestFocus();
                if (perTab != null) transaction.hide(perTab);
                if (fileTab != null) transaction.hide(fileTab);
                transaction.show(noteTab);
                break;
            case 1:
                image2.setVisibility(View.VISIBLE);
                image1.setVisibility(View.INVISIBLE);
                index = 1;
                if (fileTab == null) {
                    fileTab = new PetDocListFrag();
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("petInfo", petInfo);
                    fileTab.setArguments(bundle1);
                    transaction.add(R.id.linearlayout, fileTab, "fileTab");
                }

                // noteTab is hidden without a null check because setSelect(0) has always run first
                // from onCreate.
                transaction.hide(noteTab);
                if (perTab != null) transaction.hide(perTab);
                transaction.show(fileTab);
                break;
            default:
                break;
        }
        // Both tabs stay added, and only their visibility changes, so each fragment keeps its
        // state when the user switches.
        transaction.commit();
    }

    private void initClickListen() {

        fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PetDetailActivity.this.finish();
            }
        });
        findViewById(R.id.edit_imb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AddPetActivity.gotoActivity(PetDetailActivity.this, petInfo);
            }
        });
        findViewById(R.id.record_imv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                RecordActivity.gotoActivity(PetDetailActivity.this, petInfo.getPetid());
            }
        });

        findViewById(R.id.share_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareContentData shareContentData = new ShareContentData();
                // When the activity is opened through the two-argument gotoActivity there is no
                // "uid" extra, so the share uses 0.
                shareContentData.setUserId(getIntent().getIntExtra("uid", 0));// uid
                shareContentData.setPetId(petInfo.getPetid());// 宠物id
                shareContentData.setShareContent("快乐分享");
                shareContentData.setSharePicUrl(petInfo.getAvatar());// 宠物头像
                LogUtil.log(shareContentData.getPetId() + ";petid");
                // The 1 passed as the last argument is the share type that ShareFeedActivity
                // receives.
                ShareFeedActivity.gotoActivity(PetDetailActivity.this, shareContentData, 1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the UI handler stops calling onRefresh on a
        // destroyed activity.
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A new record is put at position 0 so it appears first in the list.
                case 10012:
                    feedInfoList.add(0, (RecordListData) data.getSerializableExtra("newData"));
                    feedsAdapter.notifyDataSetChanged();
                    break;
                // A "delete" extra removes the record with that id; otherwise "newData" replaces
                // the record with the same id. In both cases only the first match changes and the
                // loop stops there.
                case 10014:
                    if (data.hasExtra("delete")) {
                        int tempId = data.getIntExtra("delete", 0);
                        for (int i = 0; i < feedInfoList.size(); i++) {
                            if (tempId == feedInfoList.get(i).getRecordid()) {
                                feedInfoList.remove(i);
                                feedsAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else {
                        RecordListData dateTemp = (RecordListData) data.getSerializableExtra("newData");
                        for (int i = 0; i < feedInfoList.size(); i++) {
                            if (dateTemp.getRecordid() == feedInfoList.get(i).getRecordid()) {
                                feedInfoList.set(i, dateTemp);
                                feedsAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void initHeadView() {

        RoundViewImage roundImage = (RoundViewImage) findViewById(R.id.roundview_pet);
        // The same drawable is shown while loading and if the avatar URL fails.
        ImageOptions imageOptions =
                new ImageOptions.Builder().setLoadingDrawableId(R.drawable.me_avatar2)
                        .setFailureDrawableId(R.drawable.me_avatar2)
                        .build();
        x.image().bind(roundImage, petInfo.getAvatar(), imageOptions);
        ((TextView) findViewById(R.id.name_one)).setText(petInfo.getName());
        ((TextView) findViewById(R.id.name_two)).setText(petInfo.getName());

        // With no birthday, age_pet keeps whatever text the layout already had.
        if (petInfo.getBirthday() != null) {
            String ageTemp = GetTimeFormat.getHowOld(petInfo.getBirthday());
            ((TextView) findViewById(R.id.age_pet)).setText(ageTemp);
        }

        ImageView imSex = (ImageView) findViewById(R.id.sex_im);
        // Sex 1 shows the male icon and 2 the female icon; any other value leaves the image
        // unchanged.
        switch (petInfo.getSex()) {
            case 1:
                imSex.setImageResource(R.drawable.male_pet);
                break;
            case 2:
                imSex.setImageResource(R.drawable.female_pet);
                break;
        }
        ((TextView) findViewById(R.id.zan_pet)).setText("" + petInfo.getZan());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chat_detail, menu);
        return true;
    }

    /**
     * Opens the screen with the edit and record buttons visible and no uid, so sharing uses 0 as
     * the user id.
     */
    public static void gotoActivity(Activity con, PetInfo petInfo) {
        Intent intent = new Intent(con, PetDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("petInfo", petInfo);
        intent.putExtras(mBundle);
        con.startActivity(intent);
    }

    public static void gotoActivity(Activity con, int uid, PetInfo petInfo, int fromW) {
        Intent intent = new Intent(con, PetDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("petInfo", petInfo);
        mBundle.putInt("fromW", fromW);
        mBundle.putInt("uid", uid);
        intent.putExtras(mBundle);
        con.startActivity(intent);
    }

    /**
     * Only a Long payload is matched against each feed's fid; the first matching entry is removed,
     * and an unknown id changes nothing.
     */
    private void deleteFeed(Object obj) {
        if (obj instanceof Long && feedInfoList != null) {
            long fidtemp = (long) obj;
            for (int i = 0; i < feedInfoList.size(); i++) {
                if (feedInfoList.get(i).getFeed().getFid() == fidtemp) {
                    feedInfoList.remove(i);
                    feedsAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * 刷新UI
     */
    @Override
    public void onRefresh(Object obj) {
        // Every callback closes the spinner and clears isLoad first, whatever message it carries,
        // which ends the pull started in the refresh listener.
        pullToRefreshLayout.refreshFinish(0);
        isLoad = false;
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            switch (msg.what) {
                case 40002:// 删除动态
                    deleteFeed(msg.obj);
                    break;
            }
        }

        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            // After the pet is edited, this closes the progress dialog and the AddPetActivity
            // instance. A PetInfo payload replaces the header data, but the fragments keep the
            // arguments they were created with.
            if (msg.what == 30000) {// 更新宠物信息
                MyUtils.hideProgressDia();
                AddPetActivity.getInstace().finish();
                if (msg.obj instanceof PetInfo) {
                    petInfo = (PetInfo) msg.obj;
                    initHeadView();
                }
            }
        }
    }
}
