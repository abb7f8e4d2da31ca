/*
 * Binds topic feed entries to list rows whose single layout holds two blocks: an image block used
 * when the feed has photos and a text-only block used otherwise. The image block loads the first
 * photo through Glide. In both blocks the content goes through replaceTag, which turns each
 * "#title#" of the feed's topics into a blue clickable span that opens TagListActivity with that
 * title. Each block shows the comment count as the answer count. Both answer buttons only show a
 * short toast. Span clicks cast the context to Activity, so the context must be one.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.app.R;
import com.lorlano.app.activity.TagListActivity;
import com.lorlano.app.bean.FetchTopicListResult;
import com.lorlano.app.utils.T;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MallCommListAdapter extends BaseAdapter{

    List<FetchTopicListResult.DataBean.FeedsBean> listData;

    Context context;
    private int topicId;
    public MallCommListAdapter(Context context, List<FetchTopicListResult.DataBean.FeedsBean> listData, int topicId){
        this.context = context;
        this.listData = listData;
        this.topicId = topicId;
    }
    @Override
    public int getCount() {
        // A null list gives zero rows, and getItem returns null in the same case.
        return listData != null?listData.size():0;
    }

    @Override
    public Object getItem(int position) {
        return listData != null?listData.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        final FetchTopicListResult.DataBean.FeedsBean feedsBean = listData.get(position);
        final ViewHolder holder;
        if(contentView == null){
            holder = new ViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.fragment_comm_mall_item,null);
            holder.titleTv = (TextView) contentView.findViewById(R.id.topic_title_tv);
            holder.pinglunTv = (TextView) contentView.findViewById(R.id.lookanswer_tv);
            holder.answerTv = (TextView) contentView.findViewById(R.id.answer_tv);
            holder.noImageRLL = (RelativeLayout) contentView.findViewById(R.id.answerRLL);

            holder.titleIamgeTv = (TextView) contentView.findViewById(R.id.topic_title_image_tv);
            holder.pinglunImageTv = (TextView) contentView.findViewById(R.id.answer_image_tv1);
            holder.answerImageTv = (TextView) contentView.findViewById(R.id.answer_image_tv);
            holder.imageRLL = (RelativeLayout) contentView.findViewById(R.id.tuijian_rll);
            holder.peituIv = (ImageView) contentView.findViewById(R.id.topic_icon);

            contentView.setTag(holder);
        }else{
            holder = (ViewHolder) contentView.getTag();
        }
        // Visibility of both blocks is set in each branch, so a recycled view switches cleanly
        // between the image and text-only layouts.
        if(feedsBean.getPhotos().size() > 0){
            holder.noImageRLL.setVisibility(View.GONE);
            holder.imageRLL.setVisibility(View.VISIBLE);
            holder.peituIv.setVisibility(View.VISIBLE);

            // Only the first photo is loaded. The same drawable serves as placeholder and error
            // image, and both the source and the transformed image are cached on disk.
            Glide.with(context)
                    .load(feedsBean.getPhotos().get(0).getPhoto())
                    .fitCenter()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.moic_f)
                    .error(R.drawable.moic_f)
                    .into(holder.peituIv);

            String contTemp = "";
            if(feedsBean.getContent() != null){
                contTemp = feedsBean.getContent();
            }
            // Empty content clears the title, so a recycled view does not keep another feed's text.
            if(!contTemp.equals("")){
                 // Passing the span-bearing text straight to setText keeps the topic links
                 // clickable in the image block.
                 SpannableString spannableStringTemp = replaceTag(contTemp,feedsBean.getTopics());

                holder.titleIamgeTv.setText(spannableStringTemp);
            }else{
                holder.titleIamgeTv.setText("");
            }
            // The text is the comment count followed by the answer suffix, so three comments show
            // as "3条回答".
            if(feedsBean.getComments().size() > 0){
                holder.pinglunImageTv.setText(feedsBean.getComments().size() + "条回答");
            }else{
                holder.pinglunImageTv.setText("0条回答");
            }

        }else{
            holder.imageRLL.setVisibility(View.GONE);
            holder.noImageRLL.setVisibility(View.VISIBLE);
            holder.peituIv.setVisibility(View.GONE);
            String contTemp = "";
            if(feedsBean.getContent() != null) {
                contTemp += feedsBean.getContent();
            }
            if(!contTemp.equals("")) {
                SpannableString spannableStringTemp = replaceTag(contTemp, feedsBean.getTopics());

                // Concatenating with "" turns the SpannableString into a plain String, so the
                // text-only block shows the topic markers without colour or click spans.
                holder.titleTv.setText("" + spannableStringTemp);
            }
            if(feedsBean.getComments().size() > 0){
                holder.pinglunTv.setText(feedsBean.getComments().size() + "条回答");
            }else{
                holder.pinglunTv.setText("0条回答");
            }

        }

        // Listeners are set on every bind, which replaces any listener left on a recycled view.
        holder.answerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                T.showShort(context,"回答");
            }
        });
        holder.answerImageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                T.showShort(context,"回答");
            }
        });
        return contentView;
    }

    SpannableString replaceTag(String contentStr, final List<FetchTopicListResult.DataBean.FeedsBean.TopicsBean> mTopicDatas){
        SpannableString spannableString = new SpannableString(contentStr);
          if(mTopicDatas != null){
              for(int i = 0; i < mTopicDatas.size();  i++){
                  final String compStrtemp = "#" + mTopicDatas.get(i).getTitle() + "#";
                  // topic titles are matched literally
                  Pattern pattern = Pattern.compile(Pattern.quote(compStrtemp));
                  Matcher matcher = pattern.matcher(contentStr);
                  while(matcher.find()) {
                      int start = matcher.start();
                      int end = matcher.end();
                      final String matchStrTemp = matcher.group();
                      // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match
                      // outside the span.
                      spannableString.setSpan(new ClickableSpan() {
                          @Override
                          public void updateDrawState(TextPaint ds) {
                              super.updateDrawState(ds);
                              // Keeps the default link styling but replaces its colour with
                              // click_blue and removes the underline.
                              ds.setColor(context.getResources().getColor(R.color.click_blue));
                              ds.setUnderlineText(false);
                          }

                          @Override
                          public void onClick(View widget) {
                              String ssTmp = matchStrTemp;
                              // The substring drops the leading and trailing '#', so "#Tea#" opens
                              // the tag list for "Tea".
                              TagListActivity.gotoActivity((Activity) context, ssTmp.substring(1,ssTmp.length() - 1));

                          }
                      },start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                  }
              }
          }
        return  spannableString;
    }


    class ViewHolder{
        TextView titleTv, pinglunTv, answerTv, titleIamgeTv, pinglunImageTv, answerImageTv;
        RelativeLayout noImageRLL, imageRLL;
        ImageView peituIv;
    }
}
