/*
 * Shows the second day's forecast. The fragment inflates its layout and, when asked, fills it from
 * column 1 of the forecast table returned by a new CurrentFragment. The inflated view is kept in a
 * static field. That lets a different Tab2Fragment object, such as the one MainActivity creates on
 * each tab change, update the view the pager is showing.
 */
package com.zalmelio.swipeweather;

import android.content.SharedPreferences;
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

public class Tab2Fragment extends Fragment {
	private static SharedPreferences sharedPrefs;
	private SharedPreferences.OnSharedPreferenceChangeListener listener;
	/**
	 * Shared by all instances and holds the last inflated view. displayWeather draws into it.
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
				R.layout.tab_frag2_layout, container, false);
		return fragmentView;
	}

	public void triggerDataDisplay() {
		CurrentFragment cf = new CurrentFragment();
		List<String[]> list = cf.getForecast();
		String city = cf.getCityForDisplay();
		// Row 1 must have a column 1 for this day, and every other row is then read at that
		// column. The list needs at least 8 rows, and list.get(1) throws IndexOutOfBoundsException
		// if it has fewer than 2.
		if (list != null && list.get(1).length > 1) {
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

			// Rows by index: 0 icon drawable id as text, 1 cloudiness, 2 pressure, 3 min
			// temperature, 4 max temperature, 5 precipitation, 6 wind, 7 date. Column 1 is this
			// tab's day.
			currentDate.setText(list.get(7)[1]);
			// The text is parsed as a drawable resource id; non-numeric text throws
			// NumberFormatException.
			animation.setBackgroundResource(Integer.valueOf(list.get(0)[1]));
			maxtemp.setText(list.get(4)[1]);
			mintemp.setText(list.get(3)[1]);
			precipitation.setText(list.get(5)[1]);
			cloudiness.setText(list.get(1)[1] + "%");
			pressure.setText(list.get(2)[1]);
			wind.setText(list.get(6)[1]);

			// The drawable must be an AnimationDrawable for this cast. start() runs its frames.
			AnimationDrawable frameAnimation = (AnimationDrawable) animation
					.getBackground();
			frameAnimation.start();
		}
	}
}
