// Stand-in for xUtils 2's RequestCallBack (com.lidroid.xutils, not served by Maven Central): the callbacks
// HttpUtils.send calls on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    private Object userTag;
    private String requestUrl;

    public RequestCallBack() {
    }

    public void onStart() {
    }

    /**
     * HttpUtils here never calls onCancelled or onLoading, so overriding them has no effect.
     */
    public void onCancelled() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    public Object getUserTag() {
        return userTag;
    }

    public void setUserTag(Object userTag) {
        this.userTag = userTag;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
