/*
 * Receives DownLoadImageService's outcome: the downloaded File, or a failure without details.
 */
package com.lorlano.app.utils.load;

import java.io.File;

public interface ImageDownLoadCallBack {
    void onDownLoadSuccess(File file);

    void onDownLoadFailed();
}
