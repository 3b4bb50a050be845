/*
 * Drives the main activity through AppDriver's search and swipe helpers, with AppDriver's weather
 * server answering, and checks what each forecast page shows: its texts, the animation's resource,
 * the saved search and the toasts. Two tests call the data and clock helpers directly instead of
 * the screen.
 */
package com.zalmelio.swipeweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import OpenWeatherModel.WeatherForecast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppDriver {


	/** The texts of the page's views, in the order given. */
	static String texts(View page, int... ids) {
		// Every text gets a trailing '|', the last one too, so views showing "A" and "B" give
		// "A|B|". Each id must name a TextView on the page, or the cast fails.
		StringBuilder texts = new StringBuilder();
		for (int id : ids)
			texts.append(((TextView) page.findViewById(id)).getText()).append('|');
		return texts.toString();
	}

	static String date(int days) {
		// Counts days as fixed 86,400,000 ms steps from now, in the default time zone. The long
		// literal keeps the product from overflowing int, which would happen from 25 days on,
		// since 25 * 86400000 = 2,160,000,000 exceeds 2,147,483,647.
		return new SimpleDateFormat("d MMM, yyyy", Locale.ENGLISH)
				.format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	private View page(int index) {
		// Finds a pager page by the tag FragmentPagerAdapter gives its fragments:
		// "android:switcher:", the pager's id, then the page index. A page with no fragment yet
		// gives null here, and getView then throws.
		return main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.tabviewpager + ":" + index).getView();
	}

	@Test
	public void searchShowsTheCitysWeatherOnTabOne() throws Exception {
		View page = page(0);
		// The padded, lower-case query is checked twice below: the shown name comes back as the
		// server's "London", and the saved query is trimmed of its spaces.
		AppDriver.search(page, "  london ");

		assertEquals("London|" + date(0) + "|7°C|9°C|4°C|1.2mm|75%|1012hpa|7km/h|07:58|03:52|",
				texts(page, R.id.citydisplayname, R.id.firstdaydate, R.id.tempcurrent,
						R.id.firstdaytemp, R.id.firstdaytemp2, R.id.firstdayrain,
						R.id.firstdaycloudiness, R.id.pressure, R.id.wind, R.id.sunrise, R.id.sunset));
		// Light rain in sunshine, from the icon 10d and the day's description "light rain".
		assertEquals(R.drawable.animation_rain_and_sun_weather,
				shadowOf(page.findViewById(R.id.imageAnimation).getBackground()).getCreatedFromResId());
		assertEquals("london", PreferenceManager.getDefaultSharedPreferences(main)
				.getString("cityFromSearch", null));

		AppDriver.search(page, "New York");
		assertEquals("New York|4°C|", texts(page, R.id.citydisplayname, R.id.tempcurrent));
	}

	@Test
	public void forecastTabsShowTheirDays() throws Exception {
		AppDriver.search(page(0), "Warsaw");
		TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);

		// Clicking the third tab brings up page 2, whose date is two days on.
		tabs.getChildAt(2).performClick();
		assertEquals("Warsaw|" + date(2) + "|1°C|-3°C|1.6mm|80%|1018hpa|7km/h|",
				texts(page(2), R.id.citydisplayname, R.id.firstdaydate, R.id.firstdaytemp,
						R.id.firstdaytemp2, R.id.firstdayrain, R.id.firstdaycloudiness, R.id.pressure,
						R.id.wind));
		assertEquals(R.drawable.animation_snow, shadowOf(
				page(2).findViewById(R.id.imageAnimation).getBackground()).getCreatedFromResId());

		// A left swipe moves the pager one page on, from day 2 to day 3.
		AppDriver.swipeLeft((ViewPager) main.findViewById(R.id.tabviewpager));
		assertEquals(date(3) + "|2°C|-2°C|", texts(page(3), R.id.firstdaydate, R.id.firstdaytemp,
				R.id.firstdaytemp2));

		tabs.getChildAt(6).performClick();
		assertEquals(date(6) + "|-1°C|-7°C|0.0mm|5%|", texts(page(6), R.id.firstdaydate,
				R.id.firstdaytemp, R.id.firstdaytemp2, R.id.firstdayrain, R.id.firstdaycloudiness));
	}

	/** A forecast of no days leaves every row empty and the dates in place. */
	@Test
	public void aForecastWithNoDaysGivesEmptyRows() {
		// Eight rows come back even for an empty forecast. Row 0 is empty, yet row 7 still holds
		// the date six days on at index 6.
		List<String[]> rows = HelperPrepareData.getFormattedWeather(new WeatherForecast(), main);
		assertEquals(8, rows.size());
		assertEquals(0, rows.get(0).length);
		assertEquals(date(6), rows.get(7)[6]);
	}

	/** At 02:00 on the device's clock it is night, at 12:00 day. */
	@Test
	public void nightIsReportedOutsideDaytimeHours() {
		TimeZone zone = TimeZone.getDefault();
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		try {
			// Sets the device's clock to a chosen hour. With a UTC hour of 15, "GMT%+d" of 2 - 15
			// gives "GMT-13" and a local hour of 2; for 12 it gives "GMT-3".
			TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 2 - utcHour)));
			assertTrue(Helper.isNight());
			TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)));
			assertFalse(Helper.isNight());
		} finally {
			// Restoring the zone keeps the changed default from reaching later tests in the same
			// JVM.
			TimeZone.setDefault(zone);
		}
	}

	/** An unknown city, an empty field and a service that does not answer end alike. */
	@Test
	public void searchesThatFindNothingSayLocationNotFound() throws Exception {
		String notFound = main.getString(R.string.location_not_found);
		AppDriver.search(page(0), "Atlantis");
		assertEquals(notFound, ShadowToast.getTextOfLatestToast());

		// Clearing the latest toast means each check sees only the toast from its own search.
		ShadowToast.reset();
		AppDriver.search(page(0), "  ");
		assertEquals(notFound, ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// With the server stopped the search gets no answer, and the same toast must still show.
		server.stop();
		AppDriver.search(page(0), "London");
		assertEquals(notFound, ShadowToast.getTextOfLatestToast());
		assertNull(CurrentFragment.weather);
	}
}
