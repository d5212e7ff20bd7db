/*
 * Loads the building structure options through HouseApi when the screen opens and lists their
 * names in a ListView. When a row is tapped, the choice is sent back to the caller as a result:
 * structureName under "result" and buildingStruId under "resultId". The activity then finishes. A
 * network error or failure response only shows a toast and fills no rows. The back button leaves
 * without a result.
 */
package com.garsano.xmfczc.section.house.choose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.Common2Adapter;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.house.HouseApi;
import com.garsano.xmfczc.section.house.entity.Structure;

import java.util.ArrayList;
import java.util.List;

/** 建筑结构选择 */
public class StructureActivity extends BaseActivity implements View.OnClickListener {
	
	ListView list_area;
	
	int showLoading = 1;
	boolean type = false;
	boolean repeat = false;
	boolean update = true;
	
	List<Structure> mStructure = new ArrayList<Structure>();
	Common2Adapter<Structure> adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area);
		initUi();
	}
	
	private void initUi() {
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_home_head)).setText(getResources().getString(R.string.title_house_add_structure));
	
		list_area = (ListView) findViewById(R.id.list_area);
		// list_area is looked up before this call because setAdapter, reached from the success
		// callback, attaches the adapter to it.
		getStructure();
	}
	
	
	/**获取建筑结构*/
	private void getStructure(){
			HouseApi.getInstance().getStructure(this, showLoading,type,repeat, new HouseApi.StructureCallback() {
				
				@Override
				public void onSuccess(int code, List<Structure> mstage) {
					// The returned list becomes the adapter's data directly. Each successful
					// response replaces whatever adapter was set before.
					setAdapter(mstage);
				}
				
				@Override
				public void onNetworkError() {
					ToastUtil.toastShow(StructureActivity.this, R.string.net_error);
				}
				
				@Override
				public void onFailure(int code, String msg) {
					ToastUtil.toastShow(StructureActivity.this, msg);
				}
			});
	}
	
	private void setAdapter(List<Structure> mstage) {
		adapter = new Common2Adapter<Structure>(this, mstage, R.layout.view_check_list_item) {

			@Override
			public void convert(View helper, final Structure item, int position) {				
				TextView tv_check_item = (TextView) helper.findViewById(R.id.tv_check_item);
				tv_check_item.setText(item.structureName);
				helper.findViewById(R.id.rl_check_all).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent resultIntent = new Intent();      
						Bundle bundle = new Bundle(); 
						bundle.putString("result", item.structureName);
						bundle.putLong("resultId", item.buildingStruId);
						resultIntent.putExtras(bundle);
						// Setting RESULT_OK with the bundle and then finishing hands exactly one
						// structure back to the activity that started this one.
						setResult(RESULT_OK, resultIntent);     
						StructureActivity.this.finish(); 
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
			this.finish();
			break;
		}
	}
}
