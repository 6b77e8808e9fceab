// Stand-in for the ad framework's (com.quaterex) ad spot base: one supplier, its adapter picked by tag.
package com.quaterex.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.quaterex.custom.EABaseCustomAdapter;
import com.quaterex.custom.StandInAdapter;
import com.quaterex.itf.EABaseListener;
import com.quaterex.model.EasyAdError;
import com.quaterex.model.SdkSupplier;

import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;

public abstract class EasyAdBaseAdspot implements EABaseSetting {
    /** Tag "tobid" loads the project's adapter named this prefix + kind + "Adapter". */
    public static final String TOBID_TAG = "tobid";
    static final String TOBID_PREFIX = "com.quaterex.supplier.tobid.ToBid";

    protected final SoftReference<Activity> activityRef;
    private final EABaseListener baseListener;
    private final ViewGroup container;
    protected SdkSupplier supplier;
    protected EABaseCustomAdapter adapter;
    private boolean deferShow;
    private boolean loaded;

    protected EasyAdBaseAdspot(Activity activity, ViewGroup container, EABaseListener listener) {
        this.activityRef = new SoftReference<>(activity);
        this.container = container;
        this.baseListener = listener;
    }

    /** The adapter kind in the ToBid adapter's class name: "Interstitial", "Banner", "NativeExpress", "RewardVideo". */
    protected abstract String adapterKind();

    public void setSupplier(SdkSupplier supplier) {
        this.supplier = supplier;
    }

    public SdkSupplier getSupplier() {
        return supplier;
    }

    /** Loads, and shows as soon as the load succeeds. */
    public void loadAndShow() {
        start(false);
    }

    /** Loads only; show() shows later. */
    public void loadOnly() {
        start(true);
    }

    public void show() {
        if (adapter != null && loaded) {
            loaded = false;
            adapter.showAD();
        } else {
            adapterDidFailed(EasyAdError.parseErr(EasyAdError.ERROR_NOT_LOADED, ""), supplier);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void destroy() {
        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }
        loaded = false;
    }

    private void start(boolean deferShow) {
        this.deferShow = deferShow;
        loaded = false;
        if (adapter == null && supplier != null) {
            adapter = createAdapter(supplier);
        }
        if (adapter == null) {
            adapterDidFailed(EasyAdError.parseErr(EasyAdError.ERROR_NO_ADAPTER,
                    supplier == null ? "no supplier" : supplier.tag), supplier);
            return;
        }
        adapter.sdkSupplier = supplier;
        adapter.loadAD();
    }

    /** "tobid" → the project's ToBid adapter of this kind; csj/ylh/bd/ks → the stand-in adapter; else null. */
    protected EABaseCustomAdapter createAdapter(SdkSupplier supplier) {
        if (TOBID_TAG.equals(supplier.tag)) {
            try {
                Class<?> adapterClass = Class.forName(TOBID_PREFIX + adapterKind() + "Adapter");
                for (Constructor<?> constructor : adapterClass.getConstructors()) {
                    Class<?>[] paramTypes = constructor.getParameterTypes();
                    if (paramTypes.length == 2 && paramTypes[0] == SoftReference.class && paramTypes[1].isInstance(this)) {
                        return (EABaseCustomAdapter) constructor.newInstance(activityRef, this);
                    }
                }
            } catch (ReflectiveOperationException e) {
                return null;
            }
            return null;
        }
        return StandInAdapter.TAGS.contains(supplier.tag) ? new StandInAdapter(activityRef, this) : null;
    }

    @Override
    public void adapterDidSucceed(SdkSupplier supplier) {
        loaded = true;
        if (baseListener != null) {
            baseListener.onAdSucceed();
        }
        if (!deferShow) {
            show();
        }
    }

    @Override
    public void adapterDidFailed(EasyAdError error, SdkSupplier supplier) {
        if (baseListener != null) {
            baseListener.onAdFailed(error);
        }
    }

    @Override
    public void adapterDidExposure(SdkSupplier supplier) {
        if (baseListener != null) {
            baseListener.onAdExpose();
        }
    }

    @Override
    public void adapterDidClicked(SdkSupplier supplier) {
        if (baseListener != null) {
            baseListener.onAdClicked();
        }
    }

    @Override
    public void adapterDidClosed(SdkSupplier supplier) {
        if (baseListener != null) {
            baseListener.onAdClose();
        }
    }

    @Override
    public ViewGroup getAdContainer() {
        return container;
    }
}
