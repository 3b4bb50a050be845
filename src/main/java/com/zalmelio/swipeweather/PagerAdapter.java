/*
 * A FragmentPagerAdapter over a list the caller supplies: getItem returns fragments.get(position),
 * and getCount returns the list's size.
 */
package com.zalmelio.swipeweather;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Serves MainActivity's pager the pages it is handed, page i at index i.
 */
public class PagerAdapter extends FragmentPagerAdapter {

	/**
	 * Kept as given, not copied; the page count follows the list's size each time getCount is
	 * called.
	 */
	private final List<Fragment> fragments;

	public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return this.fragments.get(position);
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}
}
