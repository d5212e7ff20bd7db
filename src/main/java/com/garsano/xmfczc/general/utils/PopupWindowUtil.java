package com.garsano.xmfczc.general.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.View;
import android.widget.PopupWindow;

public class PopupWindowUtil {

	/**
	 * A full-size, focusable popup around content. The non-null background makes outside touches
	 * and the back key reach the popup, so it can be dismissed.
	 */
	public static PopupWindow getPopupWindow(Context context, View content) {
		PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		return popupWindow;
	}
}
