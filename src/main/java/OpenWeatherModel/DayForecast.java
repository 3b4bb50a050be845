/*
 * Pairs one day's Weather with a ForecastTemp holding its min and max; parseForecast fills both,
 * which start as new objects.
 */
package OpenWeatherModel;

/**
 * One day of the forecast: its weather and its lowest and highest temperature in °C.
 */
public class DayForecast {

	public Weather weather = new Weather();
	public ForecastTemp forecastTemp = new ForecastTemp();

	public static class ForecastTemp {
		public float min;
		public float max;
	}
}
