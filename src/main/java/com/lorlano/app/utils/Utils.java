/*
 * Static helpers used across the app. They show a short toast, decode a bitmap from a file, wrap
 * JSON as a UTF-8 request body and render a drawable inside a TextView. They also read the last
 * known coordinates, label a timestamp with a relative time, register page listeners on the shared
 * UI handler and fill a LinearLayout with message rows. Several of them read RuntimeInfo.context,
 * so it must be set before they run.
 */
package com.lorlano.app.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlano.app.R;
import com.lorlano.app.RuntimeInfo;
import com.lorlano.app.bean.Location;
import com.lorlano.app.data.MessageBean;
import com.lorlano.app.infc.OnUIRefresh;
import com.lidroid.xutils.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 项目工具类
 *
 */

public class Utils {
    /**
     * Toast
     * @param toast 提示消息
     */
    public static void Toast(String toast){
        // Uses the shared application context, so it works without an Activity.
        Toast.makeText(RuntimeInfo.context,toast,Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取图片Bitmap
     * @param path 图片路径
     * @return  Bitmap 图片
     */
    public static Bitmap getBitmapFromPath(String path){
        // Stays null when the path is null or the file cannot be decoded.
        Bitmap bitmap = null;
        if (path != null){
            try{
                bitmap= BitmapFactory.decodeFile(path);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * xUtils json转换为RequestParams
     * @param pJsonObject
     * @return
     */
    public static RequestParams jsonToRequestParams(JSONObject pJsonObject){
        RequestParams params = new RequestParams();   // 建立请求参数（xUtils）
        try {
            // If encoding fails, the params are still returned, just without a body.
            StringEntity entity = new StringEntity(pJsonObject.toString(), "UTF-8");  // 设置编码集“UTF-8”
            params.setBodyEntity(entity);                          // 加载请求参数（xUtils）
            params.setContentType("application/json");          // 设置为json数据类型（xUtils）
        }catch (Exception e){
            e.printStackTrace();
        }
        return params;
    }

    /**
     * TextView 显示表情
     * @param tx
     * @param resid
     */
    public static void setTextViewImage(TextView tx,int resid){
        // The resource id goes into the img src as decimal text, and the getter parses it back.
        String html = "<img src='" + resid + "'/>";
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int i = Integer.parseInt(source);
                Drawable d = null;
                d = RuntimeInfo.context.getResources().getDrawable(i);
                // Without bounds the drawable has zero size and nothing shows.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        };
        tx.setText(Html.fromHtml(html, imgGetter, null));
    }

    /**
     * 获取当前经纬度信息
     * @param activity
     * @return
     */
    public static Location getLocation(Context activity){
        Location rs=null;
        android.location.Location loc=null;
        LocationManager locManager=(LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are listed; with none, there is no location to read.
        List<String> providers=locManager.getProviders(true);
        if(providers==null||providers.size()==0){
            return null;
        }
        // Providers are tried in the order GPS, network, passive, and the first non-null last
        // known fix wins.
        if(providers.contains(LocationManager.GPS_PROVIDER)){
            loc=locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if(loc==null&&providers.contains(LocationManager.NETWORK_PROVIDER)){
            // Returns null when neither fine nor coarse location permission is granted.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            loc=locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if(loc==null&&providers.contains(LocationManager.PASSIVE_PROVIDER)){
            loc=locManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        }
        if(loc!=null){
            rs=new Location();
            // Coordinates are stored as strings, so a latitude of 31.2 becomes "31.2".
            rs.setLatitude(String.valueOf(loc.getLatitude()));
            rs.setLongtitude(String.valueOf(loc.getLongitude()));
        }
        return rs;
    }


    //获取 几天前的字符串
    public static String getTimeDescription(long lastTime){
        String rs="";
        // Elapsed whole minutes. For example, 10 gives "10分钟前", 20 gives "15分钟前", and 125 gives
        // 125/60 = 2, that is "2小时前". A day or more shows the date, and a future time gives a
        // negative count, which shows "刚刚".
        int minute=(int)((System.currentTimeMillis()-lastTime)/(1000*60));
        if(minute<5){
            rs="刚刚";
        }
        else if(minute<15){
            rs=minute+"分钟前";
        }
        else if(minute<30){
            rs="15分钟前";
        }
        else if(minute<60){
            rs="30分钟前";
        }
        else if(minute<(60*24)){
            rs=(minute/60)+"小时前";
        }
        else{
            SimpleDateFormat sdf=new SimpleDateFormat("MM-dd HH:mm");
            rs=sdf.format(new Date(lastTime));
        }
        return rs;
    }

    /**
     * 注册页面UI监听
     * @param uiListener
     */
    public static void registerUIHandler(OnUIRefresh uiListener){
        // Does nothing until the shared handler exists.
        if (null != RuntimeInfo.uiHandler)
        {
            RuntimeInfo.uiHandler.register(uiListener);
        }
    }

    /**
     * 移除页面的UI监听
     * @param uiListener
     */
    public static void unRegisterUIHandler(OnUIRefresh uiListener){
        if (null != RuntimeInfo.uiHandler)
        {
            RuntimeInfo.uiHandler.unRegister(uiListener);
        }
    }

    /**
     * 根据消息列表，向线性布局中填充内容，并监听
     * @param layout
     * @param items
     * @param onClicklistener
     */
    public static void fillLinearLayoutWithItems(LinearLayout layout,List<MessageBean> items, View.OnClickListener onClicklistener){
        // An empty list adds nothing, not even the top divider.
        if(items==null || items.size()<=0){
            return;
        }
        //创建上下两条线
        View line=new View(RuntimeInfo.context);
        LinearLayout.LayoutParams lineParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // One-pixel-high params, shared by the top divider and every row divider.
        lineParams.height=1;
        line.setBackgroundColor(RuntimeInfo.context.getResources().getColor(R.color.feed_divider_gray));
        layout.addView(line,lineParams);

        LayoutInflater inflate=LayoutInflater.from(RuntimeInfo.context);

        for(int i=0;i<items.size();i++){
            // With a null root, the row's root layout attributes from XML are not applied.
            LinearLayout itemLayout=(LinearLayout)inflate.inflate(R.layout.msg_list_item, null);
            MessageBean item=items.get(i);
            // A null field leaves that view as the layout defines it.
            if (null!=item.getAvatar()) {
                ImageView logo=(ImageView)itemLayout.findViewById(R.id.logo);
                logo.setImageBitmap(item.getAvatar());
            }
            if(null!=item.getNickname()){
                TextView title=(TextView)itemLayout.findViewById(R.id.title);
                title.setText(item.getNickname());
            }
            if(null!=item.getRightText()){
                TextView right_text=(TextView)itemLayout.findViewById(R.id.right_text);
                right_text.setText(item.getRightText());
            }
            if(null!=item.getRightImage()) {
                ImageView right_image = (ImageView) itemLayout.findViewById(R.id.right_image);
                right_image.setImageBitmap(item.getRightImage());
            }
            layout.addView(itemLayout);
            // Every row shares one listener and no tag is set, so the listener gets only the
            // clicked view.
            itemLayout.setOnClickListener(onClicklistener);
            View lineDivider=new View(RuntimeInfo.context);
            lineDivider.setBackgroundColor(RuntimeInfo.context.getResources().getColor(R.color.feed_divider_gray));
            // A divider after each row means n items add n + 1 lines.
            layout.addView(lineDivider,lineParams);
        }
    }
}
