/*
 * Tests the splash launch without stored consent. Agreeing stores consent and starts the SDK and
 * analytics; declining kills the process. An open age prompt holds back the jump to MainActivity.
 * The splash ad appears before that jump. idle() advances the main looper's clock so delayed tasks
 * run without real waiting.
 */
package com.jallerel.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerel.hw.R;
import com.umeng.commonsdk.UMConfigure;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;
import phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class SplashTest {
    Phone p;

    /**
     * idleFor moves the paused main looper's clock forward, running every task due within ms.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    Intent next() {
        return shadowOf(p.activity()).getNextStartedActivity();
    }

    boolean privacyStored() {
        // Reads the same "sdk" file and "privacy" key that CommonSdk writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("sdk", 0).getBoolean("privacy", false);
    }

    @Test
    public void agreeStoresConsentAndStartsSdk() {
        p = Phone.launch(false);
        assertFalse(privacyStored());
        p.agree();
        assertTrue(privacyStored());
        assertTrue(p.until(CommonSdk.getInstance()::isAdOpen, 10));
        // Umeng started with its companion library: no "SDK 初始化失败" line or toast
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) assertFalse(l.msg, l.msg.contains("初始化失败"));
        // Waits a second so any delayed error toast would already be counted.
        idle(1_000);
        assertEquals(0, ShadowToast.shownToastCount());
        // the manifest's app key lets the analytics start
        assertTrue(p.until(UMConfigure::getInitStatus, 10));
    }

    @Test
    public void declineEndsApp() {
        p = Phone.launch(false).decline();
        // After ten seconds of looper time, the process must be killed, no activity started and no
        // consent stored.
        idle(10_000);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(next());
        assertFalse(privacyStored());
    }

    @Test
    public void agePromptHoldsJump() {
        p = Phone.launch(false).agree();
        // With the age prompt open, ten seconds pass with no jump. Only tapping 确定 starts
        // MainActivity and finishes the splash.
        p.activity().findViewById(R.id.age_tag).performClick();
        assertEquals("适龄提示", ((TextView) p.dialog().findViewById(R.id.tv_title)).getText().toString());
        idle(10_000);
        assertNull(next());
        p.click("确定");
        assertEquals("com.garronex.game.MainActivity", next().getComponent().getClassName());
        assertTrue(p.activity().isFinishing());
    }

    @Test
    public void splashAdThenMainActivity() {
        p = Phone.launch(false).agree();
        // At 3 s the SplashView is the container's last child, the health view is hidden, and no
        // jump has happened. After 2 s more, MainActivity starts.
        idle(3_000);
        ViewGroup c = p.activity().findViewById(R.id.splash_ad_container);
        assertTrue(c.getChildAt(c.getChildCount() - 1) instanceof com.huawei.hms.ads.splash.SplashView);
        assertEquals(View.GONE, p.activity().findViewById(R.id.health).getVisibility());
        assertNull(next());
        idle(2_000);
        assertEquals("com.garronex.game.MainActivity", next().getComponent().getClassName());
    }
}
