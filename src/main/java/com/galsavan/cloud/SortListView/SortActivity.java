/*
 * Presents a searchable list of names, grouped and sorted by initial letter, with a strip of
 * common names and a strip of recently used names above it. onCreate wires the list, its
 * SortAdapter and the search box, then loads the recent names from shared preferences. initData
 * later supplies the full set of names, and every change of the search text re-filters that set
 * through filter. Tapping a list row or a chip ends in selectItemByName, and finish writes
 * mSelectedList back under a key chosen by isNotaryAct.
 */
package com.galsavan.cloud.SortListView;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavan.cloud.BaseClass.BaseActivity;
import com.galsavan.cloud.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 按拼音首字母排序、可搜索的选择列表. 上方显示 "常用" (stringArray) 与 "最近使用" (mSelectedList) 两组,
 * 最近使用的名称在 finish 时保存, 下次打开时读出; 没有记录时为 defSelected.
 */
public class SortActivity extends BaseActivity {

	/**
	 * Preferences file that holds one newline-joined string of recent names for each key returned
	 * by prefsKey.
	 */
	private static final String PREFS = "GZYSDKSortRecent";

	/** 没有最近使用记录时默认显示的名称, 子类在 super.onCreate 之前设置 */
	protected String defSelected;
	/** 是否公证处选择页 (最近使用记录分开保存), 子类在 super.onCreate 之前设置 */
	protected boolean isNotaryAct;

	protected EditText mClearEditText;
	protected TextView mTvCommonUse;
	protected TextView mTvRecentUse;
	protected ListView sortListView;
	protected SortAdapter adapter;
	/** 最近使用的名称, 最后一个为最近一次 */
	protected List<String> mSelectedList = new ArrayList<String>();
	/** 常用 (如所在城市) 的名称 */
	protected List<String> stringArray = new ArrayList<String>();

	private List<String> allNames = new ArrayList<String>();
	private View mRecentLayout;
	private LinearLayout mCommonUseList;
	private LinearLayout mRecentUseList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzysdk_sort_activity);
		mClearEditText = (EditText) findViewById(R.id.gzysdk_sort_search);
		mTvCommonUse = (TextView) findViewById(R.id.gzysdk_sort_common_title);
		mTvRecentUse = (TextView) findViewById(R.id.gzysdk_sort_recent_title);
		mCommonUseList = (LinearLayout) findViewById(R.id.gzysdk_sort_common_list);
		mRecentUseList = (LinearLayout) findViewById(R.id.gzysdk_sort_recent_list);
		mRecentLayout = findViewById(R.id.gzysdk_sort_recent_layout);
		sortListView = (ListView) findViewById(R.id.gzysdk_sort_list);
		adapter = new SortAdapter(this);
		sortListView.setAdapter(adapter);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filter(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// prefsKey reads isNotaryAct here, so a subclass must set it before calling
		// super.onCreate, or the default key is used.
		String saved = getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(prefsKey(), "");
		// An empty stored value splits into one empty string, which the length check drops, so
		// nothing saved gives an empty list.
		for (String name : saved.split("\n")) {
			if (name.length() > 0) {
				mSelectedList.add(name);
			}
		}
		// defSelected is only a fallback: it is shown when no stored name exists and is never
		// merged with stored ones.
		if (mSelectedList.isEmpty() && defSelected != null && defSelected.length() > 0) {
			mSelectedList.add(defSelected);
		}
		// Reversed so that the most recent name, kept last in mSelectedList, is shown first.
		showNames(mRecentUseList, reversed(mSelectedList));
	}

	private String prefsKey() {
		return isNotaryAct ? "notary" : "default";
	}

	/**
	 * 用这些名称建立排序列表
	 */
	public void initData(String[] names) {
		// Copied into a new list, so allNames is not tied to the caller's array.
		allNames = new ArrayList<String>(Arrays.asList(names));
		// Re-applies whatever is already in the search box, so new data arrives already filtered.
		// onCreate must have run first, because the box and the adapter are built there.
		filter(mClearEditText.getText().toString());
	}

	private void filter(String text) {
		// Text made only of whitespace counts as empty and shows every name.
		String key = text.trim();
		if (key.length() == 0) {
			adapter.setNames(allNames);
			return;
		}
		List<String> result = new ArrayList<String>();
		String upper = key.toUpperCase();
		for (String name : allNames) {
			// A name matches if it contains the trimmed text (case-sensitive), or if the text is a
			// single letter equal to its initial. For example, typing "a" keeps a name whose
			// getFirstLetter is "A". Longer text such as "ab" becomes "AB", which never equals a
			// single initial, so only substring matches remain.
			if (name.contains(key) || SortAdapter.getFirstLetter(name).equals(upper)) {
				result.add(name);
			}
		}
		adapter.setNames(result);
	}

	/**
	 * 把 stringArray 显示在常用区域
	 */
	public void setCommonUseItemTwo() {
		showNames(mCommonUseList, stringArray);
	}

	/**
	 * 显示或隐藏最近使用区域
	 */
	public void IsShowRecentView(boolean show) {
		mRecentLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * 列表中第 position 项被选中
	 */
	public void selectItem(int position) {
		// position indexes the adapter's current list, which may be filtered and is sorted, not
		// allNames.
		selectItemByName(((SortModel) adapter.getItem(position)).getName());
	}

	/**
	 * 选中了名称为 name 的一项: 清空搜索框
	 */
	public void selectItemByName(String name) {
		// Clearing the box fires the TextWatcher, which calls filter with an empty string and
		// restores the full list.
		mClearEditText.setText("");
	}

	@Override
	public void finish() {
		// Joins the names with '\n', the same separator onCreate splits on; an empty list stores
		// an empty string.
		StringBuilder sb = new StringBuilder();
		for (String name : mSelectedList) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(name);
		}
		// commit writes synchronously, so the names are stored before the activity goes away.
		getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(prefsKey(), sb.toString()).commit();
		super.finish();
	}

	private static List<String> reversed(List<String> list) {
		// Reverses a copy so that mSelectedList keeps its oldest-first order.
		List<String> copy = new ArrayList<String>(list);
		java.util.Collections.reverse(copy);
		return copy;
	}

	private void showNames(LinearLayout container, List<String> names) {
		// Removing the old children first lets showNames be called again for the same container
		// without duplicating chips.
		container.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (final String name : names) {
			// Inflated without attaching, so the addView below adds it exactly once. Each chip
			// routes its click to selectItemByName, the same as a list row.
			TextView item = (TextView) inflater.inflate(R.layout.gzysdk_sort_chip, container, false);
			item.setText(name);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectItemByName(name);
				}
			});
			container.addView(item);
		}
	}
}
