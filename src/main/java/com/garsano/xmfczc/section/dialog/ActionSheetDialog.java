/*
 * Builds and shows a bottom-anchored action sheet. builder inflates the layout and creates the
 * Dialog, addSheetItem queues text, colour and listener entries, and show turns that queue into
 * tappable rows before displaying the Dialog. Calls must follow that order, because setCancelable,
 * setCanceledOnTouchOutside and show all use the Dialog that builder creates. The title view is
 * hidden, and the cancel row only dismisses the sheet.
 */
package com.garsano.xmfczc.section.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with a list of items and a cancel button. A tap on an item closes the sheet and
 * passes the item's index (from 1, in the order added) to its listener.
 */
public class ActionSheetDialog {
	private final Context context;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_cancel;
	private LinearLayout lLayout_content;
	/**
	 * Entries are kept in insertion order. An entry's position plus one is the index its listener
	 * receives.
	 */
	private final List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view_actionsheet, null);
		// Makes the sheet at least as wide as the screen.
		view.setMinimumWidth(ScreenUtils.getScreenWidth(context));
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setVisibility(View.GONE);
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		if (window != null) {
			// Anchors the window to the bottom-left with zero offsets, so the sheet sits flush
			// against the bottom edge.
			window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.x = 0;
			lp.y = 0;
			window.setAttributes(lp);
		}
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	private void setSheetItems() {
		// Clears the rows from an earlier show, so calling show again does not add duplicate rows.
		lLayout_content.removeAllViews();
		int size = sheetItemList.size();
		float density = context.getResources().getDisplayMetrics().density;
		// Converts a 45dp row height to pixels with rounding. At density 2.0 this gives (int)(90 +
		// 0.5) = 90; at density 1.5 it gives (int)(67.5 + 0.5) = 68.
		int height = (int) (45 * density + 0.5f);
		for (int i = 1; i <= size; i++) {
			final int index = i;
			final SheetItem item = sheetItemList.get(i - 1);
			TextView textView = new TextView(context);
			textView.setText(item.name);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			// The background depends on the row's position. A lone item gets the single shape.
			// Otherwise the first row gets the top shape, the last row the bottom shape and any
			// rows between them the center shape, so three items get top, center and bottom.
			if (size == 1) {
				textView.setBackgroundResource(R.drawable.layout_single_selector);
			} else if (i == 1) {
				textView.setBackgroundResource(R.drawable.layout_select_top);
			} else if (i == size) {
				textView.setBackgroundResource(R.drawable.layout_select_bottom);
			} else {
				textView.setBackgroundResource(R.drawable.layout_select_center);
			}
			// A null colour falls back to Blue, the only constant SheetItemColor defines.
			SheetItemColor color = item.color == null ? SheetItemColor.Blue : item.color;
			textView.setTextColor(Color.parseColor(color.getName()));
			textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sheet closes before the listener runs. A row with a null listener only
					// closes the sheet.
					dialog.dismiss();
					if (item.itemClickListener != null) {
						item.itemClickListener.onClick(index);
					}
				}
			});
			lLayout_content.addView(textView);
		}
	}

	public void show() {
		setSheetItems();
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		final String name;
		final OnSheetItemClickListener itemClickListener;
		final SheetItemColor color;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	/**
	 * Each constant holds a #RRGGBB string, which Color.parseColor reads when the rows are built.
	 */
	public enum SheetItemColor {
		Blue("#037BFF");

		private final String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
