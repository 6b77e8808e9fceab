// Stand-in for the ad framework's (com.quaterex) native express ad spot.
package com.quaterex.core.nati;

import android.app.Activity;
import android.view.ViewGroup;

import com.quaterex.core.EasyAdBaseAdspot;
import com.quaterex.itf.EANativeExpressListener;
import com.quaterex.model.SdkSupplier;

public class EasyAdNativeExpress extends EasyAdBaseAdspot implements EANativeExpressSetting {
    private final EANativeExpressListener listener;
    private int width;
    private int height;

    public EasyAdNativeExpress(Activity activity, ViewGroup container, EANativeExpressListener listener) {
        super(activity, container, listener);
        this.listener = listener;
    }

    /** Wanted size in dp; 0 width = screen width, 0 height = auto. */
    public void setExpressViewAcceptedSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected String adapterKind() {
        return "NativeExpress";
    }

    @Override
    public int getExpressViewWidth() {
        return width;
    }

    @Override
    public int getExpressViewHeight() {
        return height;
    }

    @Override
    public void adapterRenderSuccess(SdkSupplier supplier) {
        if (listener != null) {
            listener.onAdRenderSuccess();
        }
    }

    @Override
    public void adapterRenderFailed(SdkSupplier supplier) {
        if (listener != null) {
            listener.onAdRenderFailed();
        }
    }
}
