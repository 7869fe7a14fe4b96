/*
 * Inflates the given layout with no parent and wraps it in a content-sized, focusable PopupWindow
 * with a transparent background, kept in a package-visible field; nothing here shows it.
 */
package com.melrivan.mobile.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class PopWindowBuilder {
	PopupWindow vPopupWindow;
	
	/**
	 * Android's built-in one-line dropdown item layout, one choice for layout_id.
	 */
	public static int LAYOUT_COMMON = android.R.layout.simple_dropdown_item_1line;
	public PopWindowBuilder(Context context, int layout_id){
		LayoutInflater inflater = LayoutInflater.from(context);
		View popView = inflater.inflate(layout_id, null);

		vPopupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		vPopupWindow.setFocusable(true);
		vPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private void initView() {
		
	}
}
