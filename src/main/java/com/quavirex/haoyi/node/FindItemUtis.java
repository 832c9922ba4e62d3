/*
 * Bundles an ImageView, a TextView title and a link URL, so one object carries a displayed item's
 * views together with its target. It only holds the view references and never configures them.
 */
package com.quavirex.haoyi.node;

import android.widget.ImageView;
import android.widget.TextView;

public class FindItemUtis {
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
