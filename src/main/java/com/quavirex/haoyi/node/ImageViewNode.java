/*
 * Wraps a single ImageView reference so it can be passed or stored as an object.
 */
package com.quavirex.haoyi.node;

import android.widget.ImageView;

public class ImageViewNode {
	ImageView mImageView;

	public ImageView getmImageView() {
		return mImageView;
	}

	public void setmImageView(ImageView mImageView) {
		this.mImageView = mImageView;
	}

}
