// Stand-in for the old WeChat SDK's BaseReq (com.tencent.mm.sdk, not served by Maven Central): the type
// of request IWXAPI.sendReq takes.
package com.tencent.mm.sdk.modelbase;

/**
 * Empty, unlike the real one, which has a transaction field.
 */
public abstract class BaseReq {
}
