/*
 * Shows a pull-to-refresh list of notices, loaded from NewsApi ten rows per page. The page field
 * is the last requested page: a refresh resets it to 1 and replaces the list, a load-more raises
 * it and appends, and a failed request steps it back. Tapping a row opens a web detail screen
 * through the parent fragment, and the parent later calls getParentData to mark that notice read.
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
import com.garsano.xmfczc.section.news.adapter.NoticeAdapter;
import com.garsano.xmfczc.section.news.entity.NoticesEntity;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends BaseFragment implements
		IXListViewListener, CustomView.OnLoadStateLinstener {
	private View view;
	XListView xlist_notice;
	CommonAdapter<NoticesEntity> adapter;
	List<NoticesEntity> mlist = new ArrayList<NoticesEntity>();
	/**
	 * Page number sent with the next request; it starts at 1.
	 */
	int page = 1;
	int rows = 10;
	private CustomView mCustomView;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.activity_notice, null);
		initView();
		initData();
		// Runs after initView and initData so the list and adapter exist before any callback uses
		// them; 1 is sent as isShowLoading only for this first load.
		requestAdapter(1);

		xlist_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent intent = new Intent(getActivity(),
						GeneralWebActivity.class);
				// The click position is shifted down by one before indexing mlist, and that same
				// shifted index is sent as "position" so it can be handed back later.
				intent.putExtra("url", mlist.get(arg2 - 1).getMessageUrl());
				intent.putExtra("name", "公告详情");
				intent.putExtra("position", arg2-1);
				intent.putExtra(
						"announcementId",
						mlist.get(arg2 - 1).getAnnouncementId());
				intent.putExtra("isNotice",1);
				// Started from the parent fragment, so the result reaches
				// NewsFragment.onActivityResult, which routes request code 2 back to getParentData
				// here.
				getParentFragment().startActivityForResult(intent, 2);
				
			}
		});

		return view;
	}

	private void requestAdapter(final int isShowLoading) {
		NewsApi.getInstance().requestNoticeItem(getActivity(), page, rows,
				isShowLoading, new NewsApi.NoticeItemCallBack() {

					@Override
					public void onNetworkError() {

						ToastUtil.toastShow(getActivity(), R.string.net_error);
						onLoad();
						setAdapter(true);
						// Stepping back lets the next load-more ask for the same page again; page
						// 1 is never lowered.
						if (page > 1) {
							page--;
						}
					}

					@Override
					public void onSuccess(int statusCode, String message,
							List<NoticesEntity> nlist, int count) {
						onLoad();
						// Page 1 replaces the list, and later pages append to it.
						if (page == 1) {
							mlist.clear();
						}
						mlist.addAll(nlist);

						setAdapter(false);
						// count is compared with the page number. For example, if count is 3,
						// load-more stays enabled at page 2 and is disabled at page 3.
						if (count > page) {
							xlist_notice.setPullLoadEnable(true);
						} else {
							xlist_notice.setPullLoadEnable(false);
						}
					}

					@Override
					public void onFailure(int statusCode, String message) {

						ToastUtil.toastShow(getActivity(), message);
						onLoad();
						setAdapter(true);
						if (page > 1) {
							page--;
						}
					}
				});

	}

	@Override
	public void initView() {
		mCustomView = (CustomView) view.findViewById(R.id.data_error);
		mCustomView.setLoadStateLinstener(this);
		xlist_notice = (XListView) view.findViewById(R.id.xlist_notice);
	}

	private void initData() {

		xlist_notice.setPullLoadEnable(false);
		xlist_notice.setPullRefreshEnable(true);
		xlist_notice.setXListViewListener(this);
		setAdapter(false);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * The first call creates the adapter bound to mlist, and later calls only notify it, so mlist
	 * must remain the same list object. The load-state view is chosen from the list size and the
	 * failure flag: 0 when the list is non-empty, 3 when it is empty after a failure, and 2
	 * otherwise.
	 */
	private void setAdapter(boolean isConnectFail) {

		if (adapter == null) {
			adapter = new NoticeAdapter(getActivity(), mlist,
					R.layout.item_notice_adapter);
			xlist_notice.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		if (mlist.size() > 0) {
			mCustomView.showLoadStateView(0);
		} else if(isConnectFail){
			mCustomView.showLoadStateView(3);
		}else{
			mCustomView.showLoadStateView(2);
		}
		
	}

	@Override
	public void onRefresh() {
		page = 1;
		requestAdapter(0);
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request and lowered again in the failure callbacks.
		++page;
		requestAdapter(0);
		onLoad();
	}

	private void onLoad() {
		xlist_notice.stopRefresh();
		xlist_notice.stopLoadMore();

	}

	@Override
	public void onLoadData() {
		xlist_notice.startReflesh();
	}
	/**
	 * position must be a valid index into mlist; the row is marked read and the list redrawn.
	 */
	public void getParentData(int position){
		mlist.get(position).setIsReaded(1);
		adapter.notifyDataSetChanged();
	}
}
