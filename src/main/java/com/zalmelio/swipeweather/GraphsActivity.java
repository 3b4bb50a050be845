/*
 * Builds a screen of five bar charts from one daily forecast, each chart fed by a different row of
 * the same table. onCreate reads the unit preferences and picks a locale for the short weekday
 * labels. It takes the rows from a CurrentFragment and fills one Bar list per chart. Each list
 * always gets four bars, plus a fifth, sixth and seventh only when row 0 is long enough.
 * Temperature bars are colored by colorCheck according to isCel, while the other charts alternate
 * two fixed colors by position. A banner ad is added to the layout last.
 */
package com.zalmelio.swipeweather;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zalmelio.graph.Bar;
import com.zalmelio.graph.BarGraph;
import com.zalmelio.graph.BarGraph2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GraphsActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	static Window window;
	/**
	 * Chooses which threshold table colorCheck uses for temperature bars; set once in onCreate
	 * from preferences.
	 */
	private boolean isCel;
	private boolean isKm;
	private boolean isMm;
	static SharedPreferences sharedPrefs;
	static Button button;
	private int currentapiVersion;
	Dialog aboutDialog;
	private AdView adView;

	/**
	 * Runs all setup in one pass, and every step depends on R.layout.graph_layout being set first,
	 * because each findViewById and cast assumes the views graph, graph2 to graph5, backbtnchart
	 * and adView exist in it with the cast types.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.graph_layout);

		button = (Button) findViewById(R.id.backbtnchart);

		// overridePendingTransition is called right after onBackPressed so the custom slide
		// animation replaces the default one for the closing activity.
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
				overridePendingTransition(R.anim.back_slide_in_up2,
						R.anim.back_slide_in_up);
			}
		});

		currentapiVersion = android.os.Build.VERSION.SDK_INT;
		sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		// Newer API levels store the units as switches defaulting to true, while older ones use
		// checkboxes defaulting to false whose values are inverted below, so with nothing stored
		// both paths end with all three flags true.
		if (currentapiVersion >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			isCel = sharedPrefs.getBoolean("switch_temp", true);
			isMm = sharedPrefs.getBoolean("switch_precip", true);
			isKm = sharedPrefs.getBoolean("switch_speed", true);

		} else {
			boolean checkboxTemp = sharedPrefs.getBoolean("checkboxTemp", false);
			boolean checkboxPrecip = sharedPrefs.getBoolean("checkboxPrecip",
					false);
			boolean checkboxSpeed = sharedPrefs.getBoolean("checkboxSpeed",
					false);

			isCel = !checkboxTemp;
			isMm = !checkboxPrecip;
			isKm = !checkboxSpeed;
		}

		// Weekday labels fall back to English unless the display name of the current configuration
		// locale contains one of the substrings below; the match is case-sensitive and the first
		// matching branch wins.
		Locale uniLocale = new Locale("en", "En");
		String language = getResources().getConfiguration().locale
				.getDisplayName();
		getResources().getConfiguration().locale.getDisplayName();

		if (language.contains("Polska")) {
			uniLocale = new Locale("pl", "PL");

		} else if (language.contains("Deutsch")) {
			uniLocale = new Locale("de", "De");
		} else if (language.contains("espa")) {
			uniLocale = new Locale("es", "Es");
		} else if (language.contains("fran")) {
			uniLocale = new Locale("fr", "FR");
		} else if (language.contains("ital")) {
			uniLocale = new Locale("it", "IT");
		} else if (language.contains("ital")) {
			uniLocale = new Locale("it", "IT");
		}

		Date date = new Date();
		// The "EEE" pattern yields the abbreviated weekday name in uniLocale, so the same instant
		// formats differently per language.
		SimpleDateFormat sdf = new SimpleDateFormat("EEE", uniLocale);
		String dayOneName = sdf.format(date);
		// Offsets are fixed 24-hour steps from now, not calendar days.
		String dayTwoName = sdf.format(date.getTime() + MainActivity.MILLIS_IN_DAY);
		String dayThreeName = sdf.format(date.getTime() + MainActivity.MILLIS_IN_DAY * 2);
		String dayFourName = sdf.format(date.getTime() + MainActivity.MILLIS_IN_DAY * 3);
		String dayFiveName = sdf.format(date.getTime() + MainActivity.MILLIS_IN_DAY * 4);
		String daySixName = sdf.format(date.getTime() + MainActivity.MILLIS_IN_DAY * 5);
		String daySevenName = sdf.format(date.getTime() + MainActivity.MILLIS_IN_DAY * 6);

		// The forecast is a list of parallel String arrays indexed by day, and rows 1, 2, 4, 5 and
		// 6 are read below. Row 0's length sets listSize, which decides whether bars five to seven
		// exist. Every row read must therefore hold at least max(4, listSize) entries, or the
		// array access throws.
		CurrentFragment currentFragment = new CurrentFragment();
		new HelperPrepareData();
		List<String[]> listDailyForecastObjects = currentFragment
				.getForecast();
		currentFragment.getCityForDisplay();
		int listSize = listDailyForecastObjects.get(0).length;

		ArrayList<Bar> points = new ArrayList<Bar>();

		Bar d1 = new Bar();

		// Removing "C", "F" and "°" leaves a signed integer for parseInt, e.g. "23°C" becomes 23,
		// which colorCheck with isCel maps to "#e65731" (23 is not above 23 but is above 21). A
		// leading minus survives, so "-5°C" parses to -5. Any other leftover text makes parseInt
		// throw.
		d1.setColor(Color.parseColor(colorCheck(isCel,
				Integer.parseInt(listDailyForecastObjects.get(4)[0].replaceAll(
						"C", "").replaceAll("F", "").replaceAll("°", "")))));
		d1.setName(dayOneName);
		// The label keeps the raw string with its unit, while setValue gets the parsed number that
		// sets the bar height.
		d1.setValueString(listDailyForecastObjects.get(4)[0]);
		d1.setValue(Integer.parseInt(listDailyForecastObjects.get(4)[0]
				.replaceAll("C", "").replaceAll("F", "").replaceAll("°", "")));

		Bar d2 = new Bar();

		d2.setColor(Color.parseColor(colorCheck(isCel,
				Integer.parseInt(listDailyForecastObjects.get(4)[1].replaceAll(
						"C", "").replaceAll("F", "").replaceAll("°", "")))));
		d2.setName(dayTwoName);
		d2.setValueString(listDailyForecastObjects.get(4)[1]);
		d2.setValue(Integer.parseInt(listDailyForecastObjects.get(4)[1]
				.replaceAll("C", "").replaceAll("F", "").replaceAll("°", "")));

		Bar d3 = new Bar();

		d3.setColor(Color.parseColor(colorCheck(isCel,
				Integer.parseInt(listDailyForecastObjects.get(4)[2].replaceAll(
						"C", "").replaceAll("F", "").replaceAll("°", "")))));
		d3.setName(dayThreeName);
		d3.setValueString(listDailyForecastObjects.get(4)[2]);
		d3.setValue(Integer.parseInt(listDailyForecastObjects.get(4)[2]
				.replaceAll("C", "").replaceAll("F", "").replaceAll("°", "")));

		Bar d4 = new Bar();

		d4.setColor(Color.parseColor(colorCheck(isCel,
				Integer.parseInt(listDailyForecastObjects.get(4)[3].replaceAll(
						"C", "").replaceAll("F", "").replaceAll("°", "")))));
		d4.setName(dayFourName);
		d4.setValueString(listDailyForecastObjects.get(4)[3]);
		d4.setValue(Integer.parseInt(listDailyForecastObjects.get(4)[3]
				.replaceAll("C", "").replaceAll("F", "").replaceAll("°", "")));
		points.add(d1);
		points.add(d2);
		points.add(d3);
		points.add(d4);

		// Bars five to seven are added only when row 0 has more than 4, 5 or 6 entries, so the
		// chart shows between four and seven bars.
		if (listSize > 4) {
			Bar d5 = new Bar();

			d5.setColor(Color.parseColor(colorCheck(isCel,
					Integer.parseInt(listDailyForecastObjects.get(4)[4]
							.replaceAll("C", "").replaceAll("F", "")
							.replaceAll("°", "")))));
			d5.setName(dayFiveName);
			d5.setValueString(listDailyForecastObjects.get(4)[4]);
			d5.setValue(Integer.parseInt(listDailyForecastObjects.get(4)[4]
					.replaceAll("C", "").replaceAll("F", "").replaceAll("°", "")));
			points.add(d5);
		}

		if (listSize > 5) {
			Bar d6 = new Bar();

			d6.setColor(Color.parseColor(colorCheck(isCel,
					Integer.parseInt(listDailyForecastObjects.get(4)[5]
							.replaceAll("C", "").replaceAll("F", "")
							.replaceAll("°", "")))));
			d6.setName(daySixName);
			d6.setValueString(listDailyForecastObjects.get(4)[5]);
			d6.setValue(Integer.parseInt(listDailyForecastObjects.get(4)[5]
					.replaceAll("C", "").replaceAll("F", "").replaceAll("°", "")));

			points.add(d6);

		}

		if (listSize > 6) {
			Bar d7 = new Bar();

			d7.setColor(Color.parseColor(colorCheck(isCel,
					Integer.parseInt(listDailyForecastObjects.get(4)[6]
							.replaceAll("C", "").replaceAll("F", "")
							.replaceAll("°", "")))));
			d7.setName(daySevenName);
			d7.setValueString(listDailyForecastObjects.get(4)[6]);
			d7.setValue(Integer.parseInt(listDailyForecastObjects.get(4)[6]
					.replaceAll("C", "").replaceAll("F", "").replaceAll("°", "")));
			points.add(d7);
		}

		// Only the temperature chart uses BarGraph; the other four use BarGraph2.
		BarGraph g = (BarGraph) findViewById(R.id.graph);

		g.setBars(points);

		ArrayList<Bar> points4 = new ArrayList<Bar>();

		Bar d44 = new Bar();
		// Even positions use "#009900" and odd ones "#FF9900", alternating across however many
		// bars are added.
		d44.setColor(Color.parseColor("#009900"));
		d44.setName(dayOneName);
		// The label gets " %" appended, but the value drops every non-digit, so a sign or decimal
		// point is lost: "12.5" becomes 125 and "-3" becomes 3. A string with no digits leaves ""
		// and parseInt throws.
		d44.setValueString(listDailyForecastObjects.get(1)[0] + " %");
		d44.setValue(Integer.parseInt(listDailyForecastObjects.get(1)[0]
				.replaceAll("[^\\d]", "")));
		points4.add(d44);

		Bar d55 = new Bar();
		d55.setColor(Color.parseColor("#FF9900"));
		d55.setName(dayTwoName);
		d55.setValueString(listDailyForecastObjects.get(1)[1] + " %");
		d55.setValue(Integer.parseInt(listDailyForecastObjects.get(1)[1]
				.replaceAll("[^\\d]", "")));

		points4.add(d55);

		Bar d66 = new Bar();
		d66.setColor(Color.parseColor("#009900"));
		d66.setName(dayThreeName);
		d66.setValueString(listDailyForecastObjects.get(1)[2]+ " %");
		d66.setValue(Integer.parseInt(listDailyForecastObjects.get(1)[2]
				.replaceAll("[^\\d]", "")));

		points4.add(d66);

		Bar d77 = new Bar();
		d77.setColor(Color.parseColor("#FF9900"));
		d77.setName(dayFourName);
		d77.setValueString(listDailyForecastObjects.get(1)[3]+ " %");
		d77.setValue(Integer.parseInt(listDailyForecastObjects.get(1)[3]
				.replaceAll("[^\\d]", "")));
		points4.add(d77);

		if (listSize > 4) {
			Bar d88 = new Bar();
			d88.setColor(Color.parseColor("#009900"));
			d88.setName(dayFiveName);
			d88.setValueString(listDailyForecastObjects.get(1)[4]+ " %");
			d88.setValue(Integer.parseInt(listDailyForecastObjects.get(1)[4]
					.replaceAll("[^\\d]", "")));

			points4.add(d88);
		}

		if (listSize > 5) {
			Bar d99 = new Bar();
			d99.setColor(Color.parseColor("#FF9900"));
			d99.setName(daySixName);
			d99.setValueString(listDailyForecastObjects.get(1)[5]+ " %");
			d99.setValue(Integer.parseInt(listDailyForecastObjects.get(1)[5]
					.replaceAll("[^\\d]", "")));

			points4.add(d99);
		}

		if (listSize > 6) {
			Bar d10 = new Bar();
			d10.setColor(Color.parseColor("#009900"));
			d10.setName(daySevenName);
			d10.setValueString(listDailyForecastObjects.get(1)[6] + " %");
			d10.setValue(Integer.parseInt(listDailyForecastObjects.get(1)[6]
					.replaceAll("[^\\d]", "")));

			points4.add(d10);
		}

		BarGraph2 g4 = (BarGraph2) findViewById(R.id.graph2);

		g4.setBars(points4);

		ArrayList<Bar> points2 = new ArrayList<Bar>();

		Bar d1b = new Bar();
		d1b.setColor(Color.parseColor("#009900"));
		d1b.setName(dayOneName);
		d1b.setValueString(listDailyForecastObjects.get(2)[0]);
		// After stripping non-digits, 900 is subtracted from the bar height only, e.g. "1013"
		// gives 113, while the label keeps the full original text. A parsed value under 900 gives
		// a negative height.
		d1b.setValue(Integer.parseInt(listDailyForecastObjects.get(2)[0]
				.replaceAll("[^\\d]", "")) - 900);
		points2.add(d1b);

		Bar d2b = new Bar();
		d2b.setColor(Color.parseColor("#FF9900"));
		d2b.setName(dayTwoName);
		d2b.setValueString(listDailyForecastObjects.get(2)[1]);
		d2b.setValue(Integer.parseInt(listDailyForecastObjects.get(2)[1]
				.replaceAll("[^\\d]", "")) - 900);
		points2.add(d2b);

		Bar d3b = new Bar();
		d3b.setColor(Color.parseColor("#009900"));
		d3b.setName(dayThreeName);
		d3b.setValueString(listDailyForecastObjects.get(2)[2]);
		d3b.setValue(Integer.parseInt(listDailyForecastObjects.get(2)[2]
				.replaceAll("[^\\d]", "")) - 900);
		points2.add(d3b);

		Bar d4b = new Bar();
		d4b.setColor(Color.parseColor("#FF9900"));
		d4b.setName(dayFourName);
		d4b.setValueString(listDailyForecastObjects.get(2)[3]);
		d4b.setValue(Integer.parseInt(listDailyForecastObjects.get(2)[3]
				.replaceAll("[^\\d]", "")) - 900);
		points2.add(d4b);

		if (listSize > 4) {

			Bar d5b = new Bar();
			d5b.setColor(Color.parseColor("#009900"));
			d5b.setName(dayFiveName);
			d5b.setValueString(listDailyForecastObjects.get(2)[4]);
			d5b.setValue(Integer.parseInt(listDailyForecastObjects
					.get(2)[4].replaceAll("[^\\d]", "")) - 900);
			points2.add(d5b);

		}

		if (listSize > 5) {

			Bar d6b = new Bar();
			d6b.setColor(Color.parseColor("#FF9900"));
			d6b.setName(daySixName);
			d6b.setValueString(listDailyForecastObjects.get(2)[5]);
			d6b.setValue(Integer.parseInt(listDailyForecastObjects
					.get(2)[5].replaceAll("[^\\d]", "")) - 900);

			points2.add(d6b);

		}

		if (listSize > 6) {
			Bar d7b = new Bar();
			d7b.setColor(Color.parseColor("#009900"));
			d7b.setName(daySevenName);
			d7b.setValueString(listDailyForecastObjects.get(2)[6]);
			d7b.setValue(Integer.parseInt(listDailyForecastObjects
					.get(2)[6].replaceAll("[^\\d]", "")) - 900);

			points2.add(d7b);
		}

		BarGraph2 g2 = (BarGraph2) findViewById(R.id.graph3);

		g2.setBars(points2);

		ArrayList<Bar> points3 = new ArrayList<Bar>();

		Bar d8b = new Bar();
		// Rows 6 and 5 use the alternating pair "#33CCCC" and "#0066CC", with the same non-digit
		// stripping and no offset.
		d8b.setColor(Color.parseColor("#33CCCC"));
		d8b.setName(dayOneName);
		d8b.setValueString(listDailyForecastObjects.get(6)[0]);
		d8b.setValue(Integer.parseInt(listDailyForecastObjects.get(6)[0]
				.replaceAll("[^\\d]", "")));
		points3.add(d8b);

		Bar d9b = new Bar();
		d9b.setColor(Color.parseColor("#0066CC"));
		d9b.setName(dayTwoName);
		d9b.setValueString(listDailyForecastObjects.get(6)[1]);
		d9b.setValue(Integer.parseInt(listDailyForecastObjects.get(6)[1]
				.replaceAll("[^\\d]", "")));
		points3.add(d9b);

		Bar d10b = new Bar();
		d10b.setColor(Color.parseColor("#33CCCC"));
		d10b.setName(dayThreeName);
		d10b.setValueString(listDailyForecastObjects.get(6)[2]);
		d10b.setValue(Integer.parseInt(listDailyForecastObjects.get(6)[2]
				.replaceAll("[^\\d]", "")));
		points3.add(d10b);

		Bar d11b = new Bar();
		d11b.setColor(Color.parseColor("#0066CC"));
		d11b.setName(dayFourName);
		d11b.setValueString(listDailyForecastObjects.get(6)[3]);
		d11b.setValue(Integer.parseInt(listDailyForecastObjects.get(6)[3]
				.replaceAll("[^\\d]", "")));
		points3.add(d11b);

		if (listSize > 4) {

			Bar d12b = new Bar();
			d12b.setColor(Color.parseColor("#33CCCC"));
			d12b.setName(dayFiveName);
			d12b.setValueString(listDailyForecastObjects.get(6)[4]);
			d12b.setValue(Integer.parseInt(listDailyForecastObjects.get(6)[4]
					.replaceAll("[^\\d]", "")));
			points3.add(d12b);

		}

		if (listSize > 5) {
			Bar d13b = new Bar();
			d13b.setColor(Color.parseColor("#0066CC"));
			d13b.setName(daySixName);
			d13b.setValueString(listDailyForecastObjects.get(6)[5]);
			d13b.setValue(Integer.parseInt(listDailyForecastObjects.get(6)[5]
					.replaceAll("[^\\d]", "")));

			points3.add(d13b);
		}

		if (listSize > 6) {
			Bar d14b = new Bar();
			d14b.setColor(Color.parseColor("#33CCCC"));
			d14b.setName(daySevenName);
			d14b.setValueString(listDailyForecastObjects.get(6)[6]);
			d14b.setValue(Integer.parseInt(listDailyForecastObjects.get(6)[6]
					.replaceAll("[^\\d]", "")));

			points3.add(d14b);
		}

		BarGraph2 g3 = (BarGraph2) findViewById(R.id.graph4);
		g3.setBars(points3);

		ArrayList<Bar> points5 = new ArrayList<Bar>();

		Bar d12b1 = new Bar();
		d12b1.setColor(Color.parseColor("#33CCCC"));
		d12b1.setName(dayOneName);
		d12b1.setValueString(listDailyForecastObjects.get(5)[0]);
		d12b1.setValue(Integer.parseInt(listDailyForecastObjects.get(5)[0]
				.replaceAll("[^\\d]", "")));
		points5.add(d12b1);

		Bar d13b1 = new Bar();
		d13b1.setColor(Color.parseColor("#0066CC"));
		d13b1.setName(dayTwoName);
		d13b1.setValueString(listDailyForecastObjects.get(5)[1]);
		d13b1.setValue(Integer.parseInt(listDailyForecastObjects.get(5)[1]
				.replaceAll("[^\\d]", "")));
		points5.add(d13b1);

		Bar d14b1 = new Bar();
		d14b1.setColor(Color.parseColor("#33CCCC"));
		d14b1.setName(dayThreeName);
		d14b1.setValueString(listDailyForecastObjects.get(5)[2]);
		d14b1.setValue(Integer.parseInt(listDailyForecastObjects.get(5)[2]
				.replaceAll("[^\\d]", "")));
		points5.add(d14b1);

		Bar d15b1 = new Bar();
		d15b1.setColor(Color.parseColor("#0066CC"));
		d15b1.setName(dayFourName);
		d15b1.setValueString(listDailyForecastObjects.get(5)[3]);
		d15b1.setValue(Integer.parseInt(listDailyForecastObjects.get(5)[3]
				.replaceAll("[^\\d]", "")));
		points5.add(d15b1);

		if (listSize > 4) {

			Bar d16b1 = new Bar();
			d16b1.setColor(Color.parseColor("#33CCCC"));
			d16b1.setName(dayFiveName);
			d16b1.setValueString(listDailyForecastObjects.get(5)[4]);
			d16b1.setValue(Integer.parseInt(listDailyForecastObjects.get(5)[4]
					.replaceAll("[^\\d]", "")));
			points5.add(d16b1);

		}

		if (listSize > 5) {
			Bar d17b1 = new Bar();
			d17b1.setColor(Color.parseColor("#0066CC"));
			d17b1.setName(daySixName);
			d17b1.setValueString(listDailyForecastObjects.get(5)[5]);
			d17b1.setValue(Integer.parseInt(listDailyForecastObjects.get(5)[5]
					.replaceAll("[^\\d]", "")));

			points5.add(d17b1);
		}

		if (listSize > 6) {
			Bar d18b1 = new Bar();
			d18b1.setColor(Color.parseColor("#33CCCC"));
			d18b1.setName(daySevenName);
			d18b1.setValueString(listDailyForecastObjects.get(5)[6]);
			d18b1.setValue(Integer.parseInt(listDailyForecastObjects.get(5)[6]
					.replaceAll("[^\\d]", "")));

			points5.add(d18b1);
		}

		BarGraph2 g5 = (BarGraph2) findViewById(R.id.graph5);
		g5.setBars(points5);

		 // Create an ad.
	    adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId(AD_UNIT_ID);
	    LinearLayout layout = (LinearLayout) findViewById(R.id.adView);
	    layout.addView(adView);
	    AdRequest adRequest = new AdRequest.Builder()
	      .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	      .build();

	    adView.loadAd(adRequest);


	}

	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";


	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

	}


	public void setNewTheme(boolean showToast) {

	}

	/**
	 * Returns a hex color string for Color.parseColor, starting from "#33cc66" and changed only
	 * when a threshold matches. With isCel, positive thresholds use strict "greater than" in steps
	 * of 2 or 3 from 30 down to 1, then negative ones use "less than" from -30 up to -1. So -1, 0
	 * and 1 keep the default, and -12 gets "#31b5e6" (not below -13, but below -11).
	 */
	private String colorCheck(boolean isCel, int tempInt){
		String color = "#33cc66";

		  // Each chain tests from the most extreme value inward, so the first true condition picks
		  // the narrowest band; reordering the tests would let a broad band capture extreme
		  // values.
		  if (isCel){
			  if (tempInt > 30){
				  color = "#a80c0c";
			  }else if (tempInt > 27 ){
				  color = "#c21313";
			  }else if (tempInt > 25 ){
				  color = "#d62424";
			  }else if (tempInt > 23 ){
				  color = "#e63e31";
			  }else if (tempInt > 21 ){
				  color = "#e65731";
			  }else if (tempInt > 19 ){
				  color = "#e66431";
			  }else if (tempInt > 17 ){
				  color = "#e68631";
			  }else if (tempInt > 15 ){
				  color = "#e69b31";
			  }else if (tempInt > 13 ){
				  color = "#e6ad31";
			  }else if (tempInt > 11 ){
				  color = "#e6c631";
			  }else if (tempInt > 9 ){
				  color = "#e6d331";
			  }else if (tempInt > 7 ){
				  color = "#cae630";
			  }else if (tempInt > 5 ){
				  color = "#a8e631";
			  }else if (tempInt > 3 ){
				  color = "#6de631";
			  }else if (tempInt > 1 ){
				  color = "#31e65c";
			  }else if (tempInt < -30 ){
				  color = "#1915b9";
			  }else if (tempInt < -27 ){
				  color = "#211dc6";
			  }else if (tempInt < -25 ){
				  color = "#2824ce";
			  }else if (tempInt < -23 ){
				  color = "#2e2ad5";
			  }else if (tempInt < -21 ){
				  color = "#3a36e3";
			  }else if (tempInt < -19 ){
				  color = "#413dec";
			  }else if (tempInt < -17 ){
				  color = "#4844f1";
			  }else if (tempInt < -15 ){
				  color = "#3164e6";
			  }else if (tempInt < -13 ){
				  color = "#318ae6";
			  }else if (tempInt < -11 ){
				  color = "#31b5e6";
			  }else if (tempInt < -9 ){
				  color = "#31cae6";
			  }else if (tempInt < -7 ){
				  color = "#31d3e6";
			  }else if (tempInt < -5 ){
				  color = "#31e6e4";
			  }else if (tempInt < -3 ){
				  color = "#31e6c2";
			  }else if (tempInt < -1 ){
				  color = "#31e68f";
			  }




		  }else{

				// Without isCel two chains run in sequence. The second chain replaces the first
				// one's color for any value above 5 or below -4, so only values from -4 to 5 keep
				// the first chain's result. For example, 70 first gets "#e69b31", then "#FF9900"
				// is returned, while 4 keeps "#4844f1" and -3 keeps "#413dec".
				if (tempInt > 95) {
					color = "#a80c0c";
				} else if (tempInt > 91) {
					color = "#c21313";
				} else if (tempInt > 87) {
					color = "#d62424";
				} else if (tempInt > 83) {
					color = "#e63e31";
				} else if (tempInt > 79) {
					color = "#e65731";
				} else if (tempInt > 75) {
					color = "#e66431";
				} else if (tempInt > 71) {
					color = "#e68631";
				} else if (tempInt > 67) {
					color = "#e69b31";
				} else if (tempInt > 63) {
					color = "#e6ad31";
				} else if (tempInt > 59) {
					color = "#e6c631";
				} else if (tempInt > 55) {
					color = "#e6d331";
				} else if (tempInt > 51) {
					color = "#cae630";
				} else if (tempInt > 47) {
					color = "#a8e631";
				} else if (tempInt > 43) {
					color = "#6de631";
				} else if (tempInt > 39) {
					color = "#31e65c";
				} else if (tempInt > 35) {
					color = "#31e68f";
				} else if(tempInt > 31) {
					color = "#31e6c2";
				}else if (tempInt > 27) {
					color = "#31e6e4";
				} else if (tempInt > 23) {
					color = "#31d3e6";
				} else if (tempInt > 19) {
					color = "#31cae6";
				} else if (tempInt > 15) {
					color = "#31b5e6";
				} else if (tempInt > 11) {
					color = "#318ae6";
				} else if (tempInt > 7) {
					color = "#3164e6";
				}else if (tempInt > 3) {
					color = "#4844f1";
				}else if (tempInt < -21) {
					color = "#1915b9";
				} else if (tempInt < -17) {
					color = "#211dc6";
				} else if (tempInt < -13) {
					color = "#2824ce";
				} else if (tempInt < -9) {
					color = "#2e2ad5";
				} else if (tempInt < -5) {
					color = "#3a36e3";
				} else if (tempInt < -1) {
					color = "#413dec";
				}


				// This chain steps in bands of 9, so for values above 5 or below -4 it fully
				// decides the returned color.
				if (tempInt > 95) {
					color = "#cc0000";

				} else if (tempInt > 86) {
					color = "#FF0000";
				} else if (tempInt > 77) {
					color = "#FF6600";

				} else if (tempInt > 68) {
					color = "#FF9900";

				} else if (tempInt > 59) {
					color = "#FFcc00";

				} else if (tempInt > 50) {
					color = "#FFFF00";

				} else if (tempInt > 41) {

					color = "#ccFF00";
				} else if (tempInt > 32) {

					color = "#00FF00";
				} else if (tempInt > 23) {

					color = "#00cc99";
				} else if (tempInt > 14) {

					color = "#00cccc";

				} else if (tempInt > 5) {
					color = "#0099FF";

				} else if (tempInt < -22) {
					color = "#000066";
				} else if (tempInt < -13) {
					color = "#000099";
				} else if (tempInt < -4) {
					color = "#0000FF";
				}

		  }


		return color;
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		key.equals("day_themes_key");
	}

}
