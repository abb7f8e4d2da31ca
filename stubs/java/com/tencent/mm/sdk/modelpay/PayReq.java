// Stand-in for the old WeChat SDK's PayReq (com.tencent.mm.sdk, not served by Maven Central): the pay
// request fields the app fills from its server's reply.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    /**
     * The real PayReq also has extData and signType.
     */
    public String sign;
}
