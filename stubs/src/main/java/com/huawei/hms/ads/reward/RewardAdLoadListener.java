// Stand-in for Huawei Mobile Services (reward ads): load listener.
package com.huawei.hms.ads.reward;

public class RewardAdLoadListener {
    public void onRewardedLoaded() {}
    public void onRewardAdFailedToLoad(int code) {}
}
