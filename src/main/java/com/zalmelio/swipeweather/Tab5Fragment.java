/*
 * Shows column 4 of a shared forecast table in this tab's layout. onCreateView inflates the layout
 * into a static view. Later, triggerDataDisplay gets the table and city name from a new
 * CurrentFragment and, when column 4 exists, passes them to displayWeather. That method fills the
 * text views from column 4 of rows 0 to 7 and starts the frame animation whose resource id is in
 * row 0.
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

public class Tab5Fragment extends Fragment {

    /**
     * Static, so every instance shares the view from the most recent onCreateView; displayWeather
     * depends on it having been inflated before data arrives.
     */
    private static RelativeLayout fragmentView;

    public Tab5Fragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (container == null) {

            // With no container, no view is inflated and the static field is left unchanged.
            return null;

        } else {

            fragmentView = (RelativeLayout) inflater.inflate(
                    R.layout.tab_frag5_layout, container, false);

        }

        return fragmentView;
    }

    public void triggerDataDisplay() {

        CurrentFragment cf = new CurrentFragment();
        List<String[]> res = cf.getForecast();
        String cityNameForDisplay = cf.getCityForDisplay();

        // Index 4 needs at least 5 entries in row 1, so a row of 5 is shown and a row of 4 is not;
        // rows other than row 1 are assumed to be as long.
        if (res != null && res.get(1).length > 4) {

            displayWeather(res, cityNameForDisplay);

        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void displayWeather(List<String[]> res, String cityDisplayName) {

        if (res.size() != 0) {

            TextView cityNameTxt = (TextView) fragmentView.findViewById(R.id.citydisplayname);
            TextView currentDate = (TextView) fragmentView.findViewById(R.id.firstdaydate);
            ImageView anim = (ImageView) fragmentView.findViewById(R.id.imageAnimation);
            TextView maxtemp = (TextView) fragmentView.findViewById(R.id.firstdaytemp);
            TextView mintemp = (TextView) fragmentView.findViewById(R.id.firstdaytemp2);
            TextView precipitation = (TextView) fragmentView.findViewById(R.id.firstdayrain);
            TextView cloudiness = (TextView) fragmentView.findViewById(R.id.firstdaycloudiness);
            TextView pressure = (TextView) fragmentView.findViewById(R.id.pressure);
            TextView wind = (TextView) fragmentView.findViewById(R.id.wind);

            if (cityDisplayName != null && cityDisplayName.length() != 0) {
                // The length test avoids an exception from substring(0, 1) on an empty name;
                // "rome" becomes "Rome" and the rest is unchanged.
                cityNameTxt.setText(cityDisplayName.substring(0, 1).toUpperCase() + cityDisplayName.substring(1));
            }

            currentDate.setText(res.get(7)[4]);

            // The text in row 0 must parse as an integer drawable id, and that drawable must be an
            // animation list for the AnimationDrawable cast to succeed.
            anim.setBackgroundResource(Integer.valueOf(res.get(0)[4]));

            maxtemp.setText(res.get(4)[4]);
            mintemp.setText(res.get(3)[4]);
            precipitation.setText(res.get(5)[4]);

            cloudiness.setText(res.get(1)[4] + "%");

            pressure.setText(res.get(2)[4]);
            wind.setText(res.get(6)[4]);

            // Get the background, which has been compiled to an AnimationDrawable object.
            AnimationDrawable frameAnimation = (AnimationDrawable) anim.getBackground();

            // Start the animation (looped playback by default).
            frameAnimation.start();


        }
    }
}
