// Stand-in for the WeChat opensdk's BaseReq (com.tencent.mm.opensdk, not served by Maven Central): the
// request base with its transaction id.
package com.tencent.mm.opensdk.modelbase;

/**
 * Lacks the real BaseReq's getType and checkArgs.
 */
public abstract class BaseReq {

    public String transaction;
}
