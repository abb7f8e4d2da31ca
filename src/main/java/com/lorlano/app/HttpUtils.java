/*
 * Posts data over HTTP with a new AsyncHttpClient per call and hands the response to the caller's
 * AsyncHttpResponseHandler, which receives it asynchronously. The JSON overload wraps the body in
 * a UTF-8 StringEntity sent as application/json, and every request in MainAction goes through it.
 * The single shared instance is created on the first getInstance call.
 */
package com.lorlano.app;

import android.content.Context;

import com.lorlano.app.log.LogPrinter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class HttpUtils {

    private static final String TAG = "HttpUtils";

    private static HttpUtils instance;

    private HttpUtils() {

    }

    public static HttpUtils getInstance() {
        if(instance != null) {
            return instance;
        }
        instance = new HttpUtils();
        return instance;
    }

    /**
     * If building the entity throws, the trace is printed and the handler is never called, so the
     * caller gets neither onSuccess nor onFailure; the logged URL keeps only what precedes the
     * first ?, e.g. .../changepwd?sid=x logs .../changepwd.
     */
    public void sendData(Context context, String url, String jsonData, AsyncHttpResponseHandler handler) {
    	// the query string carries the session id and the body may carry passwords, so neither is logged
    	LogPrinter.d(TAG,"http url:"+(url == null ? null : url.split("\\?")[0]));
    	LogPrinter.d(TAG,"sendData");
        AsyncHttpClient client = new AsyncHttpClient();
        String type = "application/json";
        try {
            HttpEntity entity = new StringEntity(jsonData, "utf-8");
            client.post(context, url, entity, type, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * params must be non-null because its entries are iterated directly; each value is turned into
     * text with String.valueOf, so a null value becomes "null", and the form entity is printed.
     */
    public void sendData(Context context, String url,Map<String,Object> params,byte[] data, AsyncHttpResponseHandler handler) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams=new RequestParams();
        for (Map.Entry<String,Object> entry : params.entrySet()) {
            requestParams.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        System.out.println("sendData..."+requestParams.getEntity().toString());

    }
}
