/*
 * Runs the launch splash. It shows the age tag and company text, asks for privacy consent on first
 * run, and waits 3000 ms before requesting a Huawei splash ad, then moves on to the target
 * activity. Ad load failure, dismissal, the 3000 ms load timeout or an empty ad id all end in
 * toNextActivity. That method jumps at most once per stretch of mCanJump being true, and waits
 * while the age dialog is open. onStop stops jumps and onRestart restores them and jumps at once.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.jallerel.hw.R;

public class SplashActivity extends Activity {
    private static final String TAG = "hwAds";

    private ViewGroup mContainer;
    SplashView splashView;

    static boolean hasInitAd = false;
    /**
     * Cleared by the first toNextActivity and by onStop, set again only in onRestart.
     */
    boolean mCanJump = true;
    private ViewGroup health;
    static final int FETCH_SPLASH = 1;
    private static final int TIMEOUT_MSG = 1001;
    private static final int FETCH_TIME_OUT = 3000;
    Intent targetIntent;
    boolean usePortrait = true;
    /**
     * True while the age dialog is open; toNextActivity then only records hasFinish instead of
     * starting the target.
     */
    boolean isPause=false;
    /**
     * Set once a jump was requested, so the age dialog's confirm can carry out a jump that was
     * held back.
     */
    boolean hasFinish=false;

    /**
     * Indexed by the age level, so only levels 0 to 2 are valid; 1 and 2 show the same drawable.
     */
    static final int[]  AGE_TAG ={R.drawable.age_tag,R.drawable.age_tag2,R.drawable.age_tag2};

    /**
     * Bound to the main looper so the delayed fetch and the SplashView work run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FETCH_SPLASH) {
                fetchSplashAd();
            }
        }
    };


    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The timeout only jumps while this window has focus. While the age dialog is on top
            // it is recorded in hasFinish, and the dialog's confirm jumps.
            if (hasWindowFocus() || isPause) {
                // With isPause set this call only records hasFinish.
                toNextActivity();
            }
            return false;
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            usePortrait = false;
        }
        setContentView(R.layout.activity_splash_ad);
        mContainer = findViewById(R.id.splash_ad_container);
        health = findViewById(R.id.health);
        ImageView age = findViewById(R.id.age_tag);
        age.setImageResource(AGE_TAG[HuaweiAds.getInstance().getAgeLevel()]);
        TextView view = findViewById(R.id.tv_company);
        if(!HuaweiAds.getInstance().getCompanyInfo().equals("")){
            view.setText(HuaweiAds.getInstance().getCompanyInfo());
            view.setVisibility(View.VISIBLE);
        }
        // isPause is set before the dialog opens, so a callback or timeout during it cannot leave
        // the screen; confirm clears it and jumps only if a jump was already requested.
        findViewById(R.id.age_tag).setOnClickListener((t)->{
            isPause = true;
            new CommonDialog(SplashActivity.this, HuaweiAds.getInstance()).setAgePrompt().setConfirmClick(v -> {
                isPause = false;
                if(hasFinish){
                    startActivity(targetIntent);
                    finish();
                }
            }).show();
        });
        Class<?> clazz = null;
        try {
            // The target activity is found by class name at run time.
            clazz = Class.forName(HuaweiAds.TARGET_ACTIVITY);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        targetIntent = new Intent(this, clazz);
        TextView title = findViewById(R.id.title);
        title.setText(getText(R.string.app_name));
        // On first run the ad fetch waits for consent: confirm saves it and initialises the SDK
        // before scheduling the fetch, and cancel ends the process.
        if(!HuaweiAds.getInstance().getPrivacy()){
            new CommonDialog(this, HuaweiAds.getInstance()).setPrivacyDialog()
                    .setConfirmClick(v->{
                HuaweiAds.getInstance().setPrivacy();
                HuaweiAds.getInstance().initSdk();
                handler.sendEmptyMessageDelayed(FETCH_SPLASH,FETCH_TIME_OUT);
            })
                    .setCancelClick(v-> android.os.Process.killProcess(android.os.Process.myPid())).show();
        }else{
            handler.sendEmptyMessageDelayed(FETCH_SPLASH,FETCH_TIME_OUT);
        }

        hideStatusBar();
    }

    /**
     * Immersive sticky mode hides the status and navigation bars; onWindowFocusChanged applies it
     * again whenever focus changes, such as after a dialog closes.
     */
    void hideStatusBar(){
        View decorView = getWindow().getDecorView();
        int type  = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY ;
        decorView.setSystemUiVisibility(type);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       hideStatusBar();
    }

    /**
     * An empty ad id skips the ad and goes straight to the target activity.
     */
    void fetchSplashAd(){
       if(HuaweiAds.splashId.equals("")){
           dismissContainer();
       }else{
           initSplashAd();
       }
    }

    void initSplashAd(){
         //create a default ad parameter.
       AdParam adParam = new AdParam.Builder().build();

       //To wait for the ad to load a callback event and display the ad
        SplashView.SplashAdLoadListener loadListener = new SplashView.SplashAdLoadListener() {
         @Override
         public void onAdLoaded() {
          log("splash onAdLoaded");
          // Hides the placeholder layer and fills the container with the loaded ad.
          health.setVisibility(View. GONE);
          FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
           mContainer.addView(splashView,layoutParams);
         }

         @Override
         public void onAdFailedToLoad(int i) {
            log("splash onAdFailedToLoad:"+i);
          // Removes the pending timeout so it cannot request a second jump; mCanJump would block
          // that second jump anyway.
          timeoutHandler.removeMessages(TIMEOUT_MSG);
          toNextActivity();

         }

         @Override
         public void onAdDismissed() {
          log("splash onAdDismissed");
          timeoutHandler.removeMessages(TIMEOUT_MSG);
          toNextActivity();
         }
        };
        // Locks the current orientation so the orientation passed to load stays true while the ad
        // is on screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        int orientation = getScreenOrientation();
       splashView = new SplashView(SplashActivity.this);
       splashView.setLogoResId(R.drawable.ic_launcher);
       if(HuaweiAds.getInstance().getSplashType()==1){
           splashView.setSloganResId(R.drawable.splash_holder2);
       }else if(HuaweiAds.getInstance().getSplashType()==2){
           splashView.setSloganResId(R.drawable.splash_holder3);
       }else{
           splashView.setSloganResId(R.drawable.splash_holder1);
       }
       splashView.setAudioFocusType(1);
       log("splash "+" start to load");
       // isCommentOpen switches the request to a test id.
       splashView.load( HuaweiAds.getInstance().isCommentOpen()?getSplashTestId(): HuaweiAds.splashId, orientation, adParam, loadListener);
       // If nothing is shown within 3000 ms the timeout moves on; onAdShowed cancels it, so a
       // shown ad ends only through onAdDismissed.
       timeoutHandler.sendEmptyMessageDelayed(TIMEOUT_MSG, FETCH_TIME_OUT);
       SplashAdDisplayListener listener = new SplashAdDisplayListener() {
         @Override
         public void onAdShowed() {
          log("onAdShowed");
          timeoutHandler.removeMessages(TIMEOUT_MSG);
         }

         @Override
         public void onAdClick() {
          log("onAdClick");
         }
        };
        splashView.setAdDisplayListener(listener);
    }

    String getSplashTestId(){
        // Picks one of two fixed test ids by the current orientation.
        return getScreenOrientation()==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT?"testq6zq98hecj":"q6zq98hecj";
    }

    /**
     * Any configuration that is not landscape, including undefined, counts as portrait.
     */
    private int getScreenOrientation() {
        if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }
    private void dismissContainer() {
        // Posted to the UI thread; hiding the container also lets the back key through
        // dispatchKeyEvent again.
        runOnUiThread(() -> { mContainer.setVisibility(View.GONE);
            toNextActivity(); });

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is swallowed while the ad container is visible.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (mContainer.getVisibility() == View.VISIBLE)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Example: a timeout while the age dialog is open clears mCanJump and sets hasFinish but
     * starts nothing; the dialog's confirm then starts the target, and later callbacks return here
     * with mCanJump false and do nothing.
     */
    private void toNextActivity() {
        if (mCanJump) {
            mCanJump = false;
            hasFinish = true;
            if(!isPause){
                startActivity(targetIntent);
                finish();
            }

        }
    }


    void log(String msg){
        Log.d(TAG, msg);
    }

    @Override
    protected void onStop() {
        // While stopped, callbacks cannot jump; onRestart turns jumping back on and moves on at
        // once, even if a shown ad has not been dismissed.
        timeoutHandler.removeMessages(TIMEOUT_MSG);
        mCanJump = false;
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mCanJump = true;
        toNextActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key events reaching this handler are consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



}
