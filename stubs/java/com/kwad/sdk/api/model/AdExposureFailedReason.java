// Stand-in for the Kuaishou (KS) SDK: why a bid lost.
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;
    public int adnType;
    public String adnName;
}
