/*
 * Plain holder that keeps an image view, a title view and a link string together, so code building
 * a list item can store all three and read them back later.
 */
package com.quavirex.haoyi.util;

import android.widget.ImageView;
import android.widget.TextView;

/**
 *   功能：工具类
 */
public class FindItemUtil {

	private ImageView imgView;
	private TextView title;
	private String Link_url;
	
	public ImageView getImgView() {
		return imgView;
	}

	public void setImgView(ImageView imgView) {
		this.imgView = imgView;
	}

	public TextView getTitle() {
		return title;
	}

	public void setTitle(TextView title) {
		this.title = title;
	}

	public String getLink_url() {
		return Link_url;
	}

	public void setLink_url(String link_url) {
		Link_url = link_url;
	}

}
