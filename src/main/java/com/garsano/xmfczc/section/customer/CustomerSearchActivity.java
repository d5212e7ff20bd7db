/*
 * Collects a customer name, a phone number and a validity type, then opens QueryActivity with them
 * and closes itself. onCreate binds the views, installs the query button and radio listeners, and
 * then prefills the fields and the radio selection from the extras it was started with. When no
 * type extra is present, type defaults to 2. A query goes ahead only when the phone field is empty
 * or passes StringUtils.isPhone; otherwise a toast is shown and the screen stays.
 */
package com.garsano.xmfczc.section.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.StringUtils;
import com.garsano.xmfczc.general.utils.ToastUtil;

/**
 * 客户搜索页面
 */
public class CustomerSearchActivity extends BaseActivity{

	TextView mTv_search_name, mTv_search_phone, mTv_search_shaixuan;
	private EditText mEt_search_name, mEt_search_phone;
	private RadioGroup mRb_parent;
	private RadioButton mRb_all, mRb_youxiao, mRb_wuxiao;
	/**
	 * Prefilled from the intent in onCreate and updated by the radio group afterwards; its value
	 * is sent as the "type" extra.
	 */
	private int type = 2;// 筛选条件(客户类型（0：有效，1：无效，2：全部）)
	private String name, mobliePhone;
	private Button mBtn_sure;
	
	private void bindViews() {
		/**
		 * 头部标题
		 */
		findViewById(R.id.btn_head_back).setOnClickListener(
				new View.OnClickListener() {
					// 返回
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// 显示主页标题
		((TextView) findViewById(R.id.tv_home_head)).setText(getResources()
				.getString(R.string.tv_customer_query));
		mTv_search_name = (TextView) findViewById(R.id.tv_search_name);
		mEt_search_name = (EditText) findViewById(R.id.et_search_name);
		mTv_search_phone = (TextView) findViewById(R.id.tv_search_phone);
		mEt_search_phone = (EditText) findViewById(R.id.et_search_phone);
		mTv_search_shaixuan = (TextView) findViewById(R.id.tv_search_shaixuan);
		mRb_parent = (RadioGroup) findViewById(R.id.rb_parent);
		mRb_all = (RadioButton) findViewById(R.id.rb_all);
		mRb_youxiao = (RadioButton) findViewById(R.id.rb_youxiao);
		mRb_wuxiao = (RadioButton) findViewById(R.id.rb_wuxiao);
		mBtn_sure = (Button) findViewById(R.id.btn_sure);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_search);
		bindViews();
		// 查询
		mBtn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty phone passes, so the search can go by name alone. A non-empty number
				// that isPhone rejects only shows the toast.
				if (mEt_search_phone.getText().toString().equals("")
						|| StringUtils.isPhone(mEt_search_phone.getText().toString())) {
					Intent intent = new Intent(getApplicationContext(),
							QueryActivity.class);
					// These are the same extra keys this activity reads from its own intent in
					// onCreate.
					intent.putExtra("name", mEt_search_name.getText().toString());
					intent.putExtra("mobilePhone", mEt_search_phone.getText().toString());
					intent.putExtra("type", type);
					startActivity(intent);
					// finish removes this screen, so pressing back from QueryActivity does not
					// return to it.
					finish();
				} else {
					ToastUtil.toastShow(getApplicationContext(), "请输入正确的电话号码");
				}

			}
		});
		//筛选单选
		mRb_parent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The switch reads the group's current checked id. Any id not listed leaves type
				// unchanged.
				switch (group.getCheckedRadioButtonId()) {
				case R.id.rb_all:
					type = 2;
					break;
				case R.id.rb_youxiao:
					type = 0;
					break;
				case R.id.rb_wuxiao:
					type = 1;
					break;
				}
			}
		});
		// This runs after the radio listener is installed, so the setChecked calls below can fire
		// it; it then sets type to the same value it already holds.
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 2);
		name = intent.getStringExtra("name");
		mobliePhone = intent.getStringExtra("mobilePhone");
		mEt_search_name.setText(name);
		mEt_search_phone.setText(mobliePhone);
		// Any type other than 0 or 1 selects the all-customers button, matching the default of 2.
		if (0 == type) {//有效客户
			mRb_youxiao.setChecked(true);
			mRb_wuxiao.setChecked(false);
			mRb_all.setChecked(false);
		} else if (1 == type) {//无效客户
			mRb_youxiao.setChecked(false);
			mRb_wuxiao.setChecked(true);
			mRb_all.setChecked(false);
		} else {//全部客户
			mRb_youxiao.setChecked(false);
			mRb_wuxiao.setChecked(false);
			mRb_all.setChecked(true);
		}
	}
}
