// Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils, not served by Maven Central): carries the
// response body to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

/**
 * Only the result; xUtils's also gives statusCode and headers.
 */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
