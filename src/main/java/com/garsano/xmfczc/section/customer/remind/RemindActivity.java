/*
 * Shows a paged, pull-to-refresh list of follow-up reminders for one customer or activity,
 * identified by the "type" and "sourceId" extras. onCreate wires the views and adapter, then
 * requestData fetches a page through CustomerApi. Its callback fills mlist, rebinds the adapter
 * and toggles load-more. A popup reached from the title switches noticeType and restarts the list.
 * Tapping a row or the add button opens AddRemindActivity with request code 1, and a RESULT_OK
 * from it triggers another refresh. page, noticeType, type and sourceId are shared state read by
 * every request.
 */
package com.garsano.xmfczc.section.customer.remind;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.CommonAdapter;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.PopupWindowUtil;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.general.widget.CustomView;
import com.garsano.xmfczc.general.widget.xlistview.IXListViewListener;
import com.garsano.xmfczc.general.widget.xlistview.XListView;
import com.garsano.xmfczc.section.customer.CustomerApi;
import com.garsano.xmfczc.section.customer.adapter.RemindAadapter;
import com.garsano.xmfczc.section.customer.entity.RemindEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 说明: 客户跟进提醒
 */
public class RemindActivity extends BaseActivity implements IXListViewListener, View.OnClickListener,
		CustomView.OnLoadStateLinstener {

	TextView tv_home_head;
	RelativeLayout layout_remind;
	XListView xlv;// 列表
	PopupWindow popupwindow;
	/**
	 * Backing list owned by this screen and handed to RemindAadapter; a successful page 1 clears
	 * it, later pages append to it.
	 */
	List<RemindEntity> mlist = new ArrayList<>();
	CommonAdapter<RemindEntity> adapter;
	// 根据此组件，对加载页面进行统一管理
	private CustomView mCustomView;
	/**
	 * One-based page index: onRefresh resets it to 1, onLoadMore increments it before requesting,
	 * and the failure callbacks roll it back.
	 */
	private int page = 1;
	private int rows = 10;
	/**
	 * Sent as the filter in every request; starts at 2 and is set to 2, 1 or 0 by the popup
	 * entries.
	 */
	int noticeType =2;//提醒類型0 跟進 1 預約
	int type;//客戶來源或活动来源
    int sourceId;//客戶或活動ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind);
		// initView must run first because it reads type and sourceId from the intent, and initUi
		// creates the adapter that the failure callbacks call notifyDataSetChanged on.
		initView();
		initUi();
		requestData(1);
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				Intent intent = new Intent(RemindActivity.this, AddRemindActivity.class);
				intent.putExtra("flag", 1);
				// List positions are offset by one from mlist, so pos - 1 picks the entity:
				// tapping position 1 reads mlist.get(0). The same notice type value is sent under
				// both "isEnd" and "state".
				intent.putExtra("id", mlist.get(pos - 1).getNoticeId());
				intent.putExtra("isEnd", mlist.get(pos - 1).getNoticeType());
				intent.putExtra("content", mlist.get(pos - 1).getNoticeContent());
				intent.putExtra("time", mlist.get(pos - 1).getTime());
				intent.putExtra("state", mlist.get(pos - 1).getNoticeType());
				intent.putExtra("type", type);
				intent.putExtra("sourceId", sourceId);
				startActivityForResult(intent, 1);
			}
		});
	}

	/**
	 * 请求网络
	 */
	private void requestData(int isShowDialog) {
		CustomerApi.getInstance().getRemindItem(this, isShowDialog, noticeType, page, rows,type,sourceId, new CustomerApi.RemindItemCallBack() {

					@Override
					public void onFailure(int code, String msg) {
						// With nothing loaded the view shows state 3 and no toast; otherwise the
						// existing rows stay visible under state 0 and the message is toasted.
						adapter.notifyDataSetChanged();
						if (mlist!=null&&mlist.size() <= 0) {
							mCustomView.showLoadStateView(3);
						} else {
							mCustomView.showLoadStateView(0);
							ToastUtil.toastShow(RemindActivity.this, msg);
						}

						// Undoes the increment from onLoadMore so the next load-more asks for the
						// same page again: a failed request for page 3 leaves page at 2, while
						// page 1 is never lowered.
						if (page > 1) {
							page--;
						}

					}

					

					@Override
					public void onNetworkError() {
						adapter.notifyDataSetChanged();
						if (mlist!=null&&mlist.size() <= 0) {
							mCustomView.showLoadStateView(3);
						} else {
							mCustomView.showLoadStateView(0);
							ToastUtil.toastShow(RemindActivity.this, R.string.net_error);
						}
						if (page > 1) {
							page--;
						}
					}

					@Override
					public void onSuccess(int code, List<RemindEntity> entity, int pageNumber) {
						// Page 1 replaces the list and later pages append, so a refresh drops the
						// old rows.
						if (page == 1) {
							mlist.clear();
						}
						mlist.addAll(entity);
						setAdapter();
						// Load-more stays enabled only while pageNumber exceeds the current page:
						// with pageNumber 3, page 2 enables it and page 3 disables it.
						if (pageNumber > page) {
							xlv.setPullLoadEnable(true);
						} else {
							xlv.setPullLoadEnable(false);
						}
					}

				});
	}

	private void initView() {
		mCustomView = (CustomView) findViewById(R.id.data_error);
		mCustomView.setLoadStateLinstener(this);
		mCustomView.showLoadStateView(2);
		tv_home_head = (TextView) findViewById(R.id.tv_home_head);
		layout_remind = (RelativeLayout) findViewById(R.id.layout_remind);
		xlv = (XListView) findViewById(R.id.xlist_remind);

		layout_remind.setOnClickListener(this);
		findViewById(R.id.img_remind_add).setOnClickListener(this);
		findViewById(R.id.tv_home_head).setOnClickListener(this);
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		Drawable drawable = getResources().getDrawable(R.mipmap.customer_frament_down_jiantou);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_home_head.setCompoundDrawables(null, null, drawable, null);
		// Both extras default to -1 when the caller did not supply them.
		type =getIntent().getIntExtra("type", -1);
        sourceId = getIntent().getIntExtra("sourceId", -1);
	}

	private void initUi() {
		tv_home_head.setText(getResources().getString(R.string.tv_customer_remind));

		xlv.setPullLoadEnable(false);
		xlv.setPullRefreshEnable(true);
		xlv.setXListViewListener(this);
		setAdapter();

	}

	@SuppressLint("InflateParams")
	private void selectWindow(View v) {
		// The popup is inflated once and reused; later calls only reapply the animation and show
		// it again below the given anchor.
		if (popupwindow == null) {
			View view = getLayoutInflater().inflate(R.layout.pop_remind_all, null);
			view.findViewById(R.id.ly_remind_all).setOnClickListener(this);
			view.findViewById(R.id.tv_customer_remind).setOnClickListener(this);
			view.findViewById(R.id.tv_remind_end).setOnClickListener(this);
			view.findViewById(R.id.tv_remind_ing).setOnClickListener(this);

			popupwindow = PopupWindowUtil.getPopupWindow(getApplicationContext(), view);
			popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
				}
			});

			popupwindow.setTouchInterceptor(new View.OnTouchListener() {

				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Touches outside the popup close it and are consumed.
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						popupwindow.dismiss();
						return true;
					}
					return false;
				}
			});
		}

		popupwindow.setAnimationStyle(R.style.PopupAnimation);
		popupwindow.update();
		popupwindow.showAsDropDown(v);
	}

	/**
	 * 设置已有数据适配器
	 */
	private void setAdapter() {
		// The first call creates the adapter over mlist; afterwards the same list instance is
		// mutated, so a notify is enough.
		if (adapter == null) {
			adapter = new RemindAadapter(this, mlist, R.layout.item_remind_adapter);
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

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		page = 1;
		requestData(0);
		// Stops the refresh and load-more indicators and stamps the current time as soon as the
		// request is issued, without waiting for its callback.
		onLoad();

	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		page++;
		requestData(0);
		onLoad();

	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		xlv.stopRefresh();
		xlv.stopLoadMore();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date refreshDate = new Date();
		xlv.setRefreshTime(sdf.format(refreshDate));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_remind_add:
			Intent intent = new Intent(this, AddRemindActivity.class);
			intent.putExtra("flag",0);
			intent.putExtra("type", type);
			intent.putExtra("sourceId", sourceId);
			startActivityForResult(intent, 1);
			break;
		// 点击回退
		case R.id.btn_head_back:
			finish();
			break;
		case R.id.tv_home_head:
			// The popup is anchored under layout_remind, not under the tapped title.
			selectWindow(layout_remind);
			break;
		case R.id.ly_remind_all:// 全部
			popupwindow.dismiss();
			break;
		case R.id.tv_customer_remind:// 客户提醒
			tv_home_head.setText(getResources().getString(R.string.tv_customer_remind));
			popupwindow.dismiss();
			// Each filter entry updates the title, closes the popup, stores the new noticeType and
			// restarts the list so the next request uses it; ly_remind_all only closes the popup.
			noticeType = 2;
			xlv.startReflesh();
			break;
		case R.id.tv_remind_end:// 下次预约提醒
			tv_home_head.setText(getResources().getString(R.string.tv_remind_end));
			popupwindow.dismiss();
			noticeType = 1;
			xlv.startReflesh();
			break;
		case R.id.tv_remind_ing:// 上次跟进
			tv_home_head.setText(getResources().getString(R.string.tv_remind_ing));
			popupwindow.dismiss();
			noticeType = 0;
			xlv.startReflesh();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadData() {
		xlv.startReflesh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK reloads the list, whichever request code returned it.
		if (resultCode == RESULT_OK) {
			xlv.startReflesh();
		}
	}

}
