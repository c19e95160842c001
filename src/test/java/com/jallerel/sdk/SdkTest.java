/*
 * Exercises HuaweiAds through its CommonSdk instance on a simulated phone: sign-in results, the
 * exit dialog, feedback input, and the policy pages. Each test either opens the app with consent
 * or launches it without consent, then drives the dialogs by their button text. The policy tests
 * check how the page URL and the personal-ads row depend on consent, switchOpen and the splash
 * type.
 */
package com.jallerel.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.jallerel.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;
import phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class SdkTest {
    /**
     * Base of every expected policy URL; the page prefix and the pkg query follow it.
     */
    static final String POLICY = "http://policy-host.example/privacy/";
    Phone p;
    HuaweiAds sdk;

    void open() {
        p = Phone.open();
        sdk = (HuaweiAds) CommonSdk.getInstance();
    }

    String text(int id) {
        return ((TextView) p.dialog().findViewById(id)).getText().toString();
    }

    /**
     * Fakes a sign-in result: request code 3000, RESULT_OK (-1), and a JSON status code. Status 0
     * signs in; 2012 leaves the user signed out.
     */
    void signInResult(int status) {
        sdk.isSignIn = false;
        String json = "{\"status\":{\"statusCode\":" + status + "},\"account\":{\"displayName\":\"玩家\",\"openId\":\"open\"}}";
        shadowOf(p.activity()).callOnActivityResult(3000, -1, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", json));
    }

    @Test
    public void signIn() {
        open();
        assertNull(p.dialog());
        assertTrue(sdk.checkSign());
        signInResult(0);
        assertTrue(sdk.isSignIn);
        // After status 2012, checkSign fails and shows the "登录账号" dialog; tapping "开始登录" makes it
        // pass again.
        signInResult(2012);
        assertFalse(sdk.isSignIn);
        assertFalse(sdk.checkSign());
        assertEquals("登录账号", text(R.id.tv_title));
        p.click("开始登录");
        assertTrue(sdk.checkSign());
    }

    @Test
    public void exitDialog() {
        open();
        // Back opens esc()'s dialog. Cancel must neither finish the activity nor kill the process;
        // confirm must do both.
        p.back();
        assertEquals("退出游戏", text(R.id.tv_title));
        p.click("取消");
        assertNull(p.dialog());
        assertFalse(p.activity().isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        p.back().click("确定");
        assertTrue(p.activity().isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void feedback() {
        open();
        sdk.showFeedback();
        Dialog d = p.dialog();
        // Submitting empty text shows the red toast and keeps the dialog open.
        p.click("提交");
        assertEquals("请输入反馈内容", ((TextView) ShadowToast.getLatestToast().getView()).getText());
        assertTrue(d.isShowing());
        ((TextView) d.findViewById(R.id.et_feedback)).setText("很好玩");
        p.click("提交");
        assertEquals("感谢您的反馈！", ((TextView) ShadowToast.getLatestToast().getView()).getText());
        assertFalse(d.isShowing());
    }

    String url() {
        return shadowOf((WebView) p.dialog().findViewById(R.id.wv)).getLastLoadedUrl();
    }

    int personalRow() {
        return p.dialog().findViewById(R.id.ll_personal).getVisibility();
    }

    @Test
    public void policyPagesBeforeConsent() {
        // Launching without stored consent shows the privacy dialog first, and the remote switch
        // is still off.
        p = Phone.launch(false);
        sdk = (HuaweiAds) CommonSdk.getInstance();
        Spanned s = (Spanned) ((TextView) p.dialog().findViewById(R.id.tv_content)).getText();
        assertFalse(sdk.isSwitchOpen());
        // The spans are in text order: 0 is the user agreement and 1 is the privacy policy, as
        // setPrivacyDialog links them.
        ClickableSpan[] links = s.getSpans(0, s.length(), ClickableSpan.class);
        links[1].onClick(null);
        assertEquals(POLICY + "ql_pry.php?pkg=com.garronex.game_hwAds", url());
        assertEquals(View.VISIBLE, personalRow());
        Switch sw = p.dialog().findViewById(R.id.switcher);
        assertTrue(sw.isChecked());
        // Turning the switch off is expected to change getPersonal at once.
        sw.setChecked(false);
        assertFalse(sdk.getPersonal());
        p.dialog().dismiss();
        links[0].onClick(null);
        assertEquals(POLICY + "ql_usr.php?pkg=com.garronex.game_hwAds", url());
        assertEquals(View.GONE, personalRow());
    }

    @Test
    public void policyPagesAfterConsent() {
        open();
        assertTrue(p.until(sdk::isRewardOpen, 10));
        // With consent given and switchOpen true, the privacy page uses the ql_ prefix and shows
        // the personal row. With switchOpen false and splash type 1, it uses kw_ and hides the
        // row. Splash type 0 with the user page gives nb_.
        sdk.showPrivacy(1);
        assertEquals(POLICY + "ql_pry.php?pkg=com.garronex.game_hwAds", url());
        assertEquals(View.VISIBLE, personalRow());
        p.click("关闭");
        sdk.switchOpen = false;
        sdk.setSplashType(1);
        sdk.showPrivacy(1);
        assertEquals(POLICY + "kw_pry.php?pkg=com.garronex.game_hwAds", url());
        assertEquals(View.GONE, personalRow());
        p.click("关闭");
        sdk.setSplashType(0);
        sdk.showPrivacy(0);
        assertEquals(POLICY + "nb_usr.php?pkg=com.garronex.game_hwAds", url());
    }
}
