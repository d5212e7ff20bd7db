/*
 * Shows a paged, pull-to-refresh list of news entries from NewsApi, with the same flow as the
 * message list. onCreateView builds the views and requests page 1, the callbacks merge each page
 * into mlist, and setAdapter refreshes the list and the CustomView state. The `page` field is
 * advanced by load-more, reset by refresh and stepped back on failure. A tap dispatches on the
 * entry's message type to one of several screens, which are started through the parent fragment
 * with request code 1 and the row's mlist index as "position". When a screen returns RESULT_OK
 * with that position, onActivityResult or getParentData sets the row's read flag to 1.
 */
package com.garsano.xmfczc.section.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.CommonAdapter;
import com.garsano.xmfczc.general.base.BaseFragment;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.general.widget.CustomView;
import com.garsano.xmfczc.general.widget.xlistview.IXListViewListener;
import com.garsano.xmfczc.general.widget.xlistview.XListView;
import com.garsano.xmfczc.section.customer.CustomerDetailActivity;
import com.garsano.xmfczc.section.customer.UntappedCustomerActivity;
import com.garsano.xmfczc.section.customer.record.RecordActivity;
import com.garsano.xmfczc.section.customer.remind.AddRemindActivity;
import com.garsano.xmfczc.section.home.InfoActivity;
import com.garsano.xmfczc.section.news.adapter.NewsAdapter;
import com.garsano.xmfczc.section.news.entity.NewsEntity;

import java.util.ArrayList;
import java.util.List;

