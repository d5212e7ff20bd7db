/*
 * Shows the districts under an area chosen earlier and returns the tapped one. onCreate reads
 * "areaId" from the launching Intent before initUi runs, because initUi uses that id for the only
 * HouseApi.getDistrict request. On success setDistrictAdapter binds the list, and a row tap stores
 * that district's name and id as the result and finishes. It shares the activity_area layout with
 * the other picker screens.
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
import com.garsano.xmfczc.section.house.HouseApi.DistrictCallback;
import com.garsano.xmfczc.section.house.entity.District;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Title: DistrictActivity.java
 * @Package com.garsano.xmfczc.section.house.choose
 * @Description: 选择商圈
 */
public class DistrictActivity extends BaseActivity implements OnClickListener {

	ListView list_area;
	Common2Adapter<District> adapter;
	/**
	 * showLoading, type and repeat are forwarded unchanged to HouseApi.getDistrict. Their effect
	 * is handled there.
	 */
	int showLoading = 1;
	boolean type = false;
	boolean repeat = false;
	boolean update = true;
	List<District> mDistrict = new ArrayList<>();
	/**
	 * If the launching Intent has no "areaId" extra, this stays 0 and 0 is sent in the request.
	 */
	long areaId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area);
		// This must run before initUi, which sends areaId. Reading it later would send the default
		// 0.
		areaId = getIntent().getLongExtra("areaId", 0);
		initUi();
	}

	private void initUi() {
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_home_head)).setText(getResources()
				.getString(R.string.title_house_add_district));

		list_area = (ListView) findViewById(R.id.list_area);
		Bussiness(areaId);
	}

	/**
	 * 获取所选区域下的商圈
	 * 
	 * @param businessId
	 */
	private void Bussiness(long businessId) {
		// The area id is passed as businessId. On success the list is bound. Network errors and
		// failures only show a toast, so the list remains empty.
		HouseApi.getInstance().getDistrict(this, businessId, showLoading,
				type, repeat, new DistrictCallback() {

					@Override
					public void onSuccess(int code, List<District> mstage) {
						setDistrictAdapter(mstage);
					}

					@Override
					public void onNetworkError() {
						ToastUtil.toastShow(DistrictActivity.this, R.string.net_error);
					}

					@Override
					public void onFailure(int code, String msg) {
						ToastUtil.toastShow(DistrictActivity.this, msg);
					}
				});
	}

	@SuppressWarnings("deprecation")
	private void setDistrictAdapter(final List<District> mstage) {
		// Every successful response builds a new adapter over its own list. Any earlier adapter is
		// dropped.
		adapter = new Common2Adapter<District>(this, mstage,
				R.layout.view_check_list_item) {

			@Override
			public void convert(View helper, final District item, int position) {
				TextView tv_check_item = (TextView) helper
						.findViewById(R.id.tv_check_item);
				tv_check_item.setText(item.businessName);
				// Setting the listener inside convert means a recycled row returns the District it
				// shows now.
				helper.findViewById(R.id.rl_check_all).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent resultIntent = new Intent();
								Bundle bundle = new Bundle();
								// Keys match the other pickers. "result" holds businessName, and
								// "resultId" holds businessListId as a long.
								bundle.putString("result", item.businessName);
								bundle.putLong("resultId", item.businessListId);
								resultIntent.putExtras(bundle);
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
			// Back finishes without a result, so the caller sees RESULT_CANCELED.
			finish();
			break;
		}

	}

}
