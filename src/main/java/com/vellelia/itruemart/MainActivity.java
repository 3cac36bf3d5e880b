/*
 * Hosts four web tabs in a ViewPager with a custom tab bar. Tab buttons move the pager and reload
 * that tab's page. PageChangeListener then records currentTab, calls highlightTab and reports the
 * page to analytics. Back presses walk the current tab's web history first, and two presses within
 * two seconds exit. onCreate must bind views before it creates the adapter and listeners. The
 * connectivity receiver registered in onCreate is released in onDestroy.
 */
package com.vellelia.itruemart;

import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.itruemart.itruemart.R;
import com.vellelia.itruemart.util.Analytics;
import com.vellelia.itruemart.util.ConnectivityReceiver;
import com.vellelia.itruemart.web.EverydayWowFragment;
import com.vellelia.itruemart.web.HomeFragment;
import com.vellelia.itruemart.web.OrdersFragment;
import com.vellelia.itruemart.web.ProfileFragment;

public class MainActivity extends FragmentActivity {

	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * can never exit.
	 */
	long lastBackPressTime;
	/**
	 * Index 0 is shown on the first Orders tab click and index 1 on the first Profile tab click.
	 */
	String promoMessages[];
	/**
	 * Indexed by pager position, so it needs an entry for each of the four pages.
	 */
	String analyticsPages[];
	/**
	 * Set only by PageChangeListener. It starts at 0, the first page.
	 */
	int currentTab;
	/**
	 * ToastCountdownTimer reads this again on every tick, so it must point to the toast being
	 * repeated.
	 */
	Toast toast;
	Analytics analytics;
	/**
	 * Per-instance flags, so each promo warning appears once per activity rather than on every
	 * click.
	 */
	boolean orderLoaded = false;
	boolean profileLoaded = false;
	/**
	 * Used as the background of the selected tab and as the text color of the unselected labels.
	 */
	int selectedColor;
	/**
	 * Static so that code without a reference to the activity can reach it. onDestroy clears it.
	 */
	public static TextView warningText;

	ViewPager pager;
	TabPagerAdapter pagerAdapter;

	ConnectivityReceiver connectivityReceiver;

	ImageButton mainButton; 
	ImageButton wowButton;
	ImageButton orderButton;
	ImageButton profileButton;

	RelativeLayout mainTab;
	RelativeLayout wowTab;
	RelativeLayout orderTab;
	RelativeLayout profileTab;

	TextView mainLabel;
	TextView wowLabel;
	TextView orderLabel;
	TextView profileLabel;

	/**
	 * Resets all four tabs to the unselected look, then marks one. For 2, the Orders tab gets the
	 * red background, the ic_order2 icon and a white label, while the others stay white with red
	 * labels. Values outside 0 to 3 leave every tab unselected.
	 */
	void highlightTab(int selectedTab) {

		mainTab.setBackgroundColor(Color.WHITE); 
		wowTab.setBackgroundColor(Color.WHITE);
		orderTab.setBackgroundColor(Color.WHITE);
		profileTab.setBackgroundColor(Color.WHITE);

		mainButton.setImageResource(R.drawable.ic_main1);
		wowButton.setImageResource(R.drawable.ic_wow1);
		orderButton.setImageResource(R.drawable.ic_order1);
		profileButton.setImageResource(R.drawable.ic_profile1);

		mainLabel.setTextColor(selectedColor);
		wowLabel.setTextColor(selectedColor);
		orderLabel.setTextColor(selectedColor);
		profileLabel.setTextColor(selectedColor);

		switch(selectedTab) {
			case 0:
				mainTab.setBackgroundColor(selectedColor);
				mainButton.setImageResource(R.drawable.ic_main2);
				mainLabel.setTextColor(Color.WHITE);
				break;
			case 1:
				wowTab.setBackgroundColor(selectedColor);
				wowButton.setImageResource(R.drawable.ic_wow2);
				wowLabel.setTextColor(Color.WHITE);
				break;
			case 2:
				orderTab.setBackgroundColor(selectedColor);
				orderButton.setImageResource(R.drawable.ic_order2);
				orderLabel.setTextColor(Color.WHITE);
				break;
			case 3:
				profileTab.setBackgroundColor(selectedColor);
				profileButton.setImageResource(R.drawable.ic_profile2);
				profileLabel.setTextColor(Color.WHITE);
				break;
			default:
				break;
		}
	}

