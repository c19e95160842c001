// Stand-in for Huawei Mobile Services (splash ads): display listener.
package com.huawei.hms.ads.splash;

public class SplashAdDisplayListener {
    public void onAdShowed() {}
    public void onAdClick() {}
}
