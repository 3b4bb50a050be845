// Stand-in for the ad service's AdView (stubs/): a plain banner-sized box, no network, no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

	private AdSize adSize = AdSize.BANNER;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	/**
	 * The ID is discarded; the real AdView keeps it and needs it set before loadAd.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	/** Shows the box where the banner would be. */
	public void loadAd(AdRequest request) {
		// The request is ignored: no network call and no listener callbacks, unlike the real
		// AdView, which fetches and shows an ad.
		setBackgroundColor(Color.LTGRAY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(
				resolveSize((int) (adSize.getWidth() * density), widthMeasureSpec),
				resolveSize((int) (adSize.getHeight() * density), heightMeasureSpec));
	}
}
