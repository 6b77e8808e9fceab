// Stand-in for the Hailiang (qm) SDK: a load request and its load callbacks.
package com.hailiang.advlib.core;

public class AdRequestParam {
    private String adslotID;
    private int adType;
    private ADLoadListener adLoadListener;

    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject ad);

        void onAdFailed(String message);
    }

    public String getAdslotID() {
        return adslotID;
    }

    public int getAdType() {
        return adType;
    }

    public ADLoadListener getAdLoadListener() {
        return adLoadListener;
    }

    public static class Builder {
        private final AdRequestParam param = new AdRequestParam();

        public Builder adslotID(String id) {
            param.adslotID = id;
            return this;
        }

        public Builder adType(int type) {
            param.adType = type;
            return this;
        }

        public Builder adLoadListener(ADLoadListener l) {
            param.adLoadListener = l;
            return this;
        }

        public AdRequestParam build() {
            return param;
        }
    }
}
