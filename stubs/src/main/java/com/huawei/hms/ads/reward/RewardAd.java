// Stand-in for Huawei Mobile Services (reward ads): no ad network; fills at once, opens, rewards and closes when shown.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;

public class RewardAd {
    private final Handler h = new Handler(Looper.getMainLooper());
    private volatile boolean loaded;

    public RewardAd(Context c, String id) {}

    public void loadAd(AdParam p, RewardAdLoadListener l) {
        h.post(() -> {
            loaded = true;
            l.onRewardedLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity a, RewardAdStatusListener l) {
        h.post(() -> {
            l.onRewardAdOpened();
            l.onRewarded(new Reward());
            l.onRewardAdClosed();
        });
    }

    public void destroy() {
        loaded = false;
    }
}
