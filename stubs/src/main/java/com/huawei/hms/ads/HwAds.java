// Stand-in for Huawei Mobile Services (ads): no ad network, so there is nothing to set up.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    public static void init(Context c) {}
}
