// Stand-in for the WeChat opensdk's WXAPIFactory (com.tencent.mm.opensdk, not served by Maven Central):
// there is no WeChat app here, so sendReq only records the request in `sent`.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    public static final List<BaseReq> sent = new ArrayList<BaseReq>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                sent.add(req);
                // Always true, where the real sendReq returns false when the request cannot go
                // out, for example without WeChat installed.
                return true;
            }
        };
    }
}
