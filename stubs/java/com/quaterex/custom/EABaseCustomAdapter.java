// Stand-in for the ad framework's (com.quaterex) custom adapter base: one supplier's adapter inside an ad spot.
package com.quaterex.custom;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.quaterex.core.EABaseSetting;
import com.quaterex.model.EasyAdError;
import com.quaterex.model.SdkSupplier;
import com.quaterex.utils.EAUtil;

import java.lang.ref.SoftReference;

public abstract class EABaseCustomAdapter {
    /** Prefix for logs and messages. */
    protected final String TAG;
    /** The supplier this adapter loads from; set by the ad spot before loading. */
    public SdkSupplier sdkSupplier;
    protected final EABaseSetting baseSetting;
    private final SoftReference<Activity> activityRef;
    private View adView;

    public EABaseCustomAdapter(SoftReference<Activity> activityRef, EABaseSetting setting) {
        this.activityRef = activityRef;
        this.baseSetting = setting;
        this.TAG = "[" + getClass().getSimpleName() + "] ";
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    protected abstract void doLoadAD();

    protected abstract void doShowAD();

    protected abstract void doDestroy();

    /** Called by the ad spot. A thrown exception fails the load with 9902. */
    public void loadAD() {
        try {
            doLoadAD();
        } catch (Exception e) {
            handleFailed(EasyAdError.parseErr(EasyAdError.ERROR_LOAD, TAG + e));
        }
    }

    /** Called by the ad spot. A thrown exception fails the show with 9903. */
    public void showAD() {
        try {
            doShowAD();
        } catch (Exception e) {
            handleFailed(EasyAdError.parseErr(EasyAdError.ERROR_SHOW, TAG + e));
        }
    }

    public void destroy() {
        doDestroy();
    }

    public void handleSucceed() {
        EAUtil.switchMainThread(() -> baseSetting.adapterDidSucceed(sdkSupplier));
    }

    public void handleFailed(int code, String msg) {
        handleFailed(EasyAdError.parseErr(code, msg));
    }

    public void handleFailed(String code, String msg) {
        handleFailed(EasyAdError.parseErr(code, msg));
    }

    public void handleFailed(EasyAdError error) {
        EAUtil.switchMainThread(() -> baseSetting.adapterDidFailed(error, sdkSupplier));
    }

    public void handleExposure() {
        EAUtil.switchMainThread(() -> baseSetting.adapterDidExposure(sdkSupplier));
    }

    public void handleClick() {
        EAUtil.switchMainThread(() -> baseSetting.adapterDidClicked(sdkSupplier));
    }

    public void handleClose() {
        EAUtil.switchMainThread(() -> baseSetting.adapterDidClosed(sdkSupplier));
    }

    /** Puts the ad's view into the spot's container, in place of what was there. */
    protected void addADView(View view) {
        ViewGroup container = baseSetting.getAdContainer();
        if (container == null || view == null) {
            return;
        }
        container.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        adView = view;
    }

    /** Takes this adapter's view out of the container again. */
    protected void removeADView() {
        ViewGroup container = baseSetting.getAdContainer();
        if (container != null && adView != null) {
            container.removeView(adView);
        }
        adView = null;
    }

    /** The view that addADView put in, or null. */
    protected View getADView() {
        return adView;
    }

    /** True when view is the added view or inside it. */
    protected boolean isInADView(View view) {
        ViewParent p = view == null ? null : view.getParent();
        if (view != null && view == adView) {
            return true;
        }
        while (p instanceof View) {
            if (p == adView) {
                return true;
            }
            p = p.getParent();
        }
        return false;
    }
}
