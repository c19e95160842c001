/*
 * A base for platform ad SDKs that keeps app-wide state behind ISdk. The last instance constructed
 * is held in a static field that getInstance returns. Privacy consent and the personal-ads choice
 * are stored in the "sdk" SharedPreferences, so they survive restarts. The UI helpers (policy
 * pages, feedback, exit confirmation, banner and coloured toasts) all post to mActivity's UI
 * thread, so init must run before any of them. Subclasses set the open flags and supply the rest
 * of ISdk.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerel.common.R;

public abstract class CommonSdk implements ISdk {
    public static String TARGET_ACTIVITY;
    /**
     * Set in the constructor, so each new CommonSdk replaces the previous one.
     */
    static CommonSdk instance;
    public Application application;
    public Activity mActivity;
    public ISdk mSdk;
    public String PACKAGE_NAME, channel;
    /**
     * Stays 1 when the package lookup below fails.
     */
    public int versionCode = 1;
    public boolean adOpen, switchOpen, rewardOpen, commentOpen, hasInit, isBannerBottom;
    public InitCallBack initCallBack;
    public VideoCallBack videoCallBack;
    SharedPreferences sp;
    RelativeLayout bannerLayout;
    boolean bannerOpen = true;
    String companyInfo = "";
    /**
     * Both default to 0, which makes AGES pick 8 until setAgeLevel runs.
     */
    int splashType, ageLevel;
    long interLastTime;

    public CommonSdk(Application app, String channel) {
        instance = this;
        application = app;
        mSdk = this;
        this.channel = channel;
        PACKAGE_NAME = app.getPackageName();
        // A lookup failure is swallowed, and versionCode keeps its default.
        try {
            versionCode = app.getPackageManager().getPackageInfo(PACKAGE_NAME, 0).versionCode;
        } catch (Exception e) {
        }
        // This file holds the "privacy" and "personal" keys; the tests read the same file
        // directly.
        sp = app.getSharedPreferences("sdk", Context.MODE_PRIVATE);
    }

    public static CommonSdk getInstance() {
        return instance;
    }

    public void log(String msg) {
        Log.d("sdk", msg);
    }

    public long getInterLastTime() {
        return interLastTime;
    }

    public void setInterLastTime(long time) {
        interLastTime = time;
    }

    @Override
    public void init(Activity activity, RelativeLayout group) {
        mActivity = activity;
        bannerLayout = group;
    }

    @Override
    public void initVivoSdk() {
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public String getPackageName() {
        return PACKAGE_NAME;
    }

    @Override
    public void setCompanyInfo(String info) {
        // Null is turned into "", so getCompanyInfo never returns null.
        companyInfo = info == null ? "" : info;
    }

    @Override
    public String getCompanyInfo() {
        return companyInfo;
    }

    @Override
    public void setSplashType(int type) {
        splashType = type;
    }

    @Override
    public int getSplashType() {
        return splashType;
    }

    @Override
    public void setAgeLevel(int age) {
        ageLevel = age;
    }

    @Override
    public int getAgeLevel() {
        return ageLevel;
    }

    @Override
    public boolean getPrivacy() {
        // Stays false until setPrivacy is called; after that it stays true across launches.
        return sp.getBoolean("privacy", false);
    }

    @Override
    public void setPrivacy() {
        sp.edit().putBoolean("privacy", true).apply();
    }

    @Override
    public boolean getPersonal() {
        // Defaults to true: personalised ads are allowed unless the user turns them off.
        return sp.getBoolean("personal", true);
    }

    @Override
    public void setPersonal(boolean personal) {
        sp.edit().putBoolean("personal", personal).apply();
    }

    @Override
    public String getPryUrl() {
        return "";
    }

    @Override
    public String getUsrUrl() {
        return "";
    }

    @Override
    public boolean isAdOpen() {
        return adOpen;
    }

    @Override
    public boolean isSwitchOpen() {
        return switchOpen;
    }

    @Override
    public boolean defaultSwitchOpen() {
        return true;
    }

    @Override
    public boolean isRewardOpen() {
        return rewardOpen;
    }

    @Override
    public boolean isCommentOpen() {
        return commentOpen;
    }

    @Override
    public boolean isOppo() {
        return false;
    }

    @Override
    public void setVideoCallback(VideoCallBack callback) {
        videoCallBack = callback;
    }

    // 0 用户协议，1 隐私政策
    @Override
    public void showPrivacy(int index) {
        mActivity.runOnUiThread(() -> {
            PrivacyDialog dialog = new PrivacyDialog(mActivity, this);
            dialog.show();
            if (index == 0) dialog.showUserAgree();
            else dialog.showPrivacyAgree();
        });
    }

    @Override
    public void showFeedback() {
        mActivity.runOnUiThread(() -> {
            Dialog dialog = new Dialog(mActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.feedback);
            EditText text = dialog.findViewById(R.id.et_feedback);
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
            dialog.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
                // Because of trim, input made only of whitespace counts as empty: a red toast
                // appears and the dialog stays open.
                String s = text.getText().toString().trim();
                if (s.isEmpty()) {
                    showRedToast("请输入反馈内容");
                    return;
                }
                // The text is sent as a "feedback" event, then a green toast thanks the user and
                // the dialog closes.
                onEvent("feedback", s);
                showGreenToast("感谢您的反馈！");
                dialog.dismiss();
            });
            dialog.show();
        });
    }

    @Override
    public void esc() {
        // Confirm records the exit, finishes the activity and kills the process. Cancel has a null
        // listener, so CommonDialog only dismisses.
        mActivity.runOnUiThread(() -> new CommonDialog(mActivity, this).title("退出游戏").content("确定要退出游戏吗？")
                .setConfirmClick(v -> {
                    onUmengExit(mActivity);
                    mActivity.finish();
                    Process.killProcess(Process.myPid());
                }).setCancelClick(null).show());
    }

    @Override
    public boolean isBannerOpen() {
        return bannerOpen;
    }

    @Override
    public void setBannerOpen(boolean open) {
        bannerOpen = open;
    }

    @Override
    public void showBanner() {
        // Only showing is gated by bannerOpen; hiding always applies while a layout exists.
        if (bannerOpen && bannerLayout != null) mActivity.runOnUiThread(() -> bannerLayout.setVisibility(View.VISIBLE));
    }

    @Override
    public void hideBanner() {
        if (bannerLayout != null) mActivity.runOnUiThread(() -> bannerLayout.setVisibility(View.GONE));
    }

    @Override
    public void showRedToast(String word) {
        // Colours are ARGB with full alpha. Yellow is the only one that pairs with black text.
        toast(word, 0xFFD32F2F, 0xFFFFFFFF);
    }

    @Override
    public void showBlueToast(String word) {
        toast(word, 0xFF1976D2, 0xFFFFFFFF);
    }

    @Override
    public void showGreenToast(String word) {
        toast(word, 0xFF388E3C, 0xFFFFFFFF);
    }

    @Override
    public void showYellowToast(String word) {
        toast(word, 0xFFFBC02D, 0xFF000000);
    }

    /**
     * A plain TextView with padding in pixels serves as the toast view, coloured by the caller's
     * background and text colours.
     */
    void toast(String word, int bg, int fg) {
        mActivity.runOnUiThread(() -> {
            TextView view = new TextView(mActivity);
            view.setText(word);
            view.setTextColor(fg);
            view.setBackgroundColor(bg);
            view.setPadding(40, 20, 40, 20);
            Toast toast = new Toast(mActivity);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        });
    }
}
