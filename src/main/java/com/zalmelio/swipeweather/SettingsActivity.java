/*
 * Shows the app's preference screen, loaded from an XML resource, with a window theme chosen by
 * API level and a footer of two buttons below the list. The preference keyed "button" opens a
 * store listing through an ACTION_VIEW intent. The footer's back button leaves with custom slide
 * animations, and the other opens an About dialog. onCreate records the API level first, because
 * both the theme choice and setNewTheme read it.
 */
package com.zalmelio.swipeweather;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class SettingsActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	Dialog aboutDialog;
	Button button;
	Button button2;
	static SharedPreferences sharedPrefs;
	Window window;
	/**
	 * Set from Build.VERSION.SDK_INT at the start of onCreate. setNewTheme reads it, so it must be
	 * set before that call.
	 */
	private static int bldVersion;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		bldVersion = Build.VERSION.SDK_INT;

		if (bldVersion >= 14) {
			// Preference_Style is applied only on API 14 and above, before any view is made.
			setTheme(R.style.Preference_Style);
		}
		super.onCreate(savedInstanceState);

		// The XML must define a preference keyed "button", or the lookup below returns null.
		addPreferencesFromResource(R.xml.preferences);

		Preference button = getPreferenceManager()
				.findPreference("button");
		button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference arg0) {

				final Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri
						.parse("market://details?id=com.zalmelio.swiperweatherwidget"));
				// startActivity throws ActivityNotFoundException if no installed app handles the
				// store scheme.
				startActivity(i);

				return true;
			}
		});

		sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		/** START CUSTOM BUTTON **/
		View btn = getLayoutInflater().inflate(R.layout.back_btn_layout,
				null);

		this.button = (Button) btn.findViewById(R.id.backbtn);
		this.button2 = (Button) btn.findViewById(R.id.aboutbtn);
		ListView v = getListView();

		// As a list footer, the buttons sit below the last preference and scroll with the list.
		v.addFooterView(btn);

		this.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
				// Called right after onBackPressed so the exit uses these animations instead of
				// the default ones.
				overridePendingTransition(
						com.zalmelio.swipeweather.R.anim.back_slide_in_up2,
						com.zalmelio.swipeweather.R.anim.back_slide_in_up);

			}

		});

		this.button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				about();
			}

		});

		/** END CUSTOM BUTTON **/

		setNewTheme(false);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	public void about() {
		// A new dialog is built on each call and kept in aboutDialog so Close can dismiss it.
		aboutDialog = new Dialog(SettingsActivity.this);
		aboutDialog.setContentView(R.layout.settings_dialog);
		// A transparent window lets only the layout's own background show.
		aboutDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		((TextView) aboutDialog.findViewById(R.id.dialogtextviewTitle))
				.setText("About");
		TextView dialogTextView = (TextView) aboutDialog
				.findViewById(R.id.dialogtextview);
		Button cancelButton = (Button) aboutDialog
				.findViewById(R.id.cancelButton);
		cancelButton.setText("Close");
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				aboutDialog.dismiss();
			}

		});

		dialogTextView
				.setText("Thank you for using the application, I hope you like it! I do my best so that the data provided is as accurate as possible and that it meets your expectations. However, if you have any comments or suggestions for improvement, please email me at feedback@weatherapp.example. I also encourage you to rate the application and share info about it with others - thank you in advance!. Weather souce- OpenWeatherMap"
						);

		aboutDialog.show();

	}

	/**
	 * Sets the window background to the flower image, replaced by flower2 below API 14.
	 */
	public void setNewTheme(boolean isFromPrefs) {
		window = this.getWindow();

		window.setBackgroundDrawableResource(R.drawable.flower);

		if (bldVersion < 14) {

			window.setBackgroundDrawableResource(R.drawable.flower2);
		}

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

		if (key.equals("day_themes_key"))
			;
	}
}
