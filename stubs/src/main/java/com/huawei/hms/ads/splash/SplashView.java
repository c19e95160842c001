// Stand-in for Huawei Mobile Services (splash ads): no ad network; a coloured panel with "广告", shown at once, dismissed after 2 s.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;

/**
 * Logo, slogan and audio focus are ignored; load fetches nothing and reports loaded and shown,
 * then dismissed after a fixed 2 s.
 */
public class SplashView extends TextView {
    private SplashAdDisplayListener display = new SplashAdDisplayListener();

    public SplashView(Context c) {
        super(c);
        setText("广告");
        setTextSize(48);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFFE8772E);
    }

    public void setLogoResId(int id) {}

    public void setSloganResId(int id) {}

    public void setAudioFocusType(int type) {}

    public void setAdDisplayListener(SplashAdDisplayListener l) {
        display = l;
    }

    public void load(String id, int orientation, AdParam p, SplashAdLoadListener l) {
        Handler h = new Handler(Looper.getMainLooper());
        h.post(() -> {
            l.onAdLoaded();
            display.onAdShowed();
            h.postDelayed(l::onAdDismissed, 2000);
        });
    }

    public static class SplashAdLoadListener {
        public void onAdLoaded() {}
        public void onAdFailedToLoad(int code) {}
        public void onAdDismissed() {}
    }
}
