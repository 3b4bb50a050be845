/*
 * Two static helpers that find the city to fetch. getClearedCity normalises typed text and starts
 * the forecast fetch. getRawCityName turns a location into a locality through Android's Geocoder.
 */
package com.zalmelio.swipeweather;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.List;

public class HelperCity {

	/**
	 * Cleans a typed city name ("  new   york " becomes "new york"), stores it as cityFromSearch
	 * when it is not empty, and fetches its weather through CurrentFragment.wHelper. An empty name
	 * is fetched too, and the service's refusal ends in the location_not_found toast.
	 */
	public static String getClearedCity(String city, Activity activity, boolean isFromButton) {
		// \\s+ also matches tabs and newlines, so any run of whitespace becomes one space.
		String clearedCity = city.trim().replaceAll("\\s+", " ");

		// commit writes synchronously, so the name is stored before the fetch starts.
		if (clearedCity.length() != 0)
			PreferenceManager.getDefaultSharedPreferences(activity).edit()
					.putString("cityFromSearch", clearedCity).commit();

		// The location callback creates the helper; a search may come before it does.
		if (CurrentFragment.wHelper == null)
			CurrentFragment.wHelper = new HelperGetWeather();

		// isFromPrefs is false because this name came from typed text.
		CurrentFragment.wHelper.getForecast(clearedCity, activity, isFromButton, false);

		return clearedCity;
	}

	/**
	 * The city (locality) that the geocoder gives for the location, or "" when it gives none.
	 */
	public static String getRawCityName(Location location, Context context, Activity activity) {
		try {
			// Asks for at most one address; only the first one's locality is ever used.
			List<Address> addresses = new Geocoder(context).getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);

			// Each check covers a case the geocoder can return: a null list, no match, or an
			// address without a locality.
			if (addresses != null && !addresses.isEmpty()
					&& addresses.get(0).getLocality() != null)
				return addresses.get(0).getLocality();
		} catch (IOException e) {
			// No geocoder service or no network: no city.
		}
		// Also reached after an IOException, so callers get "" rather than null.
		return "";
	}
}
