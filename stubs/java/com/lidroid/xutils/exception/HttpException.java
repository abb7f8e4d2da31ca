// Stand-in for xUtils 2's HttpException (com.lidroid.xutils, not served by Maven Central): the failure
// HttpUtils.send hands to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

/**
 * No exception code, unlike xUtils's getExceptionCode; the status is only in the message.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        // toString, as some IO errors carry no message of their own.
        super(cause.toString(), cause);
    }
}
