/*
 * getLocation listens to every enabled provider at once on the main looper and races the first fix
 * against a WAIT_MILLIS timer. Whichever comes first cancels the other, so result.gotLocation is
 * called once. With no enabled provider it answers null at once, before getLocation returns.
 */
package com.zalmelio.swipeweather;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Finds where the device is: a fresh fix from any enabled provider, else, after a short wait,
 * the newest last known location, else null.
 */
public class HelperLocation {

	/**
	 * Ten seconds; tests advance the main looper by exactly this much to fire the fallback.
	 */
	static final long WAIT_MILLIS = 10000;

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}

	public void getLocation(Activity activity, final LocationResult result) {
		final LocationManager lm = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		// true limits the list to enabled providers.
		final List<String> providers = lm.getProviders(true);

		if (providers.isEmpty()) {
			result.gotLocation(null);
			return;
		}

		// A main-looper handler, so the timer runs on the UI thread, as the location updates do.
		final Handler handler = new Handler(Looper.getMainLooper());
		final LocationListener listener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				// The null token removes every pending callback of this handler, which cancels the
				// fallback timer.
				handler.removeCallbacksAndMessages(null);
				// Stops updates from all providers at once, since they share this one listener.
				lm.removeUpdates(this);
				result.gotLocation(location);
			}

			// Abstract before Android 10, so they are written out.
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};

		// A minimum time of 0 and a minimum distance of 0 ask for fixes as soon as any come.
		for (String provider : providers)
			lm.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lm.removeUpdates(listener);
				Location lastKnown = null;

				for (String provider : providers) {
					Location location = lm.getLastKnownLocation(provider);

					// Keeps the newest fix by getTime; providers without a last location are
					// skipped.
					if (location != null
							&& (lastKnown == null || location.getTime() > lastKnown.getTime()))
						lastKnown = location;
				}
				// null when no provider has a last location.
				result.gotLocation(lastKnown);
			}
		}, WAIT_MILLIS);
	}
}
