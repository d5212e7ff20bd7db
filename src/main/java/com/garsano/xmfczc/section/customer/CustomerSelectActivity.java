/*
 * Shows a single-choice list whose content is chosen by the "flag" intent extra, and returns the
 * tapped row to the calling screen. The list is filled either from the fixed string arrays in this
 * class or from a CustomerApi request. For server-backed lists, each response is kept in an entity
 * field, so a click can read the ids at the same position as the name shown. The CustomView load
 * state is set to 0 when there are rows, 2 when the list is empty, and 3 when a request fails.
 * Each click ends with setResult and finish.
 */
package com.garsano.xmfczc.section.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.CommonAdapter;
import com.garsano.xmfczc.general.adapter.ViewHolder;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.widget.CustomView;
import com.garsano.xmfczc.section.customer.entity.BusinessAreaEntity;
import com.garsano.xmfczc.section.customer.entity.HouseTypeEntity;
import com.garsano.xmfczc.section.customer.entity.IntentionTypeEntity;
import com.garsano.xmfczc.section.customer.entity.OrganizationEntity;
import com.garsano.xmfczc.section.customer.entity.PayTypeEntity;
import com.garsano.xmfczc.section.customer.entity.ProjectEntity;
import com.garsano.xmfczc.section.customer.entity.RegionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 意向客户筛选
 */
