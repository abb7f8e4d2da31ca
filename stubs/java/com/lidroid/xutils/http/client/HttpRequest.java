// Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils, not served by Maven Central): only the method
// enum that HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * Only POST; xUtils also has GET, PUT, DELETE and others.
         */
        POST
    }
}
