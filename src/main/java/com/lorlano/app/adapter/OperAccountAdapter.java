/*
 * Shows a ListView of profiles as rows with an avatar and a nickname, and hides the follow control
 * on every row. The adapter also acts as the OnUIRefresh callback for its own network call.
 * postAttention sends a uid and type to the "/friend/" path with the "add" API through
 * MyUtils.postToServer, passing this adapter as the receiver. onRefresh then handles the returned
 * Bundle by showing a toast and sending mUser to MainAction.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.User;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.net.MyUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class OperAccountAdapter extends BaseAdapter implements OnUIRefresh {

    /**
     * Chooses which toast onRefresh shows after an "add" reply: true gives the follow-success
     * message, false gives the cancel-success message.
     */
    private boolean isAttention = false;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Profile> mDataList;
    User mUser;
    private long selfUid;
    Activity activyity;
    /**
     * xUtils options for a circular avatar, with feed_avatar shown when loading fails.
     */
    ImageOptions imageOptions;

    /**
     * The activity is what postToServer receives, while the context is used for inflating rows and
     * reading string resources.
     */
    public OperAccountAdapter(Activity acitvity, Context context, List<Profile> attentionList) {
        this.mContext = context;
        this.mDataList = attentionList;
        mInflater = LayoutInflater.from(mContext);
        this.activyity = acitvity;
        imageOptions = new ImageOptions.Builder()
                .setCircular(true)
                .setFailureDrawableId(R.drawable.feed_avatar)
                .build();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row inflates item_my_attention into parent without attaching it, and caches its
        // views in the tag. A recycled row takes its holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_my_attention, parent, false);
            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.avatar);
            viewHolder.mMarkView = (ImageView) convertView.findViewById(R.id.avatar_v);
            viewHolder.followView = convertView.findViewById(R.id.follow);
            viewHolder.clawView = convertView.findViewById(R.id.claw);
            viewHolder.followTxtView = (TextView) convertView.findViewById(R.id.follow_txt);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.petName_tv);
            viewHolder.lineaLayout = (LinearLayout) convertView.findViewById(R.id.follow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The follow layout is hidden on every bind, so rows reused from elsewhere in the list are
        // hidden too.
        viewHolder.lineaLayout.setVisibility(View.GONE);
        // The avatar URL of the profile at this position is bound through xUtils.
        x.image().bind(viewHolder.mImageView, mDataList.get(position).getAvatar());
        viewHolder.nameTextView.setText(mDataList.get(position).getNickname());

        return convertView;
    }

    private final class ViewHolder {

        ImageView mImageView;
        ImageView mMarkView;
        TextView nameTextView;
        TextView followTxtView;
        View followView;
        View clawView;
        LinearLayout lineaLayout;
    }

    /**
     * A JSONException from put is only printed, and the request is still posted with whichever
     * fields were set.
     */
    protected void postAttention(int uid, int type, View v) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", uid);
            jsObj.put("type", type);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The server reply comes back to onRefresh of this same adapter, which implements
        // OnUIRefresh.
        MyUtils.postToServer(activyity, jsObj, v, "/friend/", "add", this);
    }

    @Override
    public void onRefresh(Object obj) {

        // Only Bundle results are handled, and anything else is ignored. The Bundle carries the
        // name of the API that answered under "apiName".
        if (obj != null && obj instanceof Bundle) {
            Bundle bundleTemp = (Bundle) obj;
            String apiName = bundleTemp.getString("apiName");
            bundleTemp.getString("apiContent");
            // Only the "add" reply shows a toast and notifies MainAction.
            if (apiName.equals("add")) {
                if (isAttention) {
                    T.showShort(mContext, mContext.getResources().getString(R.string.msg_attention_suc));
                } else {

                    T.showShort(mContext, mContext.getResources().getString(R.string.msg_attention_cancel_suc));
                }
                // Sends mUser to MainAction under message code 520.
                MainAction.getInstance().sendUIMessage(520, mUser);
            }

        }

    }
}
