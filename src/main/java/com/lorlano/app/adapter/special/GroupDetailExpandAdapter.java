/*
 * Shows a detail page as an expandable list of content sections, each with child entries. Each
 * section's title is compared with one fixed string to pick its layout mode. Matching sections
 * show a header bar and text children (title and intro). Every other section shows a detail header
 * and image children. Image children are loaded as bitmaps through Glide and scaled to the screen
 * width, read once in the constructor, while keeping each image's aspect ratio.
 */
package com.lorlano.app.adapter.special;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.panosdk.plugin.indoor.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorlano.app.R;
import com.lorlano.app.bean.GroupInfoResult;

import java.util.List;

public class GroupDetailExpandAdapter extends BaseExpandableListAdapter {

    private List<GroupInfoResult.DataBean.ContentsBean> mItems;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Screen width in pixels, read once at construction and kept at that value for the adapter's
     * lifetime.
     */
    private int screenWidth;

    public GroupDetailExpandAdapter(Context context, List<GroupInfoResult.DataBean.ContentsBean> mItems) {
        this.mContext = context;
        this.mItems = mItems;
        inflater = LayoutInflater.from(context);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }


    public int getGroupCount() {
        return mItems.size();
    }


    public int getChildrenCount(int groupPosition) {
        int size = mItems.get(groupPosition).getChildren().size();
        return size;
    }

    public Object getGroup(int groupPosition) {
        return mItems.get(groupPosition).getTitle();
    }

    public Object getChild(int groupPosition, int childPosition) {
        return mItems.get(groupPosition).getChildren().get(childPosition).getImgurl();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    //组
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Both header blocks live in one inflated view. The title check decides which block shows,
        // so each branch sets both visibilities explicitly.
        View v = inflater.inflate(R.layout.item_group_content, null);
        LinearLayout contentTopLL = (LinearLayout) v.findViewById(R.id.content_rl);
        TextView nameTv = (TextView) v.findViewById(R.id.group_title_tv);
        LinearLayout contentDetailLL = (LinearLayout) v.findViewById(R.id.detail_ll);
        TextView titleTv = (TextView) v.findViewById(R.id.d_title_tv);
        // equals is called on the title, so it must not be null. The same comparison in
        // getChildView must stay in step so that a section's header and its children use the same
        // mode.
        if (mItems.get(groupPosition).getTitle().equals("注意事项")) {
            contentDetailLL.setVisibility(View.GONE);
            contentTopLL.setVisibility(View.VISIBLE);
            nameTv.setText(mItems.get(groupPosition).getTitle());
        } else {
            contentDetailLL.setVisibility(View.VISIBLE);
            contentTopLL.setVisibility(View.GONE);
            titleTv.setText(mItems.get(groupPosition).getTitle());
        }

        return v;
    }

    //子
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new view is inflated per call, so the Glide callback below writes into the row it was
        // started for.
        View v = View.inflate(parent.getContext(), R.layout.item_group_content_view, null);
        LinearLayout detailBotLL = (LinearLayout) v.findViewById(R.id.detail_bottom_ll);
        TextView titmeTv = (TextView) v.findViewById(R.id.product_title_tv);
        TextView countTv = (TextView) v.findViewById(R.id.product_count_tv);
        final ImageView iconIv = (ImageView) v.findViewById(R.id.icon_iv);
        if (mItems.get(groupPosition).getTitle().equals("注意事项")) {
            detailBotLL.setVisibility(View.VISIBLE);
            iconIv.setVisibility(View.GONE);
            titmeTv.setText(mItems.get(groupPosition).getChildren().get(childPosition).getTitle());
            countTv.setText(mItems.get(groupPosition).getChildren().get(childPosition).getIntro());
        } else {
            detailBotLL.setVisibility(View.GONE);
            iconIv.setVisibility(View.VISIBLE);
            // SimpleTarget hands the decoded bitmap to the callback rather than letting Glide fill
            // the ImageView, so the size can be worked out before the image is shown.
            Glide.with(mContext).load(mItems.get(groupPosition).getChildren().get(childPosition).getImgurl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    //计算缩放比例
                    float sy = (float) (screenWidth * 1.0 / (bitmap.getWidth() * 1.0));
                    //缩放图片动作
                    int afterWidth = (int) (bitmap.getWidth() * sy);
                    // Example: with a 1080-pixel screen and a 540x300 bitmap, sy is 2.0, giving
                    // 1080x600. A 2160x1000 bitmap gets sy 0.5 and becomes 1080x500. The int casts
                    // drop any fraction.
                    int afterHeight = (int) (bitmap.getHeight() * sy);

                    // Writing the computed width and height into the view's layout params gives
                    // the row its final image size once the bitmap arrives.
                    ViewGroup.LayoutParams params = iconIv.getLayoutParams();
                    params.width = afterWidth;
                    params.height = afterHeight;
                    iconIv.setLayoutParams(params);
                    iconIv.setImageBitmap(bitmap);
                    // This relayout lets the list measure the resized child without rebuilding it.
                    iconIv.requestLayout();
                }
            });


        }

        return v;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
