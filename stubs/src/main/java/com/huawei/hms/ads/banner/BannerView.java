// Stand-in for Huawei Mobile Services (ads): no ad network; a coloured panel with "广告" that fills at once.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

/**
 * Id, size and refresh are ignored; loadAd posts onAdLoaded without any request, where HMS fetches
 * an ad and may fail.
 */
public class BannerView extends TextView {
    private AdListener listener = new AdListener();

    public BannerView(Context c) {
        super(c);
        setText("广告");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF3A7BD5);
    }

    public void setAdId(String id) {}

    public void setBannerAdSize(BannerAdSize s) {}

    public void setBannerRefresh(long seconds) {}

    public void setAdListener(AdListener l) {
        listener = l;
    }

    public void loadAd(AdParam p) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded());
    }

    public void destroy() {}
}
