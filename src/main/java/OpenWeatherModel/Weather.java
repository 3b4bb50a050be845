/*
 * Groups one reading into small holder classes with getters and setters.
 * HelperGetWeather.parseWeather fills a current reading, and parseForecast fills one Weather per
 * forecast day. Each fills only the parts its answer carries, so unfilled numbers stay 0; both
 * always set icon and descr.
 */
package OpenWeatherModel;

/**
 * One reading of the weather service: the current weather, or one day of the forecast. A new
 * Weather holds empty parts, never nulls.
 */
public class Weather {

	public CurrentCondition currentCondition = new CurrentCondition();
	/**
	 * Forecast days leave this at 0; their temperatures are in DayForecast.forecastTemp.
	 */
	public Temperature temperature = new Temperature();
	public Wind wind = new Wind();
	/**
	 * Rain and clouds are filled only for forecast days; a current reading keeps 0 in both.
	 */
	public Rain rain = new Rain();
	public Clouds clouds = new Clouds();
	/**
	 * Filled only for a current reading; forecast days keep sunrise and sunset at 0.
	 */
	public Location location = new Location();

	public static class CurrentCondition {
		private String icon;
		private String descr;
		private float pressure;

		public String getIcon() { return icon; }
		public void setIcon(String icon) { this.icon = icon; }
		public String getDescr() { return descr; }
		public void setDescr(String descr) { this.descr = descr; }
		/** In hPa. */
		public float getPressure() { return pressure; }
		public void setPressure(float pressure) { this.pressure = pressure; }
	}

	public static class Temperature {
		private float temp;

		/** In °C. */
		public float getTemp() { return temp; }
		public void setTemp(float temp) { this.temp = temp; }
	}

	public static class Wind {
		private float speed;
		/**
		 * 0 when the answer has no deg, because both parsers read it with optDouble and a default
		 * of 0.
		 */
		private float deg;

		public float getSpeed() { return speed; }
		public void setSpeed(float speed) { this.speed = speed; }
		public float getDeg() { return deg; }
		public void setDeg(float deg) { this.deg = deg; }
	}

	public static class Rain {
		private float ammount;

		/** In mm. */
		public float getAmmount() { return ammount; }
		public void setAmmount(float ammount) { this.ammount = ammount; }
	}

	public static class Clouds {
		/**
		 * 0 when a forecast day has no clouds value, because parseForecast reads it with optInt.
		 */
		private int perc;

		public int getPerc() { return perc; }
		public void setPerc(int perc) { this.perc = perc; }
	}

	public static class Location {
		private long sunrise;
		private long sunset;

		/** In seconds since 1970. */
		public long getSunrise() { return sunrise; }
		public void setSunrise(long sunrise) { this.sunrise = sunrise; }
		public long getSunset() { return sunset; }
		public void setSunset(long sunset) { this.sunset = sunset; }
	}
}
