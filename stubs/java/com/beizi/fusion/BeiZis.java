// Stand-in for the BeiZi SDK: start-up.
package com.beizi.fusion;

import android.content.Context;

public class BeiZis {
    public static String appId;

    public static void init(Context context, String appId) {
        BeiZis.appId = appId;
    }
}