	/**
	 * Replaces the shared toast before starting the timer, so a timer still running from an
	 * earlier warning shows this newer toast.
	 */
	final void showWarning(String message) {

		toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		// Re-shows the toast every second so it stays visible longer
		new ToastCountdownTimer(this, 3000, 1000).start();
	
	}

	/**
	 * Must run after setContentView and before bindListeners and highlightTab, which use these
	 * views.
	 */
	private void bindViews() {

		warningText = (TextView)findViewById(R.id.txt_warn);
		pager = (ViewPager)findViewById(R.id.pager);
		mainTab = (RelativeLayout)findViewById(R.id.tab_main);
		wowTab = (RelativeLayout)findViewById(R.id.tab_wow);
		orderTab = (RelativeLayout)findViewById(R.id.tab_order);
		profileTab = (RelativeLayout)findViewById(R.id.tab_profile);
		mainButton = (ImageButton)findViewById(R.id.btn_main);
		wowButton = (ImageButton)findViewById(R.id.btn_wow);
		orderButton = (ImageButton)findViewById(R.id.btn_order);
		profileButton = (ImageButton)findViewById(R.id.btn_profile);
		mainLabel = (TextView)findViewById(R.id.txt_main);
		wowLabel = (TextView)findViewById(R.id.txt_wow);
		orderLabel = (TextView)findViewById(R.id.txt_order);
		profileLabel = (TextView)findViewById(R.id.txt_profile);

	}

	private void bindListeners() {

		pager.setOnPageChangeListener(new PageChangeListener(this));
		mainButton.setOnClickListener(new MainTabClickListener(this));
		wowButton.setOnClickListener(new WowTabClickListener(this));
		orderButton.setOnClickListener(new OrderTabClickListener(this));
		profileButton.setOnClickListener(new ProfileTabClickListener(this));

	}

	@Override
	public void onBackPressed() {

		// Each tab's web view is checked only when that tab is current. A page with history goes
		// back instead of leaving.
		if (HomeFragment.webView.canGoBack() && currentTab == 0) {
			HomeFragment.webView.goBack();
		} else if (EverydayWowFragment.webView.canGoBack() && currentTab == 1) {
			EverydayWowFragment.webView.goBack();
		} else if (OrdersFragment.webView.canGoBack() && currentTab == 2) {
			OrdersFragment.webView.goBack();
		} else if (ProfileFragment.webView.canGoBack() && currentTab == 3) {
			ProfileFragment.webView.goBack();
		} else if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
			System.exit(0);
			super.onBackPressed();
		} else {
			Toast.makeText(this, getString(R.string.exit),	Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();  
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		bindViews();

		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		connectivityReceiver = new ConnectivityReceiver();
		// Paired with unregisterReceiver in onDestroy, which ties the receiver to this activity's
		// lifetime.
		registerReceiver(connectivityReceiver, filter);

		pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		// A limit of four covers all three neighbours of any page, so every fragment stays
		// created. onBackPressed and onPause use all four static web views.
		pager.setOffscreenPageLimit(4);	

		analytics = new Analytics();
		analyticsPages = getResources().getStringArray(R.array.analytics);
		promoMessages = getResources().getStringArray(R.array.reponsive);
		selectedColor = getResources().getColor(R.color.red);

		// Bound last, after the adapter, analytics and resource arrays that the listeners read
		// exist.
		bindListeners();

	}

	@Override
	protected void onPause() {
		// Stops loading in every tab, not only the visible one, because all four stay alive.
		HomeFragment.webView.stopLoading();
		EverydayWowFragment.webView.stopLoading();
		OrdersFragment.webView.stopLoading();
		ProfileFragment.webView.stopLoading();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(connectivityReceiver);
		// let go of this activity's warning text, unless another instance has set its own since
		if (warningText == findViewById(R.id.txt_warn)) {
			warningText = null;
		}
		super.onDestroy();
	}

}
