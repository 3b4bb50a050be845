/*
 * Shows the third day's forecast, filled from column 2 of the forecast table returned by a new
 * CurrentFragment. The inflated view sits in a static field, so the separate Tab3Fragment object
 * that MainActivity creates on a tab change can still update the view the pager displays.
 */
package com.zalmelio.swipeweather;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class Tab3Fragment extends Fragment {
	/**
	 * Shared by all instances and holds the last inflated view. displayWeather writes into it.
	 */
	private static RelativeLayout fragmentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container nothing is inflated, and fragmentView keeps its earlier value.
		if (container == null) {
			return null;
		}
		fragmentView = (RelativeLayout) inflater.inflate(
				R.layout.tab_frag3_layout, container, false);
		return fragmentView;
	}
	

	public void triggerDataDisplay() {
		CurrentFragment cf = new CurrentFragment();
		List<String[]> list = cf.getForecast();
		String city = cf.getCityForDisplay();
		// Row 1 must have a column 2 for this day, and every other row is then read at that
		// column. The list needs at least 8 rows.
		if (list != null && list.get(1).length > 2) {
			displayWeather(list, city);
		}
	}


	@Override
	public void onResume() {
		super.onResume();

	}

	private void displayWeather(List<String[]> list, String city) {
		if (list.size() != 0) {
			TextView cityNameTxt = (TextView) fragmentView
					.findViewById(R.id.citydisplayname);
			TextView currentDate = (TextView) fragmentView
					.findViewById(R.id.firstdaydate);
			ImageView animation = (ImageView) fragmentView
					.findViewById(R.id.imageAnimation);
			TextView maxtemp = (TextView) fragmentView
					.findViewById(R.id.firstdaytemp);
			TextView mintemp = (TextView) fragmentView
					.findViewById(R.id.firstdaytemp2);
			TextView precipitation = (TextView) fragmentView
					.findViewById(R.id.firstdayrain);
			TextView cloudiness = (TextView) fragmentView
					.findViewById(R.id.firstdaycloudiness);
			TextView pressure = (TextView) fragmentView
					.findViewById(R.id.pressure);
			TextView wind = (TextView) fragmentView.findViewById(R.id.wind);

			// set data - capitalize only first letter of city Name
			if (city != null && city.length() != 0)
				cityNameTxt.setText(city.substring(0, 1).toUpperCase()
						+ city.substring(1));

			// Same row layout as the other day tabs: 0 icon id, 1 cloudiness, 2 pressure, 3 min, 4
			// max, 5 precipitation, 6 wind, 7 date. Column 2 is this tab's day.
			currentDate.setText(list.get(7)[2]);
			// Parses the text as a drawable id; non-numeric text throws NumberFormatException.
			animation.setBackgroundResource(Integer.valueOf(list.get(0)[2]));
			maxtemp.setText(list.get(4)[2]);
			mintemp.setText(list.get(3)[2]);
			precipitation.setText(list.get(5)[2]);
			cloudiness.setText(list.get(1)[2] + "%");
			pressure.setText(list.get(2)[2]);
			wind.setText(list.get(6)[2]);

			// The drawable must be an AnimationDrawable for this cast to succeed.
			AnimationDrawable frameAnimation = (AnimationDrawable) animation
					.getBackground();
			frameAnimation.start();
		}
	}
}
