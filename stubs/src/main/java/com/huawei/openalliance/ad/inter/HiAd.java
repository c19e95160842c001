// Stand-in for Huawei ads core (HiAd): no ad network, so the user-info switch has nothing to govern.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAd {
    private static final HiAd INSTANCE = new HiAd();

    public static HiAd getInstance(Context c) {
        return INSTANCE;
    }

    public void enableUserInfo(boolean enable) {}
}
