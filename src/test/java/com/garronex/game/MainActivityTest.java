/*
 * Checks MainActivity's ad rules on a simulated phone. Each test resets the static counters, opens
 * the app and waits for the remote reward switch before acting. shown() tells whether an
 * interstitial appeared by zeroing interLastTime and checking whether it became positive. The
 * tests cover the show pattern per pause type, the one-minute gap between interstitials, and
 * banner visibility.
 */
package com.garronex.game;

import static org.junit.Assert.*;

import android.view.View;

import com.jallerel.sdk.HuaweiAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import phone.Phone;
import phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class MainActivityTest {
    Phone p;
    MainActivity a;
    HuaweiAds sdk;

    @Before
    public void open() {
        // These counters are static, so they keep their values between tests unless reset before
        // the app opens.
        MainActivity.fail_count = MainActivity.pause_count = MainActivity.pass_count = 0;
        p = Phone.open();
        a = (MainActivity) p.activity();
        sdk = a.sdk;
        // Waits for the remote switches to arrive, since the ad rules depend on them.
        assertTrue(p.until(sdk::isRewardOpen, 10));
        p.frames(2);
    }

    boolean shown(int type) {
        // Zeroing the time clears the one-minute gap and lets a positive value prove a new show.
        sdk.setInterLastTime(0);
        a.gamePause(type, 1);
        p.frames(3);
        return sdk.getInterLastTime() > 0;
    }

    @Test
    public void adCounters() {
        // Expected pattern: type 1 shows every second pause and resets pause_count to 0. Types 2
        // and 4 show each time. Type 3 alternates false, true, false. fail_count stays 0
        // throughout.
        assertFalse(shown(1));
        assertEquals(1, MainActivity.pause_count);
        assertTrue(shown(1));
        assertEquals(0, MainActivity.pause_count);
        assertTrue(shown(2));
        assertTrue(shown(2));
        assertTrue(shown(4));
        assertTrue(shown(4));
        assertFalse(shown(3));
        assertTrue(shown(3));
        assertFalse(shown(3));
        assertTrue(shown(4));
        assertEquals(0, MainActivity.fail_count);
        assertFalse(shown(3));
    }

    @Test
    public void interstitialWaitsAMinute() {
        assertTrue(shown(2));
        long t = sdk.getInterLastTime();
        a.gamePause(2, 1);
        p.frames(3);
        assertEquals(t, sdk.getInterLastTime());
        // Moving the last show back 60 000 ms allows the next interstitial.
        sdk.setInterLastTime(t - 60_000);
        assertTrue(sdk.showInterAd());
    }

    @Test
    public void remoteSwitchesAndBanner() {
        assertTrue(sdk.isAdOpen() && sdk.isSwitchOpen());
        assertFalse(sdk.isCommentOpen());
        a.hideBanner();
        p.frames(1);
        assertEquals(View.GONE, a.layout.getVisibility());
        a.showBanner();
        p.frames(1);
        assertEquals(View.VISIBLE, a.layout.getVisibility());
        assertEquals(1, a.layout.getChildCount());
        a.hideBanner();
        // Even after a hide, showBanner keeps the banner gone while adOpen is false.
        sdk.adOpen = false;
        a.showBanner();
        p.frames(1);
        assertEquals(View.GONE, a.layout.getVisibility());
    }
}
