// Stand-in for Huawei ads core (HiAd): only keeps the context and the user-info switch.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAd {
    private static final HiAd INSTANCE = new HiAd();
    Context context;
    boolean userInfo;

    public static HiAd getInstance(Context c) {
        INSTANCE.context = c;
        return INSTANCE;
    }

    public void enableUserInfo(boolean enable) {
        userInfo = enable;
    }
}
