/*
 * Shows the customer edit screen: initView binds the header title and back button, then initData
 * sets the title from a string resource, so initView must run first. The back button only finishes
 * the activity.
 */
package com.garsano.xmfczc.section.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;

public class EditCustomerActivity extends BaseActivity implements View.OnClickListener {

	TextView tv_home_head, tv_head_commit;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_edit);
		
		initView();
		initData();
	}
	
	private void initData() {
		tv_home_head.setText(getResources().getString(R.string.title_customer_edit));
	}

	private void initView() {
		tv_home_head = (TextView) findViewById(R.id.tv_home_head);
		findViewById(R.id.btn_head_back).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_head_back:// 返回
			finish();
			break;
		}
	}
}
