/*
 * Keeps forecast days in the order parseForecast adds them. getForecast(i) returns day i and
 * throws IndexOutOfBoundsException for any i from getSize() on.
 */
package OpenWeatherModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily forecast, today first.
 */
public class WeatherForecast {

	private List<DayForecast> daysForecast = new ArrayList<>();

	public void addForecast(DayForecast forecast) {
		daysForecast.add(forecast);
	}

	public DayForecast getForecast(int dayNum) {
		return daysForecast.get(dayNum);
	}

	public int getSize() {
		return daysForecast.size();
	}
}
