// Stand-in for the ad framework's own csj/ylh/bd/ks adapters: loads from the shared fill table, shows a plain view or the reward sequence.
package com.quaterex.custom;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaterex.core.EABaseSetting;
import com.quaterex.core.nati.EANativeExpressSetting;
import com.quaterex.core.reward.EARewardVideoSetting;
import com.quaterex.model.EasyAdError;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.List;

import stubs.FillTable;

public class StandInAdapter extends EABaseCustomAdapter {
    public static final List<String> TAGS = Arrays.asList("csj", "ylh", "bd", "ks");
    private boolean loaded;

    public StandInAdapter(SoftReference<Activity> activity, EABaseSetting setting) {
        super(activity, setting);
    }

    @Override
    protected void doLoadAD() {
        Integer ecpm = FillTable.ecpm(sdkSupplier.adspotId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ecpm == null) {
                handleFailed(FillTable.NO_FILL_CODE, FillTable.NO_FILL_MESSAGE);
                return;
            }
            loaded = true;
            if (baseSetting instanceof EARewardVideoSetting) {
                ((EARewardVideoSetting) baseSetting).adapterVideoCached(sdkSupplier);
            }
            handleSucceed();
        });
    }

    @Override
    protected void doShowAD() {
        if (!loaded) {
            handleFailed(EasyAdError.parseErr(EasyAdError.ERROR_NOT_LOADED, TAG));
            return;
        }
        loaded = false;
        ViewGroup container = baseSetting.getAdContainer();
        if (container != null) {
            TextView view = new TextView(container.getContext());
            view.setText(sdkSupplier.tag + " ad " + sdkSupplier.adspotId);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0xFF1565C0);
            view.setMinHeight((int) (50 * container.getResources().getDisplayMetrics().density));
            view.setOnClickListener(v -> handleClick());
            addADView(view);
            if (baseSetting instanceof EANativeExpressSetting) {
                ((EANativeExpressSetting) baseSetting).adapterRenderSuccess(sdkSupplier);
            }
            handleExposure();
            return;
        }
        // With no container, exposure, reward, completion and close fire at once with nothing on
        // screen; a real network adapter first shows the network's full-screen ad.
        handleExposure();
        if (baseSetting instanceof EARewardVideoSetting) {
            ((EARewardVideoSetting) baseSetting).adapterAdReward(sdkSupplier);
            ((EARewardVideoSetting) baseSetting).adapterVideoComplete(sdkSupplier);
        }
        handleClose();
    }

    @Override
    protected void doDestroy() {
        loaded = false;
        removeADView();
    }
}
