// Stand-in for the Windmill (ToBid) SDK: what was shown (network id 9 by default, eCPM, placement).
package com.windmill.sdk.models;

public class AdInfo {
    public static int defaultNetworkId = 9;
    private final int networkId;
    private final int ecpm;
    private final String placementId;

    public AdInfo(int networkId, int ecpm, String placementId) {
        this.networkId = networkId;
        this.ecpm = ecpm;
        this.placementId = placementId;
    }

    public AdInfo(int ecpm, String placementId) {
        this(defaultNetworkId, ecpm, placementId);
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getEcpm() {
        return String.valueOf(ecpm);
    }

    public String getPlacementId() {
        return placementId;
    }
}
