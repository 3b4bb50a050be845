/*
 * Checks MainActivity's screen with no weather loaded. It covers seven weekday tabs kept in step
 * with the pager and the tab strip's scroll, state kept across recreate, the first-launch info
 * dialog, the no_data toast on a swipe, and the background chosen by the stored theme. @Before
 * clears the static weather so loads from other classes do not leak in. No WeatherServer runs for
 * these cases.
 */
package com.zalmelio.swipeweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void forgetWeather() throws Exception {
		AppDriver.forgetWeather();
	}

	private static int drawableOf(View view) {
		// The resource id the background drawable was created from, as Robolectric's shadow
		// records it.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void startShowsWeekdayTabsInStepWithThePager() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.tabviewpager);
		SimpleDateFormat weekday = new SimpleDateFormat("EEEE", Locale.ENGLISH);

		assertEquals(7, tabHost.getTabWidget().getChildCount());
		// Tab i is named for now plus i days, as a full English weekday.
		for (int i = 0; i < 7; i++) {
			ViewGroup tab = (ViewGroup) tabHost.getTabWidget().getChildAt(i);
			assertEquals(weekday.format(new Date(System.currentTimeMillis() + i * 86400000L)),
					((TextView) tab.getChildAt(1)).getText().toString());
		}
		// With no theme stored, the pager shows the stream background.
		assertEquals(R.drawable.stream, drawableOf(pager));
		assertTrue(((ViewGroup) activity.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);

		// Tapping tab 2 moves the pager to page 2; the selected tab gets tab_selected and the
		// others keep tlo2.
		tabHost.getTabWidget().getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(R.drawable.tab_selected, drawableOf(tabHost.getTabWidget().getChildAt(2)));
		assertEquals(R.drawable.tlo2, drawableOf(tabHost.getTabWidget().getChildAt(0)));

		HorizontalScrollView strip = (HorizontalScrollView) activity.findViewById(R.id.scroll);
		// Swiping moves the pager to page 3, the current tab follows, and the strip scrolls away
		// from its start.
		AppDriver.swipeLeft(pager);
		assertEquals(3, tabHost.getCurrentTab());
		assertTrue(strip.getScrollX() > 0);

		// recreate runs the lifecycle again; tab 3 and page 3 must survive it.
		controller.recreate();
		TabHost recreated = (TabHost) controller.get().findViewById(android.R.id.tabhost);
		assertEquals(3, recreated.getCurrentTab());
		assertEquals(3, ((ViewPager) controller.get().findViewById(R.id.tabviewpager)).getCurrentItem());
	}

	@Test
	public void infoShowsOnFirstLaunchOnlyAndClosesOnTap() {
		Robolectric.setupActivity(MainActivity.class);
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		// Tapping the dialog's main view closes it.
		info.findViewById(R.id.main).performClick();
		assertFalse(info.isShowing());

		// Second launch: the latest dialog is still the first one, so no new info dialog was
		// shown.
		Robolectric.setupActivity(MainActivity.class);
		assertEquals(info, ShadowDialog.getLatestDialog());
	}

	@Test
	public void swipeWithoutWeatherToastsOnce() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		View pager = activity.findViewById(R.id.tabviewpager);
		AppDriver.swipeLeft(pager);
		// The toast joins no_data and enter_location with " - " and ends with " :-(".
		assertEquals(activity.getString(R.string.no_data) + " - "
				+ activity.getString(R.string.enter_location) + " :-(", ShadowToast.getTextOfLatestToast());
		int toasts = ShadowToast.shownToastCount();
		// The toast shows once per run: the count is unchanged after a second swipe.
		AppDriver.swipeLeft(pager);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void storedThemeChoosesTheBackground() {
		// Theme names pair with the drawables by index; Meadow uses flower.
		String[] themes = { "Lake", "Winter", "Valley", "Meadow" };
		int[] backgrounds = { R.drawable.lake, R.drawable.winter, R.drawable.valley, R.drawable.flower };
		for (int i = 0; i < themes.length; i++) {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString("capitals_key", themes[i]).commit();
			MainActivity activity = Robolectric.setupActivity(MainActivity.class);
			// themes[i] is the failure message, naming the theme that drew the wrong background.
			assertEquals(themes[i], backgrounds[i], drawableOf(activity.findViewById(R.id.tabviewpager)));
		}
	}
}
