/*
 * Hides the soft keyboard for whichever view currently has focus in the given activity.
 */
package com.quavirex.haoyi.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 *   功能：工具类
 */
public class Tools {
	public static void closeImm(Activity parent){
        InputMethodManager imm = (InputMethodManager) parent.getSystemService(Context.INPUT_METHOD_SERVICE);  
        //得到InputMethodManager的实例  
        View focus = parent.getCurrentFocus();
        // With no focused view there is no window token to pass, so the method returns without
        // touching the keyboard.
        if (focus == null) {
            return;
        }
		imm.hideSoftInputFromWindow(focus.getApplicationWindowToken(), 
        		InputMethodManager.HIDE_NOT_ALWAYS); 
        //关闭软键盘
	}

}
