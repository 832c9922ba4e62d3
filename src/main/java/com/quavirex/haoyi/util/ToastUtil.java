/*
 * Two kinds of on-screen feedback for an Activity. makeText shows a long, centred toast with an
 * image placed before its text. refreshText lays a frame animation over the activity's content and
 * keeps that view in a static field, so offRefresh can hide it later. offRefresh does nothing if
 * refreshText has never run.
 */
package com.quavirex.haoyi.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 *   功能：工具类
 */
public class ToastUtil  {
	
	/**
	 * This view is shared across calls, and each refreshText call replaces it, so offRefresh hides
	 * only the most recent one.
	 */
	static ImageView mImgview;
	public static void makeText(String strText, int iResID,Activity parent) {
		
		Toast toast = Toast.makeText(parent, strText, Toast.LENGTH_LONG); 

        toast.setGravity(Gravity.CENTER, 0, 0); 
        // The cast assumes the default toast view is a LinearLayout; adding the image at index 0
        // places it before the text.
        LinearLayout mToastView = (LinearLayout) toast.getView(); 
        ImageView image = new ImageView(parent);
        image.setImageResource(iResID); 
        mToastView.addView(image,0); 
        toast.show(); 
				
	}

	public static void refreshText(int iResLayout, int iResID,Activity parent) {

		// The decoded bitmap's width and height are used further down to centre the view on
		// screen.
		Bitmap bitmap = BitmapFactory.decodeResource(parent.getResources(), iResID);
		mImgview = new ImageView(parent);
    	mImgview.setBackgroundDrawable(new BitmapDrawable(bitmap));
    	mImgview.setScaleType(ScaleType.FIT_XY);
    	WindowManager wm = parent.getWindowManager(); 
    	int width = wm.getDefaultDisplay().getWidth(); 
    	int height = wm.getDefaultDisplay().getHeight(); 
    	parent.addContentView(mImgview, new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)); 
    	// This resource replaces the bitmap background set above and must be an AnimationDrawable,
    	// or the cast before start throws.
    	mImgview.setBackgroundResource(iResLayout);
    	
        // 将动画居中到屏幕中央
        MarginLayoutParams mlp = (MarginLayoutParams)mImgview.getLayoutParams();
        	
        // With a 1080x1920 screen and a 200x200 bitmap, the left and top margins are 440 and 860,
        // which puts the bitmap's centre at the screen's centre.
        mlp.setMargins(width/2-bitmap.getWidth()/2, height/2-bitmap.getHeight()/2, 0, 0 );
		
        AnimationDrawable frameAnimation = (AnimationDrawable) mImgview.getBackground();
		frameAnimation.start();
	}
	
	/**
	 * The view is hidden rather than removed, so it stays attached to the activity's content.
	 */
	public static void offRefresh() {
		if (mImgview != null) {
			mImgview.setVisibility(View.GONE);
		}
		
	}

}
