// Stand-in for Huawei Mobile Services (ads): ad event listener.
package com.huawei.hms.ads;

public class AdListener {
    public void onAdLoaded() {}
    public void onAdFailed(int code) {}
    public void onAdOpened() {}
    public void onAdClicked() {}
    public void onAdLeave() {}
    public void onAdClosed() {}
    public void onAdImpression() {}
}
