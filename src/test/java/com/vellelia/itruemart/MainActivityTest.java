/*
 * Robolectric tests of MainActivity. Each test builds and resumes a fresh activity, then checks
 * one of the following: the four-tab pager and the pages its fragments load, tab buttons switching
 * and reloading pages with one-time warning toasts, tab highlighting with analytics screen views,
 * back-button handling, the offline warning, and stopping loads on pause. The tab WebViews and
 * warningText live in static fields, so state that one test leaves behind can reach the next; the
 * destroy test checks that they are cleared.
 */
package com.vellelia.itruemart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.itruemart.itruemart.R;
import com.vellelia.itruemart.util.UrlConstants;
import com.vellelia.itruemart.web.EverydayWowFragment;
import com.vellelia.itruemart.web.HomeFragment;
import com.vellelia.itruemart.web.OrdersFragment;
import com.vellelia.itruemart.web.ProfileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void startMainActivity() {
		// setup() runs the activity through to resumed, so the fragments have created their
		// WebViews and loaded their pages before each test.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * This gives the URL of the latest loadUrl call, which Robolectric records without fetching
	 * anything.
	 */
	static String lastLoadedUrl(WebView webView) {
		return shadowOf(webView).getLastLoadedUrl();
	}

	void click(int buttonId) {
		activity.findViewById(buttonId).performClick();
		// Idling runs whatever the click posted to the main looper, such as toasts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void fourTabsHoldTheirPages() {
		// The pages are ordered home 0, wow 1, orders 2 and profile 3, which the click checks
		// below rely on.
		assertEquals(4, activity.pager.getAdapter().getCount());
		assertEquals(UrlConstants.baseUrl, lastLoadedUrl(HomeFragment.webView));
		assertEquals(UrlConstants.everydayWowUrl, lastLoadedUrl(EverydayWowFragment.webView));
		assertEquals(UrlConstants.ordersUrl, lastLoadedUrl(OrdersFragment.webView));
		assertEquals(UrlConstants.profileUrl, lastLoadedUrl(ProfileFragment.webView));
	}

	@Test
	public void destroyedActivityLeavesNoViewInTheStaticFields() {
		controller.pause().stop().destroy();
		assertNull(HomeFragment.webView);
		assertNull(EverydayWowFragment.webView);
		assertNull(OrdersFragment.webView);
		assertNull(ProfileFragment.webView);
		assertNull(MainActivity.warningText);
	}

	@Test
	public void tabButtonsSwitchPageReloadAndWarnOnce() {
		String[] warnings = activity.getResources().getStringArray(R.array.reponsive);
		// Loading another page first means the next check can only pass if the tab button reloaded
		// the orders URL.
		OrdersFragment.webView.loadUrl("about:blank");
		click(R.id.btn_order);
		assertEquals(2, activity.pager.getCurrentItem());
		assertEquals(UrlConstants.ordersUrl, lastLoadedUrl(OrdersFragment.webView));
		// warnings[0] belongs to orders and warnings[1] to profile; each is expected only on the
		// first visit, which the part after the reset checks.
		assertTrue(ShadowToast.showedToast(warnings[0]));
		click(R.id.btn_profile);
		assertEquals(3, activity.pager.getCurrentItem());
		assertTrue(ShadowToast.showedToast(warnings[1]));

		// Clearing the recorded toasts means only toasts from the second round of clicks count.
		ShadowToast.reset();
		click(R.id.btn_order);
		click(R.id.btn_profile);
		assertFalse(ShadowToast.showedToast(warnings[0]));
		assertFalse(ShadowToast.showedToast(warnings[1]));

		click(R.id.btn_wow);
		assertEquals(1, activity.pager.getCurrentItem());
		click(R.id.btn_main);
		assertEquals(0, activity.pager.getCurrentItem());
	}

	@Test
	public void pageChangeHighlightsTabAndTracksScreen() {
		// setCurrentItem fires the page-change listener, which recolours the tabs and sends the
		// screen view.
		activity.pager.setCurrentItem(1);
		int red = activity.getResources().getColor(R.color.red);
		// The selected tab gets a red background, its "2" icon and a white label; an unselected
		// tab gets a white background, its "1" icon and a red label.
		assertEquals(red, ((ColorDrawable) activity.findViewById(R.id.tab_wow).getBackground()).getColor());
		assertEquals(Color.WHITE, ((ColorDrawable) activity.findViewById(R.id.tab_main).getBackground()).getColor());
		assertEquals(R.drawable.ic_wow2, shadowOf(((ImageButton) activity.findViewById(R.id.btn_wow)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ic_main1, shadowOf(((ImageButton) activity.findViewById(R.id.btn_main)).getDrawable()).getCreatedFromResId());
		assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.txt_wow)).getCurrentTextColor());
		assertEquals(red, ((TextView) activity.findViewById(R.id.txt_main)).getCurrentTextColor());

		// Index 1 of the analytics array names page 1's screen; the Tracker logs tracking id, hit
		// type and screen name, so the line ends with "screenview" and that name.
		String screen = activity.getResources().getStringArray(R.array.analytics)[1];
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.endsWith("screenview " + screen)));
	}

	@Test
	public void followedLinkIsThePageThatTheTabReloads() {
		String link = UrlConstants.baseUrl + "/product/1";
		// Calling the WebViewClient directly acts as the user following a link; the tab is then
		// expected to reload that link rather than its base URL.
		shadowOf(HomeFragment.webView).getWebViewClient().shouldOverrideUrlLoading(HomeFragment.webView, link);
		click(R.id.btn_wow);
		click(R.id.btn_main);
		assertEquals(link, lastLoadedUrl(HomeFragment.webView));
		// the next test's tab starts on its own page again
		shadowOf(HomeFragment.webView).getWebViewClient().shouldOverrideUrlLoading(HomeFragment.webView, UrlConstants.baseUrl);
	}

	@Test
	public void backGoesBackInTabElseAsksThenExits() {
		// Two history entries give the WebView a page to go back to, so the first press goes back
		// in the tab instead of prompting to exit.
		shadowOf(HomeFragment.webView).pushEntryToHistory(UrlConstants.baseUrl);
		shadowOf(HomeFragment.webView).pushEntryToHistory(UrlConstants.baseUrl + "/product/1");
		activity.onBackPressed();
		assertEquals(1, shadowOf(HomeFragment.webView).getGoBackInvocations());
		assertFalse(ShadowToast.showedToast(activity.getString(R.string.exit)));

		activity.onBackPressed();
		// Idling runs what the press posted, so the exit toast is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.exit)));

		SecurityManager before = System.getSecurityManager();
		// This manager refuses System.exit, turning the exit into an exception so the test can
		// read the status without ending the JVM. checkPermission allows everything else, so
		// restoring the previous manager still works.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) { }

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.onBackPressed();
			// This line is reached only if the third press did not call System.exit.
			throw new AssertionError("a second press within 2 s exits");
		} catch (SecurityException exit) {
			// Status 0 is a normal exit.
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Putting the previous manager back lets later code exit normally.
			System.setSecurityManager(before);
		}
	}

	@Test
	public void connectivityChangeShowsAndHidesWarning() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so the second half can put it back.
		NetworkInfo online = manager.getActiveNetworkInfo();
		// A null active network is what NetworkChecker reads as offline.
		shadowOf(manager).setActiveNetworkInfo(null);
		// The broadcast reaches the activity's connectivity receiver only once the looper idles.
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, MainActivity.warningText.getVisibility());

		shadowOf(manager).setActiveNetworkInfo(online);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, MainActivity.warningText.getVisibility());
	}

	/**
	 * A WebView that notes whether stopLoading was called and still runs the normal stopLoading.
	 */
	static class StopRecordingWebView extends WebView {
		boolean stopped;

		StopRecordingWebView(Context context) {
			super(context);
		}

		@Override
		public void stopLoading() {
			stopped = true;
			super.stopLoading();
		}
	}

	@Test
	public void pauseStopsLoadingInAllTabs() {
		StopRecordingWebView[] webViews = new StopRecordingWebView[4];
		for (int i = 0; i < 4; i++) {
			webViews[i] = new StopRecordingWebView(activity);
		}
		// The static fields are overwritten so that onPause, which reaches the tabs through them,
		// stops these views.
		HomeFragment.webView = webViews[0];
		EverydayWowFragment.webView = webViews[1];
		OrdersFragment.webView = webViews[2];
		ProfileFragment.webView = webViews[3];
		controller.pause();
		for (StopRecordingWebView webView : webViews) {
			assertTrue(webView.stopped);
		}
	}

}
