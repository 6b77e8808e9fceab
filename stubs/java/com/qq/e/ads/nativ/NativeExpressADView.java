// Stand-in for the GDT (Tencent) SDK: a native express ad, itself a plain view.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;

import stubs.AdNetworks;

/** render() → onRenderSuccess; first attach to a window → onADExposure; click → onADClicked; close() or the "close" child → onADClosed. */
public class NativeExpressADView extends FrameLayout {
    public final int ecpm;
    public boolean rendered;
    public boolean destroyed;
    public Map<String, Object> winInfo;
    public Map<String, Object> lossInfo;
    private final NativeExpressAD.NativeExpressADListener listener;

    public NativeExpressADView(Context context, int ecpm, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.ecpm = ecpm;
        this.listener = listener;
        setBackgroundColor(Color.LTGRAY);
        TextView text = new TextView(context);
        text.setText("gdt express");
        text.setTextColor(Color.BLACK);
        addView(text);
        AdNetworks.addClose(this, this::close);
        setOnClickListener(v -> listener.onADClicked(this));
        AdNetworks.onFirstAttach(this, () -> listener.onADExposure(this));
    }

    public int getECPM() {
        return ecpm;
    }

    public void render() {
        // Rendering always succeeds here and onRenderFail is never called, though the real SDK can
        // report a failed render through it.
        AdNetworks.post(() -> {
            rendered = true;
            listener.onRenderSuccess(this);
        });
    }

    public void close() {
        listener.onADClosed(this);
    }

    public void sendWinNotification(Map<String, Object> map) {
        winInfo = map;
    }

    public void sendLossNotification(Map<String, Object> map) {
        lossInfo = map;
    }

    public void destroy() {
        destroyed = true;
    }
}
