/*
 * Lets the user pick a residential area from a paged, searchable list fetched through HouseApi,
 * optionally narrowed by a businessListId passed in the intent. The search box, pull-to-refresh
 * and load-more handlers all share Page, Rows and areaListName: each one adjusts them and then
 * calls AreaList. On success, AreaList merges the page into mAreaList and rebuilds the adapter.
 * mHouse switches between load states depending on whether mAreaList holds any items. Tapping a
 * row returns the choice through setResult and closes the screen.
 */
package com.garsano.xmfczc.section.house.choose;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.Common2Adapter;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.general.widget.CustomView;
import com.garsano.xmfczc.general.widget.xlistview.IXListViewListener;
import com.garsano.xmfczc.general.widget.xlistview.XListView;
import com.garsano.xmfczc.section.house.HouseApi;
import com.garsano.xmfczc.section.house.entity.AreaList;
import com.garsano.xmfczc.section.house.entity.AreaListEntity;

import java.util.ArrayList;
import java.util.List;

/** 物业楼盘的小区 */
public class VillageActivity extends BaseActivity implements View.OnClickListener, IXListViewListener,CustomView.OnLoadStateLinstener {
	
	CustomView mHouse;
	EditText et_search_village;
	XListView xlist_village;
	
	int showLoading = 1;
	boolean type = false;
	boolean repeat = true;
	boolean update = true;
	int Page = 1;
	int Rows = 10;
	String areaListName = "";
	
	List<AreaList> mAreaList = new ArrayList<AreaList>();
	Common2Adapter<AreaList> adapter;
	long businessListId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_village);
		// When the extra is missing, businessListId stays 0. That value also makes the row click
		// return the fuller set of extras, including area and business fields.
		businessListId = getIntent().getLongExtra("businessListId", 0);
		initUi();
	}
	private void initUi() {
		mHouse = (CustomView) findViewById(R.id.village_data_error);
		mHouse.setLoadStateLinstener(this);
		mHouse.showLoadStateView(2);
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_home_head)).setText(getResources().getString(R.string.title_house_add_village));
	
		et_search_village =(EditText) findViewById(R.id.et_search_village);
		et_search_village.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text resets to page 1 and starts a new search for that text. Clearing
				// the box only resets the filter and sends no request, so the previous results
				// remain until the next refresh.
				if (!TextUtils.isEmpty(s)) {
					Page = 1;
					areaListName = s.toString();
					// Once the user types, showLoading stays 0 for every later request, including
					// refresh and load-more.
					showLoading = 0;
					AreaList(areaListName);
				} else {
					areaListName = "";
				}
			}
		});
		xlist_village = (XListView) findViewById(R.id.xlist_village);
		xlist_village.setPullLoadEnable(true);
		xlist_village.setPullRefreshEnable(true);
		xlist_village.setXListViewListener(this);
		AreaList(areaListName);
	}
	
	
	/**获取物业楼盘的小区*/
	private void AreaList(String areaListName) {
		HouseApi.getInstance().AreaList(this, Page, Rows,businessListId, areaListName, showLoading,type,repeat, new HouseApi.AreaListCallback() {
			
			@Override
			public void onSuccess(int code, AreaListEntity mstage) {
				setProjectDate(mstage.areaList);
			}
			
			@Override
			public void onNetworkError() {
				// This undoes the increment made in onLoadMore, so a retry asks for the same page.
				// Page 1 is never decremented below 1.
				if (Page > 1) {
					Page--;
				}
				// With nothing loaded yet, state 3 replaces the list. Otherwise the loaded rows
				// stay visible and only a toast reports the error.
				if (mAreaList != null && mAreaList.size() <= 0) {
					mHouse.showLoadStateView(3);
				} else {
					mHouse.showLoadStateView(0);
					ToastUtil.toastShow(VillageActivity.this, R.string.net_error);
				}
			}
			
			@Override
			public void onFailure(int code, String msg) {
				if (mAreaList != null && mAreaList.size() <= 0) {
					mHouse.showLoadStateView(3);
				} else {
					mHouse.showLoadStateView(0);
					ToastUtil.toastShow(VillageActivity.this, msg);
				}
			}
		});
	}
	
	/**
	 * @param projects 数据源
	 * */
	private void setProjectDate(List<AreaList> projects) {
		// A short page means there is nothing further to fetch. With Rows = 10, a reply of 7 items
		// disables load-more. A reply of exactly 10 keeps it enabled, so the next load may return
		// an empty page.
		if (projects.size() < Rows) {
			xlist_village.setPullLoadEnable(false);
		} else {
			xlist_village.setPullLoadEnable(true);
		}
		// Page 1, from the initial load, a search or a refresh, replaces the accumulated rows.
		// Later pages are appended to them.
		if (Page == 1) {
			mAreaList.clear();
		}
		mAreaList.addAll(projects);
		
		if (mAreaList != null && mAreaList.size()>0) {
			mHouse.showLoadStateView(0);
		}else {
			if(mHouse != null && mAreaList.size()<=0) {
				mHouse.showLoadStateView(2);
			}
		}
		
		// A new adapter is built over the whole of mAreaList each time, not just over the newly
		// added page.
		setAreaListAdapter();
	}
	
	private void setAreaListAdapter() {
		adapter = new Common2Adapter<AreaList>(VillageActivity.this, mAreaList,R.layout.view_check_list_item) {

			@Override
			public void convert(View helper, final AreaList item, int position) {
				TextView tv_check_item = (TextView) helper.findViewById(R.id.tv_check_item);
				tv_check_item.setText(item.areaListName);
				helper.findViewById(R.id.rl_check_all).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent resultIntent;
						// With a businessListId supplied, only name, id and createYear are
						// returned. With 0, the area and business names and ids are added so the
						// caller can fill those fields too.
						if (businessListId != 0) {
							resultIntent = new Intent();      
							Bundle bundle = new Bundle(); 
							bundle.putString("result", item.areaListName);
							bundle.putLong("resultId", item.arealistId);
							bundle.putString("createYear", item.createYear);
							resultIntent.putExtras(bundle);
						} else {
							resultIntent = new Intent();      
							Bundle bundle = new Bundle(); 
							bundle.putString("result", item.areaListName);
							bundle.putLong("resultId", item.arealistId);
							bundle.putString("areaName", item.areaName);
							bundle.putLong("areaId", item.areaId);
							bundle.putString("businessName", item.businessName);
							bundle.putLong("businessId", item.businessId);
							bundle.putString("createYear", item.createYear);
							resultIntent.putExtras(bundle);
						}
						setResult(RESULT_OK, resultIntent);     
						VillageActivity.this.finish();    
					}
				});
				
			}
		};
		xlist_village.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_head_back:
			this.finish();
			break;
		}
	}
	@Override
	public void onRefresh() {
		Page = 1;
		AreaList(areaListName);
		// The pull indicators stop as soon as the request call returns, not when its callback
		// arrives.
		onLoad();
	}
	@Override
	public void onLoadMore() {
		// Page advances before the request and steps back on a network error.
		Page++;
		AreaList(areaListName);
		onLoad();
	}
	private void onLoad() {
		xlist_village.stopRefresh();
		xlist_village.stopLoadMore();
	}
	@Override
	public void onLoadData() {
		// Called through the load-state listener registered on mHouse. It asks the list to start
		// refreshing again.
		xlist_village.startReflesh();
	}
}
