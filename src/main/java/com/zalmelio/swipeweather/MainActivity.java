/*
 * Shows a seven-day weather screen. A row of tabs, labelled with weekday names starting today, is
 * kept in step with a ViewPager of seven fragments. onCreate builds the tabs, then the pager, then
 * loads preferences and applies the background theme. The tab and pager listeners drive each
 * other: choosing a tab moves the pager, and swiping the pager selects the tab. Each tab change
 * restyles the tabs and asks a fresh fragment object to redraw that day's forecast. The pager and
 * preferences sit in static fields shared by all instances.
 */
package com.zalmelio.swipeweather;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class MainActivity extends FragmentActivity implements TabHost.OnTabChangeListener,
		ViewPager.OnPageChangeListener {

	/**
	 * 86,400,000 ms. The largest use, for the seventh tab, is times 6 = 518,400,000, which still
	 * fits in an int.
	 */
	static final int MILLIS_IN_DAY = 1000 * 60 * 60 * 24;
	/**
	 * Maps each tag "Tab1" to "Tab7" to its TabInfo. It is filled only in initialiseTabHost.
	 */
	private HashMap<String, TabInfo> mapTabInfo = new HashMap<String, TabInfo>();
	private static SharedPreferences sharedPrefs;
	private TabHost mTabHost;
	private View tabView;
	/**
	 * Static, so the no-data toast appears at most once per process, even when the activity is
	 * recreated.
	 */
	private static boolean isToastShown = false;
	private static String locale;

	HorizontalScrollView mHorizontalScroll;
	/**
	 * Static so setNewTheme can reach it. setNewTheme looks it up again by id if it is still null.
	 */
	private static ViewPager mViewPager;
	private PagerAdapter mPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_main_layout);
		// Tabs are built before the pager exists. This is safe because the tab listener is
		// registered only at the end of initialiseTabHost, and onTabChanged uses mViewPager.
		initialiseTabHost(savedInstanceState);
		intialiseViewPager();
		mHorizontalScroll = (HorizontalScrollView) findViewById(R.id.scroll);
		// Must be assigned before setNewTheme, which reads the theme from it. mHorizontalScroll,
		// set just above, is used by onPageScrolled.
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		setNewTheme("empty");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("tab", mTabHost.getCurrentTabTag()); // save the tab
																// selected
		super.onSaveInstanceState(outState);
	}

	/*
	 * Restore the tab state
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) { // restore the tab selected
			// Selecting the saved tag fires onTabChanged, which moves the pager to the same day.
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Creates one fragment per day in tab order, so page index i matches tab index i. onTabChanged
	 * and onPageSelected rely on this one-to-one match.
	 */
	private void intialiseViewPager() {

		List<Fragment> fragments = new Vector<Fragment>();
		fragments.add(Fragment.instantiate(this, CurrentFragment.class.getName()));
		fragments.add(Fragment.instantiate(this, Tab2Fragment.class.getName()));
		fragments.add(Fragment.instantiate(this, Tab3Fragment.class.getName()));
		fragments.add(Fragment.instantiate(this, Tab4Fragment.class.getName()));
		fragments.add(Fragment.instantiate(this, Tab5Fragment.class.getName()));
		fragments.add(Fragment.instantiate(this, Tab6Fragment.class.getName()));
		fragments.add(Fragment.instantiate(this, Tab7Fragment.class.getName()));
		this.mPagerAdapter = new PagerAdapter(super.getSupportFragmentManager(),
				fragments);
		MainActivity.mViewPager = (ViewPager) super.findViewById(R.id.tabviewpager);
		MainActivity.mViewPager.setAdapter(this.mPagerAdapter);
		MainActivity.mViewPager.setOnPageChangeListener(this);
		// With seven pages, a limit of 7 keeps every page's fragment alive, so each view stays
		// inflated while off screen.
		MainActivity.mViewPager.setOffscreenPageLimit(7);
	}

	/**
	 * Picks the pager background from the "capitals_key" preference, defaulting to "Stream". A
	 * value matching no name leaves the background unchanged.
	 */
	public void setNewTheme(String key) {
		if (mViewPager == null) {
			mViewPager = (ViewPager) super.findViewById(R.id.tabviewpager);
		}
		String theme = sharedPrefs.getString("capitals_key", "Stream");
		
		// Checked apart from the chain below. "Lake" matches none of the later names, so its
		// background is kept.
		if (theme.equals("Lake")) {
			mViewPager.setBackgroundResource(R.drawable.lake);
		}
		
		if (theme.equals("Winter")) {
			mViewPager.setBackgroundResource(R.drawable.winter);
		} else if (theme.equals("Stream")) {
			mViewPager.setBackgroundResource(R.drawable.stream);
		} else if (theme.equals("Valley")) {
			mViewPager.setBackgroundResource(R.drawable.valley);
		} else if (theme.equals("Meadow")) {
			mViewPager.setBackgroundResource(R.drawable.flower);
		}

	}

	private void initialiseTabHost(Bundle args) {
		Locale uniLocale = new Locale("en", "En");
		// Matches substrings of the device locale's display name. Anything unmatched keeps the
		// English fallback set above.
		locale = this.getResources().getConfiguration().locale.getDisplayName();
		if (locale.contains("Polska")) {
			uniLocale = new Locale("pl", "PL");
		} else if (locale.contains("Deutsch")) {
			uniLocale = new Locale("de", "De");
		} else if (locale.contains("espa")) {
			uniLocale = new Locale("es", "Es");
		} else if (locale.contains("fran")) {
			uniLocale = new Locale("fr", "FR");
		} else if (locale.contains("ital")) {
			uniLocale = new Locale("it", "IT");
		}

		// Each date is now plus n whole days in milliseconds, so opt1 is today's weekday and opt7
		// is the weekday six days later. For example, on a Monday opt7 is Sunday.
		Date date = new Date();
		Date date2 = new Date(date.getTime() + MILLIS_IN_DAY);
		Date date3 = new Date(date.getTime() + MILLIS_IN_DAY * 2);
		Date date4 = new Date(date.getTime() + MILLIS_IN_DAY * 3);
		Date date5 = new Date(date.getTime() + MILLIS_IN_DAY * 4);
		Date date6 = new Date(date.getTime() + MILLIS_IN_DAY * 5);
		Date date7 = new Date(date.getTime() + MILLIS_IN_DAY * 6);
		// "EEEE" gives the full weekday name in the language of uniLocale.
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE", uniLocale); 
		final String opt1 = sdf.format(date);
		final String opt2 = sdf.format(date2);
		final String opt3 = sdf.format(date3);
		final String opt4 = sdf.format(date4);
		final String opt5 = sdf.format(date5);
		final String opt6 = sdf.format(date6);
		final String opt7 = sdf.format(date7);

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() is required before addTab on a TabHost found by id.
		mTabHost.setup();

		TabInfo tabInfo = null;
		TabHost tabHost = null;
		TabHost.TabSpec tabSpec = null;

		tabHost = this.mTabHost;
		// Tags and fragment classes follow the same order as the pager's fragment list, so tab i
		// shows page i.
		tabSpec = this.mTabHost.newTabSpec("Tab1").setIndicator(opt1);
		tabInfo = new TabInfo("Tab1", CurrentFragment.class, args);
		MainActivity.AddTab(this, tabHost, tabSpec, tabInfo);
		this.mapTabInfo.put(tabInfo.tag, tabInfo);

		tabHost = this.mTabHost;
		tabSpec = this.mTabHost.newTabSpec("Tab2").setIndicator(opt2);
		tabInfo = new TabInfo("Tab2", Tab2Fragment.class, args);
		MainActivity.AddTab(this, tabHost, tabSpec, tabInfo);
		this.mapTabInfo.put(tabInfo.tag, tabInfo);

		tabHost = this.mTabHost;
		tabSpec = this.mTabHost.newTabSpec("Tab3").setIndicator(opt3);
		tabInfo = new TabInfo("Tab3", Tab3Fragment.class, args);
		MainActivity.AddTab(this, tabHost, tabSpec, tabInfo);
		this.mapTabInfo.put(tabInfo.tag, tabInfo);

		tabHost = this.mTabHost;
		tabSpec = this.mTabHost.newTabSpec("Tab4").setIndicator(opt4);
		tabInfo = new TabInfo("Tab4", Tab4Fragment.class, args);
		MainActivity.AddTab(this, tabHost, tabSpec, tabInfo);
		this.mapTabInfo.put(tabInfo.tag, tabInfo);

		tabHost = this.mTabHost;
		tabSpec = this.mTabHost.newTabSpec("Tab5").setIndicator(opt5);
		tabInfo = new TabInfo("Tab5", Tab5Fragment.class, args);
		MainActivity.AddTab(this, tabHost, tabSpec, tabInfo);
		this.mapTabInfo.put(tabInfo.tag, tabInfo);

		tabHost = this.mTabHost;
		tabSpec = this.mTabHost.newTabSpec("Tab6").setIndicator(opt6);
		tabInfo = new TabInfo("Tab6", Tab6Fragment.class, args);
		MainActivity.AddTab(this, tabHost, tabSpec, tabInfo);
		this.mapTabInfo.put(tabInfo.tag, tabInfo);

		tabHost = this.mTabHost;
		tabSpec = this.mTabHost.newTabSpec("Tab7").setIndicator(opt7);
		tabInfo = new TabInfo("Tab7", Tab7Fragment.class, args);
		MainActivity.AddTab(this, tabHost, tabSpec, tabInfo);
		this.mapTabInfo.put(tabInfo.tag, tabInfo);

		// Height of the first tab as built by the framework. Every tab is set to half of it below.
		double height = this.mTabHost.getTabWidget().getChildAt(0)
				.getLayoutParams().height;
		final TabWidget tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		final int tabChildrenCount = tabWidget.getChildCount();

		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;

		double multi = 3.5;// the smaller the value, the wider each tab
		for (int i = 0; i < tabChildrenCount; i++) {
			RelativeLayout relativeLayout = (RelativeLayout) this.mTabHost
					.getTabWidget().getChildAt(
							i);
			TextView textView = (TextView) relativeLayout.getChildAt(1); // get
																			// TextView
																			// from
																			// TAB

			this.mTabHost.getTabWidget().getChildAt(i).getLayoutParams().height = (int) (height / 2);
			// For example, a 1080 px wide screen gives (int)(1080 / 3.5) = 308 px per tab.
			this.mTabHost.getTabWidget().getChildAt(i).getLayoutParams().width = (int) (width / multi);

			this.mTabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.tlo2); 
		}
		// Makes the changed layout params take effect.
		tabWidget.requestLayout();
		setTabColor(mTabHost);
		// Registered last, so adding and styling the tabs above never calls onTabChanged.
		this.mTabHost.setOnTabChangedListener(this);
	}

	/**
	 * Gives every tab an empty content view from TabFactory; the visible content comes from the
	 * pager.
	 */
	private static void AddTab(MainActivity activity, TabHost tabHost,
			TabHost.TabSpec tabSpec, TabInfo tabInfo) {
			tabSpec.setContent(activity.new TabFactory(activity));
			tabHost.addTab(tabSpec);
	}

	/**
	 * Resets every tab to the normal background, then marks only the current tab as selected. Call
	 * it after each selection change.
	 */
	public static void setTabColor(TabHost tabhost) {
		// Set labels of the tabs and their colors
		for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
			tabhost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.tlo2);
		}
		tabhost.getTabWidget()
				.getChildAt(tabhost.getCurrentTab())
				.setBackgroundResource(R.drawable.tab_selected);
	}

	@Override
	public void onTabChanged(final String tag) {
		int pos = this.mTabHost.getCurrentTab();
		// Tab index equals page index, so the pager moves to the same day.
		this.mViewPager.setCurrentItem(pos);
		setTabColor(mTabHost); // style tabs after clicking on them
		// Tab 0 gets no refresh here. For tabs 1 to 6, a new fragment object is enough because the
		// shown fragments draw into a view held in a static field, set by the instance the pager
		// inflated.
		switch (pos) {
		case 1:
			Tab2Fragment tab2 = new Tab2Fragment();
			tab2.triggerDataDisplay(); // refresh data for this tab
			break;
		case 2:
			Tab3Fragment tab3 = new Tab3Fragment();
			tab3.triggerDataDisplay(); // refresh data for this tab
			break;
		case 3:
			Tab4Fragment tab4 = new Tab4Fragment();
			tab4.triggerDataDisplay(); 
			break;
		case 4:
			Tab5Fragment tab5 = new Tab5Fragment();
			tab5.triggerDataDisplay(); 
			break;
		case 5:
			Tab6Fragment tab6 = new Tab6Fragment();
			tab6.triggerDataDisplay(); 
			break;
		case 6:
			Tab7Fragment tab7 = new Tab7Fragment();
			tab7.triggerDataDisplay(); 
			break;
		default:
			break;
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Centres the tab of the page being scrolled from within the scroll view. Example: left
		// 616, tab width 308 and scroll width 1080 give 616 - (1080 - 308) / 2 = 230.
		View tabView = this.mTabHost.getTabWidget().getChildAt(position);
		if (tabView != null) {
			int width = this.mHorizontalScroll.getWidth();

			// note the scroll uses getLeft() not getRight()
			// even when centering we still just care about the left
			int scrollPos = tabView.getLeft()
					- (width - tabView.getWidth()) / 2;

			this.mHorizontalScroll.scrollTo(scrollPos, 0);
		} else {
			// With no tab at this index, it scrolls by the page offset instead.
			this.mHorizontalScroll.scrollBy(positionOffsetPixels, 0);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Selects the matching tab, which fires onTabChanged. That call sets the pager to the item
		// it already shows.
		this.mTabHost.setCurrentTab(position);

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Runs on every scroll state change. The toast appears only if a new CurrentFragment
		// reports no weather and no toast has been shown yet.
		CurrentFragment cf = new CurrentFragment();
		if (cf.isWeather() == false && isToastShown == false) {
			Toast.makeText(
					this,
					getResources().getString(R.string.no_data) + " - "
							+ getResources().getString(R.string.enter_location)
							+ " :-(", Toast.LENGTH_LONG).show();

			isToastShown = true;
		}
	}

	/**
	 * Holds a tab's tag, fragment class and start arguments; stored in mapTabInfo under its tag.
	 */
	public class TabInfo {
		private String tag;
		private Class<?> clss;
		private Bundle args;
		private Fragment fragment;

		TabInfo(String tag, Class<?> clazz, Bundle args) {
			this.tag = tag;
			this.clss = clazz;
			this.args = args;
		}

	}

	class TabFactory implements TabHost.TabContentFactory {

		private final Context mContext;

		public TabFactory(Context context) {
			mContext = context;
		}

		// Empty placeholder view; the page content is shown by the ViewPager
		@Override
		public View createTabContent(String tag) {
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}

	}

}
