// Stand-in for the ad service's AdSize (stubs/): only the banner size the app asks for.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;
	private final int height;

	/**
	 * Private here, so no custom size can be made; the real AdSize has a public (width, height)
	 * constructor.
	 */
	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** In dp. */
	public int getWidth() {
		return width;
	}

	/** In dp. */
	public int getHeight() {
		return height;
	}
}
