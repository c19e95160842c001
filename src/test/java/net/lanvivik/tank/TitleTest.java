/*
 * Checks the title screen: its three top buttons open the agreement and privacy pages and the
 * feedback dialog; FIRE first shows the tank and settles start_bg at 531, then opens the selection
 * screen only while the sdk object reports sign-in; and the loading stage comes before the title.
 */
package net.lanvivik.tank;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.garronex.game.MainActivity;
import com.garronex.game.MyApplication;
import com.jallerel.common.R;
import com.jallerel.sdk.HuaweiAds;
import com.jallerel.sdk.PrivacyDialog;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import phone.Phone;
import phone.PhoneRunner;

@RunWith(PhoneRunner.class)
public class TitleTest {
	@Test
	public void buttonsShowAgreementPrivacyAndFeedback() {
		Phone p = Phone.open();
		// The agreement dialog's web view loads a URL with "_usr.php?"; each dialog closes by
		// clicking its label.
		assertTrue(page(p.tap(92, 50)).contains("_usr.php?"));
		p.click("关闭");
		assertTrue(page(p.tap(267, 50)).contains("_pry.php?"));
		p.click("关闭");
		assertNull(p.dialog());
		assertNotNull(p.tap(442, 50).dialog().findViewById(R.id.et_feedback));
	}

	static String page(Phone p) {
		return shadowOf((WebView) ((PrivacyDialog) p.dialog()).findViewById(R.id.wv)).getLastLoadedUrl();
	}

	@Test
	public void fireSkipsSlideThenOpensSelectionOnlyWhenSignedIn() throws Exception {
		Phone p = Phone.open();
		StageHead head = (StageHead) p.stage();
		assertFalse(head.tank.isVisible());
		p.tap(581, 979);
		assertTrue(head.tank.isVisible());
		assertEquals(531, head.start_bg.getY(), 0);
		assertSame(head, p.stage());
		// The sdk object's private isSignIn field is flipped by reflection so the same tap can be
		// tried signed out and in.
		Field f = HuaweiAds.class.getDeclaredField("isSignIn");
		f.setAccessible(true);
		f.setBoolean(MyApplication.application.sdk, false);
		p.tap(581, 979);
		assertSame(head, p.stage());
		f.setBoolean(MyApplication.application.sdk, true);
		p.tap(581, 979);
		assertTrue(p.stage() instanceof StageSelect);
	}

	@Test
	public void loadingStageShowsBeforeTitle() {
		// Phone.game skips the splash, so the first stage is the loading one, and the title
		// follows within 30 s.
		Phone p = Phone.game(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), false);
		assertTrue(p.stage() instanceof MyStageLoad);
		assertTrue(p.until(() -> p.stage() instanceof StageHead, 30));
	}
}
