// Stand-in for the ad framework's (com.quaterex) supplier: which network (tag) and ids one spot loads from.
package com.quaterex.model;

public class SdkSupplier {
    /** The network: "tobid", or "csj", "ylh", "bd", "ks". */
    public String tag;
    public String appId;
    public String adspotId;
    public int index;

    public SdkSupplier(String tag, String appId, String adspotId, int index) {
        this.tag = tag;
        this.appId = appId;
        this.adspotId = adspotId;
        this.index = index;
    }

    @Override
    public String toString() {
        return tag + "(" + appId + "/" + adspotId + "#" + index + ")";
    }
}
