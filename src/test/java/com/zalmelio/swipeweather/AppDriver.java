/*
 * A base class for tests, plus shared helpers. @Before clears the app's static state, starts a
 * local WeatherServer and launches MainActivity, and @After stops the server. The static helpers
 * are also called by test classes that do not extend AppDriver. waitFor idles the main looper in a
 * loop, so results that the fetch threads post with runOnUiThread get run.
 */
package com.zalmelio.swipeweather;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import weatherstub.WeatherServer;

/**
 * Drives the app as a user would, with the weather stand-in on this machine. A test that extends
 * it starts each case with the app anew on screen and the stand-in running.
 */
public abstract class AppDriver {

	WeatherServer server;
	MainActivity main;

	@Before
	public void startApp() throws Exception {
		// Cleared before the activity starts, so weather from an earlier case never shows.
		forgetWeather();
		server = startWeatherService();
		main = Robolectric.setupActivity(MainActivity.class);
	}

	@After
	public void stopWeatherService() {
		server.stop();
	}

	/** Starts the weather stand-in and points the app's weather_url setting at it. */
	static WeatherServer startWeatherService() throws Exception {
		WeatherServer server = new WeatherServer(0);
		// Stored before MainActivity starts, so its first fetch already goes to this server.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(HelperGetWeather.URL_KEY, server.getBaseUrl()).commit();
		return server;
	}

	/** The app keeps its weather in static fields: a new run of the app starts without it. */
	static void forgetWeather() throws Exception {
		CurrentFragment.weather = null;
		CurrentFragment.forecast = null;
		CurrentFragment.listOfForecast = null;
		CurrentFragment.wHelper = null;
		// Reached through reflection; set with a null target works only because the field is
		// static.
		Field toastShown = MainActivity.class.getDeclaredField("isToastShown");
		toastShown.setAccessible(true);
		toastShown.set(null, false);
	}

	/** Runs the UI thread until the condition holds, for up to ten seconds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// 200 rounds with a 50 ms sleep make the ten seconds; on timeout it returns quietly, so
		// callers assert afterwards.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** A finger drawn from right to left across the view. */
	static void swipeLeft(View view) {
		// All events share one downTime, as the events of one gesture must.
		long start = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		// The finger moves from 90% to 10% of the width, at mid-height.
		float from = view.getWidth() * 0.9f;
		float to = view.getWidth() * 0.1f;
		view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, from, y, 0));
		// Ten even steps 10 ms apart, so the finger covers 80% of the width in 100 ms and lifts at
		// 110 ms.
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10,
					MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, to, y, 0));
		// Idling runs the pager's scrolling and any page-change callbacks it posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the city into the search field, taps search and waits for the weather or a toast. */
	static void search(View screen, String city) throws Exception {
		// Compared by identity, so any new Weather object ends the wait; failing that, a new toast
		// ends it.
		final Object before = CurrentFragment.weather;
		final int toasts = ShadowToast.shownToastCount();
		EditText field = (EditText) screen.findViewById(R.id.editText1);
		field.setText(city);
		screen.findViewById(R.id.button1).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return CurrentFragment.weather != before || ShadowToast.shownToastCount() > toasts;
			}
		});
	}
}
