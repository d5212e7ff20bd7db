/*
 * Runs the quick search by place name. It takes classify, types and the three filters from the
 * launching Intent, asks the user for a name, and forwards the name with those values to
 * QueryResultActivity. After forwarding, it closes itself.
 */
package com.garsano.xmfczc.section.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.ToastUtil;

/**  
  * 快捷查询
  */
public class HouseQueryActivity extends BaseActivity implements View.OnClickListener{
	EditText tv_query_village;
	
	int classify=0;//0表示租房，1表示出售
    int types=0;//1表示住宅，2表示商铺，3表示写字楼，4表示厂房
    int order = 0;
    int roomNum =0;//住宅房间的条件查询
    int isList =0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_house);
		
		// A missing extra reads as 0. HouseFragment always sends classify and types, but sends
		// order, roomNum and isList only for classify 0 or 1 and types 1 to 4.
		classify=getIntent().getIntExtra("classify", 0);
		types=getIntent().getIntExtra("types", 0);
		order=getIntent().getIntExtra("order", 0);
		roomNum=getIntent().getIntExtra("roomNum", 0);
		isList=getIntent().getIntExtra("isList", 0);
		
		initUi();
	}
	
	private void initUi(){
		tv_query_village = (EditText) findViewById(R.id.tv_query_village);
		
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		findViewById(R.id.but_query).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_home_head)).setText(getResources().getString(R.string.tv_house_query));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.but_query:
				String strName = tv_query_village.getText().toString();
				// An empty field shows a toast and keeps the screen open. No Intent is sent.
				if(TextUtils.isEmpty(strName)){
					ToastUtil.toastShow(HouseQueryActivity.this, R.string.tv_query_village);
				}else{
					Intent intent = new Intent(this, QueryResultActivity.class);
		    		intent.putExtra("areaListName", strName);
		    		intent.putExtra("classify", classify);
		    		intent.putExtra("types", types);
		    		intent.putExtra("order", order);
		    		intent.putExtra("roomNum", roomNum);
		    		intent.putExtra("isList", isList);
		    		startActivity(intent);
		    		// Finishing after starting the results means Back from the results skips this
		    		// screen.
		    		finish();
				}
				break;
			case R.id.btn_head_back:
				finish();
				break;
		}
	}
}
