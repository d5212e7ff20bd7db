/*
 * Shows a paged, pull-to-refresh list of messages fetched through NewsApi, `rows` entries per
 * page. onCreateView builds the views and requests page 1 with loading shown. Each response goes
 * to requestAdapter's callbacks, which merge it into mlist and call setAdapter to refresh the list
 * and pick the CustomView state. The `page` field is the one piece of state the whole flow shares:
 * onRefresh resets it, onLoadMore advances it, and the failure callbacks step it back. Tapping a
 * row opens MessageDetailActivity through the parent fragment, and getParentData lets the parent
 * update a single row afterwards.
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
import com.garsano.xmfczc.section.news.adapter.MessageAdapter;
import com.garsano.xmfczc.section.news.entity.MessageEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements IXListViewListener,CustomView.OnLoadStateLinstener{
	XListView xlist_notice;
	CommonAdapter<MessageEntity> adapter;
	private CustomView mCustomView;
	/**
	 * The adapter is built around this same list object, so changing mlist and calling
	 * notifyDataSetChanged is how new data reaches the screen.
	 */
	List<MessageEntity> mlist = new ArrayList<MessageEntity>();
	/**
	 * Pages are 1-based; page 1 replaces the list contents and any higher page appends to them.
	 */
	int page = 1;
	int rows = 10;
	private View view;
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_message, null);
		initView();
		initData();
		// The adapter is null on first creation; when the view is rebuilt for a retained fragment,
		// this reattaches the existing adapter to the new list view.
		if (adapter != null) {
			xlist_notice.setAdapter(adapter);
		}
		requestAdapter(1);
		xlist_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// List position 0 is skipped and the rest are offset by one, so tapping the first
				// message gives arg2 = 1 and reads mlist.get(0).
				if(arg2 >= 1){
					Intent intent = new Intent(getActivity(),
							MessageDetailActivity.class);
					intent.putExtra("UnJpush", 1);
					intent.putExtra("name", mlist.get(arg2 - 1).getNickName());
					intent.putExtra("id", mlist.get(arg2 - 1)
							.getMessageId());
					intent.putExtra("publicUserId", mlist.get(arg2 - 1).getPublicUserId());
					intent.putExtra("position", arg2 - 1);
					// Starting from the parent fragment delivers the request-code-3 result to the
					// parent's onActivityResult, not to this fragment.
					getParentFragment().startActivityForResult(intent, 3);
				}
			}
		});
		return view;
	}

	public void requestAdapter(final int isShowLoading){
		// The page is captured here so the callback compares against the page actually requested,
		// even if `page` changes before the response arrives.
		final int requestPage = page;
		NewsApi.getInstance().requestMessageItem(getActivity(), requestPage, rows,
				isShowLoading, new NewsApi.MessageItemCallBack() {
					
					@Override
					public void onSuccess(int code, String msg,
					            List<MessageEntity> list,int pageNumber) {
						onLoad();
						if (requestPage == 1) {
							mlist.clear();
						}
						mlist.addAll(list);
						setAdapter(false);
						// For example, with pageNumber 3, a response to page 2 keeps load-more
						// enabled, while a response to page 3 disables it.
						if (pageNumber > requestPage) {
							xlist_notice.setPullLoadEnable(true);
						} else {
							xlist_notice.setPullLoadEnable(false);
						}
					}
					
					@Override
					public void onNetworkError() {
						ToastUtil.toastShow(getActivity(), R.string.net_error);
						onLoad();
	                    setAdapter(true);
	                    //如果为加载更多失败，页码要减一
	                    if (page > 1) {
	                        page--;
	                    }
					}
					
					@Override
					public void onFailure(int code, String msg) {
						ToastUtil.toastShow(getActivity(), msg);
						onLoad();
						setAdapter(true);
						// Stepping back means the next onLoadMore asks for the same page again;
						// for example, a failed page 3 returns `page` to 2, and the next swipe
						// requests 3. Only the live field changes here, not requestPage.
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
		// Shows state 2, the same state setAdapter picks for a successful empty result, until the
		// first response arrives.
		mCustomView.showLoadStateView(2);
		xlist_notice = (XListView) view.findViewById(R.id.xlist_message);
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

     /**
      * The adapter is created on the first response and only refreshed after that. The CustomView
      * gets state 0 whenever mlist has items, whatever the outcome of the request.
      */
     private void setAdapter(boolean isConnectFail) {
        if (adapter == null) {
            adapter = new MessageAdapter(getActivity(), mlist, R.layout.item_message_adapter);
            xlist_notice.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        if (mlist.size() > 0) {
            mCustomView.showLoadStateView(0);
        } else {
            //没有数据分为两种情况：1，获取数据成功，没有可展示的条目；2，获取失败或者无网络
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
		// Load-more indicators are stopped right after the request is sent, before its response
		// arrives; the callbacks stop them again when it does.
		onLoad();
	}

	private void onLoad() {
		xlist_notice.stopRefresh();
		xlist_notice.stopLoadMore();
	}

	@Override
	public void onLoadData() {
		if(xlist_notice != null){
			xlist_notice.startReflesh();
		}
	}

	
	
	/**
	 * Expects an mlist index, as sent in the "position" extra, and a non-null adapter, so at least
	 * one response must have arrived. An out-of-range index throws.
	 */
	public void getParentData(int position){
		mlist.get(position).setIsJjrRead(0);
		adapter.notifyDataSetChanged();
	}
}
