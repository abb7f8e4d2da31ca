/*
 * Composes and submits a pet record that carries text, up to nine pictures, mentioned users,
 * topics, a record type, a date, weight, height and a pet. Taps and typed "@" or "#" launch picker
 * screens, and onActivityResult folds each returned result into the shared state: picList,
 * atUserList, topicList, petId and typeIndex. Submitting runs in two stages. postFeed validates
 * input, then compresses and uploads the pictures on a worker thread; postFeedAgain then posts the
 * record JSON with the returned photo URLs. Server replies come back through onRefresh to
 * handleReturnObj, which fills in the default pet or closes the screen after a successful save.
 */
package com.lorlano.app.activity.yelj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.chat.contrib.util.PhotoUtil;
import com.lorlano.app.R;
import com.lorlano.app.activity.PersonPetListAct;
import com.lorlano.app.activity.PublishTitleActivity;
import com.lorlano.app.activity.RecordTypeAct;
import com.lorlano.app.adapter.yelj.PhonePicAdapter;
import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.FetchPetsResult;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.Photo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.User;
import com.lorlano.app.data.yelj.MyAttentiontData;
import com.lorlano.app.data.yelj.TopicData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollGridView;
import com.lorlano.app.utils.DensityUtils;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.UploadUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomDialog;
import com.google.gson.Gson;
import com.zhy.imageloader.LocalPicListActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Implements OnUIRefresh so that server replies sent through Utils' registered UI handler reach
 * onRefresh. Registration happens in onCreate and is removed in onDestroy.
 */
public class PublishCodeActivity extends Activity implements OnUIRefresh {
    ImageView fanhui_q;
    NoScrollGridView gridView;
    EditText editText;
    /**
     * Chosen picture paths followed by one trailing placeholder entry "ss" that is not a photo.
     * Every loop over it stops at size() - 1, and a tap on the last cell opens the picture source
     * chooser, so the placeholder must stay last.
     */
    ArrayList<String> picList;
    PhonePicAdapter phonePicAdapter;
    /**
     * Target file for the camera capture, kept across recreation by onSaveInstanceState so that
     * request 520 can still find the photo.
     */
    String cameraImgPath;
    /**
     * Users mentioned through the picker. postFeed prunes any user whose nickname no longer
     * appears in the text before they are sent.
     */
    ArrayList<User> atUserList;
    /**
     * Topics added through the topic picker, pruned in postFeed the same way as mentions.
     */
    ArrayList<TopicData> topicList;
    CheckBox checkBox;
    ImageView petPicView;
    ImageOptions imageOptions;
    private RelativeLayout record_type_rl;
    private TextView time_tv;
    private TextView type_tv;
    RelativeLayout rl_time;
    /**
     * Pet attached to the record; it stays 0 until a pet list reply or a pet pick sets it. It is
     * sent as "dogid", and also as "petid" when the checkbox is ticked.
     */
    int petId = 0;
    Button btn_delelte;
    private EditText ed_weight;
    private EditText ed_height;
    /**
     * Record type id returned by RecordTypeAct; -1 means none has been chosen yet, and postFeed
     * refuses to submit in that state.
     */
    int typeIndex = -1;
    int userUid = 0;
    /**
     * Shared click handler for the share buttons, dispatching on view id; only the share_qq id is
     * wired to it in onCreate.
     */
    View.OnClickListener shareClickLister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_qq:
                    shareQQ();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Wires every control, seeds the picture grid with only the placeholder and requests the
     * user's pet list. The pet list reply arrives later through onRefresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_code);
        // Must pair with the unregister in onDestroy, otherwise replies could be delivered to a
        // finished activity.
        Utils.registerUIHandler(this);
        fanhui_q = (ImageView) findViewById(R.id.fanhui_q);

        gridView = (NoScrollGridView) findViewById(R.id.gridViewPick);
        picList = new ArrayList<String>();

        atUserList = new ArrayList<>();
        topicList = new ArrayList<>();

