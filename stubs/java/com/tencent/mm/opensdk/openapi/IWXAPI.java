// Stand-in for the WeChat opensdk's IWXAPI (com.tencent.mm.opensdk, not served by Maven Central): made by
// WXAPIFactory, which records every request sent.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    /**
     * Only sendReq; the real interface also has registerApp and handleIntent.
     */
    boolean sendReq(BaseReq req);
}
