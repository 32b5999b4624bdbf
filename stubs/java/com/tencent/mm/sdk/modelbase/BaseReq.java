// Stand-in for the WeChat SDK (old com.tencent.mm.sdk packages): base of the requests sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
