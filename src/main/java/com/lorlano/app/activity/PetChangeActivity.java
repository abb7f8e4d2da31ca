/*
 * Lets the user hand a pet over to another user chosen from a friend list. requestPage posts a
 * paged query, and onRefresh parses the "eachother" reply into two lists: listBack keeps every
 * loaded friend, and attentionList is what the adapter shows. Typing in the search box rebuilds
 * attentionList from listBack. Tapping a row opens a confirm dialog whose confirm button posts
 * /dog/trans. The transfer reply reaches handleReturnObj, which drops the pet from the locally
 * saved list held by DataManager and closes the screen.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.yelj.MyAttentionAdapter;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.yelj.FetchMyAttentionResult;
import com.lorlano.app.data.yelj.MyAttentiontData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PetChangeActivity extends Activity implements OnUIRefresh, View.OnClickListener {
    /**
     * Shown rows; holds either everything in listBack or only the nickname matches for the current
     * search text.
     */
    List<MyAttentiontData> attentionList;
    /**
     * Every friend loaded so far, never filtered, so a search can be widened again by deleting
     * characters.
     */
    List<MyAttentiontData> listBack;
    private MyAttentionAdapter attentionAdapter;
    ImageView fanhui_6;
    EditText editText;

    int pageIndex = 1;
    private boolean isLoad = false;
    private boolean isFresh = false;
    /**
     * Pet being transferred, read from the "petId" extra with a default of 1, and matched against
     * the saved pet list after a transfer succeeds.
     */
    int petId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_change);
        listView = (ListView) findViewById(R.id.attention_xlv);
        fanhui_6 = (ImageView) findViewById(R.id.fanhui_6);
        editText = (EditText) findViewById(R.id.edit_pet);
        attentionList = new ArrayList<>();
        listBack = new ArrayList<>();

        petId = getIntent().getIntExtra("petId", 1);
        nodataView = (TextView) findViewById(R.id.nodata_tv);
        // The "uidUser" extra changes the empty-state text and the title, and requestPage also
        // sends it as the uid.
        if (getIntent().hasExtra("uidUser")) {
            nodataView.setText("TA还没有关注哦！");
            ((TextView) findViewById(R.id.textView_title)).setText("关注");
        }
        attentionAdapter = new MyAttentionAdapter(this, getApplicationContext(), attentionList);
        listView.setAdapter(attentionAdapter);

        requestPage();
        fanhui_6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Captures the tapped row's nickname and uid from attentionList, so the uid
                // matches the filtered row that is on screen, not the row at that index in
                // listBack.
                dialogCustom(attentionList.get(position).getNickname(), attentionList.get(position).getUid());
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed, so input that is only spaces counts as empty and restores the full
                // list.
                String textTemp = editable.toString().trim();
                if (textTemp.length() == 0) {
                    attentionList.clear();
                    attentionList.addAll(listBack);
                    attentionAdapter.notifyDataSetChanged();
                } else {
                    // Each keystroke filters on the main thread; searchList rewrites
                    // attentionList, then the adapter is notified.
                    searchList(textTemp);
                    attentionAdapter.notifyDataSetChanged();
                }


            }
        });

        Utils.registerUIHandler(this);


    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    private void dialogCustom(String nameAv, int touid) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(nameAv);
        builder.setTitle("提示");
        // The positive button only dismisses; the transfer request is sent from the negative
        // button below.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                changePet(touid);
            }
        });
        builder.createNew().show();
    }

    private void changePet(int touid) {
        JSONObject jsObj = new JSONObject();
        try {
            // Reads the pet id from the intent again rather than from petId; both fall back to 1
            // when the extra is missing.
            jsObj.put("petid", getIntent().getIntExtra("petId", 1));
            jsObj.put("touid", touid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // No listener is passed here; the reply is handled in handleReturnObj, which onRefresh
        // reaches when a Message with what 0 carries the Bundle.
        MyUtils.postToServer(this, jsObj, null, "/dog/trans");
    }

    class SerchTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPostExecute(Void aVoid) {
            attentionAdapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(String... strings) {
            searchList(strings[0]);
            return null;
        }
    }


    /**
     * Matching is a case-sensitive substring test in listBack order. Example: with nicknames "abc"
     * and "xbz", the query "b" keeps both and "ab" keeps only "abc".
     */
    void searchList(String inputText) {
        // Filter from the full backup list so that shortening the query widens the result again
        List<MyAttentiontData> listTemp = new ArrayList<MyAttentiontData>();
        for (int i = 0; i < listBack.size(); i++) {
            if (listBack.get(i).getNickname().contains(inputText)) {
                listTemp.add(listBack.get(i));
            }
        }

        attentionList.clear();
        attentionList.addAll(listTemp);
    }

    private void requestPage() {
        JSONObject jsObj = new JSONObject();
        try {
            // The nickname filter is sent empty, so the server is not asked to filter; searching
            // happens locally in searchList.
            jsObj.put("nickname", "");
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);

            if (getIntent().hasExtra("uidUser")) {

                // Sent as a string, not as an int.
                jsObj.put("uid", "" + getIntent().getIntExtra("uidUser", 0));
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        MyUtils.postToServer(this, jsObj, null, "/friend/", "eachother", this);
    }

    private ListView listView;
    TextView nodataView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_attention, menu);
        return true;
    }

    @Override
    public void onRefresh(Object obj) {
        // A Bundle is a reply to requestPage; a Message wraps other replies, such as the transfer
        // result, and is unwrapped further down.
        if (obj != null && obj instanceof Bundle) {
            Bundle bundleTemp = (Bundle) obj;

            String apiName = bundleTemp.getString("apiName");
            String apiResult = bundleTemp.getString("apiContent");
            if (apiName.equals("eachother")) {

                Gson gson = new Gson();
                FetchMyAttentionResult listResult = gson.fromJson(apiResult, FetchMyAttentionResult.class);
                if (isFresh) {
                    attentionList.clear();
                    listBack.clear();
                    onLoad();
                    isFresh = false;

                }

                // New rows go into both lists even while a search is active, so until the text
                // changes attentionList can hold rows that do not match the query.
                if (listResult.getData() != null) {
                    attentionList.addAll(listResult.getData());
                    listBack.addAll(listResult.getData());
                }
                // Advances after every "eachother" reply, even one with null data, so the next
                // requestPage asks for the following page.
                this.pageIndex++;
                // The empty state is judged by listBack, not attentionList, so a search with no
                // matches shows an empty list rather than the no-data text.
                if (listBack.size() == 0) {
                    nodataView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    nodataView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    if (listResult.getData() != null && listResult.getData().size() < 10) {
                    }
                    attentionAdapter.notifyDataSetChanged();
                }
            }

        } else if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            int what = msg.what;
            if (what == 0) {
                if (msg.obj instanceof Bundle) {
                    handleReturnObj((Bundle) msg.obj);
                }
            }
        }
    }

    /**
     * Example: with saved pets whose ids are 3 and 7, and petId 7, the pet with id 7 is removed
     * and the list is saved again; if no id matches, nothing is saved. The activity closes either
     * way.
     */
    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        if (apiName.equals("/dog/trans")) {
            T.showShort(getApplicationContext(), "转让成功");

            List<PetInfo> tempList = DataManager.getInstance().getPets();
            for (int i = 0; i < tempList.size(); i++) {
                if (tempList.get(i).getPetid() == petId) {
                    tempList.remove(i);
                    DataManager.getInstance().savePetList(tempList);
                    break;
                }
            }

            this.finish();

        }
    }

    private void onLoad() {

    }


    @Override
    public void onClick(View arg0) {
    }

    /**
     * Starts the screen without waiting for a result, so the caller only learns of a transfer
     * through the pet list saved by DataManager.
     */
    public static void gotoActivity(Activity con, int petId) {
        Intent intent = new Intent(con, PetChangeActivity.class);
        intent.putExtra("petId", petId);
        con.startActivity(intent);
    }

}
