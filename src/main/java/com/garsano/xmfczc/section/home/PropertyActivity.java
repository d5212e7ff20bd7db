/*
 * Lets the user tick up to three property areas from HouseApi.BusinessList and returns their names
 * and ids as comma-joined strings in "result" and "resultId". The names passed in "housesList"
 * reduce the number of picks left. When power is 1 those names are pre-ticked and only the ticked
 * rows are returned. Otherwise those names are dropped from the list, and new picks are appended
 * to the passed-in names and ids. int_property_count holds the picks left and is shared by every
 * row's listeners and by the count label.
 */
package com.garsano.xmfczc.section.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.Common2Adapter;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.account.entity.HousesList;
import com.garsano.xmfczc.section.house.HouseApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 写入物业界面
 * 
 * 
 */
public class PropertyActivity extends BaseActivity implements View.OnClickListener {
	ListView list_check;
	TextView tv_head_commit,tv_property_count;
	Common2Adapter<HousesList> adapter;
	int showLoading = 1;
	boolean type = false, repeat = false, update = true;
	List<String> mHousesList = new ArrayList<String>();
	List<HousesList> mAll = new ArrayList<HousesList>();
	List<HousesList> mWait = new ArrayList<HousesList>();
	List<HousesList> mBack = new ArrayList<HousesList>();
	/**
	 * Picks left; for example, a "housesList" of "A,B" gives 2 names, so 3 - 2 = 1 pick remains.
	 */
	int int_property_count=3;
	int power=0,showAdapter=0;
	String strList="",strListId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_property);
		strList = getIntent().getStringExtra("housesList");
		strListId = getIntent().getStringExtra("PropertyId");
		power = getIntent().getIntExtra("power", 0);
		if (!TextUtils.isEmpty(strList)) {
			// Each comma-separated piece is kept exactly as given and later matched against
			// areaListName.
			String[] pics = strList.split(",");
			for (int i = 0; i < pics.length; i++) {
				mHousesList.add(pics[i]);
			}
		}
		// With four or more names passed in, the count starts below zero, and the listeners then
		// refuse every new pick.
		int_property_count=int_property_count-mHousesList.size();
		initUi();
	}

	private void initUi() {
		tv_head_commit = (TextView) findViewById(R.id.tv_head_commit);
		tv_head_commit.setText(getResources().getString(R.string.dialog_remind_sure));
		tv_head_commit.setVisibility(View.VISIBLE);
		tv_head_commit.setOnClickListener(this);
		tv_property_count=(TextView) findViewById(R.id.tv_property_count);
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		TextView tv_home_head = (TextView) findViewById(R.id.tv_home_head);
		tv_home_head.setText(getResources().getString(R.string.title_info_property));
		tv_property_count.setText(int_property_count+ "");
		list_check = (ListView) findViewById(R.id.list_check);
		Bussiness();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_head_back:
			finish();
			break;
		case R.id.tv_head_commit:
			Intent resultIntent;
			Bundle bundle;
			if(power==1){
				String housesNames="",housesIds="";
				// Rows ticked in the list carry isSelect 1 on the shared objects in mAll.
				for (int i = 0; i < mAll.size(); i++) {
					if(mAll.get(i).isSelect==1){
						mBack.add(mAll.get(i));
					}
				}
				// For example, ticked rows "A" (id 5) and "B" (id 7) give "A,B," and "5,7,", and
				// the substrings drop the trailing comma.
				if(mBack.size()>0){
					for (HousesList Str : mBack) {
						housesNames=housesNames+Str.areaListName+",";
						housesIds=housesIds+Str.arealistId+",";
					}
					housesNames=housesNames.substring(0, housesNames.length()-1);
					housesIds=housesIds.substring(0, housesIds.length()-1);
					resultIntent = new Intent();
					bundle = new Bundle();
					bundle.putString("result",housesNames);
					bundle.putString("resultId",housesIds);
					resultIntent.putExtras(bundle);
					setResult(RESULT_OK, resultIntent);
					finish();
				}else{
					// With power 1 and nothing ticked, the screen stays open.
					ToastUtil.toastShow(this, R.string.et_info_change_property);
				}
			}else{
				for (int i = 0; i < mAll.size(); i++) {
					if(mAll.get(i).isSelect==1){
						mBack.add(mAll.get(i));
					}
				}
				if(mBack.size()>0){
					// Existing values get a separating comma only when they are non-empty; for
					// example, "X" plus pick "A" becomes "X,A," and then "X,A".
					strList=TextUtils.isEmpty(strList)?"":strList+",";
					strListId=TextUtils.isEmpty(strListId)?"":strListId+",";
					for (HousesList Str : mBack) {
						strList=strList+Str.areaListName+",";
						strListId=strListId+Str.arealistId+",";
					}
					strList=strList.substring(0, strList.length()-1);
					strListId=strListId.substring(0, strListId.length()-1);
				}
				// This branch always finishes with RESULT_OK; with no new picks the passed-in
				// strings are returned unchanged.
				resultIntent = new Intent();
				bundle = new Bundle();
				bundle.putString("result",strList);
				bundle.putString("resultId",strListId);
				resultIntent.putExtras(bundle);
				setResult(RESULT_OK, resultIntent);
				finish();
			}

			break;

		default:
			break;
		}
	}

	private void Bussiness() {
		HouseApi.getInstance().BusinessList(this, showLoading, type, repeat, new HouseApi.BusinessCallback() {

			@Override
			public void onSuccess(int code, List<HousesList> mstage) {
				// When power is 0, areas whose name is already held are moved to mWait and
				// removed, so they are not offered again. When power is 1, mWait stays empty and
				// the held names are pre-ticked by the adapter instead.
				mAll=mstage;
				if(power==0){
					for (HousesList Housestage : mAll) {
						if (mHousesList.contains(Housestage.areaListName)) {
							mWait.add(Housestage);
						}
					}
				}
				mAll.removeAll(mWait);
				setBussinessAdapter(mAll);
			}

			@Override
			public void onNetworkError() {
				ToastUtil.toastShow(PropertyActivity.this, R.string.net_error);
			}

			@Override
			public void onFailure(int code, String msg) {
				ToastUtil.toastShow(PropertyActivity.this, msg);
			}
		});
	}
	/**
	 * 设置列表的数据适配器
	 */
	private void setBussinessAdapter(final List<HousesList> mstage) {
		// mstage is mAll itself, so the isSelect values set by the row listeners are what the
		// commit button reads.
		adapter = new Common2Adapter<HousesList>(PropertyActivity.this, mstage, R.layout.view_check_list_item) {
			@Override
			public void convert(View helper, final HousesList item, final int position) {
				final TextView tv_check_item = (TextView) helper.findViewById(R.id.tv_check_item);
				final ImageView img_check_noselect = (ImageView) helper.findViewById(R.id.img_check_noselect);
				final CheckBox img_check_select = (CheckBox) helper.findViewById(R.id.img_check_select);
				img_check_select.setVisibility(View.VISIBLE);
				tv_check_item.setText(item.areaListName);
				// Held names are pre-ticked only during the first binding pass; showAdapter
				// increases once the last row is bound, so later rebinds rely only on isSelect.
				if(showAdapter==0&&mHousesList.contains(mstage.get(position).areaListName)){
					img_check_select.setChecked(true);
					mstage.get(position).isSelect = 1;
				}
				if(position==mstage.size()-1){
					showAdapter++;
				}
				// Row views are reused, so the checkbox is reset from isSelect on every bind.
				if (mstage.get(position).isSelect == 1) {
					img_check_select.setChecked(true);
				} else {
					img_check_select.setChecked(false);
				}
				
				
				// The unticked image replaces the checkbox after a refused pick; tapping it ticks
				// the row only while one to three picks remain.
				img_check_noselect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (int_property_count > 3||int_property_count<=0) {
							ToastUtil.toastShow(PropertyActivity.this, R.string.tv_choose_more);
						} else {
							int_property_count--;
							tv_property_count.setText(int_property_count+ "");
							img_check_select.setVisibility(View.VISIBLE);
							img_check_select.setChecked(true);
							mstage.get(position).isSelect = 1;
							img_check_noselect.setVisibility(View.GONE);
						}
					}
				});
				
				
				img_check_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Unticked row: for example, with count 1 the row is ticked, isSelect
						// becomes 1, and count and label go to 0. With count 0 no tick is made and
						// count drops to -1; the check below then puts it back to 0, shows the
						// limit toast and swaps the checkbox for the unticked image.
						if (mstage.get(position).isSelect == 0) {
							if (int_property_count > 3||int_property_count<0) {
								ToastUtil.toastShow(PropertyActivity.this, R.string.tv_choose_more);
								
							}else{
								if(int_property_count>0){
									img_check_select.setChecked(true);
									mstage.get(position).isSelect = 1;
								}
								int_property_count--;
								if(int_property_count>=0){
									tv_property_count.setText(int_property_count+ "");
								}
							} 
							if(int_property_count==-1){
								int_property_count++;
								ToastUtil.toastShow(PropertyActivity.this, R.string.tv_choose_more);
								img_check_select.setVisibility(View.GONE);
								img_check_noselect.setVisibility(View.VISIBLE);
							}
						} else {
							// Ticked row: for example, with count 0 the row is unticked and count
							// and label go to 1. With count 3 nothing is unticked and count goes
							// to 4; the check below puts it back to 3 and swaps the checkbox for
							// the unticked image.
							if(int_property_count<=3&&int_property_count>=0){
							   if(int_property_count<3){
								   mstage.get(position).isSelect = 0;
								   img_check_select.setChecked(false);
								  }
							   int_property_count++;
							   if(int_property_count<4){
								   tv_property_count.setText(int_property_count+ "");
							   }
							}
							if(int_property_count==4){
								int_property_count--;
								img_check_select.setVisibility(View.GONE);
								img_check_noselect.setVisibility(View.VISIBLE);
							}
						}
					}
				});
			}
		};
		list_check.setAdapter(adapter);
	}
}
