/*
 * Opens the settings screen from tab one the way the main activity starts it, then uses it as a
 * user would: the about dialog, the row linking to the widget's store page, the back button, the
 * three unit switches and the theme list. Each step checks its effect on the main activity's
 * views.
 */
package com.zalmelio.swipeweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppDriver {


	/** Taps btnSettings on tab 1 and opens the screen it starts. */
	private SettingsActivity openSettings() {
		new CurrentFragment().getFragmentView().findViewById(R.id.btnSettings).performClick();
		// The started intent is only recorded, not run. Its class and enter animation are checked
		// here, and the activity is then built from that same intent.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(R.anim.slide_in_up, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
		return Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
	}

	/** Taps the preference's row in the settings list. */
	private static void tap(SettingsActivity settings, String key) {
		ListView list = settings.getListView();
		// Clicks every row whose preference has the key, passing no view and the position as the
		// id. A key with no row clicks nothing and fails no check.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey()))
				list.performItemClick(null, i, i);
		}
	}

	@Test
	public void settingsOpenFromTabOneWithBackAboutAndTheWidgetLink() {
		SettingsActivity settings = openSettings();

		settings.findViewById(R.id.aboutbtn).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		about.findViewById(R.id.cancelButton).performClick();
		assertFalse(about.isShowing());

		tap(settings, "button");
		Intent store = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.zalmelio.swiperweatherwidget", store.getDataString());

		settings.findViewById(R.id.backbtn).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void unitSwitchesRedrawTabOne() throws Exception {
		View page = new CurrentFragment().getFragmentView();
		AppDriver.search(page, "London");
		SettingsActivity settings = openSettings();
		int[] ids = { R.id.tempcurrent, R.id.firstdaytemp, R.id.firstdaytemp2, R.id.firstdayrain, R.id.wind };

		// Each tap flips one switch. 7°C, 9°C and 4°C become 45°F, 48°F and 39°F (7 × 9/5 + 32 =
		// 44.6, rounded), while rain and wind keep their units.
		tap(settings, "switch_temp");
		assertEquals("45°F|48°F|39°F|1.2mm|7km/h|", SearchTest.texts(page, ids));
		tap(settings, "switch_precip");
		tap(settings, "switch_speed");
		// 1.2mm is about 0.047in, which shows to one decimal as 0.0in.
		assertEquals("45°F|48°F|39°F|0.0in|5m/h|", SearchTest.texts(page, ids));
		// A second tap on the temperature switch turns it back to Celsius and leaves the other two
		// switches as they are.
		tap(settings, "switch_temp");
		assertEquals("7°C|9°C|4°C|0.0in|5m/h|", SearchTest.texts(page, ids));
	}

	@Test
	public void chosenThemeChangesTheMainBackground() {
		SettingsActivity settings = openSettings();
		tap(settings, "capitals_key");
		// Idling the main looper lets the tap's queued work show the list dialog before it is
		// read. The second idle after the choice puts the new background in place.
		shadowOf(Looper.getMainLooper()).idle();
		// The list dialog offers Lake, Winter, Stream, Valley, Meadow.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 4, 4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.flower, shadowOf(
				main.findViewById(R.id.tabviewpager).getBackground()).getCreatedFromResId());
	}
}
