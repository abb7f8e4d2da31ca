// Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk, not served by Maven Central): made by
// WXAPIFactory, which records every request sent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /**
     * The real interface also has handleIntent and isWXAppInstalled.
     */
    boolean sendReq(BaseReq req);
}
