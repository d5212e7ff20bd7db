/*
 * Lists business types from HouseApi and returns the tapped one to the caller. It reuses the
 * area-picker layout, activity_area, with its list_area ListView, and only changes the title.
 * initUi starts one request. The callback hands the list to setBusinessTypeAdapter. A tap on a
 * row's rl_check_all view sets the result and finishes the screen.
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
import com.garsano.xmfczc.section.house.HouseApi.BusinessTypeCallback;
import com.garsano.xmfczc.section.house.entity.BusinessType;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Title: BusinessTypeActivity.java
 * @Package com.garsano.xmfczc.section.house.choose
 * @Description: 经营类型
 */
public class BusinessTypeActivity extends BaseActivity implements OnClickListener {

	TextView tv_head_commit;
	ListView list_area;
	Common2Adapter<BusinessType> adapter;
	/**
	 * showLoading, type and repeat go straight to HouseApi.getBusinessType. Their meaning is
	 * decided inside HouseApi, not here.
	 */
	int showLoading = 1;
	boolean type = false;
	boolean repeat = false;
	boolean update = true;
	List<BusinessType> mBusinessType = new ArrayList<BusinessType>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area);
		initUi();
	}

	private void initUi() {
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_home_head)).setText(getResources()
				.getString(R.string.title_house_add_shoptype));

		list_area = (ListView) findViewById(R.id.list_area);
		// The request takes no parent id, unlike the area and district screens. The list is loaded
		// once when the screen opens.
		BusinessType();
	}

	/**
	 * 获取经营类型
	 */
	private void BusinessType() {
		// On success the list is shown. On network error the fixed net_error string is shown. On
		// any other failure the server's msg is shown as a toast, and the list stays empty.
		HouseApi.getInstance().getBusinessType(this, showLoading, type, repeat,
				new BusinessTypeCallback() {

					@Override
					public void onSuccess(int code, List<BusinessType> mstage) {
						setBusinessTypeAdapter(mstage);
					}

					@Override
					public void onNetworkError() {
						ToastUtil.toastShow(BusinessTypeActivity.this, R.string.net_error);
					}

					@Override
					public void onFailure(int code, String msg) {
						ToastUtil.toastShow(BusinessTypeActivity.this, msg);
					}
				});
	}

	@SuppressWarnings("deprecation")
	private void setBusinessTypeAdapter(final List<BusinessType> mstage) {
		// Each successful response builds a fresh adapter over the returned list and sets it on
		// list_area.
		adapter = new Common2Adapter<BusinessType>(this, mstage,
				R.layout.view_check_list_item) {

			@Override
			public void convert(View helper, final BusinessType item,
					int position) {
				TextView tv_check_item = (TextView) helper
						.findViewById(R.id.tv_check_item);
				tv_check_item.setText(item.shopTypeName);
				// The click listener is rebound on every convert call. Because of this, a recycled
				// row always returns the BusinessType it currently displays.
				helper.findViewById(R.id.rl_check_all).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent resultIntent = new Intent();
								Bundle bundle = new Bundle();
								// The result uses the same keys as the other picker screens.
								// "result" holds shopTypeName, and "resultId" holds shopTypeId as
								// a long.
								bundle.putString("result", item.shopTypeName);
								bundle.putLong("resultId", item.shopTypeId);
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
			// Leaving by back sets no result, so the caller receives RESULT_CANCELED.
			finish();
			break;
		}

	}

}
