/*
 * Connects a game to Huawei Mobile Services and Umeng analytics on top of CommonSdk, handling game
 * login, update checks, banner, interstitial and reward ads. The constructor stores the ad slot
 * ids and, once privacy is accepted, runs initSdk, which also fetches a remote JSON of feature
 * switches on a background thread. init(Activity, layout) prepares the window and banner layout
 * and starts a chain: initHwSdk, then checkUpdate, the floating buoy and signIn, then
 * getGamePlayer, which sets isSignIn. A failed silent sign-in opens an interactive screen whose
 * answer comes back through onActivityResult. initAd loads ads only once, and interstitial and
 * reward ads reload after each close; init must run before initAd and the show methods, since
 * those use mActivity and bannerParams.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiAds extends CommonSdk {

    /**
     * Read once at class load from the system property "hwads.json_url", falling back to the
     * built-in address; initSdk downloads the switch JSON from it.
     */
    public static final String JSON_URL = System.getProperty("hwads.json_url", "http://203.0.113.10/app/china2.json");
    /**
     * Request code passed to startActivityForResult in signIn's failure path and matched again in
     * onActivityResult.
     */
    private static final int SIGN_IN_INTENT = 3000;
    /**
     * bannerId, interId and rewardId are filled from ids[1], ids[2] and ids[3] in the constructor.
     */
    String bannerId,interId,rewardId,videoInterId;
    /**
     * Static, so it can be read without an instance; each new instance overwrites it with its
     * ids[0].
     */
    public static String splashId;
    private InterstitialAd mInterstitialAd;
    /**
     * Set by InterAdListener when a load completes and cleared when the ad closes; showInterAd
     * only calls show while it is true.
     */
    boolean isInterAdReady = false;
    /**
     * Set on a failed load; showInterAd then requests a fresh load instead of showing.
     */
    boolean isInterAdLoadFail = false;
    boolean isVideoAdReady = false;
    boolean isVideoAdLoadFail = false;
    boolean useVideoInterAd = true;
    private RewardAd rewardAd;
    /**
     * Becomes true only after the JosApps client init succeeds; gates buoy calls in onResume and
     * onPause and decides in checkSign whether to sign in again or redo the whole init.
     */
    boolean sdkInited = false;
    /**
     * Set only when getGamePlayer succeeds; checkSign reads it to allow play.
     */
    boolean isSignIn = false;
    AuthAccount currentAuthAccount;
    public HuaweiAds(Application app, String[] ids) {
        this(app, ids,null);
    }
    /**
     * ids must hold at least four entries or the array reads below throw. Umeng preInit always
     * runs here, but the full initSdk runs only when getPrivacy() returns true at construction.
     */
    public HuaweiAds(Application app, String[] ids, InitCallBack initCallBack) {
        super(app, "hwAds");
        this.initCallBack = initCallBack;

        // The HMS utility is given the Application before any other HMS call in this class.
        HuaweiMobileServicesUtil.setApplication(app);
        splashId = ids[0];
        bannerId = ids[1];
        interId = ids[2];
        rewardId = ids[3];
        UMConfigure.preInit(app, null, null);
        if (getPrivacy()) {
            initSdk();
        }
    }

    @Override
    public void initSdk() {
        // Analytics and the ad SDK are set up first; the switch JSON is then fetched on a new
        // thread because Android forbids network I/O on the main thread. The flags are therefore
        // written from that thread some time after initSdk returns.
        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setSessionContinueMillis(1000 * 60);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        HwAds.init(application);
        HiAd.getInstance(application).enableUserInfo(true);
        new Thread(() -> {
            try {
                URL url = new URL(JSON_URL);
                // Lines are joined without separators, which is harmless for JSON since line
                // breaks in it are only whitespace.
                StringBuffer buf = new StringBuffer();
                String line;
                try (BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()))) {
                    while ((line = br.readLine()) != null) {
                        buf.append(line);
                    }
                }
                JSONObject obj = new JSONObject(buf.toString());
                try {
                    // The key is the package name followed by the version code, so each app
                    // version has its own switch. Only the value "1" enables it; any other value
                    // disables it, and a missing key throws, is swallowed, and leaves adOpen as it
                    // was.
                    adOpen = obj.getString(PACKAGE_NAME + versionCode).equals("1");
                } catch (Exception e) {

                }
                try {
                    switchOpen = obj.getString("switch_" + channel).equals("1");
                } catch (Exception e) {

                }
                try {
                    // Read after the channel-only key, so when both are present the
                    // package-and-channel value wins.
                    switchOpen = obj.getString("switch_" + PACKAGE_NAME + "_" + channel).equals("1");
                } catch (Exception e) {

                }
                try {
                    rewardOpen = obj.getString(PACKAGE_NAME + versionCode + "_reward").equals("1");
                } catch (Exception e) {

                }
                try {
                    commentOpen = obj.getString(PACKAGE_NAME + versionCode + "_comment").equals("1");
                } catch (Exception e) {

                }
            } catch (Exception e) {
                // Any download or parse failure lands here and leaves every flag unchanged.
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Shared by init and sign-in: it is shown once, then dismissed and set to null when init
     * fails, when silent sign-in succeeds, on a non-API sign-in failure, or in onActivityResult.
     */
    LoadingDialog loadingDialog;
    private void initHwSdk() {
        // The null check keeps a retry of initHwSdk from opening a second dialog while the first
        // is still showing.
        if (loadingDialog==null) {
            loadingDialog = new LoadingDialog(mActivity);
            loadingDialog.show();
        }

        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient client = JosApps.getJosAppsClient(mActivity);

        // The resource loader needs the Activity context before client.init starts.
        ResourceLoaderUtil.setmContext(mActivity);
        // When the anti-addiction rules require the player to stop, onExit ends the whole process
        // through exitGame.
        client.init(new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                exitGame();
            }
        }))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Order on success: mark the SDK ready, check for an update, show the
                        // buoy, then start silent sign-in; the loading dialog stays open until
                        // sign-in settles.
                        log("init success");
                        sdkInited = true;

                        checkUpdate();

                        final BuoyClient buoyClient = Games.getBuoyClient(mActivity);
                        buoyClient.showFloatWindow();
                        signIn();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }

                        // Only ApiException codes are inspected. 907135003 restarts initHwSdk
                        // right away, and because the dialog was just dismissed and nulled, the
                        // retry shows a new one; the other codes are only logged.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            int errorCode = apiException.getStatusCode();
                            log("init fail:" + errorCode);
                            if (errorCode == 7401) {
                                log("has reject the protocol");
                            } else if (errorCode == 7002) {
                                log( "Network error");
                            } else if (errorCode == 907135003) {
                                log("init statusCode=" + errorCode);
                                //重试初始化
                                initHwSdk();
                                return;
                            }

                        }
                    }
                });
    }

    /**
     * Builds fresh game-scope auth params on every call; used by both the silent and the
     * interactive sign-in.
     */
    public AccountAuthParams getHuaweiIdParams() {
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                .createParams();
    }
    /**
     * Tries silent sign-in first; success stores the account, closes the dialog and continues to
     * getGamePlayer.
     */
    void signIn() {
        AccountAuthService service = AccountAuthManager.getService(mActivity, getHuaweiIdParams());
        Task<AuthAccount> task = service.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount data) {
                log( "signIn success,next => getGamePlayer");
                log("display:" + data.getDisplayName());
                currentAuthAccount = data;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                getGamePlayer();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // An ApiException opens the interactive sign-in screen and leaves the dialog
                // showing until onActivityResult closes it; any other exception only closes the
                // dialog.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int status = apiException.getStatusCode();
                    log("signIn failed:" + status);
                    log("start getSignInIntent");
                    AccountAuthService service = AccountAuthManager.getService(mActivity, getHuaweiIdParams());
                    Intent intent = service.getSignInIntent();
                    mActivity.startActivityForResult(intent, SIGN_IN_INTENT);
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }

            }
        });
    }

    /**
     * The host Activity must forward its onActivityResult here. resultCode is ignored; the outcome
     * is read from the result intent instead.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (SIGN_IN_INTENT == requestCode) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            handleSignInResult(data);
        } else {
            log( "unknown requestCode in onActivityResult");
        }

    }

    /**
     * Returns true only when the "HUAWEIID_SIGNIN_RESULT" extra is present, parses as JSON and
     * carries status code 0; a null intent, empty extra, nonzero status or parse error all give
     * false.
     */
    private boolean handleSignInResult(Intent data) {
        if (null == data) {
            log("signIn intent is null");
            return false;
        }
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            log("SignIn result is empty");
            return false;
        }
        try {
            AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
            if (0 == signInResult.getStatus().getStatusCode()) {
                log("Sign in success.");
                log("Sign in result: " + signInResult.toJson());
                currentAuthAccount = signInResult.getAccount();
                getGamePlayer();
                return true;
            } else {
                log("Sign in failed: " + signInResult.getStatus().getStatusCode());
            }
        } catch (JSONException e) {
            log("Failed to convert json from signInResult.");
        }

        return false;
    }
    /**
     * The final step of the login chain: success marks the player signed in. Failure codes 7400
     * and 7018 restart initHwSdk, which reruns init, update check, buoy and sign-in from the
     * start.
     */
    public void getGamePlayer(){
        Task<Player> playerTask = Games.getPlayersClient(mActivity).getGamePlayer();
        playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {

                String accessToken = player.getAccessToken();
                String playerName = player.getDisplayName();
                String unionId = player.getUnionId();
                String openId = player.getOpenId();
                isSignIn = true;
                log("getGamePlayer success:"+playerName);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                log("getGamePlayer fail!");
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException)e;
                    String result = "rtnCode:"+apiException.getStatusCode();
                    log("getGamePlayer fail result:"+result);
                    if (7400 == apiException.getStatusCode() || 7018 == apiException.getStatusCode()) {
                        initHwSdk();
                    }
                }
            }
        });
    }

    @Override
    public void init(Activity ac, RelativeLayout containerLayout) {
        super.init(ac, containerLayout);
        mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Cutout mode exists only from API 28; on those devices content may extend into the
        // short-edge display cutout.
        if (Build.VERSION.SDK_INT >= 28) {
            // 使用刘海屏区域
            mActivity.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Starts the asynchronous login chain before the banner layout is built; its callbacks
        // arrive later on their own.
        initHwSdk();
        mBannerContainer = containerLayout;
        // The container starts hidden; adding the banner in initBanner does not change this.
        mBannerContainer.setVisibility(View.INVISIBLE);
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Point point = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(point);
        density = metrics.density;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 50 dp converted to pixels, e.g. a density of 3.0 gives a height of 150 px, at full
        // parent width.
        int height = (int) (50 * metrics.density);
        bannerParams = new RelativeLayout.LayoutParams(width, height);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The initial alignment follows isBannerBottom; initBanner applies it again when the
        // banner view is created.
        if (isBannerBottom) {
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        } else {
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        }
    }

    void checkUpdate(){
        AppUpdateClient appUpdateClient = JosApps.getAppUpdateClient(mActivity);
        // The callback receives the Activity so it can show the update dialog later.
        appUpdateClient.checkAppUpdate(mActivity, new Callback(mActivity));
    }
    /**
     * Holds the context through a WeakReference so a pending update check does not keep the
     * Activity alive.
     */
    private static class Callback implements CheckUpdateCallBack{
        String TAG = "hwAds";// 外部调用处，对该类实例化需要传递主Activity
        private WeakReference<Context> mContextWeakReference;
        public Callback(Context context) {
            mContextWeakReference = new WeakReference<>(context);
        }
        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                // -99 is the fallback when an extra is missing.
                int status = intent.getIntExtra("status", -99);

                Log.i(TAG,  "check update status is:" + status);

                int rtnCode = intent.getIntExtra("failcause", -99);
                String rtnMessage = intent.getStringExtra("failreason");
                // compulsoryUpdateCancel true means the user cancelled a mandatory update; the
                // process then exits after logging.
                boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                Log.i(TAG, "rtnCode = " + rtnCode + "rtnMessage = " + rtnMessage);

                // The update dialog is shown only when the extra is an ApkUpgradeInfo and the
                // context is still alive.
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    Context context = mContextWeakReference.get();
                    if (context != null) {
                        JosApps.getAppUpdateClient(context).showUpdateDialog(context, (ApkUpgradeInfo) info, false);
                    }
                    Log.i(TAG, "check update success and there is a new update");
                }

                Log.i(TAG, "check update isExit=" + isExit);
                if (isExit) {
                    System.exit(0);
                }
            }
        }

        /**
         * Left empty, so market install info and store errors are ignored.
         */
        @Override
        public void onMarketInstallInfo(Intent intent) {
        }

        @Override
        public void onMarketStoreError(int i) {
        }

        @Override
        public void onUpdateStoreError(int i) {
        }
    }

    RelativeLayout mBannerContainer;
    BannerView bannerView;
    RelativeLayout.LayoutParams bannerParams;
    float density;
    @Override
    public void initAd() {
        // hasInit makes a second call a no-op, so ad views and loaders are created only once.
        if (hasInit) return;
        hasInit = true;
        initBanner();
        loadInter();
        loadRewardVideo();
    }

    private void initBanner() {
        // An empty banner id skips the banner entirely.
        if (bannerId.equals("")) return;
        // The view is created and attached on the UI thread because initAd may be called from
        // another thread.
        mActivity.runOnUiThread(() -> {
            bannerView = new BannerView(mActivity);
            // While isCommentOpen() is true, a fixed test id replaces the real slot id.
            if (isCommentOpen()) {
                bannerView.setAdId("testw6vs28auh3");//测试id
            } else {
                bannerView.setAdId(bannerId);
            }
            //2:设置广告尺寸，这里固定为BANNER_SIZE_360_57(360*57dp)
            bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
            //3:设置广告轮播时间
            bannerView.setBannerRefresh(60);
            // The opposite rule is removed first because bannerParams is shared with
            // changeBannerPosition; leaving both rules would stretch the banner between top and
            // bottom.
            if (isBannerBottom) {
                bannerParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            } else {
                bannerParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
            }

            // Attached using the shared bannerParams, which give full width and 50 dp height.
            mBannerContainer.addView(bannerView,bannerParams);
            //4:构造广告请求对象
            AdParam adParam = new AdParam.Builder().build();
            //5:加载广告
            bannerView.loadAd(adParam);
            //设置广告状态监听
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                 }
                @Override
                public void onAdFailed(int i) {
                    log("banner onAdFailed");
                }
                @Override
                public void onAdOpened() {
                    log("banner onAdOpened");
                }
                @Override
                public void onAdClicked() {
                    log("banner onAdClicked");
                }

                @Override
                public void onAdLeave() {
                    log("banner onAdLeave");
                }
                @Override
                public void onAdClosed() {
                    log("banner onAdClosed");
                }
            });
        });
    }
    @Override
    public void changeBannerPosition(boolean bottom) {
        mActivity.runOnUiThread(() -> {
            // The view is rebuilt only when a banner exists and the side actually changes;
            // isBannerBottom is updated in all cases, so a banner created later uses the new side.
            if (bannerView != null && isBannerBottom != bottom) {
                mBannerContainer.removeAllViews();

                if (bottom) {
                    bannerParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                } else {
                    bannerParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                }
                mBannerContainer.addView(bannerView,bannerParams);
            }
            isBannerBottom = bottom;
        });
    }

    /**
     * Each call builds a new InterstitialAd on the UI thread and replaces the previous reference,
     * with the test id used while isCommentOpen() is true.
     */
    void loadInter() {
        mActivity.runOnUiThread(() -> {
            mInterstitialAd = new InterstitialAd(mActivity);
            if (isCommentOpen()) {
                mInterstitialAd.setAdId("testb4znbuh3n2");
            } else {
                mInterstitialAd.setAdId(interId);
            }
            AdParam adParam = new AdParam.Builder().build();
            mInterstitialAd.loadAd(adParam);
            mInterstitialAd.setAdListener(new InterAdListener());

        });
    }
    /**
     * Drives the interstitial state flags; closing an ad immediately starts loading the next one.
     */
    class InterAdListener extends AdListener{
        @Override
        public void onAdLoaded() {
            isInterAdReady = true;
            log("interAd onAdLoaded");
        }
        @Override
        public void onAdFailed(int i) {
            isInterAdLoadFail = true;
            log("interAd onAdFailed");
        }
        @Override
        public void onAdClosed() {
            log("interAd close");
            isInterAdReady = false;
            mInterstitialAd=null;
            loadInter();
        }
        @Override
        public void onAdClicked() {
            log("interAd onAdClicked");
        }

        @Override
        public void onAdLeave() {
            log("interAd onAdLeave");
        }

        @Override
        public void onAdOpened() {
            log("interAd onAdOpened");
            // Records when an ad opened; showInterAd uses it for its 60-second cooldown.
            setInterLastTime(System.currentTimeMillis());
        }
        @Override
        public void onAdImpression() {
            log("interAd onAdImpression");
        }
    }

    @Override
    public boolean showInterAd() {
        if (!isAdOpen()) return false;
        if (System.currentTimeMillis() - getInterLastTime() < 1000 * 60) return false;
        if (isInterAdReady) {
            // True means show was requested, not that the ad has already appeared.
            mInterstitialAd.show(mActivity);
            return true;
        }
        if (isInterAdLoadFail) {
            loadInter();
        }
        return false;
    }

    /**
     * Called from initAd and after each reward ad closes, each time creating a new RewardAd; the
     * test id stays in place while isCommentOpen() is true.
     */
    void loadRewardVideo(){
        String rewardAdId = "testx9dtjwj8hp"; // 测试广告位
        if (!isCommentOpen()) {
            rewardAdId = rewardId;
        }
        rewardAd = new RewardAd(mActivity, rewardAdId);
        RewardAdLoadListener rewardAdLoadListener = new RewardAdLoadListener() {
            // 激励广告加载成功时回调
            public void onRewardedLoaded() {
                log("RewardVideo loaded");
            }
            // 激励广告加载失败时回调
            public void onRewardAdFailedToLoad(int errorCode) {
                // 激励广告加载失败
                log("RewardVideo loaded fail");
            }
        };
        rewardAd.loadAd(new AdParam.Builder().build(), rewardAdLoadListener);
    }
    @Override
    public boolean showRewardAd() {
        // rewardAd is created in loadRewardVideo, so initAd must have run before this is called.
        if (rewardAd.isLoaded()) {
            // 展示广告
            rewardAd.show(mActivity, new RewardAdStatusListener() {
                // 激励广告开打广告时回调
                @Override
                public void onRewardAdOpened() {

                }
                // 激励广告展示失败时回调
                @Override
                public void onRewardAdFailedToShow(int errorCode) {
                    log("video onRewardAdFailedToShow:"+errorCode);
                    isVideoAdLoadFail = true;
                }
                // 激励广告关闭时回调
                @Override
                public void onRewardAdClosed() {
                    // The closed ad is destroyed and a new one is loaded, so the next showRewardAd
                    // has a fresh ad.
                    rewardAd.destroy();
                    loadRewardVideo();
                }

                // 激励广告奖励达成时回调
                @Override
                public void onRewarded(Reward reward) {
                    // The reward is reported only when a videoCallBack has been set; a player who
                    // closes the ad early gets no callback.
                    if (videoCallBack!=null){
                        videoCallBack.onVideoFinished();
                    }
                }
            });
            return true;
        } else {
            // The toast says the video is not loaded yet and to try again later; it is posted to
            // the UI thread because this method may be called from another thread.
            mActivity.runOnUiThread(() -> showBlueToast("视频还没加载好，请稍后再试!"));
            return false;
        }

    }

    @Override
    public boolean isOppo() {
        return false;
    }

    /**
     * The host must call this so the banner view releases its resources.
     */
    public void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }
    /**
     * OK on the dialog leads to the permission settings screen chosen by showPermissionSetting.
     */
    public static void showPermissionDialog(final Context context, String permission) {
        KingExitDialog dialog = new KingExitDialog(context, permission, new KingExitDialog.Callback() {
            @Override
            public void onOk() {
                showPermissionSetting(context);
            }
        });
        dialog.show();
    }
    /**
     * Chooses a vendor permission screen by a lowercase substring match on Build.BRAND. A null
     * brand, an unmatched brand, or any exception when starting the vendor screen falls back to
     * the standard app details page.
     */
    public static void showPermissionSetting(Context context) {
        String brand = android.os.Build.BRAND;
        if (brand == null) {
            gotoPackageDetailSetting(context);
            return;
        }
        try {
            if (brand.toLowerCase().contains("redmi") || brand.toLowerCase().contains("xiaomi")) {
                Intent appIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                appIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                appIntent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(appIntent);
            } else if (brand.toLowerCase().contains("vivo")) {
                Intent intent = new Intent();
                // compentName表示目标Activity所在的应用程序包的包名，className表示要转向界面的class名
                intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                // Action和DATA分别表示将要转向的界面需要接受的Action和DATA
                intent.setAction("secure.intent.action.softPermissionDetail");
                intent.putExtra("packagename", context.getPackageName());
                context.startActivity(intent);
            } else if (brand.toLowerCase().contains("huawei") || brand.toLowerCase().contains("honor")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
                context.startActivity(intent);
            } else {
                gotoPackageDetailSetting(context);
            }
        } catch (Exception e) {
            gotoPackageDetailSetting(context);
        }
    }

    public static void gotoPackageDetailSetting(Context context) {
        // ACTION_APPLICATION_DETAILS_SETTINGS expects a "package:" URI naming the app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(mActivity);
        if (sdkInited) {
            final BuoyClient buoyClient = Games.getBuoyClient(mActivity);
            buoyClient.showFloatWindow();
        }
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(mActivity);
        if (sdkInited) {
            final BuoyClient buoyClient = Games.getBuoyClient(mActivity);
            buoyClient.hideFloatWindow();
        }
    }

    @Override
    public void onUmengExit(Context context) {
        MobclickAgent.onKillProcess(context);
    }
    void onUmengExit() {
        onUmengExit(mActivity);
    }

    @Override
    public void rate() {

    }
    /**
     * Returns true at once when the player is signed in. Otherwise it returns false right away and
     * shows a dialog saying login is required to play; confirming reruns signIn if the SDK is
     * ready, or the whole initHwSdk chain if it is not.
     */
    public boolean checkSign(){
        if (isSignIn) {
            return true;
        } else {
            mActivity.runOnUiThread(()->{
                CommonDialog dialog = new CommonDialog(mActivity,mSdk);
                dialog.title("登录账号").content("当前账号未登录成功，必须登录成功才能进行游戏。").setConfirm("开始登录").setCancel("取消").setConfirmClick(view->{
                    if (sdkInited){
                        signIn();
                    }else{
                        initHwSdk();
                    }
                }).setCancelClick(null).show();
            });
            return false;
        }
    }
    /**
     * Analytics data is saved first, because killProcess ends the process without running any
     * further code.
     */
    void exitGame(){
        onUmengExit();
        Process.killProcess(Process.myPid());
    }
    @Override
    public void onEvent(String event) {
        MobclickAgent.onEvent(mActivity, event);
    }

    @Override
    public void onEvent(String event, String label) {
        MobclickAgent.onEvent(mActivity, event,label);
    }
}
