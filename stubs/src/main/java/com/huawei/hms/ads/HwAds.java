// Stand-in for Huawei Mobile Services (ads): no ad network; init only keeps the context.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    static Context context;

    public static void init(Context c) {
        context = c;
    }
}
