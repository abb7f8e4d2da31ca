/*
 * A RecyclerView adapter for an editable list of product-detail entries. Each entry is shown
 * either as an image block (type 100) or as a text block (any other type), and one footer row
 * always follows the entries. Binding loads images with Glide and sizes the ImageView to the
 * bitmap. Typing in a text block writes the text straight back into the entry. Clicks on the move,
 * insert, delete and footer controls go to four listener interfaces the host sets, while drag and
 * swipe arrive through the ItemTouchHelperAdapter callbacks, which reorder or remove entries. The
 * adapter keeps the list object the caller passes in, so every edit, swap and removal changes the
 * caller's list too.
 */
package com.lorlano.app.adapter.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorlano.app.data.ProuctDetailsInfo;
import com.lorlano.app.infc.helper.ItemTouchHelperAdapter;
import com.lorlano.app.infc.helper.ItemTouchHelperViewHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ProuctRecycleAdapter extends RecyclerView.Adapter<ProuctRecycleAdapter.TextViewHolder>  implements ItemTouchHelperAdapter {
    /**
     * The view type decides which layout is inflated and which holder fields get filled. FOOT_VIEW
     * belongs only to the last adapter position.
     */
    private static final int NORMAL_VIEW = 0;
    private static final int FOOT_VIEW = 1;
    private  Context context;
    /**
     * Entry data, indexed the same as adapter positions 0..size-1. The footer sits at index size
     * and has no entry. The constructor sets an empty list, and addData and updata replace it with
     * the caller's own list object.
     */
    private List<ProuctDetailsInfo> list1;
    /**
     * The caller must already have added the new entry to list before calling this. With insert ==
     * -1 the new row is the last entry (size-1). Otherwise it sits just below row insert, so
     * insert = 2 announces an insertion at 3 and rebinds from 3 on, which refreshes the positions
     * held by their click listeners. The last line then scrolls to the last entry, not to the
     * footer.
     */
    public void addData(List<ProuctDetailsInfo> list,LinearLayoutManager llManager,int insert) {//添加内容，并更新UI
        list1 = list;
        if (insert==-1){
            notifyItemInserted(list1.size() - 1);//局部更新
            notifyItemRangeChanged(list1.size() - 1, list1.size());
        }else{
            notifyItemInserted(insert + 1);//局部更新
            notifyItemRangeChanged(insert + 1, list1.size());
        }

        //将列表移动到底部，用来显示新添加的组
        llManager.scrollToPosition(list.size() - 1);
    }

    /**
     * Only the reference is swapped and nothing is redrawn, so the caller must notify the adapter
     * itself if the visible rows should change.
     */
    public void updata(List<ProuctDetailsInfo> list) {//替换数据，不刷新UI
        list1 = list;
    }
    /**
     * 内部处理完毕后的结果返回
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swapping adjacent items matches how a drag moves one step at a time. Rebinding the two
        // rows starting at the lower index refreshes the positions captured by their click
        // listeners in either drag direction.
        Collections.swap(list1, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        notifyItemRangeChanged(Math.min(fromPosition, toPosition),2);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // The rows after the removed one move up by one. Rebinding them refreshes the positions
        // held by their listeners and text tags. For example, removing position 1 from five
        // entries leaves four, and positions 1 to 3 are rebound.
        list1.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list1.size() - position);
    }
    //构造
    public ProuctRecycleAdapter(Context context) {

        // Starting with an empty list gives a count of 1, so only the footer shows until addData
        // or updata is called.
        this.context=context;
        list1 = new ArrayList<>();
        mFooterViews = new SparseArray<>();
    }


    private SparseArray<View> mFooterViews;
    @Override
    public int getItemViewType(int position) {
        // Because getItemCount adds one, the last position is always the footer. With no entries,
        // position 0 is the footer.
        if (position == getItemCount() - 1) {
            return FOOT_VIEW;
        }else {
            return NORMAL_VIEW;
        }
    }

    // 移动条目监听
    private OnItemMoveClickListener onItemMoveClickListener;
    /**
     * Receives the position captured when the row was last bound.
     */
    public interface OnItemMoveClickListener {
        void onItemMoveLister(int position);
    }
    // 在条目下方新增监听
    private OnItemAddClickListener onItemAddClickListener;
    public interface OnItemAddClickListener {
        void onItemAddLister(int position);
    }
    // 底部添加view监听
    private OnAddMsgClickListener onAddMsgClickListener;
    public interface OnAddMsgClickListener {
        void onAddMsgLister();
    }
    // 删除条目监听
    private OnItemDeleteClickListener onItemDeleteClickListener;
    /**
     * Receives the holder rather than a position, so the host can read the holder's current
     * adapter position when the click happens.
     */
    public interface OnItemDeleteClickListener {
        void onItemDelete(ProuctRecycleAdapter.TextViewHolder holder);
    }
    public void setOnItemMoveClickListener(OnItemMoveClickListener onItemClickListener) {//移动
        this.onItemMoveClickListener = onItemClickListener;
    }
    public void setOnItemAddClickListener(OnItemAddClickListener onItemClickListener) {//新增
        this.onItemAddClickListener = onItemClickListener;
    }
    public void setOnAddMsgClickListener(OnAddMsgClickListener onAddMsgClickListener) {//底部添加
        this.onAddMsgClickListener = onAddMsgClickListener;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemClickListener) {//删除
        this.onItemDeleteClickListener= onItemClickListener;
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//设置布局
        TextViewHolder holder = null;
        // Both entry kinds share one layout holding the image block and the text block.
        // onBindViewHolder shows one and hides the other.
        if (viewType ==NORMAL_VIEW ) {
            View itemView = LayoutInflater.from(context).inflate(com.lorlano.app.R.layout.item_prouct_info_details, parent, false);
            holder =new TextViewHolder(itemView, viewType);
        }else {
            View itemView = LayoutInflater.from(context).inflate(com.lorlano.app.R.layout.item_add_footerview, parent, false);
            holder =new TextViewHolder(itemView,viewType);
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(final ProuctRecycleAdapter.TextViewHolder holder, final int position) {
        // pos comes from the holder's adapter position, while the listeners below capture the
        // position parameter. Rebinding after each move, insert or removal keeps the two equal.
        if (getItemViewType(position) == NORMAL_VIEW){
            final int pos= holder.getAdapterPosition();
            // The first entry never has its move control shown. Later entries show the control of
            // their own kind, and types other than 100 and 200 show none.
            if (pos!=0){
                if (list1.get(pos).getType()==100){
                    holder.moveImageTv.setVisibility(View.VISIBLE);
                    holder.moveImageLine.setVisibility(View.VISIBLE);
                }else if (list1.get(pos).getType()==200){
                    holder.moveMsgTv.setVisibility(View.VISIBLE);
                    holder.moveMsgLine.setVisibility(View.VISIBLE);
                }
            }
            // Only type 100 gets the image block. Every other type, 200 included, falls to the
            // text branch below.
            if (list1.get(pos).getType()==100){
                holder.imageRll.setVisibility(View.VISIBLE);
                holder.edRll.setVisibility(View.GONE);
                // A null imageData leaves the ImageView as it is, but the click listeners are
                // still set.
                if (list1.get(pos).getImageData()!=null){
                    // 判断是否为网络图片路径
                    if (list1.get(pos).getImageData().contains("src")){
                        //获取文本中图片的URL，取最后一个
                        Elements jpgs = Jsoup.parse(list1.get(pos).getImageData()).select("img[src]");
                        String url = null;
                        // The loop keeps overwriting url, so the last img wins. If nothing
                        // matches, url stays null.
                        for( Element element : jpgs) {
                            url= element.attr("abs:src");
                        }
                        Glide.with(context)
                                .load(url)
                                .asBitmap()
                                .listener(new RequestListener<String, Bitmap>() {
                                    @Override
                                    public boolean onException(Exception e,
                                                               String model,
                                                               Target<Bitmap> target,
                                                               boolean isFirstResource) {
                                        // Returning false lets Glide handle the failure itself.
                                        return false;
                                    }
                                    @Override
                                    public boolean onResourceReady(Bitmap bitmap,
                                                                   String model,
                                                                   Target<Bitmap> target,
                                                                   boolean isFromMemoryCache,
                                                                   boolean isFirstResource) {
                                        // 按获取的位图调整控件尺寸，使图片完全显示
                                        reSize(bitmap,holder.iconIv);
                                        // Returning false lets Glide still put the bitmap into
                                        // iconIv after the view has been resized.
                                        return false;
                                    }
                                })
                                .into(holder.iconIv);
                    }else {
                        // The size comes from the entry's stored bitmap, so getBitmap must be
                        // non-null on this path.
                        reSize(list1.get(pos).getBitmap(),holder.iconIv);
                        Glide.with(context).load( list1.get(pos).getImageData()).into( holder.iconIv);
                    }
                }
                // 移动
                holder.moveImageTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 监听移动或拖动
                        onItemMoveClickListener.onItemMoveLister(position);
                    }
                });
                // 下方新增
                holder.addImageTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemAddClickListener.onItemAddLister(position);
                    }
                });

                // 删除
                holder.delImageTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemDeleteClickListener.onItemDelete(holder);
                    }
                });
            }else {
                holder.imageRll.setVisibility(View.GONE);
                holder.edRll.setVisibility(View.VISIBLE);
                // 设置ET的tag对象为当前position值。
                holder.edText.setTag(position);
                // 获取焦点
                holder.edText.setFocusable(true);
                holder.edText.setFocusableInTouchMode(true);
                holder.edText.requestFocus();
                if (position==(int)holder.edText.getTag()){
                    // 设置EditText的值
                    holder.edText.setText(list1.get(position).getEditData());
                }
                // Moves the cursor to the end of the text just loaded.
                holder.edText.setSelection(holder.edText.getText().length());
                // Each holder's EditText gets a single text watcher on its first bind, whatever
                // the item's text. The text is stored in both editData and imageData.
                if (list1.get(position).getEditData()!=null){
                    // 已有内容时，将输入框当前文本写回数据
                    int index = (int) holder.edText.getTag();
                    // index is the tag just set, which equals position, so reading by index and
                    // writing at pos address the same entry.
                    ProuctDetailsInfo entity = list1.get(index);
                    entity.setEditData(holder.edText.getText().toString());
                    entity.setImageData(holder.edText.getText().toString());
                    list1.set(pos,entity);
                }
                // textWatched lives on the holder, so a recycled holder keeps its first watcher
                // and never stacks a second one.
                if (!holder.textWatched) {
                    holder.textWatched = true;
                    holder.edText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count,
                                                      int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before,
                                                  int count) {
                            // 获取EditText的Tag（此处tag获取回来的是新的值）。
                            int position = (int) holder.edText.getTag();
                            // 这个是从data中获取到点击等于当前item的数据
                            ProuctDetailsInfo entity = list1.get(position);
                            entity.setEditData(String.valueOf(s));
                            entity.setImageData(String.valueOf(s));
                            list1.set(position,entity);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }
                // 移动
                holder.moveMsgTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 监听移动或拖动
                        onItemMoveClickListener.onItemMoveLister(position);
                    }
                });
                // 下方新增
                holder.addMsgTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 添加
                        onItemAddClickListener.onItemAddLister(position);
                    }
                });
                // 删除
                holder.delMsgTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击删除
                        onItemDeleteClickListener.onItemDelete(holder);
                    }
                });
            }
        } else if (getItemViewType(position)==FOOT_VIEW) {
            // The footer only forwards the click. Adding the entry and calling addData is left to
            // the host.
            holder.footView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddMsgClickListener.onAddMsgLister();
                }
            });
        }
    }

    // 重新调整图片尺寸 等比例
    private void reSize(Bitmap bitmaporg,ImageView imageView){
        //调整图片尺寸
        int widthold = bitmaporg.getWidth(); // 得到图片的宽，高
        int heightold = bitmaporg.getHeight();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        //获取屏幕分辨率宽高度
        int screenWidth = metrics.widthPixels;
        int screenHeigh = metrics.heightPixels;
        // 密度因子
        float density = metrics.density;
        Matrix matrix = new Matrix();

        float sScale = (float) screenWidth/(float) screenHeigh;
        float dScale = (float) widthold/(float) heightold;

        // 比例一致时使用屏幕宽高
        int scaleX = screenWidth;
        int scaleY = screenHeigh;
        if (sScale > dScale) {
            // sy scales the bitmap height up or down to the screen height, and the width follows
            // the same factor.
            float sy = ((float) screenHeigh / (float) heightold);
            scaleY = screenHeigh;
            // 计算缩放倍数
            scaleX = (int) (widthold * sy);
        } else if (sScale < dScale) {
            // sx is the bitmap width divided by the screen width, so dividing the height by it
            // keeps the ratio at full screen width.
            float sx = ((float) widthold / (float) screenWidth);
            scaleX = screenWidth;// 最大屏幕宽
            scaleY = (int) (heightold/sx);
        }
        matrix.postScale( scaleX,scaleY);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // ImageView宽高按计算结果
        params.width = scaleX;
        params.height = scaleY;
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * 比例填充
     *
     * @param context
     * @param bitmap
     * @param imageView
     */
    public static void matchAll(Context context,Bitmap bitmap, ImageView imageView) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        //获取屏幕分辨率宽高
        int sWidth = metrics.widthPixels;
        int sHeight = metrics.heightPixels;
        imageView.getDrawable();
        //获取目标宽高
        int dWidth = bitmap.getWidth();
        int dHeight = bitmap.getHeight();
        // 比例一致时使用屏幕宽度
        int scaleX = sWidth;
        float sScale = (float) sWidth/(float) sHeight;
        float dScale = (float) dWidth/(float) dHeight;
        if (sScale > dScale) {
            float scale = (float) dHeight / (float) sHeight;
            scaleX = (int) (dWidth * scale);
        } else if (sScale < dScale) {
            scaleX = sWidth;// 最大屏幕宽
        }
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // 宽度充满父布局，高按原图像高度
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = dHeight;
        imageView.setLayoutParams(params);

        imageView.setMaxWidth(scaleX);
        imageView.setMaxHeight(scaleX*2);
    }


    /**
     * Center-crop scaling. The larger of the two ratios makes the bitmap cover the whole
     * width×height box, and the translation centers it, giving a negative offset on the axis that
     * overflows. A 200x100 bitmap in a 100x100 box uses scale 1 and translateX = (100 - 200) / 2 =
     * -50.
     */
    private void setBsetBitmap(Bitmap bitmap,ImageView imageView, int width, int height){
        float scaleWidth = ((float) width/ (float) bitmap.getWidth());
        float scaleHeight = ((float) height/(float) bitmap.getHeight());
        float scaleSize = scaleWidth;
        if (scaleWidth>scaleHeight){
            scaleSize = scaleWidth;
        }else{
            scaleSize = scaleHeight;
        }

        float translateX = (width - (bitmap.getWidth()*scaleSize))/2;
        float translateY = (height -(bitmap.getHeight()*scaleSize))/2;
        Matrix matrix = new Matrix();
        // MATRIX scale type is needed for setImageMatrix to take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        // 居中缩放
        matrix.postScale(scaleSize,scaleSize);
        matrix.postTranslate(translateX,translateY);
        imageView.setImageMatrix(matrix);
        imageView.setImageBitmap(bitmap);
    }



    /**
     * disable the input method
     *
     * @param editText EditText
     */
    public void disableShowInput(EditText editText) {
        // The two calls are tried one after the other, each in its own try, so if one method is
        // missing or fails, the other is still attempted. getMethod finds only public methods, and
        // every exception is dropped without a trace.
        Class<EditText> cls = EditText.class;
        Method method;
        try {
            method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (Exception e) {
        }
        try {
            method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (Exception e) {
        }
    }

    private void removeItem(final ProuctRecycleAdapter.TextViewHolder holder ){

    }

    @Override
    public int getItemCount() {

        // The extra one is the footer row, so the count is never below 1.
        return  list1.size()+1;
    }

    /**
     * A holder built for NORMAL_VIEW has only its entry views set and footView stays null. A
     * footer holder has only footView.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        private EditText edText;
        private View moveMsgLine,moveImageLine;
        private RelativeLayout edRll,imageRll;
        private TextView addMsgTv,delMsgTv,moveMsgTv,addImageTv,delImageTv,moveImageTv;
        private ImageView iconIv;
        /**
         * True once a TextWatcher has been added to edText. It stays true for the holder's whole
         * life.
         */
        private boolean textWatched;

        RelativeLayout footView;
        public TextViewHolder(final View itemView,int viewType) {//对应onCreateViewHolder
            super(itemView);
            // Both the text block and the image block are looked up for every entry holder,
            // because binding toggles between them.
            if (viewType==NORMAL_VIEW){
                edRll=(RelativeLayout)itemView.findViewById(com.lorlano.app.R.id.add_msg_rll);
                edText=(EditText) itemView.findViewById(com.lorlano.app.R.id.goods_product_msg_tv);
                addMsgTv=(TextView)itemView.findViewById(com.lorlano.app.R.id.goods_product_msg_insert_tv);
                delMsgTv=(TextView) itemView.findViewById(com.lorlano.app.R.id.goods_product_msg_delete_tv);
                moveMsgTv=(TextView)itemView.findViewById(com.lorlano.app.R.id.goods_product_msg_move_tv);
                moveMsgLine=itemView.findViewById(com.lorlano.app.R.id.goods_product_msg_line);

                imageRll=(RelativeLayout)itemView.findViewById(com.lorlano.app.R.id.add_image_rll);
                iconIv=(ImageView)itemView.findViewById(com.lorlano.app.R.id.goods_product_icon_iv);
                moveImageTv=(TextView)itemView.findViewById(com.lorlano.app.R.id.goods_product_image_move_tv);
                moveImageLine=itemView.findViewById(com.lorlano.app.R.id.goods_product_image_line);
                addImageTv=(TextView)itemView.findViewById(com.lorlano.app.R.id.goods_product_image_insert_tv);
                delImageTv=(TextView) itemView.findViewById(com.lorlano.app.R.id.goods_product_image_delete_tv);
            }else if (viewType == FOOT_VIEW) {
                footView =(RelativeLayout) itemView;
            }
        }

        // 选中时背景颜色变灰
        @Override
        public void onItemSelected() {
            // A light gray background marks the row while it is selected, and onItemClear resets
            // it to transparent.
            itemView.setBackgroundColor(Color.LTGRAY);
        }
        // 取消选中时清除背景颜色
        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
