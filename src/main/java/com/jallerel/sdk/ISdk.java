/*
 * Declares the operations that the splash and privacy screens call on the ad SDK. They cover the
 * channel, company text, splash type and age level, the privacy and personalised-ad flags, the
 * policy URLs, banner, interstitial and reward ads, event logging and coloured toasts.
 * PrivacyDialog reads the URLs, package name, channel, splash type and switch flags from it, and
 * writes the personalised choice back through setPersonal.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

public interface ISdk {
    String getChannel();
    void  setCompanyInfo(String info);
    String getCompanyInfo();
    void showFeedback();
    void rate();
    void showPrivacy(int index);
    void esc();
    void onEvent(String key);
    void onEvent(String key,String subkey);
    boolean  isSwitchOpen();
    boolean defaultSwitchOpen();
    /**
     * PrivacyDialog.getPrefix maps 2 and 1 to their own URL prefixes and any other value to a
     * third one.
     */
    void setSplashType(int type);
    int getSplashType();
    void setAgeLevel(int age);
    int getAgeLevel();
    String getPackageName();
    boolean isCommentOpen();
    void onUmengExit(Context context);
    void onPause();
    void onResume();

    void init(Activity activity, RelativeLayout group);
    void initVivoSdk();
    void initSdk();
    void setVideoCallback(VideoCallBack callback);
    boolean isRewardOpen();
    boolean isAdOpen();
    boolean isOppo();
    /**
     * False until setPrivacy is called; PrivacyDialog then uses isSwitchOpen instead of
     * defaultSwitchOpen.
     */
    boolean getPrivacy();
    void    setPrivacy();
    boolean getPersonal();
    void setPersonal(boolean personal);
    String getPryUrl();
    String getUsrUrl();
    boolean isBannerOpen();
    void setBannerOpen(boolean open);
    void hideBanner();
    void showBanner();
    void changeBannerPosition(boolean isTop);
    void initAd();
    boolean showInterAd();
    boolean showRewardAd();
    void showRedToast(String word);
    void showBlueToast(String word);
    void showGreenToast(String word);
    void showYellowToast(String word);
}
