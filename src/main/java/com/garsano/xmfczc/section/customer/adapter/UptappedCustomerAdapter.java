/*
 * Binds each customer-pool entry to a list row and wires the row's button to a two-step claim
 * request. convert picks a type label and an "area|price" text from the client type. A click calls
 * requestUptapped1 on CustomerApi, and only its success starts requestUptapped2. That second
 * step's success notifies the listener with the row position, stores a preference flag and shows a
 * dialog offering to open HomeActivity. The listener is called directly, so setListener must be
 * called before any claim can succeed.
 */
package com.garsano.xmfczc.section.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.CommonAdapter;
import com.garsano.xmfczc.general.adapter.ViewHolder;
import com.garsano.xmfczc.general.utils.DateFormatUtils;
import com.garsano.xmfczc.general.utils.SharePreferencesUtil;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.HomeActivity;
import com.garsano.xmfczc.section.customer.CustomerApi;
import com.garsano.xmfczc.section.customer.entity.UptappedCustomerEntity;
import com.garsano.xmfczc.section.dialog.GeneralDialog;

import java.util.List;

/**
 * 功能:客源广场
 */
public class UptappedCustomerAdapter extends CommonAdapter<UptappedCustomerEntity> {
	/**
	 * Callback that receives the position of the row whose claim just finished.
	 */
	public interface NotifyUptappedListener {
		void setNotifyUptappedListener(int position);
	}

	/**
	 * Set through setListener and called only from requestUptapped2's success path.
	 */
	NotifyUptappedListener mNotifyUptappedListener;

	public void setListener(NotifyUptappedListener r) {
		mNotifyUptappedListener = r;
	}

	public UptappedCustomerAdapter(Context context,
			List<UptappedCustomerEntity> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
	}

	@Override
	public void convert(ViewHolder helper, final UptappedCustomerEntity item,
			final int position) {
		// Both strings stay empty for client types other than 1 to 4, so such rows show a blank
		// label and price.
		String name = "";
		String describe = "";
		String area = item.getArea();
		String price = item.getPrice();
		switch (item.getClientType()) {
		case 1:
			name = "出售";
			// The separator appears only when both parts are non-empty: area "A" and price "120"
			// give "A|120万元", an empty area gives "120万元", and both empty give "". Area and price
			// must be non-null, because equals is called on them.
			describe = area
					+ (!area.equals("") && !price.equals("") ? "|" : "")
					+ (price.equals("") ? "" : item.getPrice() + "万元");
			break;
		case 2:
			name = "出租";
			describe = area
					+ (!area.equals("") && !price.equals("") ? "|" : "")
					+ (price.equals("") ? "" : item.getPrice() + "元/月");
			break;
		case 3:
			name = "求购";
			// Types 3 and 4 append the bare price with no unit suffix.
			describe = area
					+ (!area.equals("") && !price.equals("") ? "|" : "")
					+ (price.equals("") ? "" : item.getPrice());
			break;
		case 4:
			name = "求租";
			describe = area
					+ (!area.equals("") && !price.equals("") ? "|" : "")
					+ (price.equals("") ? "" : item.getPrice());
			break;

		default:
			break;
		}
		helper.setText(R.id.tv_type_uptapped, name);
		helper.setText(R.id.tv_type_house, item.getHouseType());
		helper.setText(R.id.tv_price_house, describe);
		helper.setText(R.id.tv_time_house,
				DateFormatUtils.formatWithYMD(item.getTime()));
		helper.setText(R.id.tv_num_house, item.getOrderDemand());
		// A new listener is made on each bind, capturing this row's item and position.
		helper.setOnClickListener(R.id.btn_uptapped_customer,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The first step sends the client id and order demand; an onLoading report
						// from it does nothing.
						CustomerApi.getInstance().requestUptapped1(mContext,
								item.getClientId(), item.getOrderDemand(),
								new CustomerApi.UptappedCallBack() {

									@Override
									public void onSuccess(int code, String msg) {
										// The second step runs only after the first one succeeds.
										requestUptapped2(item, position);
									}

									@Override
									public void onNetworkError() {
										ToastUtil.toastShow(
												mContext,
												R.string.net_error);
									}

									@Override
									public void onLoading(int code, String msg) {
									}

									@Override
									public void onFailure(int code, String msg) {
										ToastUtil.toastShow(mContext, msg);
									}
								});
					}
				});

	}


	/**
	 * Second claim step; an onLoading report re-issues the same request with the same item and
	 * position, so it repeats until a different callback arrives.
	 */
	public void requestUptapped2(final UptappedCustomerEntity item,
			final int position) {
		CustomerApi.getInstance().requestUptapped2(mContext,
				item.getClientId(), new CustomerApi.UptappedCallBack() {

					@Override
					public void onSuccess(int code, String msg) {
										// The list owner is told about the position before the
										// dialog appears.
										mNotifyUptappedListener
												.setNotifyUptappedListener(position);
										// Stores 1 under the key "comefhome".
										SharePreferencesUtil.setInteger(
												mContext,
												"comefhome", 1);
										GeneralDialog dialog = new GeneralDialog();
										dialog.showDialog(mContext,
												"已抢客源成功，是否查看客源信息？");
										dialog.setSureText("是");
										dialog.setCancelText("否");
										// Only the confirm button gets a handler here; it opens
										// HomeActivity with the extra "comfUptapped" set to 1.
										dialog.sure(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												Intent intent = new Intent();
												intent.setClass(mContext,
														HomeActivity.class);
												intent.putExtra(
														"comfUptapped", 1);
												mContext.startActivity(intent);
											}
										});
					}

					@Override
					public void onNetworkError() {
						ToastUtil.toastShow(mContext, R.string.net_error);
					}

					@Override
					public void onLoading(int code, String msg) {
						requestUptapped2(item, position);
					}

					@Override
					public void onFailure(int code, String msg) {
						ToastUtil.toastShow(mContext, msg);
					}
				});
	}
}
