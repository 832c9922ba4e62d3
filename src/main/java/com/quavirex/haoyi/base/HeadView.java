/*
 * Wraps the inflated headview layout as a title bar whose title, left image, right text or image
 * and a row of three selectable items are set by callers after construction. Every setter looks
 * its child up by id on each call, so it works only once the constructor has inflated the layout
 * into this view.
 */
package com.quavirex.haoyi.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talronix.haoyi.R;

public class HeadView extends LinearLayout {

	/**
	 * Casts the context to Activity to reach its layout inflater, so inflating this view with any
	 * non-Activity context throws ClassCastException; the layout is inflated with this view as
	 * parent, then HeadMain gets a fixed background color.
	 */
	public HeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		((Activity) context).getLayoutInflater().inflate(
				R.layout.headview, this);
		RelativeLayout rvLayOut = (RelativeLayout)findViewById(R.id.HeadMain);
		rvLayOut.setBackgroundColor(Color.parseColor("#32C8C8"));
	}
    
	public void SetTitle(String strTitle){
		((TextView) findViewById(R.id.tv_title))
		.setText(strTitle);
	}
	
	public String GetTitle(){
		return ((TextView) findViewById(R.id.tv_title)).getText().toString();
	}
	
	/**
	 * Sets the image as tv_right's background and makes it visible, so calling this is what
	 * reveals the right slot; SetRightTitle does the same with text.
	 */
	public void SetRightImg(int iResID){
	
		((TextView)this.findViewById(R.id.tv_right)).setBackgroundResource(iResID);
		((TextView)this.findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
	}
	
	public void SetRightOnClickListener(OnClickListener listener){
		((TextView)this.findViewById(R.id.tv_right)).setOnClickListener(listener);
	}
	
	public void SetLeftImg(int iResID){
		((ImageView)this.findViewById(R.id.img_back)).setBackgroundResource(iResID);
	}
	
	public void SetLeftOnClickListener(OnClickListener listener){
		((ImageView)this.findViewById(R.id.img_back)).setOnClickListener(listener);
	}
	
	public void SetRightTitle(String strTitle){
		((TextView) findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_right)).setText(strTitle);
	}
	
	/**
	 * Only makes the select_btn row visible; its overload SetSelectbtn(int) instead sets the
	 * season item's background.
	 */
	public void SetSelectbtn(){
		((LinearLayout) findViewById(R.id.select_btn)).setVisibility(View.VISIBLE);
	}
	
	/**
	 * One listener serves april, season and year, so it has to tell them apart by view id; the int
	 * overload instead sets the year item's background.
	 */
	public void SetSelectRightbtn(OnClickListener listener){
		((LinearLayout) findViewById(R.id.april)).setOnClickListener(listener);
		((LinearLayout) findViewById(R.id.season)).setOnClickListener(listener);
		((LinearLayout) findViewById(R.id.year)).setOnClickListener(listener);
	}
	
	public void SetSelectLeftbtn(int iResID){
		((LinearLayout) findViewById(R.id.april)).setBackgroundResource(iResID);
	}
	
	public void SetSelectbtn(int iResID){
		((LinearLayout) findViewById(R.id.season)).setBackgroundResource(iResID);
	}
	public void SetSelectRightbtn(int iResID){
		((LinearLayout) findViewById(R.id.year)).setBackgroundResource(iResID);
	}
	
	/**
	 * Each SetSelect...Te method only applies the highlight color to one item; nothing here
	 * restores the other two items' colors.
	 */
	public void SetSelectLeftTe(){
		((TextView) findViewById(R.id.text_april)).setTextColor(Color.parseColor("#FF6801"));
	}
	
	public void SetSelectMiddleTe(){
		((TextView) findViewById(R.id.text_season)).setTextColor(Color.parseColor("#FF6801"));
	}
	
	public void SetSelectRightTe(){
		((TextView) findViewById(R.id.text_year)).setTextColor(Color.parseColor("#FF6801"));
	}
	
}
