// Stand-in for xUtils 2's RequestParams (com.lidroid.xutils, not served by Maven Central): the body entity
// and Content-Type that HttpUtils.send posts.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

/**
 * Holds only a body entity and content type; xUtils's also carries headers and query and body
 * parameters.
 */
public class RequestParams {

    private HttpEntity bodyEntity;
    private String contentType;

    public RequestParams() {
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
