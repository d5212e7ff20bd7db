/*
 * Shows a paged, pull-to-refresh list of house listings inside a fragment and lets the user act on
 * each row. HouseList requests one page from HouseApi using the filter fields, and setProjectDate
 * merges the result into mlist, which the adapter built in setAdapter renders directly. Each row's
 * buttons call other HouseApi endpoints (listing, topping, recommending), then patch mlist locally
 * or reload. Page is shared state: refresh, filter changes and successful add or edit results
 * reset it to 1 before loading, while load-more increments it and a failed load-more rolls it
 * back. A host sets the filters through setType, setClassify, setClassifyAndNotifi or setChoose.
 */
package com.garsano.xmfczc.section.house;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.CommonAdapter;
import com.garsano.xmfczc.general.adapter.ViewHolder;
import com.garsano.xmfczc.general.base.BaseFragment;
import com.garsano.xmfczc.general.utils.CommonUtils;
import com.garsano.xmfczc.general.utils.ScreenUtils;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.general.utils.ViewExpandAnimation;
import com.garsano.xmfczc.general.widget.CustomView;
import com.garsano.xmfczc.general.widget.xlistview.IXListViewListener;
import com.garsano.xmfczc.general.widget.xlistview.XListView;
import com.garsano.xmfczc.section.customer.remind.RemindActivity;
import com.garsano.xmfczc.section.dialog.RemindDialog;
import com.garsano.xmfczc.section.house.entity.AddHouseDetail;
import com.garsano.xmfczc.section.house.entity.HouseList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that implements the list's refresh and load-more callbacks, the add button's click
 * handler, and the retry callback of the load-state view.
 */
