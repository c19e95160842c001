// Stand-in for Huawei Mobile Services (ads): no ad network; fills at once, opens and closes when shown.
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler h = new Handler(Looper.getMainLooper());
    private AdListener listener = new AdListener();

    public InterstitialAd(Context c) {}

    public void setAdId(String id) {}

    public void setAdListener(AdListener l) {
        listener = l;
    }

    public void loadAd(AdParam p) {
        h.post(() -> listener.onAdLoaded());
    }

    public void show(Activity a) {
        h.post(() -> listener.onAdOpened());
        h.post(() -> listener.onAdClosed());
    }
}
