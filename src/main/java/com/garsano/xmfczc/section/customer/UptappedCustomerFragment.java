/*
 * Loads one paged list of UptappedCustomerEntity rows from CustomerApi for a given type and
 * advicesId and shows it in an XListView. The setters store their values both in fields and in the
 * arguments Bundle, and onCreateView reads them back before requesting page 1. Replies replace or
 * append rows, toggle load-more and pick the state mCustomView shows. When the adapter reports a
 * handled row, the list is refreshed on screen, or page 1 is requested again if that row was the
 * last.
 */
package com.garsano.xmfczc.section.customer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.CommonAdapter;
import com.garsano.xmfczc.general.base.BaseFragment;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.general.widget.CustomView;
import com.garsano.xmfczc.general.widget.xlistview.IXListViewListener;
import com.garsano.xmfczc.general.widget.xlistview.XListView;
import com.garsano.xmfczc.section.customer.adapter.UptappedCustomerAdapter;
import com.garsano.xmfczc.section.customer.entity.UptappedCustomerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab's list. Call setType or setAdvicesId before the fragment is added, because onCreateView
 * sends the request at once.
 */
public class UptappedCustomerFragment extends BaseFragment implements
		CustomView.OnLoadStateLinstener, UptappedCustomerAdapter.NotifyUptappedListener,
		IXListViewListener {
	private CommonAdapter<UptappedCustomerEntity> adapter;
	private CustomView mCustomView;
	private int type;
	private int advicesId;
	private View view;
	private XListView xlv;
	/**
	 * Nonzero only through setAdvicesId; it makes an empty list show the tv_customer_no text.
	 */
	int isJpush = 0;
	private List<UptappedCustomerEntity> mList = new ArrayList<UptappedCustomerEntity>();

	int page = 1;
	final int rows = 10;

	private void bindViews() {
		mCustomView = (CustomView) view.findViewById(R.id.data_error);
		mCustomView.setLoadStateLinstener(this);
		// Starts in state 2 until the first reply decides between rows, empty and error.
		mCustomView.showLoadStateView(2);
		xlv = (XListView) view.findViewById(R.id.xlv);
		xlv.setXListViewListener(this);
	}

	/**
	 * 设置type
	 * 
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
		keepArguments();
	}

	/**
	 * 设置type,advicesId
	 * 
	 * @param type
	 * @param id
	 */
	public void setType(int type, int id) {
		this.type = type;
		this.advicesId = id;
		keepArguments();
	}

	public void setAdvicesId(int type, int advicesId, int isJpush) {
		this.type = type;
		this.advicesId = advicesId;
		this.isJpush = isJpush;
		keepArguments();
	}

	/**
	 * The values also go into the arguments, so a fragment the system restores queries the same
	 * list.
	 */
	private void keepArguments() {
		// A fresh Bundle replaces earlier arguments each time and carries all three current
		// values, so setType(int) keeps advicesId and isJpush from an earlier call.
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putInt("advicesId", advicesId);
		args.putInt("isJpush", isJpush);
		setArguments(args);
	}

	@Override
	public void initView() {
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_uptapped_customer, null);
		// Arguments override the fields, which matters when the system recreates the fragment and
		// no setter has run; with no arguments, all three keep their field values.
		if (getArguments() != null) {
			type = getArguments().getInt("type");
			advicesId = getArguments().getInt("advicesId");
			isJpush = getArguments().getInt("isJpush");
		}
		bindViews();

		requestData(1);
		return view;
	}

	public void requestData(int isShowLoading) {
		CustomerApi.getInstance().requestUptappedList(getActivity(), type,
				advicesId, page, rows, isShowLoading,
				new CustomerApi.UptappedItemCallBack() {

					@Override
					public void onSuccess(int code, String msg,
							List<UptappedCustomerEntity> result,
							int totalHits) {
						// Stops the refresh and load-more indicators only once a reply arrives.
						onLoad();
						if (page == 1) {
							mList.clear();
						}
						mList.addAll(result);
						setAdapter(false);
						// Load-more stays on while totalHits exceeds the page just loaded;
						// totalHits 2 enables it after page 1 but not after page 2.
						if (totalHits > page) {
							xlv.setPullLoadEnable(true);
						} else {
							xlv.setPullLoadEnable(false);
						}
					}

					@Override
					public void onNetworkError() {
						ToastUtil.toastShow(getActivity(), R.string.net_error);
						onLoad();
						setAdapter(true);
						// Takes back onLoadMore's increment so the next pull requests the failed
						// page again; page 1 is never lowered.
						if (page > 1) {
							page--;
						}
					}

					@Override
					public void onFailure(int code, String msg) {
						ToastUtil.toastShow(getActivity(), msg);
						onLoad();
						setAdapter(true);
						if (page > 1) {
							page--;
						}
					}
				});

	}

	private void setAdapter(boolean isConnectFail) {
		// Built once over mList itself and given this fragment as listener, so handled rows reach
		// setNotifyUptappedListener.
		if (adapter == null) {
			adapter = new UptappedCustomerAdapter(getActivity(), mList,
					R.layout.item_uptapped_fragment);
			((UptappedCustomerAdapter) adapter).setListener(this);
			xlv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		if (mList.size() > 0) {
			mCustomView.showLoadStateView(0);
		} else {
			// An empty list after a failure shows state 3; an empty list after a success shows
			// state 2, with the tv_customer_no text when isJpush is set.
			if (isConnectFail) {
				mCustomView.showLoadStateView(3);
			} else {
				if (isJpush != 0) {
					mCustomView.setEmptyText(getActivity().getString(
							R.string.tv_customer_no));
				}
				mCustomView.showLoadStateView(2);
			}
		}
	}

	/**
	 * 条目处理后从列表移除，列表为空时重新请求
	 */
	@Override
	public void setNotifyUptappedListener(int position) {
		// Drops the handled row locally. When none remain, it requests again from page 1.
		mList.remove(position);
		if (mList.size() == 0) {
			page = 1;
			requestData(1);
		} else {
			setAdapter(false);
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		requestData(0);
	}

	@Override
	public void onLoadMore() {
		page++;
		requestData(0);
	}

	private void onLoad() {
		xlv.stopRefresh();
		xlv.stopLoadMore();
	}

	@Override
	public void onLoadData() {
		// Called by the activity on a tab's first selection and by mCustomView, which bindViews
		// registered.
		xlv.startReflesh();
	}
}
