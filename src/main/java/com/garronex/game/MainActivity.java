/*
 * Hosts the libGDX game view in a full-screen activity and routes the game's requests to the
 * shared ad SDK object created by MyApplication: level events, interstitial, rewarded and banner
 * ads, privacy pages and sign-in checks. A second full-size layout is stacked above the game view
 * and handed to the SDK, so the banner is shown or hidden by switching that overlay's visibility.
 * Lifecycle and activity-result callbacks go to the SDK after the superclass handles them. A
 * finished rewarded video reaches the game through the StageGame stored by playVideoAd.
 */
package com.garronex.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.jallerel.sdk.HuaweiAds;

import net.lanvivik.tank.MyGame;
import net.lanvivik.tank.Settings;
import net.lanvivik.tank.StageGame;

import var3d.net.center.VGame;
import var3d.net.center.android.VAndroidLauncher;

public class MainActivity extends VAndroidLauncher {
    HuaweiAds sdk;
    RelativeLayout layout;

    /**
     * Thresholds for gamePause: with COUNT_2 = 1 every second pause shows an interstitial, and
     * with COUNT_3 = 0 every pass shows one.
     */
    public final int COUNT_2 = 1;
    public final int COUNT_3 = 0;

    @Override
    public boolean isOppo() {
        return false;
    }

    /**
     * Message codes read by mHandler.
     */
    final int RATE = 0;
    final int SHOW_AD = 1;
    final int HIDE_AD = 2;
    final int SHARE = 3;

    /**
     * Static counters keep their values across activity instances within one process.
     */
    static int fail_count = 0;
    static int pass_count = 0;
    static int pause_count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout(this);
        this.setContentView(layout);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.hideStatusBar = true;
        config.useImmersiveMode = true;
        View game = initializeForView(new MyGame(this), config);
        layout.addView(game);
        // The overlay field is added after the game view, so it is drawn above it; the SDK
        // receives it in init, and showBanner and hideBanner toggle its visibility.
        this.layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams ap = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(this.layout, ap);
        // Needs MyApplication.onCreate to have run first, which the platform does before it
        // creates any activity.
        sdk = MyApplication.application.sdk;
        sdk.init(this, this.layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isSignIn() {
        return sdk.checkSign();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void setGame(VGame game) {
    }

    @Override
    public void submitScore(int rank) {
    }

    // type: 1 pause, 2 pass, 3 comment, 4 fail
    @Override
    public void gamePause(int type, int countid) {
        switch (type) {
            case Settings.GAME_FAIL:
                sdk.onEvent("fail_level", "" + countid);
                // fail_count is only ever reset to 0 or incremented, so this test passes on every
                // failure and each fail shows an interstitial.
                if (fail_count >= 0) {
                    showFullAd();
                    fail_count = 0;
                } else {
                    fail_count++;
                }
                break;
            case Settings.GAME_PAUSE:
                sdk.onEvent("pause_level", "" + countid);
                // Trace: the first pause sees 0 and becomes 1 without an ad; the second pause sees
                // 1, shows the ad and resets to 0.
                if (pause_count >= COUNT_2) {
                    showFullAd();
                    pause_count = 0;
                } else {
                    pause_count++;
                }
                break;
            case Settings.GAME_PASS:
                sdk.onEvent("pass_level", "" + countid);
                if (pass_count >= COUNT_3) {
                    showFullAd();
                    pass_count = 0;
                } else {
                    pass_count++;
                }
                break;
            case Settings.GAME_COMMENT:
                sdk.onEvent("comment_level", "" + countid);
                // Shares fail_count with the fail case, so after a failure resets it to 0, the
                // next comment event only increments it.
                if (fail_count == 1) {
                    showFullAd();
                    fail_count = 0;
                } else {
                    fail_count++;
                }
                break;
        }
    }

    private boolean showFullAd() {
        return sdk.showInterAd();
    }

    @Override
    public boolean playVideoAd(final StageGame game) {
        // Kept so the rewarded-video callback set in initAd can call showCongratulation on this
        // stage; that callback relies on this field being set first.
        stageGame=game;
        return sdk.showRewardAd();
    }

    @Override
    public void showBanner() {
        // Posted through mHandler so the view change runs on the UI thread even when the game
        // calls this from its render thread.
        if (isAdOpen())
            mHandler.sendEmptyMessage(SHOW_AD);
    }

    public void hideBanner() {
        mHandler.sendEmptyMessage(HIDE_AD);
    }

    @Override
    public void initAd() {
        sdk.initAd();
        sdk.setVideoCallback(() -> stageGame.showCongratulation());
    }

    StageGame stageGame;

    public boolean isAdOpen() {
        return sdk.isAdOpen();
    }

    public boolean hasRewardVideo() {
        return true;
    }

    @Override
    public boolean isVideoAvaiable() {
        return true;
    }

    @Override
    public void esc() {
        sdk.esc();
    }

    @Override
    public void showPrivacy(int type) {
        // Negative types open feedback; zero and above are passed to the SDK as the privacy page
        // type.
        if (type < 0) {
            sdk.showFeedback();
        } else {
            sdk.showPrivacy(type);
        }
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RATE:
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.sevenstar.carspa"));
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                    break;
                case SHOW_AD:
                    layout.setVisibility(View.VISIBLE);
                    break;
                case HIDE_AD:
                    layout.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public String getCommentKey() {
        return "tank";
    }

    @Override
    public void getDiaolog(String text) {

    }

    @Override
    public void share() {

    }
}
