/*
 * Pairs an ImageView with a URL and a title string, keeping a view and its data in one object. It
 * only stores the reference and does not load images or set text.
 */
package com.quavirex.haoyi.node;

import android.widget.ImageView;

public class HomeAdvers {
	private ImageView imageview;
	private String mstrurl;
	private String mstrtitle;

	public ImageView getImageview() {
		return imageview;
	}

	public void setImageview(ImageView imageview) {
		this.imageview = imageview;
	}

	public String getMstrurl() {
		return mstrurl;
	}

	public void setMstrurl(String mstrurl) {
		this.mstrurl = mstrurl;
	}

	public String getMstrtitle() {
		return mstrtitle;
	}

	public void setMstrtitle(String mstrtitle) {
		this.mstrtitle = mstrtitle;
	}

}
