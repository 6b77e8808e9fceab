// Stand-in for the ad framework's (com.quaterex) ad spot listener: what every spot reports to its user.
package com.quaterex.itf;

import com.quaterex.model.EasyAdError;

public interface EABaseListener {
    default void onAdSucceed() {
    }

    default void onAdExpose() {
    }

    default void onAdClicked() {
    }

    default void onAdClose() {
    }

    void onAdFailed(EasyAdError error);
}
