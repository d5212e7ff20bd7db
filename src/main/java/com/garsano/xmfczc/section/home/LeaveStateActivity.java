/*
 * Shows a pull-to-refresh list screen whose header title is chosen by the "leavestate" intent
 * extra (1 to 6). Nothing in this class requests data, so refresh and load-more only stop the
 * list's indicators again. The CustomView starts in load state 2 with an empty-list text, and its
 * reload callback asks the list to start refreshing.
 */
package com.garsano.xmfczc.section.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.widget.CustomView;
import com.garsano.xmfczc.general.widget.xlistview.IXListViewListener;
import com.garsano.xmfczc.general.widget.xlistview.XListView;

public class LeaveStateActivity extends BaseActivity implements View.OnClickListener, IXListViewListener,CustomView.OnLoadStateLinstener{
	/**
	 * Defaults to 0 when the extra is missing; 0 or any value outside 1 to 6 matches no branch
	 * below, so the header keeps the text from the layout.
	 */
	int leavestate = 0;
	TextView tv_home_head;
	XListView xlist_leavestate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leavestate);
		leavestate = getIntent().getIntExtra("leavestate", 0);
		initUi();
	}
	
	private void initUi() {
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		
		tv_home_head = (TextView) findViewById(R.id.tv_home_head);
		if(leavestate==1){
			tv_home_head.setText(getResources().getString(R.string.home_robbed_customer));
		}else if(leavestate==2){
			tv_home_head.setText(getResources().getString(R.string.home_report_customer));
		}else if(leavestate==3){
			tv_home_head.setText(getResources().getString(R.string.home_report_sell));
		}else if(leavestate==4){
			tv_home_head.setText(getResources().getString(R.string.home_report_rental));
		}else if(leavestate==5){
			tv_home_head.setText(getResources().getString(R.string.home_my_district));
		}else if(leavestate==6){
			tv_home_head.setText(getResources().getString(R.string.home_a_linkage));
		}
		// mCustomView is declared further down the class but must be assigned here, before its
		// listener and state are set.
		mCustomView = (CustomView) findViewById(R.id.leavestate_error);
		mCustomView.setLoadStateLinstener(this);
		// State 2 is also what MyDistrictActivity shows when a successful request returns no rows.
		mCustomView.showLoadStateView(2);
		
		xlist_leavestate = (XListView) findViewById(R.id.xlist_leavestate);
		// Only pull-to-refresh is offered; with load-more off, onLoadMore is not expected to be
		// reached from the list footer.
		xlist_leavestate.setPullLoadEnable(false);
		xlist_leavestate.setPullRefreshEnable(true);
		xlist_leavestate.setXListViewListener(this);
		// The empty text is set after the state is chosen, so the text shown in state 2 is updated
		// in place.
		mCustomView.setEmptyText(getString(R.string.tv_house_off));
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

	@Override
	public void onRefresh() {
		// No request is made, so the refresh indicator is stopped as soon as it starts.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		onLoad();
	}
	
	/**
	 * 加载完毕
	 */
	private void onLoad() {
		xlist_leavestate.stopRefresh();
		xlist_leavestate.stopLoadMore();
	}

	CustomView mCustomView;
	@Override
	public void onLoadData() {
		// Called by CustomView when the user asks it to reload; it restarts the list's refresh.
		xlist_leavestate.startReflesh();
	}
}
