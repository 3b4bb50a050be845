/*
 * Checks the graphs screen end to end. It searches a city against the local WeatherServer, opens
 * GraphsActivity from the intent the chart button started, and compares what each of the five
 * BarGraphs draws. Without loaded weather the chart button only shows a no_data toast. The
 * expected day names come from the clock, so the server's seven days count from today.
 */
package com.zalmelio.swipeweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GraphsTest extends AppDriver {


	/** What the graph draws, bar by bar: the value over it, the name under it and its colour. */
	private static String drawn(View graph) {
		// A bitmap the size of the laid-out graph, so onDraw sees the real width and height.
		Canvas canvas = new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(),
				Bitmap.Config.ARGB_8888));
		graph.draw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		// Seven rectangles, one bar for each forecast day.
		assertEquals(7, shadow.getRectPaintHistoryCount());
		StringBuilder texts = new StringBuilder();
		// Texts come in pairs per bar, value then name; after each name the colour of rect i/2 is
		// appended. Example: texts 0 and 1 with rect 0 give "9°C Mon cae630|".
		for (int i = 0; i < shadow.getTextHistoryCount(); i++)
			texts.append(shadow.getDrawnTextEvent(i).text).append(i % 2 == 0 ? " " : String.format(
					" %06x|", shadow.getDrawnRect(i / 2).paint.getColor() & 0xffffff));
		return texts.toString();
	}

	@Test
	public void chartButtonWithoutWeatherSaysNoData() {
		new CurrentFragment().getFragmentView().findViewById(R.id.btnChart).performClick();
		// No activity starts: without weather the button does not open the graphs.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(main.getString(R.string.no_data)));
	}

	@Test
	public void graphsShowTheWeekOfTheLoadedWeather() throws Exception {
		View page = new CurrentFragment().getFragmentView();
		// search waits for the weather to arrive, so the chart button has data.
		AppDriver.search(page, "London");
		page.findViewById(R.id.btnChart).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		// Built from the started intent, so GraphsActivity gets exactly the extras the app sent.
		GraphsActivity graphs = Robolectric.buildActivity(GraphsActivity.class, started).setup().get();

		String[] day = new String[7];
		SimpleDateFormat weekday = new SimpleDateFormat("EEE", Locale.ENGLISH);
		// Day i is now plus i × 86400000 ms, formatted as a short English weekday.
		for (int i = 0; i < 7; i++)
			day[i] = weekday.format(new Date(System.currentTimeMillis() + i * 86400000L));

		// Maximum temperatures, coloured by band.
		assertEquals("9°C " + day[0] + " cae630|10°C " + day[1] + " e6d331|8°C " + day[2] + " cae630|6°C "
				+ day[3] + " a8e631|8°C " + day[4] + " cae630|10°C " + day[5] + " e6d331|8°C " + day[6]
				+ " cae630|", drawn(graphs.findViewById(R.id.graph)));
		// The other graphs check the first bar in full and the second bar's value, each with its
		// own unit and colours.
		assertTrue(drawn(graphs.findViewById(R.id.graph2)).startsWith("75 % " + day[0] + " 009900|90 % "));
		assertTrue(drawn(graphs.findViewById(R.id.graph3)).startsWith("1012hpa " + day[0] + " 009900|1008hpa "));
		assertTrue(drawn(graphs.findViewById(R.id.graph4)).startsWith("7km/h " + day[0] + " 33cccc|10km/h "));
		assertTrue(drawn(graphs.findViewById(R.id.graph5)).startsWith("1.2mm " + day[0] + " 33cccc|4.8mm "));

		View ad = ((ViewGroup) graphs.findViewById(R.id.adView)).getChildAt(0);
		assertTrue(ad instanceof AdView);
		// Converts pixels back to dp; the ad must be 50 dp high.
		assertEquals(50, (int) (ad.getHeight() / graphs.getResources().getDisplayMetrics().density));

		graphs.findViewById(R.id.backbtnchart).performClick();
		// The back button finishes the activity.
		assertTrue(graphs.isFinishing());
	}
}
