// Stand-in for Huawei Mobile Services (reward ads): the reward handed to onRewarded.
package com.huawei.hms.ads.reward;

public class Reward {
}