public class HouseActivity extends BaseFragment implements IXListViewListener,
		View.OnClickListener ,CustomView.OnLoadStateLinstener{
	/**
	 * Backing list shared by the adapter and every loader; it is mutated in place and never
	 * replaced, so the adapter always sees the current rows.
	 */
	List<AddHouseDetail> mlist = new ArrayList<AddHouseDetail>();

	CustomView mHouse;
	XListView xlist_house;
	CommonAdapter<AddHouseDetail> adapter;
	PopupWindow popHouse;
	/**
	 * Passed unchanged to every HouseApi call, like type and repeat below, and never reassigned in
	 * this class.
	 */
	int showLoading = 1;
	boolean type = false;
	boolean repeat = true;
	boolean update = true;
	/**
	 * 1-based page index sent to the server; Rows is the page size and also the threshold for
	 * whether more pages may exist.
	 */
	int Page = 1;
	int Rows = 10;
	/**
	 * classify 0 rows show a monthly rental; any other value shows the sale price and the
	 * certification badge. types (1 to 4) chooses the row format and the detail screen.
	 */
	int classify = 0;
	int types=1;
	int order=2;
	int roomNum=0;
	int isList=1;
	/**
	 * True only while onLoadMore's HouseList call is being issued; HouseList copies it
	 * synchronously, so the callbacks know whether their request was a load-more.
	 */
	boolean loadingMore = false;

	/**
	 * Request code shared by the add and edit screens, so onActivityResult reloads after either
	 * one.
	 */
	public int mHouseList = 2223;

	@Override
	public void initView() {
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Inflated without a parent, then wired up by initUi before the first load, because
		// HouseList's callbacks use xlist_house, mHouse and adapter.
		View view = inflater.inflate(R.layout.activity_house, null);
		initUi(view);
		// Loads here only if the page is already visible; later visibility changes are handled in
		// setUserVisibleHint.
		if (getUserVisibleHint()) {
			HouseList();
		}
		return view;
	}

	void HouseList() {
		// Snapshots taken at request time, so a late callback can tell whether Page has moved on
		// since this request was sent.
		final int requestPage = Page;
		final boolean more = loadingMore;
		HouseApi.getInstance().HouseList(getActivity(), Page, Rows, classify,types,order,roomNum,isList,"", showLoading,type, repeat, new HouseApi.HouseListCallback() {
			@Override
			public void onSuccess(int code, HouseList houseList) {
				List<AddHouseDetail> houses = houseList.houseList;
				// houseList.houseList is passed on without a null check, so setProjectDate relies
				// on the server always returning a list.
				setProjectDate(houses);

			}

			@Override
			public void onNetworkError() {
				// Undoes a failed load-more so the next pull asks for the same page again.
				// Example: Page 3 fails, Page becomes 2, and the next onLoadMore requests 3 again.
				// If a refresh has meanwhile set Page to 1, Page no longer equals requestPage and
				// is left alone.
				if (more && Page == requestPage) {
					Page = requestPage - 1;
				}
				// With nothing shown yet, the error goes to the load-state view as state 3.
				// Otherwise existing rows stay visible (state 0) and only a toast reports the
				// error.
				if (mlist != null && mlist.size() <= 0) {
					if (mHouse != null){
						mHouse.showLoadStateView(3);
					}
				} else {
					if (mHouse != null){
						mHouse.showLoadStateView(0);
					}
					ToastUtil.toastShow(getActivity(), R.string.net_error);
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				// Same rollback and display rule as onNetworkError, except that the toast shows
				// the server's message.
				if (more && Page == requestPage) {
					Page = requestPage - 1;
				}
				if (mlist != null && mlist.size() <= 0) {
					if (mHouse != null){
						mHouse.showLoadStateView(3);
					}
				} else {
					if (mHouse != null){
						mHouse.showLoadStateView(0);
					}
					ToastUtil.toastShow(getActivity(), msg);
				}
			}
		});
	}

	private void setProjectDate(List<AddHouseDetail> projects) {
		// A short page means there is nothing more to fetch. With Rows 10, a reply of 7 items
		// disables pull-to-load, and exactly 10 keeps it enabled even if no further rows exist.
		if (projects.size() < Rows) {
			xlist_house.setPullLoadEnable(false);
		} else {
			xlist_house.setPullLoadEnable(true);
		}
		// Page 1 replaces the rows; any other page appends to them.
		if (Page == 1) {
			mlist.clear();
		}
		mlist.addAll(projects);
		// An empty result after merging shows load-state 2, the same state initUi sets before the
		// first load.
		if (mHouse !=null && mlist.size() > 0) {
			mHouse.showLoadStateView(0);
		} else if (mHouse !=null && mlist.size() <= 0){
			mHouse.showLoadStateView(2);
		}
		adapter.notifyDataSetChanged();

	}

	private void initUi(View view) {
		mHouse = (CustomView) view.findViewById(R.id.data_error);
		mHouse.setLoadStateLinstener(this);
		// Starts in state 2 until the first response decides between 0, 2 and 3.
		mHouse.showLoadStateView(2);
		view.findViewById(R.id.img_house_add).setOnClickListener(this);
		xlist_house = (XListView) view.findViewById(R.id.xlist_house);
		// Load-more stays off until setProjectDate sees a full page.
		xlist_house.setPullLoadEnable(false);
		xlist_house.setPullRefreshEnable(true);
		xlist_house.setXListViewListener(this);
		setAdapter();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Fetches page 1 each time the page becomes visible, with the current filters (the
		// current Page would append a page that is already shown). The pager marks its first
		// page visible before the page is attached; onCreateView loads that one.
		if (isVisibleToUser && isAdded()) {
			Page = 1;
			HouseList();
		}
	}

	private void setAdapter() {
		// convert runs for every row bind, so each bind resets the row's visibility, texts and
		// click listeners from item and the current filters.
		adapter = new CommonAdapter<AddHouseDetail>(getActivity(), mlist, R.layout.view_house_list_item) {
			@Override
			public void convert(ViewHolder helper,final AddHouseDetail item, final int position) {
				helper.setText(R.id.tv_house_title, item.url);
				final LinearLayout footer = helper.getTheView(R.id.house_footer);
				final LinearLayout valid = helper.getTheView(R.id.layout_house_valid);
				final  LinearLayout invalid=helper.getTheView(R.id.layout_house_invalid);
				final  LinearLayout valid_hint=helper.getTheView(R.id.layout_house_valid_hint);
				// Measures the footer at the list's usable width so its height is known while it
				// is hidden. Example: a 1080 px screen at density 3 gives 1080 - 30 = 1050 px.
				int width = (int) (ScreenUtils.getScreenWidth(getActivity()) - (float) 10 * ScreenUtils.getScreenDensity(getActivity()));
				int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
				footer.measure(widthSpec, 0);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) footer.getLayoutParams();
				// A negative bottom margin equal to the footer's measured height keeps it
				// collapsed; the expand animation below starts from this state.
				params.bottomMargin = -footer.getMeasuredHeight();
				footer.setVisibility(View.GONE);
				TextView tv_house_state=(TextView)helper.getView(R.id.tv_house_state);
				TextView tv_house_state2=(TextView)helper.getView(R.id.tv_house_state2);
				ImageView img_house_recommend=(ImageView)helper.getView(R.id.img_house_recommend);
				ImageView img_house_top=(ImageView)helper.getView(R.id.img_house_top);
				if (!TextUtils.isEmpty(item.url)) {
					helper.setImageByUrl(R.id.img_house_usericon, item.url);
				} else {
					helper.setImageResource(R.id.img_house_usericon, R.mipmap.ic_house_noimage);
				}

				if (item.isOriginal==0) {
					tv_house_state.setText( getResources().getString(R.string.tv_house_platform));
				} else {
					tv_house_state.setText(getResources().getString(R.string.tv_house_three));
				}
				// The certification badge is shown only for classify 1; other values leave its
				// visibility as the recycled view had it.
				if (classify==1) {
					tv_house_state2.setVisibility(View.VISIBLE);
					if (item.isAuth==0) {
						tv_house_state2.setBackgroundResource(R.drawable.btn_red_state);
						tv_house_state2.setText( getResources().getString(R.string.tv_house_nocertified));
					} else {
						tv_house_state2.setBackgroundResource(R.drawable.btn_green_state);
						tv_house_state2.setText(getResources().getString(R.string.tv_house_certified));
					}

				}
				// The summary line is built from the row's own fields, with the format chosen by
				// types: rooms and halls, shop type, office type (if present) or build year, then
				// area and price. BigDecimal turns the numeric fields into text.
				if (classify==0) {
					valid_hint.setVisibility(View.GONE);
					if (types==1) {
						helper.setText(R.id.tv_house_time,item.roomNum+"室"+item.hallNum+"厅"+"|"+ new BigDecimal(item.berryGG)+"m²|"+new BigDecimal(item.rental)+"元/月");
					} else if (types==2) {
						helper.setText(R.id.tv_house_time,item.shopTypeName+"|"+new BigDecimal(item.berryGG) +"m²|"+ new BigDecimal(item.rental)+"元/月");
					} else if (types==3) {
						if (!TextUtils.isEmpty(item.offBuildTypeName)) {
							helper.setText(R.id.tv_house_time,item.offBuildTypeName+"|"+new BigDecimal(item.berryGG) +"m²|"+ new BigDecimal(item.rental)+"元/月");
						} else {
							helper.setText(R.id.tv_house_time,new BigDecimal(item.berryGG) +"m²|"+ new BigDecimal(item.rental)+"元/月");
						}
					} else if (types==4) {
						helper.setText(R.id.tv_house_time,item.buildTime+"年|"+new BigDecimal(item.plantAcreage) +"m²|"+ new BigDecimal(item.rental)+"元/月");
					}


				} else {
					valid_hint.setVisibility(View.VISIBLE);
					if (types==1) {
						helper.setText(R.id.tv_house_time,item.roomNum+"室"+item.hallNum+"厅"+"|"+ new BigDecimal(item.berryGG)+"m²|"+new BigDecimal(item.salePrice)+"万");
					} else if (types==2) {
						helper.setText(R.id.tv_house_time,item.shopTypeName+"|"+new BigDecimal(item.berryGG) +"m²|"+ new BigDecimal(item.salePrice)+"万");
					} else if (types==3) {
						if (!TextUtils.isEmpty(item.offBuildTypeName)) {
							helper.setText(R.id.tv_house_time,item.offBuildTypeName+"|"+new BigDecimal(item.berryGG) +"m²|"+ new BigDecimal(item.salePrice)+"万");
						} else {
							helper.setText(R.id.tv_house_time,new BigDecimal(item.berryGG) +"m²|"+ new BigDecimal(item.salePrice)+"万");
						}
					} else if (types==4) {
						helper.setText(R.id.tv_house_time,item.buildTime+"年|"+new BigDecimal(item.plantAcreage) +"m²|"+ new BigDecimal(item.salePrice)+"万");
					}
				}
				helper.setText(R.id.tv_house_title, item.title);
				helper.setText(R.id.tv_house_name, item.areaListName);
				TextView tv_house_effective=(TextView)helper.getView(R.id.tv_house_effective);
				// isList 0 shows the invalid action bar with the "not effective" badge; any other
				// value shows the valid bar, whose recommend and top icons follow canRecommend and
				// isTop.
				if (item.isList==0) {
					tv_house_effective.setBackgroundResource(R.drawable.btn_effective_no_state);
					tv_house_effective.setText(getResources().getString(R.string.tv_house_noeffective));
					valid.setVisibility(View.GONE);
					invalid.setVisibility(View.VISIBLE);
				} else {
					tv_house_effective.setBackgroundResource(R.drawable.btn_effective_state);
					tv_house_effective.setText(getResources().getString(R.string.tv_house_effective));
					valid.setVisibility(View.VISIBLE);
					invalid.setVisibility(View.GONE);
					if (item.canRecommend==0) {
						img_house_recommend.setImageResource(R.mipmap.item_house_recommend);
					} else {
						img_house_recommend.setImageResource(R.mipmap.item_house_recommend_ed);
					}
					if (item.isTop==0) {
						img_house_top.setImageResource(R.mipmap.item_house_top);
					} else {
						img_house_top.setImageResource(R.mipmap.item_house_top_cancel);
					}
				}
				// Taking the listing down asks for confirmation first and sends isLists 0; the
				// "on" button in the invalid bar sends 1.
				helper.setOnClick2Listener(R.id.ly_item_house_off, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RemindShow(getActivity().getResources().getString(R.string.toast_house_off),item.houseResourceId,0,item.remark,position);
					}
				});

				helper.setOnClick2Listener(R.id.ly_item_house_edit, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),EditHouseActivity.class);
						intent.putExtra("types", types);
						intent.putExtra("classify", classify);
						intent.putExtra("houseResourceId", item.houseResourceId);
						// Started for a result so that a RESULT_OK return reloads page 1 in
						// onActivityResult.
						startActivityForResult(intent,mHouseList);
					}
				});

				helper.setOnClick2Listener(R.id.ly_item_house_detail, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Picks one of eight detail screens from types and classify; a types value
						// outside 1 to 4 opens nothing.
						if (types == 1) {
							if (classify==0){
								Intent intent = new Intent(getActivity(),HouseDetailActivity.class);
								intent.putExtra("houseResourceId",item.houseResourceId);
								startActivity(intent);
							} else {
								Intent intent = new Intent(getActivity(),HouseDetailDActivity.class);
								intent.putExtra("houseResourceId",item.houseResourceId);
								startActivity(intent);
							}
						} else if (types == 2) {
							if (classify==0){
								Intent intent = new Intent(getActivity(),HouseDetailAActivity.class);
								intent.putExtra("houseResourceId",item.houseResourceId);
								startActivity(intent);
							} else {
								Intent intent = new Intent(getActivity(),HouseDetailEActivity.class);
								intent.putExtra("houseResourceId",item.houseResourceId);
								startActivity(intent);
							}
						}
						if (types == 3) {
							if (classify==0){
								Intent intent = new Intent(getActivity(),HouseDetailBActivity.class);
								intent.putExtra("houseResourceId",item.houseResourceId);
								startActivity(intent);
							} else {
								Intent intent = new Intent(getActivity(),HouseDetailFActivity.class);
								intent.putExtra("houseResourceId",item.houseResourceId);
								startActivity(intent);
							}
						}
						if (types == 4) {
							if (classify==0){
								Intent intent = new Intent(getActivity(),HouseDetailCActivity.class);
								intent.putExtra("houseResourceId",item.houseResourceId);
								startActivity(intent);
							} else {
								Intent intent = new Intent(getActivity(),HouseDetailGActivity.class);
								intent.putExtra("houseResourceId",item.houseResourceId);
								startActivity(intent);
							}
						}
					}
				});


				helper.setOnClick2Listener(R.id.ly_item_house_remind, new View.OnClickListener() {
					@SuppressLint("UseValueOf")
					@Override
					public void onClick(View v) {
						// RemindActivity receives the listing id as an int, converted from the
						// long houseResourceId, with type 2.
						int IntId = new Long(item.houseResourceId).intValue();
						Intent intent = new Intent(getActivity(),RemindActivity.class);
						intent.putExtra("type", 2);
						intent.putExtra("sourceId", IntId);
						startActivity(intent);
					}
				});

				helper.setOnClick2Listener(R.id.ly_item_house_phone, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty phone shows one toast; an exception thrown by the call helper
						// shows a different one.
						if (!TextUtils.isEmpty(item.landlordPhone)) {
							try {
								CommonUtils.call(getActivity(), item.landlordPhone);
							} catch (Exception e) {
								ToastUtil.toastShow(getActivity(), R.string.tv_my_district_nophone);
							}
						} else {
							ToastUtil.toastShow(getActivity(), R.string.tv_my_district_no);
						}
					}
				});
				helper.setOnClick2Listener(R.id.ly_item_house_send, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(item.landlordPhone)) {
							try {
								CommonUtils.sendMsg(getActivity(), item.landlordPhone,
										getResources().getString(R.string.tv_house_senddetail));
							} catch (Exception e) {
								ToastUtil.toastShow(getActivity(), R.string.tv_my_district_nosend);
							}
						} else {
							ToastUtil.toastShow(getActivity(), R.string.tv_my_district_no);
						}
					}
				});
				helper.setOnClick2Listener(R.id.ly_item_house_top, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						HouseIsTop(item.houseResourceId,position);
					}
				});
				helper.setOnClick2Listener(R.id.ly_item_house_recommend, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only listings with canRecommend 0 are sent to the server; others just
						// show the already-recommended toast.
						if (item.canRecommend==0) {
							HouseRecommend(item.houseResourceId,position);
						} else {
							ToastUtil.toastShow(getActivity(), R.string.tv_recommend_sucess);
						}
					}
				});
				helper.setOnClick2Listener(R.id.ly_item_house_attestation, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), ToAuthActivity.class).putExtra("houseResourceId", item.houseResourceId));
					}
				});


				helper.setOnClick2Listener(R.id.ly_house_invalid_remind,new View.OnClickListener() {
					@SuppressLint("UseValueOf")
					@Override
					public void onClick(View v) {
						int IntId = new Long(item.houseResourceId).intValue();
						Intent intent = new Intent(getActivity(),RemindActivity.class);
						intent.putExtra("type", 2);
						intent.putExtra("sourceId", IntId);
						startActivity(intent);
					}
				});
				//上架
				helper.setOnClick2Listener(R.id.ly_house_invalid_on,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RemindShow(getActivity().getResources().getString(R.string.toast_house_on),item.houseResourceId,1,item.remark,position);
					}
				});

				helper.setOnClick2Listener(R.id.ly_house_invalid_edit,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),EditHouseActivity.class);
						intent.putExtra("types", types);
						intent.putExtra("classify", classify);
						intent.putExtra("houseResourceId", item.houseResourceId);
						startActivityForResult(intent,mHouseList);
					}
				});

				helper.setOnClick2Listener(R.id.ly_house_invalid_phone,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(item.landlordPhone)) {
							try {
								CommonUtils.call(getActivity(), item.landlordPhone);
							} catch (Exception e) {
								ToastUtil.toastShow(getActivity(), R.string.tv_my_district_nophone);
							}
						} else {
							ToastUtil.toastShow(getActivity(), R.string.tv_my_district_no);
						}
					}
				});



				helper.setOnClick2Listener(R.id.ly_house_invalid_send,new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(item.landlordPhone)) {
							try {
							CommonUtils.sendMsg(getActivity(), item.landlordPhone,
									getResources().getString(R.string.tv_house_senddetail));
							} catch (Exception e) {
								ToastUtil.toastShow(getActivity(), R.string.tv_my_district_nosend);
							}
						} else {
							ToastUtil.toastShow(getActivity(), R.string.tv_my_district_no);
						}
					}
				});
				helper.setOnClickListener(R.id.rl_house_item_all, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Keeps at most one row expanded. Opening a collapsed row clears the flags
						// on every row, marks this one and rebinds, so convert plays the expand
						// animation. Closing hides this footer directly without a rebind.
						if (!item.showData) {
							for (int i = 0; i < mlist.size(); i++) {
								mlist.get(i).setData = 0;
								mlist.get(i).showData = false;
							}
							item.setData = 1;
							item.showData = true;
							adapter.notifyDataSetChanged();
						} else {
							item.showData = false;
							item.setData = 0;
							footer.setVisibility(View.GONE);
						}
					}
				});
				// setData is the flag convert reads; showData records the expanded state for the
				// click handler above.
				if (item.setData == 1) {
					footer.setVisibility(View.VISIBLE);
					footer.startAnimation(new ViewExpandAnimation(footer));

					// For the last row, scrolls to the end after 600 ms so the expanding footer is
					// not left below the visible area.
					if (mlist.size() - 1 == position) {
						xlist_house.postDelayed(new Runnable() {
							@Override
							public void run() {
								xlist_house.smoothScrollToPosition(xlist_house.getCount() - 1);
								xlist_house.setSelected(true);
							}
						}, 600);
					}
				} else {
					footer.setVisibility(View.GONE);

				}
			}
		};
		xlist_house.setAdapter(adapter);
	}

	/**
	 * The confirm button runs HouseIsList and then dismisses the dialog; cancel only dismisses it.
	 */
	private void RemindShow(String strDelete, final long houseResourceId,final int isLists,final String remark,final int position) {
		final RemindDialog dialog = new RemindDialog(getActivity(), strDelete);
		dialog.dialog_remind_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HouseIsList(houseResourceId,isLists,remark,position);
				dialog.dismiss();
			}
		});
		dialog.dialog_remind_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	void HouseIsList(long houseResourceId,int isLists,String remark,final int position) {
		HouseApi.getInstance().getIsList(getActivity(), houseResourceId,isLists, remark,showLoading, type, repeat, new HouseApi.HouseCallback() {
			@Override
			public void onSuccess(int code, String msg) {

				// When the isList filter is 2 the list reloads from page 1. Otherwise the acted-on
				// row is removed locally, and if that empties the list, the current Page is
				// refetched.
				if (isList==2) {
					Page = 1;
					HouseList();
				} else {
					// position is the index captured when the row was bound, so it must still
					// point at the same item in mlist when this callback runs.
					mlist.remove(position);
					if (mlist.size()==0) {
						HouseList();
					} else {
						adapter.notifyDataSetChanged();
					}

				}
				ToastUtil.toastShow(getActivity(), msg);
			}
			@Override
			public void onNetworkError() {
				ToastUtil.toastShow(getActivity(), R.string.net_error);
			}
			@Override
			public void onFailure(int code, String msg) {
				ToastUtil.toastShow(getActivity(), msg);
			}
		});
	}

	void HouseIsTop(long houseResourceId,final int position) {
		HouseApi.getInstance().getIsTop(getActivity(), houseResourceId, showLoading, type, repeat, new HouseApi.HouseCallback() {
			@Override
			public void onSuccess(int code, String msg) {
				// The server toggles the top. A topped row moves to index 0 and an untopped one
				// stays, marked locally instead of refetching. position must still index the
				// same item in mlist.
				AddHouseDetail house = mlist.get(position);
				if (house.isTop == 0) {
					mlist.remove(position);
					mlist.add(0,house);
				}
				house.isTop = house.isTop == 0 ? 1 : 0;
						adapter.notifyDataSetChanged();
				ToastUtil.toastShow(getActivity(), msg);
			}
			@Override
			public void onNetworkError() {
				ToastUtil.toastShow(getActivity(), R.string.net_error);
			}
			@Override
			public void onFailure(int code, String msg) {
				// A failure with code 2 also reloads at the current Page before showing the server
				// message.
				if (code==2) {
					HouseList();
				}
				ToastUtil.toastShow(getActivity(), msg);
			}
		});
	}

	void HouseRecommend(long houseResourceId,final int position) {
		HouseApi.getInstance().getRecommend(getActivity(), houseResourceId, showLoading, type, repeat, new HouseApi.HouseCallback() {
			@Override
			public void onSuccess(int code, String msg) {
				ToastUtil.toastShow(getActivity(), msg);
				// Marks the row recommended locally, so the rebind switches its icon without a
				// refetch.
				mlist.get(position).canRecommend=1;
				adapter.notifyDataSetChanged();
			}
			@Override
			public void onNetworkError() {
				ToastUtil.toastShow(getActivity(), R.string.net_error);
			}
			@Override
			public void onFailure(int code, String msg) {
				ToastUtil.toastShow(getActivity(), msg);
			}
		});
	}
	@Override
	public void onRefresh() {
		Page = 1;
		HouseList();
		// Stops the pull header right after sending the request, not when the response arrives.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		Page++;
		// The flag is set only around the call, because HouseList copies it into its callbacks
		// before returning.
		loadingMore = true;
		HouseList();
		loadingMore = false;
		onLoad();
	}

	private void onLoad() {
		xlist_house.stopRefresh();
		xlist_house.stopLoadMore();
	}
	public void setType(int types) {
		this.types=types;
	}
	public void setClassify(int classify) {
		this.classify=classify;
	}
	/**
	 * Unlike setChoose, this uses the Page it is given, so any value other than 1 appends the
	 * result to the current rows instead of replacing them.
	 */
	public void setClassifyAndNotifi(int classify,int order,int roomNum,int isList,int Page) {
		this.classify=classify;
		this.order=order;
		this.roomNum=roomNum;
		this.isList=isList;
		this.Page=Page;
		HouseList();
	}
	/**
	 * Changes the filters and reloads from page 1.
	 */
	public void setChoose(int order,int roomNum,int isList) {
		this.order=order;
		this.roomNum=roomNum;
		this.isList=isList;
		this.Page=1;
		HouseList();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_house_add:
				Intent intent = new Intent(getActivity(),AddHouseActivity.class);
				intent.putExtra("types", types);
				intent.putExtra("classify", classify);
				startActivityForResult(intent,mHouseList);
				break;
		
			default:
				break;
		}	
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super
		.onActivityResult(requestCode, resultCode, data);
		// Add and edit screens share the request code mHouseList. The list reloads from page 1
		// only when they return RESULT_OK.
		if (requestCode==mHouseList) {
			// Any other result code, such as the user backing out, leaves the list unchanged.
			if (resultCode==getActivity().RESULT_OK) {
				Page = 1;
				HouseList();
			}
		}
	}


	@Override
	public void onLoadData() {
		xlist_house.startReflesh();
	}
}
