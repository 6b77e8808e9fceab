// Stand-in for the ad framework's (com.quaterex) native express spot listener.
package com.quaterex.itf;

public interface EANativeExpressListener extends EABaseListener {
    default void onAdRenderSuccess() {
    }

    default void onAdRenderFailed() {
    }
}
