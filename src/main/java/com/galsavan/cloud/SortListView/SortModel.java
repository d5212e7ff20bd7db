/*
 * Immutable pair of a display name and the initial letter that SortAdapter sorts and groups it by.
 */
package com.galsavan.cloud.SortListView;

/**
 * 排序列表的一项: 名称及其拼音首字母 (A-Z, 其他为 #)
 */
public class SortModel {

	private String name;
	private String sortLetters;

	public SortModel(String name, String sortLetters) {
		this.name = name;
		this.sortLetters = sortLetters;
	}

	public String getName() {
		return name;
	}

	public String getSortLetters() {
		return sortLetters;
	}
}