public class CustomerSelectActivity extends BaseActivity implements
		View.OnClickListener, CustomView.OnLoadStateLinstener {

	TextView tv_home_head;
	TextView tv_head_commit;

	private CustomView mCustomView;

	private CommonAdapter<String> adapter;

	/**
	 * Values outside 0 to 9 reach the default branch: no list is filled and title_name stays null,
	 * so the header gets null text.
	 */
	private int flag = 0;//通过flag不同显示列表，传值分别显示 0.意向类型 1.房屋类型 2.区域 3.商圈 4.面积 5.办理机构	6.项目7付款方式8.总价9.租金
	private String title_name;
	private ListView lv;
	private String[] title_names = new String[]{"意向类型 "," 房屋类型 ","区域 ","商圈 "," 面积 ","办理机构","项目","付款方式","总价","租金"};
	private String[] intentionType = new String[]{"二手房求购", "求租", "二手房出售", "出租", "一手房求购", "金融", "代办"};
	/**
	 * Parallel to intentionType: position 0 ("二手房求购") returns id 3 and position 1 returns 4, so
	 * both arrays must keep the same length and order.
	 */
	private int[] intentionId = new int[]{3, 4, 1, 2, 5, 6, 7};
	/**
	 * For area, totalPrice and rentPrice the returned id is the row position itself; picking
	 * "150-200㎡" returns id 2, so reordering these arrays changes the ids the caller receives.
	 */
	private String[] area = new String[]{"100㎡以下", "100-150㎡", "150-200㎡", "200-300㎡", "300㎡以上"};
	private String[] totalPrice = new String[]{"100万以下", "100-150万", "150-200万", "200-300万", "300万以上"};
	private String[] rentPrice = new String[]{"2000元/月以下", "2000-3000元/月", "3000-4000元/月", "4000-5000元/月", "5000元/月以上"};
	/**
	 * These three are read from intent extras only in their matching flag case and stay 0
	 * otherwise; each is sent as a request parameter.
	 */
	private int areaId;
	private int organizationType;
	private int businessId;

	/**
	 * Backs the fixed-array lists; the click handler reads "content" from it for flags 0, 4, 8 and
	 * 9.
	 */
	private List<String> mList = new ArrayList<>();
	/**
	 * Each holds the last successful response for its flag and stays null until then; the names
	 * shown are built in the same order, so row positions index straight into these lists.
	 */
	List<HouseTypeEntity> houseTypeEntity;
	List<IntentionTypeEntity> intentionTypeEntity;
	List<RegionEntity> regionEntity;
	List<BusinessAreaEntity> businessAreaEntity;
	List<OrganizationEntity> organizationEntity;
	List<ProjectEntity> projectEntity;
	List<PayTypeEntity> payStyleEntity;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_select);

		// A missing extra means 0, the intention-type list.
		flag = getIntent().getIntExtra("flag", 0);

		// bindView sets lv and mCustomView, and initData sets tv_home_head. initList needs all
		// three, because the fixed-array cases fill the list at once and it sets the header.
		bindView();
		initData();
		initList();
	}

	private void initList() {
		switch (flag){
			case 0:
				setAdapter(intentionType);//意向类型
				title_name = title_names[0];
				break;
			case 1:
				requestHouseType();
				title_name = title_names[1];
				break;
			case 2:
				requestRegion();
				title_name = title_names[2];
				break;
			case 3:
				// Only the business-area list reads areaId from the intent; requestBusinessArea
				// sends it.
				areaId = getIntent().getIntExtra("areaId",0);

				requestBusinessArea();
				title_name = title_names[3];
				break;
			case 4:
				setAdapter(area);//面积
				title_name = title_names[4];
				break;
			case 5:
				organizationType = getIntent().getIntExtra("type",0);
				requestOragnization();
				title_name = title_names[5];
				break;
			case 6:
				 // The extra key is spelled "bussinessId" and must match what the caller puts.
				 businessId = getIntent().getIntExtra("bussinessId",0);
				requestProject();
				title_name = title_names[6];
				break;
			case 7:
				requestPayStyle();
				title_name = title_names[7];
				break;
			case 8:
				setAdapter(totalPrice);//总价
				title_name = title_names[8];
				break;
			case 9:
				setAdapter(rentPrice);//租金
				title_name = title_names[9];
				break;
			default:
				break;
		}
		// Set right after a request starts, so for server lists the title appears before the rows
		// arrive.
		tv_home_head.setText(title_name);

	}
	private void requestHouseType(){
		CustomerApi.getInstance().requestHouseType(this, new CustomerApi.HouseTypeCallBack() {
			@Override
			public void onSuccess(int responseCode, String message, List<HouseTypeEntity> houseTypeEntitys) {
				// Kept so the click handler can return typeId by row position.
				houseTypeEntity = houseTypeEntitys;
				List<String> mList = new ArrayList<String>();
				for(int i=0;i<houseTypeEntitys.size();i++){
					mList.add(houseTypeEntitys.get(i).getTypeName());
				}
				setAdapter(mList);
			}

			@Override
			public void onNetworkError() {
				// 3 is the failure state; network and server failures look the same to the user.
				mCustomView.showLoadStateView(3);// 加载失败
			}

			@Override
			public void onFailure(int responseCode, String message) {
				mCustomView.showLoadStateView(3);
			}
		});
	}
	private void requestIntentionType(){
		CustomerApi.getInstance().requestIntentionType(this, new CustomerApi.IntentionTypeCallBack() {

			@Override
			public void onSuccess(int responseCode, String message, List<IntentionTypeEntity> intentionTypeEntity) {
				CustomerSelectActivity.this.intentionTypeEntity= intentionTypeEntity;
				List<String> mList = new ArrayList<String>();
				for(int i=0;i<intentionTypeEntity.size();i++){
					mList.add(intentionTypeEntity.get(i).getReqTypeName());
				}
				setAdapter(mList);
			}

			@Override
			public void onNetworkError() {
				mCustomView.showLoadStateView(3);
			}

			@Override
			public void onFailure(int responseCode, String message) {
				mCustomView.showLoadStateView(3);
			}
		});
	}


	private void requestPayStyle(){
		CustomerApi.getInstance().requestPayStyle(this, new CustomerApi.PayStyleCallBack() {

			@Override
			public void onSuccess(int responseCode, String message, List<PayTypeEntity> entity) {
				payStyleEntity = entity;
				List<String> mList = new ArrayList<String>();
				for(int i=0;i<entity.size();i++){
					mList.add(entity.get(i).getName());
				}
				setAdapter(mList);
			}

			@Override
			public void onNetworkError() {
				mCustomView.showLoadStateView(3);
			}

			@Override
			public void onFailure(int responseCode, String message) {
				mCustomView.showLoadStateView(3);
			}
		});

	}
	private void requestRegion(){
		// Sends the areaId field and the "regionflag" extra (default 0); on the flag 2 path areaId
		// has not been assigned, so 0 is sent.
		CustomerApi.getInstance().requestRegion(this, areaId,getIntent().getIntExtra("regionflag",0), new CustomerApi.RegionCallBack() {
			@Override
			public void onSuccess(int responseCode, String message, List<RegionEntity> entity) {
				regionEntity = entity;
				List<String> mList = new ArrayList<String>();
				for(int i=0;i<entity.size();i++){
					mList.add(entity.get(i).getName().toString());
				}
				setAdapter(mList);
			}

			@Override
			public void onNetworkError() {
				mCustomView.showLoadStateView(3);
			}

			@Override
			public void onFailure(int responseCode, String message) {
				mCustomView.showLoadStateView(3);
			}
		});
	}
	private void requestBusinessArea(){
		CustomerApi.getInstance().requestBusinessArea(this, areaId, new CustomerApi.BusinessAreaCallBack() {

			@Override
			public void onSuccess(int responseCode, String message, List<BusinessAreaEntity> entity) {
				businessAreaEntity = entity;
				List<String> mList = new ArrayList<String>();
				for(int i=0;i<entity.size();i++){
					mList.add(entity.get(i).getBusinessName().toString());
				}
				setAdapter(mList);
			}

			@Override
			public void onNetworkError() {
				mCustomView.showLoadStateView(3);
			}

			@Override
			public void onFailure(int responseCode, String message) {
				mCustomView.showLoadStateView(3);
			}
		});
	}
	private void requestProject(){
		CustomerApi.getInstance().requestProject(this, businessId, new CustomerApi.ProjectCallBack() {

			@Override
			public void onNetworkError() {
				mCustomView.showLoadStateView(3);
			}

			@Override
			public void onFailure(int responseCode, String message) {
				mCustomView.showLoadStateView(3);
			}

			@Override
			public void onSuccess(int responseCode, String message, List<ProjectEntity> entity) {
				// Unlike the other lists, the whole project entity is needed later, since a click
				// returns several of its fields.
				projectEntity = entity;
				List<String> mList = new ArrayList<String>();
				for(int i=0;i<entity.size();i++){
					mList.add(entity.get(i).getNewhouseName().toString());
				}
				setAdapter(mList);
			}
		});
	}
	private void requestOragnization() {
		CustomerApi.getInstance().requestOrganization(this, organizationType, new CustomerApi.OrganizationCallBack() {
			@Override
			public void onSuccess(int responseCode, String message, List<OrganizationEntity> entity) {
				organizationEntity = entity;
				List<String> mList = new ArrayList<String>();
				for(int i=0;i<entity.size();i++){
					mList.add(entity.get(i).getRealName().toString());
				}
				setAdapter(mList);
			}

			@Override
			public void onNetworkError() {
				mCustomView.showLoadStateView(3);
			}

			@Override
			public void onFailure(int responseCode, String message) {
				mCustomView.showLoadStateView(3);
			}
		});
	}

	/**
	 * Refills mList in place because the adapter was built over mList, so notifyDataSetChanged
	 * shows the new rows. The first call creates the adapter and attaches it to lv.
	 */
	private void setAdapter(String[] type){
		mList.clear();
		for(int i=0;i<type.length;i++){
			mList.add(type[i]);
		}
		if (adapter == null) {
			adapter = new CommonAdapter<String>(this, mList, R.layout.view_news_list_item) {

				@Override
				public void convert(ViewHolder helper, String item, int position) {
					helper.setText(R.id.tv_news_item, item);
				}
			};

			lv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// An empty array gives state 2, the empty view, instead of an empty list.
		if (mList.size() > 0) {
			mCustomView.showLoadStateView(0);// 有数据
		} else {
			mCustomView.showLoadStateView(2);// 无数据
		}
	}
	/**
	 * The first call builds the adapter over the given list. Later calls only notify the existing
	 * adapter, and the given list is used for the size check.
	 */
	private void setAdapter(final List<String> list){
		if (adapter == null) {
			adapter = new CommonAdapter<String>(this, list, R.layout.view_news_list_item) {

				@Override
				public void convert(ViewHolder helper, String item, int position) {
					helper.setText(R.id.tv_news_item, item);
				}
			};

			lv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		if (list.size() > 0) {
			mCustomView.showLoadStateView(0);
		} else {
			mCustomView.showLoadStateView(2);
		}
	}
	private void bindView() {
		mCustomView = (CustomView) findViewById(R.id.data_error);
		mCustomView.setLoadStateLinstener(this);
		lv = (ListView) findViewById(R.id.lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (flag){
					case 0://意向类型
						// Returns intentionId at the row, not the position; tapping row 2
						// ("二手房出售") returns id 1 with that text.
						setResult(RESULT_OK, new Intent().putExtra("id", intentionId[position]).putExtra("content", mList.get(position).toString()));
						break;
					case 1:
						// Server lists return the entity's own id and name, so "id" here is a
						// typeId, not a position.
						setResult(RESULT_OK, new Intent().putExtra("id", houseTypeEntity.get(position).getTypeId()).putExtra("content", houseTypeEntity.get(position).getTypeName()));
						break;
					case 2:
						setResult(RESULT_OK, new Intent().putExtra("id", regionEntity.get(position).getAreaId()).putExtra("content",  regionEntity.get(position).getName()));
						break;
					case 3:
						setResult(RESULT_OK, new Intent().putExtra("id", businessAreaEntity.get(position).getBusinessListId())
								.putExtra("content",  businessAreaEntity.get(position).getBusinessName()));
						break;
					case 4://面积
						// Returns the position as id: tapping "300㎡以上" returns id 4.
						setResult(RESULT_OK, new Intent().putExtra("id", position).putExtra("content", mList.get(position).toString()));
						break;
					case 5:
						setResult(RESULT_OK, new Intent().putExtra("id", organizationEntity.get(position).getUserId())
								.putExtra("content",  organizationEntity.get(position).getRealName()));
						break;
					case 6:
						// Projects return six extras instead of id/content: the new-house id and
						// name plus the business and area id and name, so the caller can fill
						// those fields in one step.
						setResult(RESULT_OK, new Intent().putExtra("newhouseId",projectEntity.get(position).getNewhouseId())
								.putExtra("newhouseName",projectEntity.get(position).getNewhouseName()).putExtra("businessId", projectEntity.get(position).getBusinessId()).
										putExtra("businessName",projectEntity.get(position).getBusinessName()).putExtra("areaId",projectEntity.get(position).getAreaId()).
										putExtra("areaName",projectEntity.get(position).getAreaName()));
						break;
					case 7://付款方式
						setResult(RESULT_OK, new Intent().putExtra("id", payStyleEntity.get(position).getId()).putExtra("content",  payStyleEntity.get(position).getName()));
						break;
					case 8://总价
						setResult(RESULT_OK, new Intent().putExtra("id", position).putExtra("content", mList.get(position).toString()));
						break;
					case 9://租金
						setResult(RESULT_OK, new Intent().putExtra("id", position).putExtra("content", mList.get(position).toString()));
						break;

					default:
						break;
				}



				// Runs for every flag; in the default branch no result was set, so the caller
				// receives RESULT_CANCELED.
				finish();
			}
		});
	}

	private void initData() {
		tv_home_head = (TextView) findViewById(R.id.tv_home_head);
		findViewById(R.id.btn_head_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_head_back:// 返回
			// Finishing without setResult gives the caller RESULT_CANCELED with no data.
			finish();
			break;
		}
	}

	@Override
	public void onLoadData() {

	}
}
