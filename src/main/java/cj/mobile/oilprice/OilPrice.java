/*
 * Holds one city's row of price strings, filled by OilPriceCallback and shown by OilPriceAdapter.
 */
package cj.mobile.oilprice;

public class OilPrice {
    public String city;
    public String price92;
    public String price95;
    public String price98;
    public String price0;
}
