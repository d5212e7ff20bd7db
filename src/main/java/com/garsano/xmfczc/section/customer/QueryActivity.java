/*
 * Shows the customer list for one search: it reads the name, phone and type filters from the
 * launching intent, requests page 1 from CustomerApi and fills an XListView through
 * QueryActivityAdapter. Pull-to-refresh sets page back to 1 and load-more adds 1. The CallBack
 * replaces or appends rows in the shared mlist, and a failed reply rolls the page back.
 * mCustomView switches between its data, empty and error states. Tapping the search summary hands
 * the filters back to CustomerSearchActivity.
 */
package com.garsano.xmfczc.section.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.CommonAdapter;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.general.utils.ViewExpandAnimation;
import com.garsano.xmfczc.general.widget.CustomView;
import com.garsano.xmfczc.general.widget.xlistview.IXListViewListener;
import com.garsano.xmfczc.general.widget.xlistview.XListView;
import com.garsano.xmfczc.section.customer.adapter.QueryActivityAdapter;
import com.garsano.xmfczc.section.customer.entity.CustomerFragmentEntity;

import java.util.ArrayList;
import java.util.List;

public class QueryActivity extends BaseActivity implements
		CustomView.OnLoadStateLinstener, IXListViewListener {

	List<Integer> mOpenItem = new ArrayList<Integer>();
	TextView mEt_search_query;
	XListView xlv;
	List<CustomerFragmentEntity> mlist = new ArrayList<CustomerFragmentEntity>();
	CommonAdapter<CustomerFragmentEntity> adapter;
	private CustomView mCustomView;
	/**
	 * Page number of the last request; onRefresh sets it to 1, onLoadMore adds 1, and a failed
	 * reply takes that increment back.
	 */
	private int page = 1;
	private int rows = 10;
	PopupWindow popupwindow;
	PopupWindow popCustomer;
	private String name;
	private String mobliePhone;
	/**
	 * Read from the intent with default 0; the summary label maps 2 to 全部客户, 0 to 有效客源 and any
	 * other value to 无效客源.
	 */
	private int type = 0;
	RelativeLayout rl_query;

	public void initView() {
		mCustomView = (CustomView) findViewById(R.id.data_error);
		mCustomView.setLoadStateLinstener(this);
		mEt_search_query = (TextView) findViewById(R.id.et_search_query);
		xlv = (XListView) findViewById(R.id.xlist_query);
		rl_query = (RelativeLayout) findViewById(R.id.rl_query);
		findViewById(R.id.et_back_query).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();			
			}
		});
		xlv.setPullLoadEnable(false);
		xlv.setPullRefreshEnable(true);
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		name = intent.getStringExtra("name");
		mobliePhone = intent.getStringExtra("mobilePhone");
		// Builds the summary from the non-empty filters, each followed by a comma, then the type
		// label; for example name "A", an empty phone and type 0 give "A,有效客源".
		mEt_search_query.setText((name.equals("")?"":name+",")+(mobliePhone.equals("")?"":mobliePhone+",")+(type==2?"全部客户":(type==0?"有效客源":"无效客源")));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query);
		initView();
		initUi();
		requestData(1);
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				clickOpenView(view);
			}
		});
		mEt_search_query.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						CustomerSearchActivity.class);
				intent.putExtra("name", name);
				intent.putExtra("mobilePhone", mobliePhone);
				intent.putExtra("type", type);
				startActivity(intent);
				// The activity finishes, so going back from the search form does not return to
				// this list.
				finish();

			}
		});
	}

	private void initUi() {

		xlv.setPullLoadEnable(false);
		xlv.setPullRefreshEnable(true);

		xlv.setXListViewListener(this);
		setAdapter();
	}

	/**
	 * Sends the current filters with page and rows (10 per page); the reply comes back on a new
	 * CallBack instance.
	 */
	private void requestData(int isShowLoading) {
		CustomerApi.CustomerFragmentCallBack aCallBack = new CallBack();
		CustomerApi.getInstance().getCustomerFragment(this, isShowLoading, 0,
				type, name, mobliePhone, page, rows, aCallBack);
	}

	public class CallBack implements CustomerApi.CustomerFragmentCallBack {

		@Override
		public void onFailure(int code, String msg) {
			findViewById(R.id.bg_query).setBackgroundColor(
					getResources().getColor(R.color.bg_gray));
			adapter.notifyDataSetChanged();
			// With no rows yet, the error state (3) covers the screen; with rows already shown,
			// they stay and a toast gives the message instead.
			if (mlist != null && mlist.size() <= 0) {
				mCustomView.showLoadStateView(3);
			} else {
				mCustomView.showLoadStateView(0);
				ToastUtil.toastShow(getApplicationContext(), msg);
			}
			// Undoes onLoadMore's increment so the next pull asks for the same page; page 3
			// failing becomes 2, and the next load-more requests 3 again.
			if (page > 1) {
				page--;
			}
		}

		@Override
		public void onNetworkError() {
			findViewById(R.id.bg_query).setBackgroundColor(
					getResources().getColor(R.color.bg_gray));
			adapter.notifyDataSetChanged();
			if (mlist != null && mlist.size() <= 0) {
				mCustomView.showLoadStateView(3);
			} else {
				mCustomView.showLoadStateView(0);
				ToastUtil.toastShow(getApplicationContext(), R.string.net_error);
			}
			if (page > 1) {
				page--;
			}
		}

		@Override
		public void onSuccess(int code,
				List<CustomerFragmentEntity> advisoryEntity, int pageNumber) {
			findViewById(R.id.bg_query).setBackgroundColor(
					getResources().getColor(R.color.bg_gray));
			// Page 1 replaces the list, as after a refresh; later pages are appended.
			if (page == 1) {
				mlist.clear();
				mlist.addAll(advisoryEntity);
			} else {
				mlist.addAll(advisoryEntity);
			}
			setAdapter();
			// Load-more stays on only while pageNumber is above the page just loaded: pageNumber 3
			// enables it after page 2 and disables it after page 3.
			if (pageNumber > page) {
				xlv.setPullLoadEnable(true);
			} else {
				xlv.setPullLoadEnable(false);
			}
		}
	}

	/**
	 * Runs ViewExpandAnimation on the tapped row's customer_footer view.
	 */
	public void clickOpenView(View view) {
		View customer_footer = view.findViewById(R.id.customer_footer);
		customer_footer.startAnimation(new ViewExpandAnimation(customer_footer));
	}

	private void setAdapter() {
		// The adapter is built once over mlist itself, so later changes to mlist only need
		// notifyDataSetChanged.
		if (adapter == null) {
			adapter = new QueryActivityAdapter(this, mlist,
					R.layout.view_customer_list_item);
			xlv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		if (mlist.size() > 0) {
			mCustomView.showLoadStateView(0);
		} else {
			mCustomView.showLoadStateView(2);
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		requestData(0);
		// Stops the header and footer right after the request is sent, not when its reply arrives.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		page++;
		requestData(0);
		onLoad();
	}

	private void onLoad() {
		xlv.stopRefresh();
		xlv.stopLoadMore();
	}

	@Override
	public void onLoadData() {
		xlv.startReflesh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// QueryActivityAdapter starts the edit form with request 9; a saved edit reloads page 1.
		if (requestCode == 9 && resultCode == RESULT_OK) {
			xlv.startReflesh();
		}
	}

}
