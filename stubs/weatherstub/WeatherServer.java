// Stand-in for the weather service (stubs/): an HTTP server on this machine that answers the app's
// two calls, the current weather (weather?q=) and the daily forecast (forecast/daily?q=&cnt=), by
// city name from its own data file, cities.txt, in the service's JSON shape. A city that the file
// does not hold gets the service's not-found answer.
package weatherstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {

	private static final String PATH = "/data/2.5/";

	private final Map<String, City> cities = new HashMap<>();
	private final HttpServer server;

	/** Serves on the loopback address; port 0 takes a free one. */
	public WeatherServer(int port) throws IOException {
		load();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this::handle);
		server.start();
	}

	/** What the app's weather_url setting is to hold. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		WeatherServer server = new WeatherServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Weather stand-in at " + server.getBaseUrl());
	}

	private void load() throws IOException {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				WeatherServer.class.getResourceAsStream("cities.txt"), StandardCharsets.UTF_8))) {
			City city = null;
			for (String line; (line = reader.readLine()) != null; ) {
				String[] fields = line.split(";");
				if (fields[0].equals("city")) {
					city = new City(fields);
					cities.put(key(city.name), city);
				} else if (fields[0].equals("day")) {
					city.days.add(fields);
				}
			}
		}
	}

	/** "london", "London" and "London,GB" are one city. */
	private static String key(String name) {
		// Drops the country code after the comma, so "Paris,US" and "Paris,FR" give the same city,
		// where the real service tells them apart.
		return name.split(",")[0].trim().toLowerCase(Locale.ROOT);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(PATH.length());
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		// Only q is read. An API key, units or lang parameter is ignored, so values come back as
		// the data file holds them; the real service checks the key and gives kelvin when no units
		// are asked for.
		City city = cities.get(key(query.getOrDefault("q", "")));
		String body;
		int status = 200;

		if (city == null || !(path.equals("weather") || path.equals("forecast/daily"))) {
			status = 404;
			body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
		} else if (path.equals("weather")) {
			body = city.weather();
		} else {
			int count = Math.min(Integer.parseInt(query.getOrDefault("cnt", "7")), city.days.size());
			body = city.forecast(count);
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				String[] parts = pair.split("=", 2);
				query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
			}
		}
		return query;
	}

	private static class City {
		final String name, country, lat, lon, sunrise, sunset;
		final List<String[]> days = new ArrayList<>();

		City(String[] fields) {
			name = fields[1];
			lat = fields[2];
			lon = fields[3];
			country = fields[4];
			sunrise = fields[5];
			sunset = fields[6];
		}

		/** Seconds since 1970 of a UTC time of day, days after today. */
		static long at(String time, int days) {
			return LocalDate.now(ZoneOffset.UTC).plusDays(days).atTime(LocalTime.parse(time))
					.toEpochSecond(ZoneOffset.UTC);
		}

		static String condition(String[] day) {
			return "\"weather\":[{\"description\":\"" + day[11] + "\",\"icon\":\"" + day[10] + "\"}]";
		}

		String weather() {
			String[] today = days.get(0);
			return "{\"coord\":{\"lon\":" + lon + ",\"lat\":" + lat + "}," + condition(today)
					+ ",\"main\":{\"temp\":" + today[1] + ",\"pressure\":" + today[4]
					+ ",\"humidity\":" + today[5] + ",\"temp_min\":" + today[2] + ",\"temp_max\":" + today[3]
					+ "},\"wind\":{\"speed\":" + today[6] + ",\"deg\":" + today[7]
					+ "},\"clouds\":{\"all\":" + today[8] + "},\"rain\":{\"3h\":" + today[9]
					+ "},\"dt\":" + at("12:00", 0) + ",\"sys\":{\"country\":\"" + country
					+ "\",\"sunrise\":" + at(sunrise, 0) + ",\"sunset\":" + at(sunset, 0)
					+ "},\"name\":\"" + name + "\",\"cod\":200}";
		}

		String forecast(int count) {
			StringBuilder list = new StringBuilder();
			for (int i = 0; i < count; i++) {
				String[] day = days.get(i);
				list.append(i == 0 ? "" : ",").append("{\"dt\":").append(at("12:00", i))
						.append(",\"temp\":{\"day\":").append(day[1]).append(",\"min\":").append(day[2])
						.append(",\"max\":").append(day[3]).append("},\"pressure\":").append(day[4])
						.append(",\"humidity\":").append(day[5]).append(",").append(condition(day))
						.append(",\"speed\":").append(day[6]).append(",\"deg\":").append(day[7])
						.append(",\"clouds\":").append(day[8])
						.append(day[9].equals("0") ? "" : ",\"rain\":" + day[9]).append("}");
			}
			return "{\"city\":{\"name\":\"" + name + "\",\"country\":\"" + country + "\",\"coord\":{\"lon\":"
					+ lon + ",\"lat\":" + lat + "}},\"cod\":\"200\",\"cnt\":" + count + ",\"list\":[" + list + "]}";
		}
	}
}
