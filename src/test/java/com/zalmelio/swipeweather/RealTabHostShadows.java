/*
 * Declares two body-less shadows, one for TabHost and one for its TabSpec; TabHostShadow extends
 * ShadowViewGroup, so the view-group shadow's behaviour stays beneath it.
 */
package com.zalmelio.swipeweather;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host set-up: Robolectric's own TabHost shadow keeps the tabs out of the TabWidget. These empty
 * shadows, listed in robolectric.properties, take its place and let the real TabHost run.
 */
public class RealTabHostShadows {

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}
}
