package cj.mobile.ad;

/**
 * BeiZi holder. CJMobileAd only creates one to check that the BeiZi classes are present.
 */
public class BeiZiAdapter {
}
