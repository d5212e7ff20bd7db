/*
 * Lists the user's district entries page by page through InfoApi, filtered by a cooperation type
 * picked in an action sheet. Choosing a filter, pulling to refresh or loading more first changes
 * types and Page, then MyDistrictList sends the request with those fields. On success
 * setProjectDate merges the rows into mlist and records loadedTypes and loadedPage. On failure the
 * callbacks put those saved values back, so the next request retries from the last state that was
 * shown. Each row can open a save-contact or call dialog and can send an SMS to the row's mobile.
 */
package com.garsano.xmfczc.section.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.CommonAdapter;
import com.garsano.xmfczc.general.adapter.ViewHolder;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.CommonUtils;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.general.widget.CustomView;
import com.garsano.xmfczc.general.widget.xlistview.IXListViewListener;
import com.garsano.xmfczc.general.widget.xlistview.XListView;
import com.garsano.xmfczc.section.dialog.ActionSheetDialog;
import com.garsano.xmfczc.section.home.entity.MyBusinessList;
import com.garsano.xmfczc.section.home.entity.MyDistrict;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的板块
 * 
 * 
 */

public class MyDistrictActivity extends BaseActivity implements View.OnClickListener, IXListViewListener,
		CustomView.OnLoadStateLinstener {
	CustomView mCustomView;
	XListView xlist_my_district;
	/**
	 * The same list object is handed to the adapter, so it is only cleared and appended to, never
	 * replaced.
	 */
	List<MyDistrict> mlist = new ArrayList<MyDistrict>();
	CommonAdapter<MyDistrict> adapter;
	int showLoading = 1;
	boolean type = false, repeat = false, update = true;
	int types;
	TextView tv_head_commit;
	/**
	 * Rows is both the page size sent to the server and the threshold that turns load-more on or
	 * off.
	 */
	int Page = 1, Rows = 10;
	/**
	 * Filter and page of the rows currently shown; put back into types and Page when a request
	 * fails.
	 */
	int loadedTypes, loadedPage = 1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_district);
		initUi();
		// The first fetch uses types 0 and Page 1.
		MyDistrictList();
	}

	private void initUi() {
		mCustomView = (CustomView) findViewById(R.id.my_data_error);
		mCustomView.setLoadStateLinstener(this);
		// Starts in state 2, the same state shown when a successful response has no rows.
		mCustomView.showLoadStateView(2);
		xlist_my_district = (XListView) findViewById(R.id.xlist_my_district);
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		TextView tv_home_head = (TextView) findViewById(R.id.tv_home_head);
		tv_home_head.setText(getResources().getString(R.string.home_my_district));
		tv_head_commit = (TextView) findViewById(R.id.tv_head_commit);
		tv_head_commit.setText(getResources().getString(R.string.tv_my_choose));
		tv_head_commit.setVisibility(View.VISIBLE);
		tv_head_commit.setOnClickListener(this);
		xlist_my_district.setPullLoadEnable(false);
		xlist_my_district.setPullRefreshEnable(true);
		xlist_my_district.setXListViewListener(this);
	}

	/**
	 * 获取我的板块列表
	 */
	void MyDistrictList() {
		// The request reads types and Page at call time; the callbacks change the screen only when
		// a response or error arrives.
		InfoApi.getInstance().MyDistrictList(this, types, Page, Rows, showLoading, type, repeat,
				new InfoApi.MyDistrictCallback() {

					@Override
					public void onSuccess(int code, MyBusinessList minfo) {
						setProjectDate(minfo.myBusinessList);
					}

					@Override
					public void onNetworkError() {
						// Rolls back the filter and page; for example, a load-more that moved Page
						// from 2 to 3 and failed puts Page back to 2, so the next load-more asks
						// for page 3 again.
						types = loadedTypes;
						Page = loadedPage;
						// With nothing listed, state 3 replaces the list; with rows already shown
						// they stay visible in state 0 and only a toast reports the error.
						if (mlist != null && mlist.size() <= 0) {
							if (mCustomView != null) {
								mCustomView.showLoadStateView(3);
							}
						} else {
							if (mCustomView != null) {
								mCustomView.showLoadStateView(0);
							}
							ToastUtil.toastShow(MyDistrictActivity.this, R.string.net_error);
						}
					}

					@Override
					public void onFailure(int code, String msg) {
						// Same rollback as for network errors, but the toast shows the server's
						// message.
						types = loadedTypes;
						Page = loadedPage;
						if (mlist != null && mlist.size() <= 0) {
							if (mCustomView != null) {
								mCustomView.showLoadStateView(3);
							}
						} else {
							if (mCustomView != null) {
								mCustomView.showLoadStateView(0);
							}
							ToastUtil.toastShow(MyDistrictActivity.this, msg);
						}
					}
				});
	}

	/**
	 * 获取列表后的数据处理
	 */
	private void setProjectDate(List<MyDistrict> mhouselist) {
		// 如果取得消息小于页面最大数，则说明无分页数据
		if (mhouselist.size() < Rows) {
			// For example, with Rows 10 a reply of 7 rows turns load-more off; exactly 10 turns it
			// on, even if the next page then comes back empty.
			xlist_my_district.setPullLoadEnable(false);
		} else {
			xlist_my_district.setPullLoadEnable(true);
		}
		// Page 1 replaces the list, which covers both a refresh and a new filter; later pages are
		// appended.
		if (Page == 1) {
			mlist.clear();
		}
		mlist.addAll(mhouselist);
		// Only a successful reply commits the filter and page that the failure callbacks restore.
		loadedTypes = types;
		loadedPage = Page;

		// State 0 shows the list when there are rows; state 2 is used when the list ended up
		// empty.
		if (mCustomView != null && mlist.size() > 0) {
			mCustomView.showLoadStateView(0);
		} else if (mCustomView != null && mlist.size() <= 0) {
			mCustomView.showLoadStateView(2);
		}
		setAdapter();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_head_back:
			finish();
			break;
		case R.id.tv_head_commit:
			ChooseDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * 设置数据适配器
	 */
	private void setAdapter() {
		// The adapter is built once over mlist; later calls only notify it, because the rows are
		// changed in the same list object.
		if (adapter == null) {
			adapter = new CommonAdapter<MyDistrict>(this, mlist, R.layout.view_my_district_list_item) {

				@Override
				public void convert(final ViewHolder helper, MyDistrict item, final int position) {
					helper.setText(R.id.tv_my_district_name, item.brokerName);
					helper.setText(R.id.tv_my_district_goods, item.harkBackHouse);
					helper.setText(R.id.tv_my_district_company, item.realName);
					TextView tv_my_district_state = (TextView) helper.getView(R.id.tv_my_district_state);
					// Status 0 gets the red cooperating label; every other status gets the gray
					// non-cooperating label.
					if (item.status == 0) {
						tv_my_district_state.setBackgroundResource(R.drawable.btn_red_state);
						tv_my_district_state.setText(getResources().getString(R.string.tv_cooperat_state));
					} else {
						tv_my_district_state.setBackgroundResource(R.drawable.btn_gray_state);
						tv_my_district_state.setText(getResources().getString(R.string.tv_nocooperat_state));
					}
					helper.setOnClickListener(R.id.img_my_district_phone, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Passes the row index; the dialog reads mlist at that index when an
							// item is tapped.
							AboutDialog(position);
						}
					});
					helper.setOnClickListener(R.id.img_my_district_send, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Rows with no mobile show tv_my_district_no; any exception from
							// sending the SMS shows tv_my_district_nosend.
							if (!TextUtils.isEmpty(mlist.get(position).mobile)) {
								try {
									CommonUtils.sendMsg(MyDistrictActivity.this, mlist.get(position).mobile, getResources()
											.getString(R.string.tv_house_senddetail));
								} catch (Exception e) {
									ToastUtil.toastShow(MyDistrictActivity.this, R.string.tv_my_district_nosend);
								}
							} else {
								ToastUtil.toastShow(MyDistrictActivity.this, R.string.tv_my_district_no);
							}
						}
					});
				}
			};
			xlist_my_district.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 保存联系人、打电话的对话框
	 */
	private void AboutDialog(final int count) {
		// Offers two actions for the entry at index count: save it as a contact, or call its
		// mobile. Saving happens only when CommonUtils.getReadAllContacts returns true for the
		// number; otherwise the tv_my_district_had message is shown. Any exception while checking
		// or saving shows tv_my_district_nosave.
		new ActionSheetDialog(MyDistrictActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem(getResources().getString(R.string.tv_my_add), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						if (!TextUtils.isEmpty(mlist.get(count).mobile)) {
							try {
								if (CommonUtils.getReadAllContacts(MyDistrictActivity.this, mlist.get(count).mobile)) {
									CommonUtils.saveAdressList(MyDistrictActivity.this, mlist.get(count).brokerName, mlist.get(count).mobile,
											mlist.get(count).realName);
									ToastUtil.toastShow(MyDistrictActivity.this, R.string.tv_my_district_save);
								} else {
									ToastUtil.toastShow(MyDistrictActivity.this, R.string.tv_my_district_had);
								}
							} catch (Exception e) {
								ToastUtil.toastShow(MyDistrictActivity.this, R.string.tv_my_district_nosave);
							}
						} else {
							ToastUtil.toastShow(MyDistrictActivity.this, R.string.tv_my_district_no);
						}
					}

				}).addSheetItem(getResources().getString(R.string.tv_my_phone), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						if (!TextUtils.isEmpty(mlist.get(count).mobile)) {
							try {
								// Any exception from the call attempt is turned into the
								// tv_my_district_nophone toast.
								CommonUtils.call(MyDistrictActivity.this, mlist.get(count).mobile);
							} catch (Exception e) {
								ToastUtil.toastShow(MyDistrictActivity.this, R.string.tv_my_district_nophone);
							}
						} else {
							ToastUtil.toastShow(MyDistrictActivity.this, R.string.tv_my_district_no);
						}
					}

				}).show();
	}
	
	/**
	 * 选择合作，非合作
	 */
	private void ChooseDialog() {
		// The three items set types to 0 (all), 1 (cooperation) and 2 (non-cooperation) and
		// restart from Page 1. mlist is cleared only when the reply arrives, so the old rows stay
		// visible until then.
		new ActionSheetDialog(MyDistrictActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem(getResources().getString(R.string.tv_my_all), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// Choosing the filter already in use does nothing; a new filter refetches
						// from page 1.
						if (types != 0) {
							types = 0;
							Page = 1;
							MyDistrictList();
						}
					}

				}).addSheetItem(getResources().getString(R.string.tv_my_cooperation), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						if (types != 1) {
							types = 1;
							Page = 1;
							MyDistrictList();
						}
					}

				}).addSheetItem(getResources().getString(R.string.tv_my_no_cooperation), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						if (types != 2) {
							types = 2;
							Page = 1;
							MyDistrictList();
						}
					}

				}).show();
	}

	@Override
	public void onRefresh() {
		// onLoad runs right after the request is sent, not from its callbacks, so the refresh
		// indicator stops before the reply comes back.
		Page = 1;
		MyDistrictList();
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// Page is advanced before the request; if it fails, the callbacks restore loadedPage.
		Page++;
		MyDistrictList();
		onLoad();
	}

	/**
	 * 加载完毕
	 */
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		xlist_my_district.stopRefresh();
		xlist_my_district.stopLoadMore();
	}

	@Override
	public void onLoadData() {
		// Called by CustomView when the user asks it to reload; it restarts the list's refresh.
		xlist_my_district.startReflesh();
	}

}
