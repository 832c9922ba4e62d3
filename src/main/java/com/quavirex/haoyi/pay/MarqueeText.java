/*
 * Adds one call that switches an ordinary TextView into endless sideways scrolling; until
 * startScroll() runs, it behaves as a plain TextView.
 */
package com.quavirex.haoyi.pay;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line text that scrolls sideways without end once startScroll() is called (the home page's
 * notice line), using TextView's own marquee.
 */
public class MarqueeText extends TextView {

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startScroll() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
		// -1 above repeats the marquee forever, and selecting is needed because TextView runs a
		// marquee only on a selected or focused view.
		setSelected(true);
	}
}
