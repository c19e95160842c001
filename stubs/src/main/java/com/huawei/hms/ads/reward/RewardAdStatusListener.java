// Stand-in for Huawei Mobile Services (reward ads): show listener.
package com.huawei.hms.ads.reward;

public class RewardAdStatusListener {
    public void onRewardAdOpened() {}
    public void onRewardAdFailedToShow(int code) {}
    public void onRewardAdClosed() {}
    public void onRewarded(Reward reward) {}
}
