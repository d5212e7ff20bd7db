/*
 * Shows a list of areas fetched from HouseApi and returns the tapped one to the calling screen.
 * onCreate loads the layout, and initUi wires the back button and starts a single request. On
 * success, setAreaAdapter builds a Common2Adapter over the returned list. Tapping a row puts that
 * row's name and id in the result and closes the screen.
 */
package com.garsano.xmfczc.section.house.choose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.Common2Adapter;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.house.HouseApi;
import com.garsano.xmfczc.section.house.HouseApi.AreaCallback;
import com.garsano.xmfczc.section.house.entity.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Title: AreaActivity.java
 * @Package com.garsano.xmfczc.section.house.choose
 * @Description: 选择所在区域
 */
public class AreaActivity extends BaseActivity implements OnClickListener {

	TextView tv_head_commit;
	ListView list_area;
	Common2Adapter<Area> adapter;
	/**
	 * showLoading, type and repeat are passed unchanged to HouseApi with the request. What they do
	 * is decided inside HouseApi.
	 */
	int showLoading = 1;
	boolean type = false;
	boolean repeat = false;
	boolean update = true;
	List<Area> mArea = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area);
		initUi();
	}

	private void initUi() {
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_home_head)).setText(getResources()
				.getString(R.string.title_house_add_area));

		list_area = (ListView) findViewById(R.id.list_area);
		// The list loads once at start, always with the fixed id 1. Nothing is shown until that
		// request succeeds.
		getArea(1);
	}

	/**
	 * 获取区域
	 * 
	 * @param areaId
	 */
	private void getArea(long areaId) {
		// The returned list becomes the adapter's data. On a network error or a failure, only a
		// toast is shown and the list stays empty.
		HouseApi.getInstance().getArea(this, areaId, showLoading, type, repeat,
				new AreaCallback() {

					@Override
					public void onSuccess(int code, List<Area> mstage) {
						setAreaAdapter(mstage);
					}

					@Override
					public void onNetworkError() {
						ToastUtil.toastShow(AreaActivity.this, R.string.net_error);
					}

					@Override
					public void onFailure(int code, String msg) {
						ToastUtil.toastShow(AreaActivity.this, msg);
					}
				});
	}

	@SuppressWarnings("deprecation")
	private void setAreaAdapter(final List<Area> mstage) {
		// A new adapter is built for each successful response, and it replaces any earlier one on
		// the ListView.
		adapter = new Common2Adapter<Area>(this, mstage,
				R.layout.view_check_list_item) {

			@Override
			public void convert(View helper, final Area item, int position) {
				TextView tv_check_item = (TextView) helper
						.findViewById(R.id.tv_check_item);
				tv_check_item.setText(item.name);
				// The listener is set again every time a row is bound. This way a recycled row
				// view always reports the item it now shows, not the item it showed before.
				helper.findViewById(R.id.rl_check_all).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent resultIntent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("result", item.name);
								bundle.putLong("resultId", item.areaId);
								resultIntent.putExtras(bundle);
								// The caller reads the name under "result" and the area id, as a
								// long, under "resultId".
								setResult(RESULT_OK, resultIntent);
								finish();
							}
						});
			}
		};
		list_area.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_head_back:
			// Back closes the screen without calling setResult, so the caller gets RESULT_CANCELED
			// and no data.
			finish();
			break;
		}

	}

}
