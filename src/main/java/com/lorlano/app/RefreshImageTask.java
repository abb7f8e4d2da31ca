/*
 * Downloads an image over HTTP on a background thread and shows it in the given ImageView.
 * doInBackground returns the body bytes on a 200 reply, the thrown exception on a protocol or I/O
 * failure, and null for an invalid URL or any other status. onPostExecute acts only on the
 * byte-array case and sets the bitmap when decoding succeeds.
 */
package com.lorlano.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lorlano.app.log.LogPrinter;
import com.lorlano.app.utils.StringUtils;
import com.lorlano.app.utils.Utils;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RefreshImageTask extends AsyncTask<Void, Integer, Object> {

  private static final String TAG = "RefreshImageTask";
  private String                url;
  private ImageView             imageView;
  private long                  id;

  public RefreshImageTask(String url, ImageView imageView, long id){
    super();
    this.url = url;
    this.imageView = imageView;
    this.id = id;
  }

  @Override
  protected Object doInBackground(Void... arg0) {
    // Declared as Object so one return value can carry bytes, an exception or null.
    Object result = null;
    if (!StringUtils.isUrl(url)) {
      Utils.Toast("url is illegal...");
    } else {
      try {
        HttpClient httpClient = new DefaultHttpClient();

        HttpGet getResponse = new HttpGet(URI.create(url));
        LogPrinter.d(TAG, "start fetch data...");
        HttpResponse response = httpClient.execute(getResponse);

        // Any status other than 200, or a missing response or status line, leaves result null.
        if (response != null && response.getStatusLine() != null && response.getStatusLine().getStatusCode() == 200) {
          LogPrinter.d(TAG, "http get succeed...");

          // 将响应内容读取为字节数组
          result = EntityUtils.toByteArray(response.getEntity());
        }
      } catch (ClientProtocolException e) {
        e.printStackTrace();
        // The exception is returned instead of rethrown so that onPostExecute can recognise it and
        // return early.
        result = e;
      } catch (IOException e) {
        e.printStackTrace();
        result = e;
      }
    }
    return result;
  }

  @Override
  protected void onPostExecute(Object result) {
    if(result == null || (result instanceof Exception)){
      return;
    }
    if(result instanceof byte[]){
      byte[] data = (byte[])result;
      
      // decodeByteArray returns null for bytes that are not an image, and in that case the view
      // keeps its current picture.
      Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
      if (bm != null) {
        imageView.setImageBitmap(bm);
      }      
    }
  }

}
