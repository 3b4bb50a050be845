/*
 * Runs MainActivity against the local WeatherServer with Robolectric's location manager and a
 * shadowed Geocoder. It checks how the located city is found, stored in cityFromGps and shown, and
 * what the app does without a fix or a network. Each case starts from cleared static state and an
 * empty address list, so the geocoder answers nothing unless the case adds an address. Cases
 * advance the main looper by WAIT_MILLIS to fire HelperLocation's fallback timer.
 */
package com.zalmelio.swipeweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import weatherstub.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.GeocoderShadow.class)
public class LocationTest {

	/** Host set-up: the geocoder answers every place with the addresses the test gives. */
	@Implements(Geocoder.class)
	public static class GeocoderShadow {
		/**
		 * Static, so every shadow instance shares it; setUp clears it, and getFromLocation returns
		 * this very list.
		 */
		static List<Address> addresses = new ArrayList<Address>();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return addresses;
		}
	}

	private WeatherServer server;
	private SharedPreferences prefs;
	private LocationManager locationManager;

	@Before
	public void setUp() throws Exception {
		// Called here too, since this class does not extend AppDriver.
		AppDriver.forgetWeather();
		server = AppDriver.startWeatherService();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		locationManager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		GeocoderShadow.addresses.clear();
	}

	@After
	public void stopService() {
		server.stop();
	}

	private static Location at(double latitude, double longitude) {
		// Setting the time to now gives HelperLocation's newest-fix comparison a real value.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	private static void waitForWeather() throws Exception {
		AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Any non-null weather ends the wait; on timeout waitFor returns quietly, and the
				// asserts that follow catch it.
				return CurrentFragment.weather != null;
			}
		});
	}

	private static String shownCity() {
		return ((TextView) new CurrentFragment().getFragmentView().findViewById(R.id.citydisplayname))
				.getText().toString();
	}

	@Test
	public void locatedCityIsStoredAndShown() throws Exception {
		Address address = new Address(Locale.ENGLISH);
		// The geocoder answers in lower case, while the asserts expect Warsaw capitalised, both as
		// stored and as shown.
		address.setLocality("warsaw");
		GeocoderShadow.addresses.add(address);

		Robolectric.setupActivity(MainActivity.class);
		// A live fix, delivered before the WAIT_MILLIS timer, so the listener path answers.
		shadowOf(locationManager).simulateLocation(at(52.23, 21.01));
		waitForWeather();

		// The located city is stored under cityFromGps.
		assertEquals("Warsaw", prefs.getString("cityFromGps", null));
		assertEquals("Warsaw", shownCity());
	}

	/** With no fix after the wait: the last known place, else the stored cities, else no_gps. */
	@Test
	public void withoutAFixTheAppFallsBack() throws Exception {
		Address address = new Address(Locale.ENGLISH);
		address.setLocality("Cairo");
		GeocoderShadow.addresses.add(address);
		// Only a last known location is set, with no live fix, so the answer waits for the timer.
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(30.04, 31.24));
		Robolectric.setupActivity(MainActivity.class);
		// Advancing by the wait fires HelperLocation's timer and its last-known lookup.
		shadowOf(Looper.getMainLooper()).idleFor(HelperLocation.WAIT_MILLIS, TimeUnit.MILLISECONDS);
		waitForWeather();
		assertEquals("Cairo", shownCity());
		assertEquals("Cairo", prefs.getString("cityFromGps", null));

		AppDriver.forgetWeather();
		// Second round: with no last known place, the stored search city London is used.
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		prefs.edit().remove("cityFromGps").putString("cityFromSearch", "London").commit();
		Robolectric.setupActivity(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(HelperLocation.WAIT_MILLIS, TimeUnit.MILLISECONDS);
		waitForWeather();
		assertEquals("London", shownCity());

		AppDriver.forgetWeather();
		// Third round: with cityFromGps Warsaw and cityFromSearch London both stored, Warsaw is
		// shown, so the located city wins.
		prefs.edit().putString("cityFromGps", "Warsaw").commit();
		Robolectric.setupActivity(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(HelperLocation.WAIT_MILLIS, TimeUnit.MILLISECONDS);
		waitForWeather();
		assertEquals("Warsaw", shownCity());

		AppDriver.forgetWeather();
		// Fourth round: with nothing stored and no location, the app shows the no_gps toast and
		// loads no weather.
		prefs.edit().remove("cityFromGps").remove("cityFromSearch").commit();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(HelperLocation.WAIT_MILLIS, TimeUnit.MILLISECONDS);
		assertEquals(activity.getString(R.string.no_gps), ShadowToast.getTextOfLatestToast());
		assertNull(CurrentFragment.weather);
	}

	@Test
	public void withoutANetworkTheAppSaysSo() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the app shows the no_internet toast while it starts.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
	}
}