public class NewsChildFragment extends BaseFragment implements
		IXListViewListener, CustomView.OnLoadStateLinstener {
	XListView xlist_notice;
	CommonAdapter<NewsEntity> adapter;
	private CustomView mCustomView;
	List<NewsEntity> mlist = new ArrayList<NewsEntity>();
	int page = 1;
	int rows = 10;
	private View view;
	int isdimission = 0;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_news, null);
		initView();
		initData();
		requestAdapter(1);
		xlist_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// header and footer rows have no entry in mlist
				if (arg2 < 1 || arg2 > mlist.size()) {
					return;
				}
				Intent intent = new Intent();
				Class clazz = null;
				// messageType is a string parsed as an int, so a non-numeric value throws
				// NumberFormatException. Types with no case leave clazz null, and nothing is
				// started.
				switch (Integer.parseInt(mlist.get(arg2 - 1).getMessageType())) {
				case 0:
					clazz = NewsDetailActivity.class;
					// Types 0 and 6 both open NewsDetailActivity and differ only in flag: 0 gives
					// its resignation view with the bottom buttons hidden, 1 gives its invitation
					// view.
					intent.putExtra("id", mlist.get(arg2 - 1).getAdvicesId());
					intent.putExtra("flag", 0);
					break;
				case 2:
					clazz = MessageDetailActivity.class;
					intent.putExtra("id", mlist.get(arg2 - 1).getMsgId());
					intent.putExtra("name", mlist.get(arg2 - 1).getMessageTitle());
					break;
				case 3:
					clazz = UntappedCustomerActivity.class;
					intent.putExtra("advicesId", mlist.get(arg2 - 1).getAdvicesId());
					break;
				case 6:
					clazz = NewsDetailActivity.class;
					intent.putExtra("id", mlist.get(arg2 - 1).getAdvicesId());
					intent.putExtra("flag", 1);
					break;

				case 7:
				case 14:
					clazz = CustomerDetailActivity.class;
					intent.putExtra("intenttion_type", 1);
					// Types 7 and 14 take the client id from the first element of
					// getHouseDemres(), so an entry with an empty list throws here.
					intent.putExtra("id", mlist.get(arg2 - 1).getHouseDemres()
							.get(0).getClientId());
					intent.putExtra("advicesId", mlist.get(arg2 - 1).getAdvicesId());
					break;
				case 8:
					// Types 8 to 11 all open RecordActivity with msgId as reqId and differ only in
					// intentionType: 8 maps to 6, 9 to 7, 10 to 1 and 11 to 5.
					clazz = RecordActivity.class;
					intent.putExtra("reqId", mlist.get(arg2 - 1).getMsgId());
					intent.putExtra("intentionType", 6);
					intent.putExtra("advicesId", mlist.get(arg2 - 1).getAdvicesId());
					break;
				case 9:
					clazz = RecordActivity.class;
					intent.putExtra("reqId", mlist.get(arg2 - 1).getMsgId());
					intent.putExtra("intentionType", 7);
					intent.putExtra("advicesId", mlist.get(arg2 - 1).getAdvicesId());
					break;
				case 10:
					clazz = RecordActivity.class;
					intent.putExtra("reqId", mlist.get(arg2 - 1).getMsgId());
					intent.putExtra("intentionType", 1);
					intent.putExtra("advicesId", mlist.get(arg2 - 1).getAdvicesId());
					break;
				case 11:
					clazz = RecordActivity.class;
					intent.putExtra("reqId", mlist.get(arg2 - 1).getMsgId());
					intent.putExtra("intentionType", 5);
					intent.putExtra("advicesId", mlist.get(arg2 - 1).getAdvicesId());
					break;
				case 12:
					clazz = AddRemindActivity.class;
					intent.putExtra("id", mlist.get(arg2 - 1).getMsgId());
					intent.putExtra("flag", 1);
					intent.putExtra("advicesId", mlist.get(arg2 - 1).getAdvicesId());
					break;
				case 13:
					clazz = GeneralWebActivity.class;
					// The suffix is joined with '&', so it extends a query string already present
					// in the message URL.
					intent.putExtra("url", mlist.get(arg2 - 1).getMessageUrl()
							+ "&flag=android");
					intent.putExtra("name", "推荐商圈");
					break;
				case 16:
				case 17:
					clazz = InfoActivity.class;
					intent.putExtra("advicesId", mlist.get(arg2 - 1).getAdvicesId());
					break;
				default:
					break;
				}
				if (clazz != null) {
					// The position is the mlist index that NewsDetailActivity sends back, used to
					// mark this row read.
					intent.putExtra("position", arg2-1);
					intent.setClass(getActivity(), clazz);
					getParentFragment().startActivityForResult(intent, 1);
				}
			}
		});
		return view;
	}

	private void requestAdapter(final int isShowLoading) {
		// Unlike the message list, this passes the live `page` field, and the callback compares
		// against whatever `page` holds when the response arrives.
		NewsApi.getInstance().requestNewsItem(getActivity(), page, rows,
				isShowLoading, new NewsApi.NewsItemCallBack() {

					@Override
					public void onSuccess(int code, List<NewsEntity> list,
							int pageNumber) {
						onLoad();
						if (page == 1) {
							mlist.clear();
						}
						mlist.addAll(list);
						setAdapter(false);
						// Load-more stays enabled only while the server's pageNumber is greater
						// than the current page; for example, pageNumber 5 with page 5 turns it
						// off.
						if (pageNumber > page) {
							xlist_notice.setPullLoadEnable(true);
						} else {
							xlist_notice.setPullLoadEnable(false);
						}
					}

					@Override
					public void onNetworkError() {
						ToastUtil
								.toastShow(getActivity(), R.string.net_error);
						onLoad();
						setAdapter(true);
						// Rolling back after a failed load-more makes the next swipe request the
						// same page again; a failed refresh leaves page at 1.
						if(page > 1){
							page--;
						}
					}

					@Override
					public void onFailure(int code, String msg) {
						ToastUtil.toastShow(getActivity(), msg);
						onLoad();
						setAdapter(true);
						if(page > 1){
							page--;
						}
					}
				});
	}

	@Override
	public void initView() {
		mCustomView = (CustomView) view.findViewById(R.id.data_error);
		mCustomView.setLoadStateLinstener(this);
		xlist_notice = (XListView) view.findViewById(R.id.xlist_news);
		
	}

	private void initData() {
		xlist_notice.setPullLoadEnable(false);
		xlist_notice.setPullRefreshEnable(true);
		xlist_notice.setXListViewListener(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void setAdapter(boolean isConnectFail) {
		if (adapter == null) {
			adapter = new NewsAdapter(getActivity(), mlist,
					R.layout.item_news_adapter);
			xlist_notice.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		if (mlist.size() > 0) {
			mCustomView.showLoadStateView(0);
		} else {
			if (isConnectFail) {
				mCustomView.showLoadStateView(3);
			} else {
				mCustomView.showLoadStateView(2);
			}
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		requestAdapter(0);
	}

	@Override
	public void onLoadMore() {
		page++;
		requestAdapter(0);
	}

	private void onLoad() {
		xlist_notice.stopRefresh();
		xlist_notice.stopLoadMore();
	}

	@Override
	public void onLoadData() {
		if (xlist_notice != null) {
			xlist_notice.startReflesh();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, which NewsDetailActivity sets on back and after a successful
		// reply. A missing position yields -1 and is skipped.
		if(resultCode == -1){
			int position = data.getIntExtra("position", -1);
			if(position >= 0){
				mlist.get(data.getIntExtra("position", -1)).setIsReaded(1);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Expects an mlist index and a non-null adapter, so at least one response must have arrived;
	 * it sets isReaded to 1 and redraws the list.
	 */
	public void getParentData(int position){
		mlist.get(position).setIsReaded(1);
		adapter.notifyDataSetChanged();
	}
}
