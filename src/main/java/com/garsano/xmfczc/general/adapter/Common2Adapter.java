package com.garsano.xmfczc.general.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter that inflates a fresh row on every getView (no recycling), so listeners that a
 * previous bind left on a row can never fire for another item.
 */
public abstract class Common2Adapter<T> extends BaseAdapter {
	protected List<T> mDatas;
	protected final int mItemLayoutId;
	private final LayoutInflater mInflater;

	public Common2Adapter(Context context, List<T> datas, int itemLayoutId) {
		this.mDatas = datas;
		this.mItemLayoutId = itemLayoutId;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = mInflater.inflate(mItemLayoutId, parent, false);
		convert(row, getItem(position), position);
		return row;
	}

	public abstract void convert(View helper, T item, int position);
}
