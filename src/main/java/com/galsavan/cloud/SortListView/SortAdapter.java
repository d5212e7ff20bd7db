/*
 * Turns plain names into SortModel rows, each with an initial letter, and sorts them so names
 * sharing a letter sit together, with "#" last. It then renders a letter header above the first
 * row of each group. SortActivity also uses getFirstLetter for search, so sorting and searching
 * share one rule for initials.
 */
package com.galsavan.cloud.SortListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galsavan.cloud.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 按拼音首字母分组的列表; 每组第一项上显示字母
 */
public class SortAdapter extends BaseAdapter {

	/** 各拼音首字母对应的第一个汉字 (按 GB2312 拼音顺序) */
	private static final String[] BOUNDARY = { "阿", "芭", "擦", "搭", "蛾", "发", "噶", "哈", "击", "喀", "垃", "妈",
			"拿", "哦", "啪", "期", "然", "撒", "塌", "挖", "昔", "压", "匝" };
	/**
	 * Parallel to BOUNDARY: entry i of each table belongs together, with 23 entries apiece and no
	 * I, U or V.
	 */
	private static final char[] LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();
	/**
	 * Chinese-locale collator, used both to place a character between the boundary characters and
	 * to order names within a letter.
	 */
	private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

	private final Context context;
	private List<SortModel> list = new ArrayList<SortModel>();

	public SortAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 名称的拼音首字母: 英文字母取大写, 汉字按拼音, 其他为 #
	 */
	public static String getFirstLetter(String name) {
		if (name == null || name.trim().length() == 0) {
			return "#";
		}
		// Leading spaces are ignored, so "  abc" gets "A".
		char c = name.trim().charAt(0);
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return String.valueOf(Character.toUpperCase(c));
		}
		// For a CJK unified ideograph, the table is scanned from the end, and the first boundary
		// the character does not sort before gives the letter. For example, "哈" compares equal to
		// BOUNDARY[7] and yields LETTERS[7], "H". A character that sorts before every boundary
		// falls through to "#".
		if (c >= 0x4e00 && c <= 0x9fa5) {
			String s = String.valueOf(c);
			for (int i = BOUNDARY.length - 1; i >= 0; i--) {
				if (COLLATOR.compare(s, BOUNDARY[i]) >= 0) {
					return String.valueOf(LETTERS[i]);
				}
			}
		}
		return "#";
	}

	/**
	 * 按首字母 (# 在最后) 再按名称排序后显示
	 */
	public void setNames(List<String> names) {
		List<SortModel> models = new ArrayList<SortModel>();
		for (String name : names) {
			// Null names are dropped rather than shown.
			if (name != null) {
				models.add(new SortModel(name, getFirstLetter(name)));
			}
		}
		Collections.sort(models, new Comparator<SortModel>() {
			@Override
			public int compare(SortModel a, SortModel b) {
				// "#" rows always sort after lettered rows. Lettered rows compare by their
				// one-letter strings alphabetically, and ties are broken by the collator on the
				// full name.
				boolean aOther = "#".equals(a.getSortLetters());
				boolean bOther = "#".equals(b.getSortLetters());
				if (aOther != bOther) {
					return aOther ? 1 : -1;
				}
				int byLetter = a.getSortLetters().compareTo(b.getSortLetters());
				return byLetter != 0 ? byLetter : COLLATOR.compare(a.getName(), b.getName());
			}
		});
		list = models;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gzysdk_sort_item, parent, false);
		}
		TextView letter = (TextView) convertView.findViewById(R.id.gzysdk_sort_item_letter);
		TextView name = (TextView) convertView.findViewById(R.id.gzysdk_sort_item_name);
		SortModel model = list.get(position);
		// The header shows only where the letter changes from the previous row, which works
		// because setNames left the list sorted by letter.
		boolean first = position == 0 || !list.get(position - 1).getSortLetters().equals(model.getSortLetters());
		letter.setVisibility(first ? View.VISIBLE : View.GONE);
		letter.setText(model.getSortLetters());
		name.setText(model.getName());
		return convertView;
	}
}
