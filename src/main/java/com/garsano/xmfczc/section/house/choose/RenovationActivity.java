/*
 * Fetches the list of decoration types through HouseApi once, when the screen is created, and
 * shows each name in a ListView. Tapping an entry returns it to the calling activity: the name
 * goes under "result" and its decorateId under "resultId", and then the screen closes. The back
 * button closes the screen without setting a result. A failed or unreachable request only shows a
 * toast, so the list stays empty.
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
import com.garsano.xmfczc.section.house.entity.Renovation;

import java.util.ArrayList;
import java.util.List;

/** 装修信息-装修 */
public class RenovationActivity extends BaseActivity implements View.OnClickListener {
	
	ListView list_area;
	
	int showLoading = 1;
	boolean type = false;
	boolean repeat = false;
	boolean update = true;
	
	List<Renovation> mRenovation = new ArrayList<Renovation>();
	Common2Adapter<Renovation> adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area);
		initUi();
	}
	
	private void initUi() {
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_home_head)).setText(getResources().getString(R.string.title_house_add_renovation));
	
		list_area = (ListView) findViewById(R.id.list_area);
		// The request starts only once list_area has been assigned, because the success callback
		// passes the data straight to setAdapter, which uses list_area.
		Bussiness();
	}
	
	
	/**获取装修类型*/
	private void Bussiness(){
			HouseApi.getInstance().getRenovation(this, showLoading,type,repeat, new HouseApi.RenovationCallback() {
				
				@Override
				public void onSuccess(int code, List<Renovation> mstage) {
					// Each success builds a new adapter over the returned list instead of adding
					// items to an existing one.
					setAdapter(mstage);
				}
				
				@Override
				public void onNetworkError() {
					ToastUtil.toastShow(RenovationActivity.this, R.string.net_error);
				}
				
				@Override
				public void onFailure(int code, String msg) {
					ToastUtil.toastShow(RenovationActivity.this, msg);
				}
			});
	}
	
	private void setAdapter(List<Renovation> mstage) {
		adapter = new Common2Adapter<Renovation>(this, mstage, R.layout.view_check_list_item) {

			@Override
			public void convert(View helper, final Renovation item, int position) {				
				TextView tv_check_item = (TextView) helper.findViewById(R.id.tv_check_item);
				tv_check_item.setText(item.decorateName);
				helper.findViewById(R.id.rl_check_all).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent resultIntent = new Intent();      
						Bundle bundle = new Bundle(); 
						bundle.putString("result", item.decorateName);
						bundle.putLong("resultId", item.decorateId);
						resultIntent.putExtras(bundle);
						// The caller reads RESULT_OK and these extras. Finishing right after
						// setting them means at most one selection is ever returned.
						setResult(RESULT_OK, resultIntent);     
						RenovationActivity.this.finish(); 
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
