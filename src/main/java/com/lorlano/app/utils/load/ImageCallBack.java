/*
 * Callback that receives a path string on success, or a bare failure.
 */
package com.lorlano.app.utils.load;

public interface ImageCallBack {
    void onSuccess(String path);

    void onFailed();
}
