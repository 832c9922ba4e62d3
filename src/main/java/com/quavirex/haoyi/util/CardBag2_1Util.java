/*
 * A plain four-string bean with getters and setters; values are stored as given, so type stays
 * text and compares as a string, e.g. "3", not the number 3.
 */
package com.quavirex.haoyi.util;

/** One entry of the card bag's card_list (getMyCardAll): type "1".."5", title, sum and icon path. */
public class CardBag2_1Util {
	private String pic_path;
	private String sum;
	private String title;
	private String type;

	public String getPic_path() {
		return pic_path;
	}

	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
