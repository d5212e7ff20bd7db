/*
 * Shows a screen for editing a follow-up record that has only a header. onCreate inflates the
 * layout, then initView sets the title from a string resource and wires the back button. onClick
 * finishes the activity when back is tapped and ignores any other click.
 */
package com.garsano.xmfczc.section.customer.record;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;

/**
 * 功能:编辑跟进记录
 */
public class EditRecordActivity extends BaseActivity implements
		View.OnClickListener {
	TextView tv_home_head;
	TextView tv_head_commit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_edit);
		initView();
	}
	private void initView() {
		tv_home_head=(TextView)findViewById(R.id.tv_home_head);
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		tv_home_head.setText(this.getResources().getString(R.string.title_record_edit));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_head_back:
			finish();
			break;
		default:
			break;
		}
	}
}
