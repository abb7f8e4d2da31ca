/*
 * Wraps another xUtils String RequestCallBack and forwards each request event to it, adding a
 * connectivity check around start and failure. A Context and a wrapped callback must be set,
 * through a constructor or setBaseCallBack, before the request starts, because onStart and the
 * forwarding methods dereference baseCallBack. When needCheckNet is set, getNetState queries the
 * shared static ConnectivityManager. If no network is available at start, the wrapped onStart is
 * skipped and a network-error message is shown instead.
 */
package com.lorlano.app.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorlano.app.R;
import com.lorlano.app.utils.T;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class MyRequestCallBack extends RequestCallBack<String> {

    private RequestCallBack<String> baseCallBack;
    private static final String TAG = "MyRequestCallBack";
    Context mContext;

    /**
     * Created on the first getNetState call from the Context passed to it, then shared by every
     * instance.
     */
    public static ConnectivityManager connManager;

    /**
     * When false, onStart and onFailure forward straight to baseCallBack without checking
     * connectivity.
     */
    boolean needCheckNet = true;


    public MyRequestCallBack(Context mContext, RequestCallBack<String> baseCallBack) {
        this.mContext = mContext;
        this.baseCallBack = baseCallBack;
        needCheckNet = true;
    }

    public MyRequestCallBack() {
        needCheckNet = true;
    }

    public MyRequestCallBack(Context mContext, RequestCallBack<String> baseCallBack, boolean needCheckNet) {
        this.mContext = mContext;
        this.baseCallBack = baseCallBack;
        this.needCheckNet = needCheckNet;
    }

    public MyRequestCallBack(Context mContext, RequestCallBack<String> baseCallBack, boolean needCheckNet, RequestParams params) {
        this.mContext = mContext;
        this.baseCallBack = baseCallBack;
        this.needCheckNet = needCheckNet;
    }

    public RequestCallBack<String> getBaseCallBack() {
        return baseCallBack;
    }

    /**
     * Replacing the wrapped callback also turns the connectivity check back on.
     */
    public void setBaseCallBack(RequestCallBack<String> baseCallBack) {
        this.baseCallBack = baseCallBack;
        this.needCheckNet = true;
    }

    /**
     * 在请求开始时调用，可以执行一些诸如显示进度条一类的操作
     */
    @Override
    public void onStart() {
        super.onStart();
        // The wrapped callback gets the request URL first, so it has the URL even when the offline
        // branch skips its onStart.
        baseCallBack.setRequestUrl(getRequestUrl());
        if (needCheckNet) {
            if (getNetState(mContext)) {
                baseCallBack.onStart();
            } else {
                MyUtils.hideProgressDia();
                // Any exception while reading the string resource or showing the message is
                // swallowed, so onStart still returns normally.
                try {
                    T.showShort(mContext, mContext.getResources().getString(R.string.msg_error_net));
                } catch (Exception e) {
                }
            }
        } else {
            baseCallBack.onStart();
        }
    }

    /**
     * 在请求成功时调用，通过ResponseInfo.result获得响应的内容，如果你设定了请求结果
     * 结果的载体，你还可以通过ResponseInfo.getContent()或者ResponseInfo.getFileContent()
     * 获得对应的结果载体，当下载大文件的时候ResponseInfo的result返回值会是空的
     *
     * @param responseInfo response信息
     */
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        baseCallBack.onSuccess(responseInfo);

    }

    @Override
    public void onFailure(HttpException e, String msg) {
        if (needCheckNet) {
            if (getNetState(mContext)) {
                T.showShort(mContext, "onFailure" + msg);
                baseCallBack.onFailure(e, msg);
            } else {
                try {
                    T.showShort(mContext, mContext.getResources().getString(R.string.msg_error_net));
                } catch (Exception e1) {
                }
                // Unlike onStart, the offline branch here still forwards the failure after showing
                // the message.
                baseCallBack.onFailure(e, msg);
            }
        } else {
            baseCallBack.onFailure(e, msg);
        }
    }

    @Override
    public Object getUserTag() {
        baseCallBack.getUserTag();
        return super.getUserTag();
    }

    @Override
    public void setUserTag(Object userTag) {
        // The tag is stored on both this wrapper and the wrapped callback, and getUserTag returns
        // this wrapper's copy.
        super.setUserTag(userTag);
        baseCallBack.setUserTag(userTag);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        baseCallBack.onCancelled();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        baseCallBack.onLoading(total, current, isUploading);
    }

    /**
     * Returns true only when an active network exists and reports itself available; a null active
     * network gives false.
     */
    public static boolean getNetState(Context context) {
        if (connManager == null) {
            connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isAvailable());
    }


}
