/*
 * Robolectric tests for small activities: their back controls finish them, some entries only show
 * a 暂未开通 toast, the agreement's WebView loads a tapped link itself, and the register screen opens
 * the agreement.
 */
package com.dordanor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmallPagesTest extends AppTestSupport {

	@Test
	public void backControlClosesAboutAndPickerPages() {
		// Each page's btn_back must finish it; the class name labels a failed check.
		for (Class<? extends Activity> page : java.util.Arrays.asList(GywmActivity.class, YjxgActivity.class)) {
			Activity a = Robolectric.setupActivity(page);
			a.findViewById(R.id.btn_back).performClick();
			assertTrue(page.getSimpleName(), a.isFinishing());
		}
	}

	@Test
	public void wdjyEntriesAreNotOpenYet() {
		WdjyActivity a = Robolectric.setupActivity(WdjyActivity.class);
		a.findViewById(R.id.tj).performClick();
		assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
		// Reset so the second check reflects only the second tap.
		ShadowToast.reset();
		a.findViewById(R.id.tjyh).performClick();
		assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.fush).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aLinkInTheAgreementIsLoadedOnce() {
		YhxyActivity a = Robolectric.setupActivity(YhxyActivity.class);
		WebView web = (WebView) a.findViewById(R.id.Toweb);
		String link = "http://core.appserver.example/html/privacy.html";
		// true: the page loads the link itself, so the WebView does not load it again
		assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		// The link was loaded exactly as given.
		assertEquals(link, Shadows.shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void agreementOpensFromTheRegisterScreen() {
		registerActivity reg = Robolectric.setupActivity(registerActivity.class);
		reg.findViewById(R.id.tx_yhxy).performClick();
		YhxyActivity a = Robolectric.buildActivity(YhxyActivity.class,
				Shadows.shadowOf(reg).getNextStartedActivity()).setup().get();
		String url = Shadows.shadowOf((WebView) a.findViewById(R.id.Toweb)).getLastLoadedUrl();
		// Only the end of the loaded URL is checked, not its host.
		assertTrue(url, url.endsWith("/html/userAgreement.html"));
		a.findViewById(R.id.btn_back).performClick();
		assertTrue(a.isFinishing());
	}
}
