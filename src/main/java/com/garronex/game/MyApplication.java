package com.garronex.game;

import androidx.multidex.MultiDexApplication;

import com.jallerel.sdk.HuaweiAds;

public class MyApplication extends MultiDexApplication {
    public HuaweiAds sdk;

    public static MyApplication application;

    String[] appKeys = new String[]{
            "APP_KEY_1",
            "APP_KEY_2",
            "APP_KEY_3",
            "APP_KEY_4",
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The static reference is set before the SDK is built, so MainActivity can read it later.
        application = this;
        sdk = new HuaweiAds(this, appKeys);
        sdk.setSplashType(2);
        // The SDK is given the activity by its fully qualified name, so this string must follow
        // any rename or move of MainActivity.
        HuaweiAds.TARGET_ACTIVITY = "com.garronex.game.MainActivity";

        sdk.setCompanyInfo("著作权人：示例游戏工作室\n软著登记号：2000SR0000000");
    }
}
