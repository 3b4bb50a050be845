/*
 * Dismisses the first-launch info dialog if one shows, so the search can go ahead. It then builds
 * a printout: the tab titles in order, each TextView on the first page that has an id as "name:
 * text", and the latest toast if any. It does not clear static app state first.
 */
package com.zalmelio.swipeweather;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import weatherstub.WeatherServer;

/**
 * The README's start command, not a test: starts MainActivity in Robolectric with the weather
 * stand-in, searches the city given as -Dcity and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		WeatherServer server = AppDriver.startWeatherService();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Tapping R.id.main closes the info dialog.
		if (ShadowDialog.getLatestDialog() != null)
			ShadowDialog.getLatestDialog().findViewById(R.id.main).performClick();

		// London is used when -Dcity is not given.
		AppDriver.search(new CurrentFragment().getFragmentView(), System.getProperty("city", "London"));

		StringBuilder screen = new StringBuilder("Tabs:");
		TabWidget tabs = (TabWidget) activity.findViewById(android.R.id.tabs);
		for (int i = 0; i < tabs.getChildCount(); i++)
			screen.append(' ').append(((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1)).getText());
		screen.append("\nTab 1:");
		print(new CurrentFragment().getFragmentView(), screen);
		if (ShadowToast.getLatestToast() != null)
			screen.append("\nToast: ").append(ShadowToast.getTextOfLatestToast());
		System.out.println(screen);
		server.stop();
	}

	private static void print(View view, StringBuilder screen) {
		// Views without an id have no resource name, so they are skipped; getResourceEntryName
		// gives the bare name, such as citydisplayname.
		if (view instanceof TextView && view.getId() != View.NO_ID)
			screen.append("\n  ").append(view.getResources().getResourceEntryName(view.getId()))
					.append(": ").append(((TextView) view).getText());
		// Depth-first recursion, so the printed lines follow layout order.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), screen);
	}
}
