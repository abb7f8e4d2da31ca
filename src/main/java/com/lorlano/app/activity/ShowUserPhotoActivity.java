/*
 * Loads one user's feed photos into a grid. onCreate binds FeedPicAdapter to photoList and then
 * posts a request for the user's first 50 feeds. The reply comes back through onRefresh, which
 * flattens each feed's photos into that same list and refreshes the adapter. The uid comes from
 * the intent extra that gotoActivity sets.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.FeedPicAdapter;
import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.FetchFeedsResult;
import com.lorlano.app.bean.Photo;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's album: the photos of the user's feeds (/feed/user), newest first; a tap opens the
 * full-screen viewer.
 */
public class ShowUserPhotoActivity extends Activity implements OnUIRefresh {

    /**
     * This is the list given to FeedPicAdapter. onRefresh only ever appends to it and never clears
     * it, so each accepted reply adds to what is shown.
     */
    List<Photo> photoList = new ArrayList<Photo>();
    FeedPicAdapter picAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_show_user_photo);
        ((TextView) findViewById(R.id.header_title)).setText("相册");
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        picAdapter = new FeedPicAdapter(this, photoList);
        ((GridView) findViewById(R.id.photo_gv)).setAdapter(picAdapter);

        JSONObject jsObj = new JSONObject();
        try {
            // A missing uid extra sends uid 0. Start 0 and size 50 ask for a single page, and
            // nothing here requests later ones.
            jsObj.put("uid", getIntent().getIntExtra("uid", 0));
            jsObj.put("start", 0);
            jsObj.put("size", 50);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/feed/", "user", this);
    }

    @Override
    public void onRefresh(Object obj) {
        // Only Bundles whose apiName is "user" are taken; any other object or reply name is
        // ignored.
        if (obj instanceof Bundle && "user".equals(((Bundle) obj).getString("apiName"))) {
            FetchFeedsResult result = new Gson().fromJson(((Bundle) obj).getString("apiContent"), FetchFeedsResult.class);
            // Null data, or feeds with no photos, add nothing. For example, three feeds with 2,
            // null and 1 photos add 3 items, in feed order.
            if (result.getData() != null) {
                for (FeedInfo feed : result.getData()) {
                    if (feed.getPhotos() != null) {
                        photoList.addAll(feed.getPhotos());
                    }
                }
            }
            picAdapter.notifyDataSetChanged();
            // The empty notice is recomputed after every accepted reply, so it shows when none of
            // the user's feeds carry photos.
            findViewById(R.id.nodata_tv).setVisibility(photoList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public static void gotoActivity(Activity con, int uid, int type) {
        Intent intent = new Intent(con, ShowUserPhotoActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("type", type);
        con.startActivity(intent);
    }
}
