/*
 * Builds each request address from a stored base address, downloads the body on a new thread,
 * parses it with org.json into the OpenWeatherModel types, and posts the result back with
 * runOnUiThread. download, parseForecast and parseWeather are static and package-visible. Each
 * turns its failure into null, so a failed step passes null down the chain rather than throwing.
 * fetch is where the threading happens; everything from download to parsing runs on the worker
 * thread.
 */
package com.zalmelio.swipeweather;

import OpenWeatherModel.DayForecast;
import OpenWeatherModel.Weather;
import OpenWeatherModel.WeatherForecast;

import android.app.Activity;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Asks the weather service for a city's weather off the UI thread and hands the answer to
 * CurrentFragment on the UI thread: the seven-day forecast to receiveForecast, which then asks
 * for the current weather, and that to receiveWeather. A city the service does not know, or no
 * answer, reaches receiveWeather as null.
 */
public class HelperGetWeather {

	/** The setting that holds the service's base address; runs and tests point it elsewhere. */
	static final String URL_KEY = "weather_url";
	/**
	 * Used while URL_KEY is unset; the query and city are appended to it directly, so the base
	 * must end with a slash.
	 */
	static final String DEFAULT_URL = "http://api.openweathermap.org/data/2.5/";

	/**
	 * isFromButton is true when the user searched for the city, isFromPrefs when it is a stored
	 * one; both are fetched alike.
	 */
	public void getForecast(String city, Activity activity, boolean isFromButton,
			boolean isFromPrefs) {
		// cnt=7 asks for seven days, and units=metric gives the °C and other units the model
		// documents.
		fetch(activity, city, "forecast/daily?cnt=7&units=metric&q=", true);
	}

	public void getWeather(String city, Activity activity) {
		fetch(activity, city, "weather?units=metric&q=", false);
	}

	private void fetch(final Activity act, final String city, String query,
			final boolean isForecast) {
		// Example: city "New York" gives base + "weather?units=metric&q=New%20York"; Uri.encode
		// escapes spaces and reserved characters, so the city stays one query value.
		final String url = PreferenceManager.getDefaultSharedPreferences(act)
				.getString(URL_KEY, DEFAULT_URL) + query + Uri.encode(city);

		// Network calls must stay off the UI thread on Android, which throws
		// NetworkOnMainThreadException there.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = download(url);
				// isForecast picks which of the two is parsed; the other stays null.
				final WeatherForecast forecast = isForecast ? parseForecast(json) : null;
				final Weather weather = isForecast ? null : parseWeather(json);

				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A failed forecast leaves forecast null, so it goes to receiveWeather
						// with a null weather, the same path a failed current-weather fetch takes.
						if (forecast != null)
							new CurrentFragment().receiveForecast(forecast, act, city);
						else
							new CurrentFragment().receiveWeather(weather, city, act);
					}
				});
			}
		}).start();
	}

	/** The answer's body, or null when the service gives no answer or an error. */
	static String download(String address) {
		try {
			// openConnection does not connect yet; getResponseCode below sends the request.
			HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
			// Ten seconds each for connecting and reading; a timeout is an IOException and returns
			// null.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			try {
				// Any status other than 200 returns null without reading the body.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				// \\A matches only at the start of input, so the single next() token is the whole
				// body.
				Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
				// An empty body gives "", which both parsers then reject as bad JSON and turn into
				// null.
				return scanner.hasNext() ? scanner.next() : "";
			} finally {
				// finally runs on every return path, including the early null.
				connection.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}

	static WeatherForecast parseForecast(String json) {
		if (json == null)
			return null;
		try {
			// A missing list, or text that is not a JSON object, throws JSONException, and the
			// whole forecast becomes null.
			JSONArray list = new JSONObject(json).getJSONArray("list");
			WeatherForecast forecast = new WeatherForecast();

			// Days are added in answer order, so day 0 is the first entry of list.
			for (int i = 0; i < list.length(); i++) {
				JSONObject day = list.getJSONObject(i);
				DayForecast dayForecast = new DayForecast();
				JSONObject temp = day.getJSONObject("temp");

				// getDouble throws on a missing field, so one incomplete day fails the whole
				// forecast.
				dayForecast.forecastTemp.min = (float) temp.getDouble("min");
				dayForecast.forecastTemp.max = (float) temp.getDouble("max");
				parseCondition(day, dayForecast.weather);
				dayForecast.weather.currentCondition.setPressure((float) day.getDouble("pressure"));
				dayForecast.weather.wind.setSpeed((float) day.getDouble("speed"));
				// optDouble with a default of 0 keeps a day that lacks deg.
				dayForecast.weather.wind.setDeg((float) day.optDouble("deg", 0));
				// optInt gives 0 when clouds is absent.
				dayForecast.weather.clouds.setPerc(day.optInt("clouds"));
				// The service leaves rain out on a dry day.
				dayForecast.weather.rain.setAmmount((float) day.optDouble("rain", 0));
				forecast.addForecast(dayForecast);
			}
			return forecast;
		} catch (JSONException e) {
			return null;
		}
	}

	static Weather parseWeather(String json) {
		if (json == null)
			return null;
		try {
			JSONObject reading = new JSONObject(json);
			// main, sys and wind are required objects; if any one is missing, the result is null.
			JSONObject main = reading.getJSONObject("main");
			JSONObject sys = reading.getJSONObject("sys");
			JSONObject wind = reading.getJSONObject("wind");
			Weather weather = new Weather();

			parseCondition(reading, weather);
			weather.temperature.setTemp((float) main.getDouble("temp"));
			weather.currentCondition.setPressure((float) main.getDouble("pressure"));
			weather.wind.setSpeed((float) wind.getDouble("speed"));
			weather.wind.setDeg((float) wind.optDouble("deg", 0));
			weather.location.setSunrise(sys.getLong("sunrise"));
			weather.location.setSunset(sys.getLong("sunset"));
			return weather;
		} catch (JSONException e) {
			return null;
		}
	}

	private static void parseCondition(JSONObject reading, Weather weather) throws JSONException {
		// Only the first entry of the weather array is read; an empty array throws JSONException,
		// which both callers turn into null.
		JSONObject condition = reading.getJSONArray("weather").getJSONObject(0);

		weather.currentCondition.setIcon(condition.getString("icon"));
		weather.currentCondition.setDescr(condition.getString("description"));
	}
}
