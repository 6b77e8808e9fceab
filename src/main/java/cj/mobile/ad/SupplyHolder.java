package cj.mobile.ad;

import cj.mobile.supply.SupplyAd;

/**
 * The house ad of one reward slot: how many to ask for, the loaded ad, and the show-time values.
 */
public class SupplyHolder {
    public int count;
    public SupplyAd supplyAd;
    public boolean serviceShow;
    public String userId;
    public String extend;
}
