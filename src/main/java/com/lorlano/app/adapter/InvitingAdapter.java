/*
 * Builds one ListView row per invited-friends entry, showing the product image, the title, the
 * product price, a rebate amount and a final price, and wires up the row's two buttons. What the
 * purchase button does depends on the entry's status. Statuses 1 and 2 build a one-item
 * GoodListData list and open GoodsPayActivity, while any other status only shows a toast. The
 * remind button opens a dialog whose share choice copies the entry's title, intro, image and link
 * into the adapter's four share fields, then posts a WeChat share through the Umeng social SDK.
 * Those fields are state shared between the two steps: initShareContent writes them and
 * handleShare reads them.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.app.Consts;
import com.lorlano.app.R;
import com.lorlano.app.activity.GoodsPayActivity;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.InvitingFriendsData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.utils.T;
import com.lorlano.app.widgetnew.CustomDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;

public class InvitingAdapter  extends BaseAdapter {
    /**
     * The share fields start as empty strings and are overwritten before each share. An empty
     * picture URL means no image is attached.
     */
    String shareUrl = "";
    String shareContent = "";
    String sharePicUrl = "";
    String shareTitle = "";
    private Activity mCox;
    /**
     * Backing rows. getCount and getItem treat a null list as empty.
     */
    private List<InvitingFriendsData.DataBean> beanList;

    public InvitingAdapter(Activity context, List<InvitingFriendsData.DataBean> list) {
        this.mCox = context;
        this.beanList = list;
    }

    @Override
    public int getCount() {
        return beanList == null ? 0 : beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList == null ? null : beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        final InvitingFriendsData.DataBean dataBean = beanList.get(position);
        // A recycled row reuses the holder stored in its tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mCox).inflate(R.layout.item_inviting_friends, null);
            holder = new ViewHolder();
            holder.invitingAvatarIv = (ImageView) convertView.findViewById(R.id.inviting_avatar);
            holder.contentTv = (TextView) convertView.findViewById(R.id.inviting_product);
            holder.invitingPriceTv = (TextView) convertView.findViewById(R.id.inviting_price);
            holder.invitingReturnPriceTv = (TextView) convertView.findViewById(R.id.inviting_return_price);
            holder.handTv = (TextView) convertView.findViewById(R.id.hand_tv);
            holder.invitingHandTv = (TextView) convertView.findViewById(R.id.inviting_hand_price);
            holder.remindBtn = (Button) convertView.findViewById(R.id.inviting_hand_btn);
            holder.invitingGoBtn = (Button) convertView.findViewById(R.id.inviting_go_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Glide caches both the source and the transformed images on disk, and uses the same
        // drawable as placeholder and error image. A new request into a recycled ImageView
        // replaces the request that view had before.
        Glide.with(mCox).load(dataBean.getImgsmall())
                .fitCenter()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.moic_f)
                .error(R.drawable.moic_f)
                .into(holder.invitingAvatarIv);

        holder.contentTv.setText(dataBean.getTitle());
        holder.invitingPriceTv.setText("" + dataBean.getProduct().getPrice());
        // The rebate is the product price minus this entry's price. For example, a product price
        // of 99 and an entry price of 1 place 98 between the two characters, formatted according
        // to the getters' numeric type.
        holder.invitingReturnPriceTv.setText("返" + (dataBean.getProduct().getPrice() - dataBean.getPrice()) + "元");
        // Default final price. The status-1 branch below overwrites it with the new-user price.
        holder.invitingHandTv.setText("" + dataBean.getPrice());
        // The remind button always opens the share dialog for this row's entry, whatever its
        // status.
        holder.remindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2(dataBean);
            }
        });
        // Status 1 sells at getNewPrice. The label, the displayed price and the price passed to
        // the payment screen all use that value.
        if (dataBean.getStatus() == 1) {
            holder.remindBtn.setText("先邀请");
            holder.invitingGoBtn.setText("立即购买");
            holder.invitingGoBtn.setBackground(mCox.getResources().getDrawable(R.drawable.btn_yuanjiao_1));
            holder.handTv.setText("新人价￥");
            holder.invitingHandTv.setText("" + dataBean.getNewPrice());
            holder.invitingGoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The payment screen takes a list of GoodListData, so a single entry is built
                    // by hand. The id comes from the invite entry itself, and the price comes from
                    // getNewPrice. The images, market price, product and count come from the
                    // entry's nested product.
                    ArrayList<GoodListData> datas = new ArrayList<>();
                    GoodListData goodListDataTemp = new GoodListData();
                    InvitingFriendsData.DataBean.ProductBean goodListData = dataBean.getProduct();
                    goodListDataTemp.setProductid(dataBean.getId());
                    goodListDataTemp.setImgsmall(goodListData.getImgsmall());
                    goodListDataTemp.setImgurl(goodListData.getImgurl());
                    goodListDataTemp.setPrice(dataBean.getNewPrice());
                    goodListDataTemp.setMarketprice(goodListData.getMarketprice());
                    goodListDataTemp.setProduct(goodListData.getProduct());
                    goodListDataTemp.setCount(goodListData.getCount());
                    datas.add(goodListDataTemp);
                    // Both purchasing branches pass the same mode value, 8, to the payment screen.
                    GoodsPayActivity.gotoActivitys(mCox, datas, 8);
                }
            });
        } else if (dataBean.getStatus() == 2) {
            holder.remindBtn.setText("继续邀请");
            holder.invitingGoBtn.setText("1元购买");
            holder.invitingGoBtn.setBackground(mCox.getResources().getDrawable(R.drawable.btn_yuanjiao_1));
            holder.handTv.setText("到手价￥");
            holder.invitingHandTv.setText("" + dataBean.getPrice());
            holder.invitingGoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<GoodListData> datas = new ArrayList<>();
                    GoodListData goodListDataTemp = new GoodListData();
                    InvitingFriendsData.DataBean.ProductBean goodListData = dataBean.getProduct();
                    goodListDataTemp.setProductid(dataBean.getId());
                    goodListDataTemp.setImgsmall(goodListData.getImgsmall());
                    goodListDataTemp.setImgurl(goodListData.getImgurl());
                    goodListDataTemp.setPrice(dataBean.getPrice());
                    goodListDataTemp.setMarketprice(goodListData.getMarketprice());
                    goodListDataTemp.setProduct(goodListData.getProduct());
                    goodListDataTemp.setCount(goodListData.getCount());
                    datas.add(goodListDataTemp);
                    GoodsPayActivity.gotoActivitys(mCox, datas, 8);
                }
            });
        } else {
            // For any other status, the final price stays at getPrice and the go button only shows
            // a toast instead of opening the payment screen.
            holder.invitingHandTv.setText("" + dataBean.getPrice());
            holder.invitingGoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    T.showShort(mCox,"分享好友，邀请好友注册");
                }
            });
        }
        return convertView;
    }

    /**
     * Builds and shows a custom dialog with the dia_inviting_cont layout. The positive button only
     * dismisses the dialog. The negative button dismisses it, then copies four values into a
     * ShareContentData and passes it to initShareContent: the entry's title and its product's
     * share intro (each followed by a space), the product thumbnail, and the entry's share link.
     */
    void dialog2(final InvitingFriendsData.DataBean bean) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(mCox);
        builder.setMessage("你将获得一元购买资格");
        builder.setTitle("去分享好友，好友注册并购买此商品");

        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("我要分享", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
                ShareContentData shareContentData = new ShareContentData();
                shareContentData.setShareTitle(bean.getTitle() + " ");
                shareContentData.setShareContent(bean.getProduct().getShareIntro() + " ");
                shareContentData.setSharePicUrl(bean.getProduct().getImgsmall());
                shareContentData.setShareUrl(bean.getShareurl());
                initShareContent(shareContentData);
            }
        });
        CustomDialog commonDia = builder.createNewIviting(R.layout.dia_inviting_cont);
        commonDia.show();
    }

    /**
     * Copies the share data into the adapter's fields before handleShare reads them. It always
     * requests source 0, which is the WeChat case.
     */
    private void initShareContent(ShareContentData shareData) {
        shareContent = shareData.getShareContent();
        shareUrl = shareData.getShareUrl();
        sharePicUrl = shareData.getSharePicUrl();
        shareTitle = shareData.getShareTitle();
        handleShare(0);
    }

    /**
     * Fetches the Umeng service for the com.umeng.share descriptor and registers a WeChat handler
     * using the app credentials from Consts. For source 0 it builds WeChat content from the share
     * fields, sets it on the service and posts the share.
     */
    void handleShare(int fromW) {
        final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // 添加微信平台
        String appID = Consts.APP_ID; // 微信APP ID
        String appSecret = Consts.APP_SECRET;
        UMWXHandler wxHandler = new UMWXHandler(mCox, appID, appSecret);
        wxHandler.addToSocialSDK();
        SHARE_MEDIA tempPar = null;
        switch (fromW) {
            case 0:
                WeiXinShareContent weixinContent = new WeiXinShareContent();
                weixinContent.setShareContent(shareContent);
                weixinContent.setTitle(shareTitle);
                weixinContent.setTargetUrl(shareUrl);
                // Only a non-empty picture URL attaches an image.
                if (!"".equals(sharePicUrl)) {
                    weixinContent.setShareImage(new UMImage(mCox, sharePicUrl));
                }
                mController.setShareMedia(weixinContent);
                tempPar = SHARE_MEDIA.WEIXIN;
                break;
        }
        // The listener shows a toast when sharing starts. The completion callback does nothing
        // with the platform or the result code.
        mController.postShare(mCox, tempPar,
                new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {
                        Toast.makeText(mCox, "开始分享.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {

                    }
                });
    }

    /**
     * Cached row views, stored in the row's tag when the row is first inflated.
     */
    public static class ViewHolder {
        ImageView invitingAvatarIv;
        TextView contentTv;
        TextView invitingPriceTv;
        TextView invitingReturnPriceTv;
        TextView invitingHandTv;
        Button remindBtn;
        Button invitingGoBtn;
        TextView handTv;
    }

}
