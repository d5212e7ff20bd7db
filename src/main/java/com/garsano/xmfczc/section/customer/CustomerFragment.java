/*
 * Shows a paged, pull-to-refresh list of customers, filtered by an intention type picked from a
 * drop-down popup and by a validity type picked from an action sheet. onCreateView inflates the
 * layout, binds the views and attaches the list listener and adapter. Only when AccountConfig's
 * leave state is "0" does it enable the title popup and request page 1; otherwise it hides the
 * add, search and filter controls. Every request reads the shared intentionType, type, page and
 * rows fields, and the inner CallBack writes the results into mlist, which the adapter displays.
 * Each filter change resets page to 1 so that the next result replaces the list instead of being
 * appended to it.
 */
package com.garsano.xmfczc.section.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseFragment;
import com.garsano.xmfczc.general.utils.PopupWindowUtil;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.general.widget.CustomView;
import com.garsano.xmfczc.general.widget.xlistview.IXListViewListener;
import com.garsano.xmfczc.general.widget.xlistview.XListView;
import com.garsano.xmfczc.section.account.AccountConfig;
import com.garsano.xmfczc.section.customer.adapter.CustomerFragmentAdapter;
import com.garsano.xmfczc.section.customer.entity.CustomerFragmentEntity;
import com.garsano.xmfczc.section.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class CustomerFragment extends BaseFragment implements
		View.OnClickListener, IXListViewListener, CustomView.OnLoadStateLinstener {

	private View view;
	ImageView img_customer_add;
	ImageView img_customer_search;
	TextView tv_customer_title;
	TextView tv_customer_choose;
	CustomerFragmentAdapter adapter;
	PopupWindow popupwindow;
	PopupWindow popCustomer;
	XListView xlv;
	View lastClickItem;//最后点击的一项
	RelativeLayout rl_customer;
	List<Integer> mOpenItem = new ArrayList<Integer>();

	private CustomView mCustomView;
	List<CustomerFragmentEntity> mlist = new ArrayList<CustomerFragmentEntity>();
	int isRefresh = 1;
	/**
	 * 1-based page index sent with each request. onSuccess clears mlist only when it is 1, and the
	 * failure callbacks step it back after onLoadMore has advanced it.
	 */
	private int page = 1;
	/**
	 * Page size sent with every request.
	 */
	private int rows = 10;
	int lastViewIsOpen = 0;
	private int intentionType = 0; //购买意向
	private int type = 0;// 筛选条件(客户类型（0：有效，1：无效，2：全部）)
	
	/**
	 * Both request codes lead to the same reload in onActivityResult; REFRESH_REQUEST_CODE is the
	 * one used when starting AddCustomerActivity.
	 */
	public static final int EDIT_REQUEST_CODE = 9;
	public static final int REFRESH_REQUEST_CODE = 10;

	/**
	 * 控件实例化
	 */
	public void bindView() {
		mCustomView = (CustomView) view.findViewById(R.id.data_error);
		mCustomView.setLoadStateLinstener(this);
		// State 2 is the one setAdapter uses for an empty list, so the screen starts out empty
		// until data arrives.
		mCustomView.showLoadStateView(2);
		// 搜索图片
		img_customer_search = (ImageView) view.findViewById(R.id.img_customer_search);
		// 新增客户
		img_customer_add = (ImageView) view.findViewById(R.id.img_customer_add);
		// 带点击事件的标题(全部,购买意向...)
		tv_customer_title = (TextView) view
				.findViewById(R.id.tv_customer_title);
		// 筛选
		tv_customer_choose = (TextView) view
				.findViewById(R.id.tv_customer_choose);
		// listview
		xlv = (XListView) view.findViewById(R.id.xlist_customer);
		// 标题栏
		rl_customer= (RelativeLayout) view.findViewById(R.id.rl_customer);
		// Pull-up loading starts disabled; onSuccess enables it only while the reported page count
		// is above the current page.
		xlv.setPullLoadEnable(false);
		xlv.setPullRefreshEnable(true);
		
		// 点击监听
		img_customer_add.setOnClickListener(this);
		img_customer_search.setOnClickListener(this);
		// The title's listener is not set here; onCreateView attaches it only when the leave state
		// is "0", so a departed user cannot open the intention popup.
		tv_customer_choose.setOnClickListener(this);
	}

	@Override
	public void initView() {

	}

	/**
	 * @Description: initUi初始化UI
	 */
	private void initUi() {
		xlv.setPullLoadEnable(false);
		xlv.setPullRefreshEnable(true);
		// Routes the list's pull-down to onRefresh and its pull-up to onLoadMore in this fragment.
		xlv.setXListViewListener(this);
		// A rebuilt view has a new list view, so the adapter is created again for it.
		adapter = null;
		setAdapter();
	}

	/**
	 * (网络请求)
	 *  intentionType //意向类型(0:全部,1:二手房买卖,2:租赁,3:二手房求购,4:租赁求租,5:按揭一手房买卖,6:按揭金融,7:按揭代理)
	 *  type（客户类型（0：有效，1：无效，2：全部）） 
	 */
	private void requestData(int isShowLoading) {
		CustomerApi.CustomerFragmentCallBack callBack= new CallBack();
		// The reply arrives asynchronously in a new CallBack. isShowLoading is passed through
		// unchanged: 1 for the first load and for filter changes, 0 for pull refresh and load
		// more.
		CustomerApi.getInstance().getCustomerFragment(getActivity(),isShowLoading,intentionType,type,"","", page, rows, callBack);
	}

	/**
	 * 弹框筛选
	 */
	private void chooseDialog() {
		// Each sheet item sets type (2 all, 0 valid, 1 invalid) and resets page to 1 so the reply
		// replaces the list. It then requests with loading shown; the title text is left
		// unchanged.
		new ActionSheetDialog(getActivity())
				.builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem(getActivity().getString(R.string.tv_customer_all),
						ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								//选择全部
								type = 2;
								page = 1;
								requestData(1);
							}
						})
				.addSheetItem(getActivity().getString(R.string.tv_customer_effective),
						ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								//选择有效
								type = 0;
								page = 1;
								requestData(1);
							}
						}).addSheetItem(getActivity().getString(R.string.tv_customer_invalid),
						ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								//选择无效
								type = 1;
								page = 1;
								requestData(1);
							}
						}).show();
	}

	/**
	 * 获取全部客户和购买意向
	 * @param v
	 */
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	private void selectWindow(View v) {

		// The popup is built once, on the first call, and reused afterwards. Its items call back
		// into this fragment's onClick.
		if (popupwindow == null) {

			View vPopAll = getActivity().getLayoutInflater().inflate(
					R.layout.pop_customer_all, null);
			vPopAll.findViewById(R.id.ly_customer_all).setOnClickListener(this);
			//全部客户
			vPopAll.findViewById(R.id.tv_customer_all).setOnClickListener(this);
			//二手房出售
			vPopAll.findViewById(R.id.tv_customer_second_sale).setOnClickListener(this);
			//租赁出租
			vPopAll.findViewById(R.id.tv_customer_rental).setOnClickListener(this);
			//二手房求购
			vPopAll.findViewById(R.id.tv_customer_second_purchase).setOnClickListener(this);
			//租赁求租
			vPopAll.findViewById(R.id.tv_customer_qiuzu).setOnClickListener(this);
			//一手房出售
			vPopAll.findViewById(R.id.tv_customer_one_purchase).setOnClickListener(this);
			//金融
			vPopAll.findViewById(R.id.tv_customer_finance).setOnClickListener(this);
			//代理
			vPopAll.findViewById(R.id.tv_customer_agency).setOnClickListener(this);
			
			popupwindow = PopupWindowUtil.getPopupWindow(getActivity().getApplicationContext(), vPopAll);

			popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});

			// A touch outside the popup dismisses it and is consumed, so that touch does not also
			// reach the views underneath.
			popupwindow.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						popupwindow.dismiss();
						return true;
					}
					return false;
				}
			});

		}
		// The animation and the update run on every show, not only when the popup is first built.
		popupwindow.setAnimationStyle(R.style.PopupAnimation);
		popupwindow.update();
		// onClick passes the title bar rl_customer as v, so the popup drops down below the whole
		// bar.
		popupwindow.showAsDropDown(v);
	}

	@Override
	public void onClick(View v) {

		// Each intention item follows the same steps. For example, tapping second-hand purchase
		// sets the title text and intentionType 3, resets page to 1, requests with loading shown
		// and then dismisses the popup.
		Intent intent = null;
		// 全部客户(1：二手房出售 2：租赁（出租）3：二手房求购 4：租赁（求租） 5：一手房出售 6：金融（转按揭） 7：代理（按揭）)
		switch (v.getId()) {
		
		// 搜索
		case R.id.img_customer_search:
			intent = new Intent(getActivity(), CustomerSearchActivity.class);
			startActivity(intent);
			break;
			
		// 全部客户
		case R.id.tv_customer_title:
			selectWindow(rl_customer);
			break;
			
		// 选择
		case R.id.tv_customer_choose:
			chooseDialog();
			break;
			
		// 新增客户
		case R.id.img_customer_add:
			intent = new Intent(getActivity(), AddCustomerActivity.class);
			// Started for a result, so a successful add reloads the list through onActivityResult.
			startActivityForResult(intent, REFRESH_REQUEST_CODE);
			break;
			
		// Tapping the popup's background layout only dismisses it; the filter is left unchanged.
		case R.id.ly_customer_all:
			popupwindow.dismiss();
			break;
		// 全部客户
		case R.id.tv_customer_all:
			tv_customer_title.setText(getResources().getString(R.string.tv_customer_all));
			//意向类型(0:全部,1:二手房买卖,2:租赁,3:二手房求购,4:租赁求租,5:按揭一手房买卖,6:按揭金融,7:按揭代理)
			intentionType = 0;
			page=1;
			requestData(1);
			popupwindow.dismiss();
			break;
		// 二手房求购
		case R.id.tv_customer_second_purchase:
			tv_customer_title.setText(getResources().getString(R.string.tv_customer_second_purchase));
			intentionType = 3;
			page=1;
			requestData(1);
			popupwindow.dismiss();
			break;
			
		// 租赁求租
		case R.id.tv_customer_qiuzu:
			tv_customer_title.setText(getResources().getString(R.string.tv_customer_qiuzu));
			intentionType = 4;
			page=1;
			requestData(1);
			popupwindow.dismiss();
			break;
			
		// 二手房出售
		case R.id.tv_customer_second_sale:
			tv_customer_title.setText(getResources().getString(R.string.tv_customer_second_sale));
			intentionType = 1;
			page=1;
			requestData(1);
			popupwindow.dismiss();
			break;
			
		// 租赁出租
		case R.id.tv_customer_rental:
			tv_customer_title.setText(getResources().getString(R.string.tv_customer_rental));
			intentionType = 2;
			page=1;
			requestData(1);
			popupwindow.dismiss();
			break;
			
		// 一手房
		case R.id.tv_customer_one_purchase:
			tv_customer_title.setText(getResources().getString(R.string.tv_customer_one_purchase));
			intentionType = 5;
			page=1;
			requestData(1);
			popupwindow.dismiss();
			break;
			
		// 金融
		case R.id.tv_customer_finance:
			tv_customer_title.setText(getResources().getString(R.string.tv_customer_finance));
			intentionType = 6;
			page=1;
			requestData(1);
			popupwindow.dismiss();
			break;
			
		// 代理
		case R.id.tv_customer_agency:
			tv_customer_title.setText(getResources().getString(R.string.tv_customer_agency));
			intentionType = 7;
			page=1;
			requestData(1);
			popupwindow.dismiss();
			break;
		default:
			break;

		}

	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		// The first call creates the adapter over mlist. Later calls only notify it, since mlist
		// is changed in place with clear and addAll and is never replaced.
		if (adapter == null) {
			adapter = new CustomerFragmentAdapter(getActivity(), mlist,
					R.layout.view_customer_list_item, xlv);
			xlv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		adapter.initFragment(this);
		
		//如果适配器有数据,显示内容,否则显示默认图片
		if(mlist.size()>0){
			mCustomView.showLoadStateView(0);
		}else{
			mCustomView.showLoadStateView(2);
			mCustomView.setEmptyText("您暂时还没有客户，请先添加~");
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// 在未离职状态的情况下才刷新
		if(getActivity()!=null){
			// Only a user whose leave state is "0" refetches. page is reset to 1 so the reply
			// replaces the list.
			if (AccountConfig.getLeaveState(getActivity()).equals("0")) {
				// 请求第一页并且状态为刷新不进行加载
				page = 1;
				requestData(0);
			}
		}
		if(getActivity()!=null){
			// The pull indicators stop right after the request is sent, not when the reply
			// arrives. They also stop when no request was made.
			onLoad();
		}
	}

	@Override
	public void onLoadMore() {
		// 加载更多
		if(getActivity()!=null){
			if (AccountConfig.getLeaveState(getActivity()).equals("0")) {
				// 请求分页并且进行加载
				page++;
				requestData(0);
			}
		}
		if(getActivity()!=null){
			onLoad();
		}
	}

	/**
	 * Stops both the header and the footer, whichever one is active.
	 */
	private void onLoad() {
		xlv.stopRefresh();
		xlv.stopLoadMore();
	}


	
	// 请求网络,失败请稍后再试
		public class CallBack implements CustomerApi.CustomerFragmentCallBack {
			@Override
			public void onFailure(int code, String msg) {
				adapter.notifyDataSetChanged();
				// 没有数据和加载不重试
				if(mlist!=null&&mlist.size()<=0){
					mCustomView.showLoadStateView(3);
				}else{
					mCustomView.showLoadStateView(0);
					ToastUtil.toastShow(getActivity(), msg);
				}
				// Only pages above 1 are rolled back, so page never drops below 1.
				if(page>1){
					page--;
				}
			}

			@Override
			public void onNetworkError() {
				adapter.notifyDataSetChanged();
				// 没有数据和加载不重试
				if(mlist!=null&&mlist.size()<=0){
					// Same handling as onFailure, but it toasts the fixed network-error string
					// instead of a server message.
					mCustomView.showLoadStateView(3);
				}else{
					mCustomView.showLoadStateView(0);
					ToastUtil.toastShow(getActivity(), R.string.net_error);
				}
				if(page>1){
					page--;
				}
			}

			@Override
			public void onSuccess(int code, List<CustomerFragmentEntity> entity,
					int pageNumber) {
				
				// Page 1 replaces the list and later pages append to it. That is why every filter
				// change and refresh resets page first.
				if(page==1){
					mlist.clear();
					mlist.addAll(entity);
				}else{
					mlist.addAll(entity);
				}
				
				setAdapter();
				// Example: with pageNumber 3, pull-up stays enabled on page 2 and is disabled once
				// page 3 loads.
				if (pageNumber > page) {
					xlv.setPullLoadEnable(true);
				} else {
					xlv.setPullLoadEnable(false);
				}
				
			}
		}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_customer, null);
		bindView();
		initUi();
		//在未离职状态的情况下才刷新
		if (AccountConfig.getLeaveState(getActivity()).equals("0")) {
			tv_customer_title.setOnClickListener(this);
			requestData(1);
		} else {
			mCustomView.setEmptyText(getActivity().getString(R.string.tv_house_off));
			img_customer_add.setVisibility(View.GONE);
			img_customer_search.setVisibility(View.GONE);
			tv_customer_choose.setVisibility(View.GONE);
			// Removing the title's drawables leaves it as plain text, matching the missing click
			// listener.
			tv_customer_title.setCompoundDrawables(null, null, null, null);
		}
		return view;
	}
	@Override
	public void onLoadData() {
		// Starts the list's own refresh, and only for a user whose leave state is "0".
		if(AccountConfig.getLeaveState(getActivity()).equals("0")){
			xlv.startReflesh();
		}
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case EDIT_REQUEST_CODE:
			case REFRESH_REQUEST_CODE:
					// page is reset before the refresh, so the reload replaces the list after an
					// add or an edit.
					page=1;
					xlv.startReflesh();
				break;
			default:
				break;
			}
		}
	}

}
