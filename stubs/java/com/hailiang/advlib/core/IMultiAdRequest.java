// Stand-in for the Hailiang (qm) SDK: a request made by AiClkAdManager.createAdRequest().
package com.hailiang.advlib.core;

public interface IMultiAdRequest {
    void invokeADV(AdRequestParam param);
}
