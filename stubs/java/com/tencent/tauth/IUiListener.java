// Stand-in for the QQ SDK's IUiListener (com.tencent.tauth, not served by Maven Central): the old
// three-callback form the app implements (no onWarning).
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
