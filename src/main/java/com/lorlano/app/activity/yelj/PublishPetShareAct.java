/*
 * Shows the pet's name and picture from the launch extras next to a text box, and the header's
 * right button posts the text with the pet's id to "/feed/" under apiName "save". The reply comes
 * back through the shared UI handler to onRefresh, which shows a toast and closes on a what == 0
 * message for "save". gotoActivity is the way in, because the screen reads petIcon, petId and
 * petName from its intent.
 */
package com.lorlano.app.activity.yelj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Shares a pet to the pet-friends feed (宠友圈): a text and the pet, posted as a feed with the pet
 * in "pets", the way PublishNewActivity posts the pets it links.
 */
public class PublishPetShareAct extends Activity implements OnUIRefresh {

    EditText contentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_pet_share);
        // Registered before any post can be made, so the reply always reaches onRefresh.
        Utils.registerUIHandler(this);
        contentEt = (EditText) findViewById(R.id.share_content_et);
        ((TextView) findViewById(R.id.header_title)).setText("分享宠物");
        ((TextView) findViewById(R.id.share_pet_tv)).setText(getIntent().getStringExtra("petName"));
        x.image().bind((ImageView) findViewById(R.id.share_pet_iv), getIntent().getStringExtra("petIcon"));
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView publish = (TextView) findViewById(R.id.header_right);
        publish.setText("发布");
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postShare(v);
            }
        });
    }

    private void postShare(View v) {
        JSONObject jsObj = new JSONObject();
        try {
            // The text is sent exactly as typed; nothing here rejects an empty share.
            jsObj.put("content", contentEt.getText().toString());
            JSONObject pet = new JSONObject();
            // A missing petId extra sends id 0. The pet is linked as an object holding only its
            // id, inside a one-element "pets" array.
            pet.put("id", getIntent().getIntExtra("petId", 0));
            jsObj.put("pets", new JSONArray().put(pet));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Made unclickable before posting so a second tap cannot send the same share again while
        // the request runs.
        v.setClickable(false);
        // "save" is the apiName that onRefresh waits for.
        MyUtils.postToServer(this, jsObj, v, "/feed/", "save");
    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh(Object obj) {
        // The instanceof checks guard both casts; messages for other screens or other APIs fall
        // through and leave the screen open.
        if (obj instanceof Message && ((Message) obj).what == 0 && ((Message) obj).obj instanceof Bundle
                && "save".equals(((Bundle) ((Message) obj).obj).getString("apiName"))) {
            T.showShort(this, "分享成功");
            finish();
        }
    }

    public static void gotoActivity(Activity con, String petIcon, int petId, String petName) {
        Intent intent = new Intent(con, PublishPetShareAct.class);
        intent.putExtra("petIcon", petIcon);
        intent.putExtra("petId", petId);
        intent.putExtra("petName", petName);
        con.startActivity(intent);
    }
}
