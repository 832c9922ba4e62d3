/*
 * Provides two static helpers. One sizes a ListView to fit every adapter row so it stops scrolling
 * on its own. The other tells whether a string begins with one of a fixed set of three-digit
 * number prefixes.
 */
package com.quavirex.haoyi.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utility {

	
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// With no adapter the view is left unchanged.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int len=listAdapter.getCount();
		for (int i = 0; i <len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// A 0 spec is UNSPECIFIED with size 0, so each row reports its natural height.
			listItem.measure(0, 0); 
			
			// Each row adds 8 px on top of its measured height.
			totalHeight += listItem.getMeasuredHeight()+8;
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit between rows, so there are count-1 of them; e.g. 3 rows of 40 px with 2 px
		// dividers give 3*(40+8)+2*2 = 148.
		params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		

		listView.setLayoutParams(params);
	}
	
	public static boolean isMobileNO(String mobiles) {
		boolean flag = false;
		// Only the leading characters are checked; mobiles must not be null.
		if (mobiles.startsWith("134") || mobiles.startsWith("135")
				|| mobiles.startsWith("136") || mobiles.startsWith("137")
				|| mobiles.startsWith("138") || mobiles.startsWith("139")
				|| mobiles.startsWith("147") || mobiles.startsWith("150")
				|| mobiles.startsWith("151") || mobiles.startsWith("139")
				|| mobiles.startsWith("170") || mobiles.startsWith("176")
				|| mobiles.startsWith("157") || mobiles.startsWith("158")
				|| mobiles.startsWith("159") || mobiles.startsWith("182")
				|| mobiles.startsWith("183") || mobiles.startsWith("184")
				|| mobiles.startsWith("187") || mobiles.startsWith("188"))
			flag = true;
		else if (mobiles.startsWith("130") || mobiles.startsWith("131")
				|| mobiles.startsWith("132") || mobiles.startsWith("152")
				|| mobiles.startsWith("155") || mobiles.startsWith("156")
				|| mobiles.startsWith("185") || mobiles.startsWith("186"))
			flag = true;
		else if (mobiles.startsWith("133") || mobiles.startsWith("153")
				|| mobiles.startsWith("177") || mobiles.startsWith("180")
				|| mobiles.startsWith("181") || mobiles.startsWith("189")
				|| mobiles.startsWith("1349"))
			flag = true;
		return flag;
	}	
	
}
