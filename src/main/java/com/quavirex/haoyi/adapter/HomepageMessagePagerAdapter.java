/*
 * Pages a ViewPager through a fixed list of fragments supplied by the caller: getCount and getItem
 * read the list directly, and FragmentPagerAdapter keeps each created fragment in the
 * FragmentManager, calling getItem only for a position that has none yet.
 */
package com.quavirex.haoyi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class HomepageMessagePagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragmentsLists;

	/**
	 * Leaves fragmentsLists unset; only the two-argument constructor supplies pages.
	 */
	public HomepageMessagePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public HomepageMessagePagerAdapter(FragmentManager fm,
			ArrayList<Fragment> fragmentsLists) {
		super(fm);
		this.fragmentsLists = fragmentsLists;

	}

	@Override
	public int getCount() {
		return fragmentsLists.size();
	}

	@Override
	public Fragment getItem(int position) {
		// The pager only asks for positions from 0 to getCount() - 1.
		return fragmentsLists.get(position);
	}

	/**
	 * Keeps the default, which reports pages as unchanged, so notifyDataSetChanged does not
	 * recreate them.
	 */
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);

	}

}