        // Starts the grid with just the placeholder cell, so size 1 means no photos have been
        // chosen.
        picList.add("ss");
        phonePicAdapter = new PhonePicAdapter(getApplicationContext(), null, null, picList);
        gridView.setAdapter(phonePicAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.log(position);

                // sizeTemp is the placeholder's index and also the number of real photos. For
                // example, three photos give size 4, so tapping position 3 is a tap on the
                // placeholder.
                int sizeTemp = picList.size() - 1;
                if (sizeTemp == position) {
                    // With nine photos the placeholder sits at index 9, so the limit toast is
                    // shown instead of the chooser.
                    if (sizeTemp >= 9) {
                        T.showShort(getApplicationContext(), getResources().getString(
                                R.string.msg_error_sum));
                    } else {
                        Intent intent = new Intent(getApplicationContext(), DialogActivity.class);
                        startActivityForResult(intent, 500);
                    }
                } else {
                    // Passes only the real photos, without the placeholder, together with the
                    // tapped index to the detail viewer.
                    ArrayList<String> intentList = new ArrayList<>(picList.subList(0, picList.size() - 1));
                    ShowPicDetailActivity.gotoActivity(PublishCodeActivity.this, intentList, position, 1);
                }
            }
        });

        fanhui_q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editText = (EditText) findViewById(R.id.editText_content);
        findViewById(R.id.activity_publish_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFeed(v);
            }
        });
        findViewById(R.id.activity_publish_postion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pet list for the uid this screen was started with; the chosen pet
                // returns under request 540.
                PersonPetListAct.gotoActivity(PublishCodeActivity.this, getIntent().getIntExtra("uid", 0));
            }
        });
        checkBox = (CheckBox) findViewById(R.id.check);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });

        findViewById(R.id.share_qq).setOnClickListener(shareClickLister);

        petPicView = (ImageView) findViewById(R.id.pet_iv);
        imageOptions = new ImageOptions.Builder().setCircular(true).build();

        findViewById(R.id.at_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(PublishCodeActivity.this, PublishAtPerActivity.class), 560);
            }
        });

        findViewById(R.id.jinhao_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(PublishCodeActivity.this, PublishTitleActivity.class), 570);

            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                }
                return false;
            }
        });
        // Watches typed characters so that "@" or "#" immediately opens the matching picker; see
        // MyInputFilter.
        editText.setFilters(new InputFilter[]{new MyInputFilter()});
        userUid = getIntent().getIntExtra("uid", 0);
        // Asks the server for this user's pets; handleReturnObj picks the first one as the
        // default.
        getNetList();


        record_type_rl = (RelativeLayout) findViewById(R.id.record_type_rl);
        type_tv = (TextView) findViewById(R.id.type_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        rl_time = (RelativeLayout) findViewById(R.id.ll_time);
        btn_delelte = (Button) findViewById(R.id.bt_del);
        ed_weight = (EditText) findViewById(R.id.weight_ed);
        ed_height = (EditText) findViewById(R.id.height_ed);

        // Must run after the record views above are looked up, because it reads time_tv and
        // record_type_rl.
        initRec();

    }

    /**
     * Defaults the record date to today and wires the type and date pickers. The chosen type comes
     * back under request 10010.
     */
    void initRec() {
        // Zero-padded date, for example month 3 day 5 shows as 03-05.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new java.util.Date());
        time_tv.setText(date);

        record_type_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RecordTypeAct picks the record type and returns its "id" and "name"
                Intent intent = new Intent(PublishCodeActivity.this, RecordTypeAct.class);
                startActivityForResult(intent, 10010);

            }
        });
        rl_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBirthDialog();
            }
        });
    }

    /**
     * Opens a date picker seeded with today. The picked date replaces time_tv's text, which
     * postFeedAgain later sends as "recordtime".
     */
    private void showBirthDialog() {
        final Calendar calendar = Calendar.getInstance(Locale.CHINA);
        final java.util.Date mydate = new java.util.Date();
        calendar.setTime(mydate);
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence the + 1. The text is not padded, so the
                // third month, fifth day becomes year-3-5, unlike initRec's yyyy-MM-dd default.
                time_tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth);

            }
        };
        DatePickerDialog dialog = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        dialog.show();

        DatePicker dataPicker = dialog.getDatePicker();
        // Caps the picker at the current moment so future dates cannot be chosen.
        dataPicker.setMaxDate(mydate.getTime());
    }

    /**
     * Records a topic and inserts it as "#title#" at the cursor, the same steps that request 570
     * performs inline.
     */
    void addTopic(String tagTemp) {
        TopicData topicDataTmp = new TopicData();
        topicDataTmp.setTopicTitle(tagTemp);
        topicList.add(topicDataTmp);
        addForeColorSpan("#" + tagTemp + "#");
    }

    /**
     * Posts uid, page 0 and size 10 to "/dog/list". The reply is matched by that name in
     * handleReturnObj, not returned here.
     */
    void getNetList() {

        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", getIntent().getIntExtra("uid", 0));
            jsObj.put("page", 0);
            jsObj.put("size", 10);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/dog/list");

    }

    /**
     * Shows the first pet from DataManager's cached list, the same way handleReturnObj does for
     * the network reply; nothing changes when the list is null or empty.
     */
    private void initPetView() {
        DataManager.getInstance().loadPetList();
        List<PetInfo> petList = DataManager.getInstance().getPets();
        if (petList != null && petList.size() > 0) {
            petId = petList.get(0).getPetid();
            x.image().bind(petPicView, petList.get(0).getAvatar(), imageOptions);
            petPicView.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.activity_publish_publish_tag_attr)).setText(petList.get(0).getName());
        }
    }

    /**
     * Unregistering before super keeps later server replies from reaching this activity.
     */
    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    /**
     * Validates the input, builds a local FeedInfo, prunes stale mentions and topics, then uploads
     * compressed pictures on a background thread. Only after the upload returns does postFeedAgain
     * send the record itself.
     */
    protected void postFeed(View viewBtn) {

        String textShare = editText.getText().toString();
        // picList.size() < 2 means only the placeholder is present, so an empty text with no
        // pictures is rejected with a toast.
        if (picList.size() < 2 && textShare.isEmpty()) {
            T.showShort(getApplicationContext(), "请添加文字或者图片！");
            return;
        } else {
            // A record type is required even when text or pictures are present.
            if (typeIndex == -1) {
                T.showShort(getApplicationContext(), "请选择记录类型");
                return;
            }

            final String token = DataManager.getInstance().getToken();
            final String url = "https://upload.petfeed.example/server/upload/files/feed?sid=" + token;

            final Map<String, File> map = new HashMap<String, File>();

            final FeedInfo feedInfotemp = new FeedInfo();

            Profile profile = DataManager.getInstance().getProfile();
            feedInfotemp.setFid(profile.getUid());
            feedInfotemp.setCreated(GetTimeFormat.getNowTimeString());
            feedInfotemp.setType(0);
            feedInfotemp.setContent(textShare);

            List<User> zanusers = new ArrayList<>();
            feedInfotemp.setZanusers(zanusers);

            User userTemp = new User();
            userTemp.setUid((int) profile.getUid());
            userTemp.setNickname(profile.getNickname());
            userTemp.setAvatar(profile.getAvatar());
            userTemp.setFriendship(0);
            feedInfotemp.setUser(userTemp);
            List<Photo> photosTemp = new ArrayList<>();
            for (int i = 0; i < picList.size() - 1; i++) {
                Photo phototemp = new Photo();
                phototemp.setPhoto("file://" + picList.get(i));
                photosTemp.add(phototemp);
            }

            feedInfotemp.setPhotos(photosTemp);
            feedInfotemp.setisSelf(false);

            // Drops mentions whose nickname is no longer in the text, for example after the user
            // deleted "@name". This edits atUserList in place, so postFeedAgain sends the pruned
            // list.
            for (Iterator<User> iterator = atUserList.iterator(); iterator.hasNext(); ) {
                User atUserTemp = iterator.next();
                if (textShare.contains(atUserTemp.getNickname())) {
                    LogUtil.log("have atuserd");
                } else {
                    LogUtil.log("delet atuserd");
                    iterator.remove();
                }
            }
            feedInfotemp.setAtusers(atUserList);

            // Same pruning for topics, matched by title anywhere in the text; topicList is edited
            // in place.
            for (Iterator<TopicData> iterator = topicList.iterator(); iterator.hasNext(); ) {
                TopicData atUserTemp = iterator.next();
                if (textShare.contains(atUserTemp.getTopicTitle())) {
                    LogUtil.log("have atuserd");
                } else {
                    LogUtil.log("delet atuserd");
                    iterator.remove();
                }
            }
            feedInfotemp.setTopics(topicList);
            // Blocks repeated taps while the upload runs, so a second submit cannot start.
            viewBtn.setClickable(false);

            // Compression and upload run off the UI thread because both do file and network I/O.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<String> photoListReturn = new ArrayList<>();
                    for (int i = 0; i < picList.size() - 1; i++) {
                        // Compressed copies are named by index (0.jpg, 1.jpg, ...), so map keys
                        // stay distinct within one submit, and a later submit overwrites the same
                        // files.
                        String urlfile = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/lorlano/" + i + ".jpg";
                        PhotoUtil.compressImage(picList.get(i), urlfile);
                        File fileTemp = new File(urlfile);
                        map.put(fileTemp.getName(), fileTemp);
                    }
                    try {
                        // A null result counts as a failed upload; an exception from the upload or
                        // from anything after it is also reported through uploadFailed.
                        String uploadAvatarResult = UploadUtil.postFile(url, map);
                        LogUtil.log(uploadAvatarResult);
                        if (uploadAvatarResult != null) {

                            try {
                                JSONObject jsonObject = new JSONObject(uploadAvatarResult);

                                // Reads the "photo" URL of each object in the "data" array. A
                                // reply without "data" or with malformed JSON still continues with
                                // whatever URLs were collected, possibly none.
                                if (jsonObject.has("data")) {

                                    JSONArray avatarJsonArray = jsonObject.getJSONArray("data");

                                    for (int i = 0; i < avatarJsonArray.length(); i++) {
                                        JSONObject temp = (JSONObject) avatarJsonArray.get(i);
                                        String avatarUrl = temp.getString("photo");
                                        photoListReturn.add(avatarUrl);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Sends the record with the server photo URLs in place of the local
                            // paths.
                            postFeedAgain(viewBtn, textShare, photoListReturn);
                        } else {
                            // Hands the submit button to uploadFailed along with the activity.
                            MyUtils.uploadFailed(PublishCodeActivity.this, viewBtn);
                        }
                    }  catch (Exception e) {
                        e.printStackTrace();
                        MyUtils.uploadFailed(PublishCodeActivity.this, viewBtn);
                    }
                }
            }).start();
        }

    }

    /**
     * Opens the mention picker under request 561, the typed-"@" variant, whose result also removes
     * the typed character.
     */
    private void goAt() {

        Intent intent = new Intent(PublishCodeActivity.this, PublishAtPerActivity.class);
        startActivityForResult(intent, 561);


    }

    protected void shareQQ() {
    }

    /**
     * Builds the record JSON from the text, uploaded photo URLs, the pruned mentions and topics,
     * type, date, weight, height and pet. It then posts under the name "saveFR", which
     * handleReturnObj answers by closing the screen.
     */
    protected void postFeedAgain(View v, String textShare, ArrayList<String> photoListReturn) {

        JSONArray arrayTemp = new JSONArray();
        JSONArray arrayAtuser = new JSONArray();
        JSONArray arrarTopic = new JSONArray();
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("content", textShare);
            for (int i = 0; i < photoListReturn.size(); i++) {
                JSONObject phoObjTemp = new JSONObject();
                phoObjTemp.put("photo", photoListReturn.get(i));
                arrayTemp.put(phoObjTemp);
            }
            for (int i = 0; i < atUserList.size(); i++) {
                JSONObject phoObjTemp = new JSONObject();
                phoObjTemp.put("uid", atUserList.get(i).getUid());
                phoObjTemp.put("nickname", atUserList.get(i).getNickname());
                arrayAtuser.put(phoObjTemp);
            }
            for (int i = 0; i < topicList.size(); i++) {
                JSONObject phoObjTemp = new JSONObject();
                phoObjTemp.put("title", topicList.get(i).getTopicTitle());
                arrarTopic.put(phoObjTemp);
            }
            jsObj.put("photos", arrayTemp);
            jsObj.put("atusers", arrayAtuser);
            jsObj.put("topics", arrarTopic);
            jsObj.put("typeid",typeIndex);
            jsObj.put("recordtime",time_tv.getText().toString());
            jsObj.put("weight",ed_weight.getText().toString().trim());
            jsObj.put("height",ed_height.getText().toString().trim());
            jsObj.put("dogid",petId);
            // "petid" is added only when the checkbox is ticked and a pet is known; "dogid" is
            // always sent, even as 0.
            if (checkBox.isChecked() && petId != 0) {
                jsObj.put("petid", petId);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Passing the button along lets MyUtils act on it when the post completes.
        MyUtils.postToServer(this, jsObj, v, "/company/","saveFR");

    }

    /**
     * Inserts nameString at the cursor as one image span drawn by getNameBitmap, so the mention or
     * topic shows as a single colored chip. The underlying characters stay in the text and are
     * what postFeed's contains() checks match against.
     */
    private void addForeColorSpan(String nameString) {
        SpannableString spanString;
        spanString = new SpannableString(nameString);
        final Bitmap bmp = getNameBitmap(nameString);
        // The span covers the whole string, so the chip image replaces the drawing of all its
        // characters; EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
        spanString.setSpan(new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
            @Override
            public Drawable getDrawable() {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
                drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
                return drawable;
            }
        }, 0, nameString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Inserts at the current cursor, or at the selection start if a range is selected.
        editText.getEditableText().insert(editText.getSelectionStart(), spanString);
    }

    /**
     * Same chip insertion. When isTrue is false, it also deletes the character just before the
     * insertion point, which is the typed "@" or "#" if the cursor has not moved since.
     */
    private void addForeColorSpan(String nameString, boolean isTrue) {
        SpannableString spanString;
        spanString = new SpannableString(nameString);
        final Bitmap bmp = getNameBitmap(nameString);
        spanString.setSpan(new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {

            @Override
            public Drawable getDrawable() {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
                drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
                return drawable;
            }
        }, 0, nameString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Used by requests 561 and 571, which MyInputFilter triggers after the trigger character
        // was already accepted into the text.
        if (!isTrue) {
            int curIndex = editText.getSelectionStart();
            editText.getEditableText().insert(curIndex, spanString);

            // At index 0 there is no preceding character to remove, so the deletion is skipped.
            if (curIndex >= 1) {
                editText.getText().replace(curIndex - 1, curIndex, "");
            }
        } else {
            editText.getEditableText().insert(editText.getSelectionStart(), spanString);
        }
    }

    /**
     * Renders the text in dialog_red at 14dp onto a transparent bitmap that is exactly the
     * measured width and 1.5 times the text bounds height.
     */
    private Bitmap getNameBitmap(String name) {
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.dialog_red));
        paint.setAntiAlias(true);
        paint.setTextSize(DensityUtils.dip2px(getApplicationContext(), 14));
        Rect rect = new Rect();
        paint.getTextBounds(name, 0, name.length(), rect);
        int width = (int) paint.measureText(name);
        // Integer math: for a text bounds height of 20 px the bitmap is 20 * 6 / 4 = 30 px tall.
        Bitmap bmp = Bitmap.createBitmap(width, rect.height() * 6 / 4, Bitmap.Config.ARGB_8888);
        LogUtil.log(DensityUtils.dip2px(getApplicationContext(), 16) + "," + rect.height());
        Canvas canvas = new Canvas(bmp);

        // The baseline sits at height + height / 3, so with height 20 it is 26, leaving room below
        // the glyphs inside the 30 px bitmap.
        canvas.drawText(name, rect.left, rect.height() + rect.height() / 3, paint);
        LogUtil.log(rect.bottom + "," + rect.height());
        return bmp;
    }

    void drwaCent() {
    }

    /**
     * Type 0 shows the check layout and hides the pictures; any other value does the reverse.
     */
    void showType(int typeInt) {//0：体检

        if (typeInt == 0) {
            findViewById(R.id.picLL).setVisibility(View.GONE);
            findViewById(R.id.checkLL).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.picLL).setVisibility(View.VISIBLE);
            findViewById(R.id.checkLL).setVisibility(View.GONE);
        }
    }

    /**
     * Results with any code other than RESULT_OK are ignored entirely, so a cancelled picker
     * leaves the state untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each request code maps to one picker: 5xx for topics, mentions, pictures and the pet,
        // and 10010 for the record type.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 570:
                    String tagTemp = data.getStringExtra("result");

                    TopicData topicDataTmp = new TopicData();
                    topicDataTmp.setTopicTitle(tagTemp);
                    topicList.add(topicDataTmp);

                    // The title is stored bare in topicList but inserted wrapped in # marks;
                    // postFeed's contains() check still finds the bare title inside them.
                    tagTemp = "#" + tagTemp + "#";

                    addForeColorSpan(tagTemp);
                    break;
                case 571:
                    String tagTempo = data.getStringExtra("result");

                    TopicData topicDataTmpo = new TopicData();
                    topicDataTmpo.setTopicTitle(tagTempo);
                    topicList.add(topicDataTmpo);

                    tagTempo = "#" + tagTempo + "#";

                    // The false flag removes the "#" that the user typed to open the picker.
                    addForeColorSpan(tagTempo, false);
                    break;
                case 560:
                    MyAttentiontData myAttentiontDataTemp = (MyAttentiontData) data.getSerializableExtra("result");
                    LogUtil.log(myAttentiontDataTemp.getNickname());
                    User usTemp = new User();
                    usTemp.setUid(myAttentiontDataTemp.getUid());
                    usTemp.setNickname(myAttentiontDataTemp.getNickname());
                    usTemp.setAvatar(myAttentiontDataTemp.getAvatar());
                    atUserList.add(usTemp);

                    // The trailing space becomes part of the chip; postFeed later checks only that
                    // the bare nickname occurs in the text.
                    addForeColorSpan("@" + myAttentiontDataTemp.getNickname() + " ");
                    break;
                case 561:
                    MyAttentiontData myAttentiontDataTempo = (MyAttentiontData) data.getSerializableExtra("result");
                    User usTempo = new User();
                    usTempo.setUid(myAttentiontDataTempo.getUid());
                    usTempo.setNickname(myAttentiontDataTempo.getNickname());
                    atUserList.add(usTempo);

                    addForeColorSpan("@" + myAttentiontDataTempo.getNickname() + " ", false);
                    break;
                case 500:
                    // Value 1 means camera and 2 means local gallery, per handleChooseResult; a
                    // missing extra gives 0, which does nothing.
                    int resultInt = data.getIntExtra("dialog", 0);
                    handleChooseResult(resultInt);
                    break;
                case 510:
                    ArrayList<String> resultList = data.getStringArrayListExtra("localPic");
                    handlePicList(resultList);
                    break;
                case 520:
                    ArrayList<String> camerList = new ArrayList<>();
                    // The camera returns no data of its own, so the path saved in openCamera,
                    // possibly restored after recreation, identifies the photo.
                    camerList.add(cameraImgPath);
                    handlePicList(camerList);
                    break;
                case 530:
                    ArrayList<String> photoListTemp = data.getStringArrayListExtra("picSum");
                    // Replaces the whole list with what the viewer returned, for example after
                    // photos were removed there.
                    chagePicList(photoListTemp);
                    break;
                case 540:
                    PetInfo petInfoTemp = ((PetInfo) data.getSerializableExtra("petInfo"));
                    ((TextView) findViewById(R.id.activity_publish_publish_tag_attr)).setText(petInfoTemp.getName());
                    x.image().bind(petPicView, petInfoTemp.getAvatar(), imageOptions);
                    petPicView.setVisibility(View.VISIBLE);
                    // Later used for "dogid" and, with the checkbox ticked, "petid".
                    petId = petInfoTemp.getPetid();
                    break;
                case 10010:
                    String recNameTmp = data.getStringExtra("name");
                    type_tv.setText(recNameTmp);
                    // A missing id falls back to -1, which postFeed treats as no type chosen.
                    typeIndex = data.getIntExtra("id", -1);
                    // The layout switch depends on the returned name, not the id; only this one
                    // name selects the check layout.
                    if (recNameTmp.equals("体检")) {
                        LogUtil.log("dd");
                        showType(0);
                    } else {
                        showType(1);
                    }

                    break;

            }
        }
    }

    /**
     * Rebuilds picList from scratch and re-appends the placeholder so it stays last.
     */
    private void chagePicList(ArrayList<String> photoListTemp) {
        picList.clear();
        picList.addAll(photoListTemp);
        addPlus(picList);
        phonePicAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the placeholder, appends the new paths, then re-appends the placeholder. For
     * example, 2 photos plus 3 new ones end with 5 photos and the placeholder at index 5.
     */
    private void handlePicList(ArrayList<String> resultList) {
        removePlus(picList);

        picList.addAll(resultList);
        addPlus(picList);
        phonePicAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the placeholder entry that marks the add cell.
     */
    private void addPlus(ArrayList<String> picList2) {
        String tempUrl = "ss";
        picList2.add(tempUrl);
    }

    /**
     * Assumes the list is non-empty and that its last entry is the placeholder.
     */
    private void removePlus(ArrayList<String> picList2) {
        picList2.remove(picList2.size() - 1);
    }

    /**
     * Other values, including 0 from a missing extra, are ignored.
     */
    private void handleChooseResult(int resultInt) {
        switch (resultInt) {
            case 1:
                openCamera();
                break;
            case 2:
                // Passes the number of free slots: 9 minus the real photos (size - 1). For
                // example, 3 photos give 9 - 4 + 1 = 6.
                LocalPicListActivity.gotoActivity(this, 9 - picList.size() + 1);
                break;
        }

    }

    /**
     * Keeps the capture path so that request 520 still works if the activity is recreated while
     * the camera is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImgPath", cameraImgPath);
    }

    /**
     * Restores the capture path saved above before any pending activity result is handled.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraImgPath = savedInstanceState.getString("cameraImgPath");
    }

    /**
     * Builds a timestamped path under external storage, makes sure its directory exists, then
     * starts the camera with that file as its output. The photo is picked up under request 520.
     */
    private void openCamera() {
        cameraImgPath = Environment.getExternalStorageDirectory() + "/lorlano/" + System.currentTimeMillis() + ".jpg";

        File vFile = new File(cameraImgPath);
        // Only the parent directories are created; the camera writes the file itself.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        }

        Uri uri = Uri.fromFile(vFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to this file instead of
        // returning it in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 520);

    }

    /**
     * The first press of Back opens the quit confirmation; the activity closes only if the user
     * confirms.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dialogSys();
        }

        return false;
    }

    /**
     * Confirmation dialog whose positive button finishes the activity and whose negative button
     * only dismisses it.
     */
    protected void dialogSys() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.msg_quitedit_ornot));
        builder.setTitle("爪印");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Same quit confirmation built with CustomDialog, shown through createNew.
     */
    private void dialogCustom() {

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.msg_quitedit_ornot));
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.createNew().show();
    }

    /**
     * Same quit confirmation with an inline message instead of the string resource.
     */
    protected void dialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认退出帖子编辑吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Receives objects posted through Utils' UI handler; only a Message with what 0 and a Bundle
     * payload is handled.
     */
    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            // The Bundle carries "apiName" and "apiContent", which handleReturnObj reads.
            if (msg.what == 0 && msg.obj instanceof Bundle) {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }

    /**
     * Dispatches on the request name: "/dog/list" fills in the default pet, and "saveFR" closes
     * the screen after a save. Other names are ignored.
     */
    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        // This replaces any pet already chosen via request 540 if the reply arrives later.
        if (apiName.equals("/dog/list")) {

            Gson gson = new Gson();
            FetchPetsResult loginResultInfos = gson.fromJson(apiResult, FetchPetsResult.class);
            // A reply without data, or with an empty list, leaves petId at its current value.
            if (loginResultInfos.getData() != null) {
                List<PetInfo> petList = loginResultInfos.getData();
                if (petList != null && petList.size() > 0) {
                    petId = petList.get(0).getPetid();
                    x.image().bind(petPicView, petList.get(0).getAvatar(), imageOptions);
                    petPicView.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.activity_publish_publish_tag_attr)).setText(petList.get(0).getName());
                }

            }
        } else if (apiName.equals("saveFR")) {
            // success is told once the saved record's reply arrives
            T.showShort(getApplicationContext(), "提交成功!");
            finish();
        }
    }

    /**
     * Starts this screen for a user; the uid is used for the pet list request and the pet picker.
     */
    public static void gotoActivity(Activity con, int uid) {
        Intent intent = new Intent(con, PublishCodeActivity.class);
        intent.putExtra("uid", uid);
        con.startActivity(intent);
    }

    /**
     * Runs on every edit. A change whose entire text is "@" or "#" (full-width "＠" included) opens
     * the matching picker. The source is returned unchanged, so the typed character stays until
     * the picker result removes it.
     */
    private class MyInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Only a single standalone character matches; inserted chips such as "#title#" are
            // longer and do not retrigger the picker.
            if (source.toString().equalsIgnoreCase("@") || source.toString().equalsIgnoreCase("＠")) {
                goAt();
            } else if (source.toString().equalsIgnoreCase("#") || source.toString().equalsIgnoreCase("#")) {
                startActivityForResult(new Intent(PublishCodeActivity.this, PublishTitleActivity.class), 571);
            }
            // Returning source keeps the input as typed rather than blocking it.
            return source;
        }
    }

}
