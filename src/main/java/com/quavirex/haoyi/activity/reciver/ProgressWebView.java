/*
 * Adds a horizontal progress bar as a child of the WebView and installs its own clients: the
 * WebViewClient reports each page's url as it starts, and the WebChromeClient moves the bar and
 * reports titles. Setting another client from outside replaces these, stopping both the bar and
 * the callbacks.
 */
package com.quavirex.haoyi.activity.reciver;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * WebView with a thin progress bar along its top while a page loads. Links open in the view
 * itself; each page's url and title go to the OnWebCallBack.
 */
public class ProgressWebView extends WebView {

	public interface OnWebCallBack {
		void getTitle(String title);

		void getUrl(String url);
	}

	private final ProgressBar mProgressBar;
	private OnWebCallBack mOnWebCallBack;

	public ProgressWebView(Context context) {
		this(context, null);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// 3 dp in pixels, rounded: density 2.0 gives (int)(6 + 0.5) = 6 px, density 1.5 gives
		// (int)(4.5 + 0.5) = 5 px.
		int height = (int) (3 * context.getResources().getDisplayMetrics().density + 0.5f);
		// The WebView's own LayoutParams take width, height, x and y, pinning the bar to the
		// top-left corner at full width.
		addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (mOnWebCallBack != null) {
					mOnWebCallBack.getUrl(url);
				}
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Hidden once progress reaches 100 and shown again as soon as a new load reports
				// less.
				mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
				mProgressBar.setProgress(newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (mOnWebCallBack != null) {
					mOnWebCallBack.getTitle(title);
				}
			}
		});
	}

	public void setOnWebCallBack(OnWebCallBack onWebCallBack) {
		mOnWebCallBack = onWebCallBack;
	}
}
