/*
 * Adds nothing to HomepageMessagePagerAdapter except a single constructor that takes the page
 * list, so callers of this class always pass one.
 */
package com.quavirex.haoyi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * The tab pagers' adapter: the same fixed list of fragments as HomepageMessagePagerAdapter, under
 * the name the product and "my" screens use.
 */
public class MyFragmentPagerAdapter extends HomepageMessagePagerAdapter {

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
		super(fm, fragmentsList);
	}
}
