/*
 * Builds the likes list once in onCreate from local data, with no network call. The uid extra set
 * by gotoActivity is compared with the signed-in profile's uid, and only on a match are up to 50
 * stored like messages loaded. The list then feeds UserZanAdapter and decides whether the empty
 * notice shows.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.avoscloud.chat.contrib.entity.MyZanMsgData;
import com.lorlano.app.R;
import com.lorlano.app.adapter.UserZanAdapter;
import com.lorlano.app.db.DataManager;

import java.util.ArrayList;

/**
 * The likes a user has received. Only the signed-in user's own likes are kept (the like
 * notifications stored by DataManager); for another user the list stays empty.
 */
public class ShowUserZanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_show_user_zan);
        ((TextView) findViewById(R.id.header_title)).setText("获赞");
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ArrayList<MyZanMsgData> zanList = new ArrayList<MyZanMsgData>();
        // A missing uid extra reads as 0, which matches only a profile whose uid is 0.
        // getProfile() is dereferenced here, so a signed-in profile must exist when this screen
        // opens.
        if (getIntent().getIntExtra("uid", 0) == DataManager.getInstance().getProfile().getUid()) {
            zanList.addAll(DataManager.getInstance().loadZanMsg(50));
        }
        ((ListView) findViewById(R.id.zan_lv)).setAdapter(new UserZanAdapter(this, getLayoutInflater(), zanList));
        findViewById(R.id.nodata_tv).setVisibility(zanList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public static void gotoActivity(Activity con, int uid, int type) {
        Intent intent = new Intent(con, ShowUserZanActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("type", type);
        con.startActivity(intent);
    }
}
