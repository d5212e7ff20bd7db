/*
 * Shows one customer's details. onCreate binds the views, reads id, intention type and advicesId
 * from the launching Intent, shows the rows for that type, and then asks CustomerApi for the
 * record. On success the returned CustomerAddEntity is stored in the entity field and copied into
 * the views, and the row visibility and header label are recomputed from the server's intention
 * type. Clicks dial the customer's phone, open a record list, or open one of eight house detail
 * screens chosen by house type and intention type. Both back paths return the caller's list
 * position with RESULT_OK.
 */
package com.garsano.xmfczc.section.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.CommonUtils;
import com.garsano.xmfczc.general.utils.DateFormatUtils;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.customer.entity.CustomerAddEntity;
import com.garsano.xmfczc.section.customer.record.RecordActivity;
import com.garsano.xmfczc.section.house.HouseDetailAActivity;
import com.garsano.xmfczc.section.house.HouseDetailActivity;
import com.garsano.xmfczc.section.house.HouseDetailBActivity;
import com.garsano.xmfczc.section.house.HouseDetailCActivity;
import com.garsano.xmfczc.section.house.HouseDetailDActivity;
import com.garsano.xmfczc.section.house.HouseDetailEActivity;
import com.garsano.xmfczc.section.house.HouseDetailFActivity;
import com.garsano.xmfczc.section.house.HouseDetailGActivity;

public class CustomerDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView mTv_name, mTv_phone, mTv_fixed_telephone, mTv_QQ,
			mTv_address, mTv_id_number, mTv_birth, mTv_interest, mTv_work,
			mTv_time, mTv_head_commit;
	TextView tv_home_head, tv_head_commit;
	private TextView mTv_houser_type, mTv_region, mTv_business_area, mTv_area,
			mTv_total_prices, mTv_rent_prices, mTv_project, mEt_pay_style,
			mTv_house_style, mTv_loan_amount, mTv_loan_year, mTv_organization,
			mTv_stage, mTv_developers, mEt_demand_order, mTv_intention_type,
			mTv_organization_tel;
	private RelativeLayout mHouse_type_parent, mRegion_parent,
			mBusiness_area_parent, mArea_parent, mTotal_prices_parent,
			mRent_prices_parent, mProject_parent, mPay_style_parent,
			mLoan_amount_parent, mLoan_year_parent, mOrganization_parent,
			mDevelopers_parent,
			mIdemand_order_parent, mOrganization_tel_parent;
	private LinearLayout mHouse_style_parent;
	private Button mBt_phone;
	private String phoneNum, userName;
	/**
	 * Null until the request succeeds. The phone and header-commit clicks check it, and the
	 * house-detail button gets its listener only inside setContent, so that click always finds it
	 * set.
	 */
	CustomerAddEntity entity;

	/**
	 * Defaults to 1, is then replaced by the Intent extra, and later by the server's type.
	 * setContent and the house-detail routing in onClick both read it.
	 */
	private int intenttion_type = 1;
	private int id;
	/**
	 * -1 when the launcher passes no advicesId extra.
	 */
	int advicesId;

	/**
	 * Must run after setContentView, because every lookup searches that layout and initData writes
	 * into the views found here.
	 */
	private void bindViews() {
		mTv_name = (TextView) findViewById(R.id.et_name);
		mTv_phone = (TextView) findViewById(R.id.et_phone);
		mBt_phone = (Button) findViewById(R.id.btn_phone);
		mEt_demand_order = (TextView) findViewById(R.id.et_demand_order);
		mIdemand_order_parent = (RelativeLayout) findViewById(R.id.idemand_order_parent);
		mTv_intention_type = (TextView) findViewById(R.id.et_intention_type);
		mTv_stage = (TextView) findViewById(R.id.et_stage);
		mHouse_type_parent = (RelativeLayout) findViewById(R.id.house_type_parent);
		mTv_houser_type = (TextView) findViewById(R.id.et_houser_type);
		mRegion_parent = (RelativeLayout) findViewById(R.id.region_parent);
		mTv_region = (TextView) findViewById(R.id.et_region);
		mBusiness_area_parent = (RelativeLayout) findViewById(R.id.business_area_parent);
		mTv_business_area = (TextView) findViewById(R.id.et_business_area);
		mArea_parent = (RelativeLayout) findViewById(R.id.area_parent);
		mTv_area = (TextView) findViewById(R.id.et_area);
		mTotal_prices_parent = (RelativeLayout) findViewById(R.id.total_prices_parent);
		mTv_total_prices = (TextView) findViewById(R.id.et_total_prices);
		mRent_prices_parent = (RelativeLayout) findViewById(R.id.rent_prices_parent);
		mTv_rent_prices = (TextView) findViewById(R.id.et_rent_prices);
		mProject_parent = (RelativeLayout) findViewById(R.id.project_parent);
		mTv_project = (TextView) findViewById(R.id.et_project);
		mPay_style_parent = (RelativeLayout) findViewById(R.id.pay_style_parent);
		mEt_pay_style = (TextView) findViewById(R.id.et_pay_style);
		mHouse_style_parent = (LinearLayout) findViewById(R.id.house_style_parent);
		mTv_house_style = (TextView) findViewById(R.id.et_house_style);
		mLoan_amount_parent = (RelativeLayout) findViewById(R.id.loan_amount_parent);
		mTv_loan_amount = (TextView) findViewById(R.id.et_loan_amount);
		mLoan_year_parent = (RelativeLayout) findViewById(R.id.loan_year_parent);
		mTv_loan_year = (TextView) findViewById(R.id.et_loan_year);
		mOrganization_parent = (RelativeLayout) findViewById(R.id.organization_parent);
		mTv_organization = (TextView) findViewById(R.id.et_organization);
		mOrganization_tel_parent = (RelativeLayout) findViewById(R.id.organization_tel);
		mTv_organization_tel = (TextView) findViewById(R.id.et_organization_tel);
		mTv_fixed_telephone = (TextView) findViewById(R.id.et_fixed_telephone);
		mTv_QQ = (TextView) findViewById(R.id.et_QQ);
		mTv_address = (TextView) findViewById(R.id.et_address);
		mTv_id_number = (TextView) findViewById(R.id.et_id_number);
		mTv_birth = (TextView) findViewById(R.id.et_birth);
		mTv_interest = (TextView) findViewById(R.id.et_interest);
		mTv_work = (TextView) findViewById(R.id.et_work);
		mTv_time = (TextView) findViewById(R.id.et_time);
		mDevelopers_parent = (RelativeLayout) findViewById(R.id.developers_parent);
		mTv_developers = (TextView) findViewById(R.id.et_developers);

		mBt_phone.setOnClickListener(this);
		mTv_intention_type.setOnClickListener(this);
		mTv_houser_type.setOnClickListener(this);
		mTv_region.setOnClickListener(this);
		mTv_business_area.setOnClickListener(this);
		mTv_area.setOnClickListener(this);
		mTv_organization.setOnClickListener(this);

		tv_home_head = (TextView) findViewById(R.id.tv_home_head);
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		mTv_head_commit = (TextView) findViewById(R.id.tv_head_commit);
		// The header commit view is shown on this screen and opens the record list for the
		// customer.
		mTv_head_commit.setVisibility(View.VISIBLE);
		mTv_head_commit.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the layout must exist before bindViews, and the views must be bound
		// before initData fills them and fires the request.
		setContentView(R.layout.activity_customer_detail);
		bindViews();
		initData();
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		mTv_name.setText(userName);
		mTv_phone.setText(phoneNum);
		tv_home_head.setText(getResources().getString(
				R.string.title_customer_detail));
		// 0 when the extra is missing, and that 0 is still sent to the server.
		id = getIntent().getIntExtra("id", 0);
		intenttion_type = getIntent().getIntExtra("intenttion_type", 1);
		setVisivilityItem(intenttion_type);
		// Intention types 5, 6 and 7 label the header button as follow-up records, and all other
		// types label it as viewing records. requestData repeats this check once the server's type
		// is known.
		if (intenttion_type == 5 || intenttion_type==6 || intenttion_type ==7) {
			mTv_head_commit.setText("跟进记录");
		} else {
			mTv_head_commit.setText("看房记录");
		}
		advicesId = getIntent().getIntExtra("advicesId", -1);
		requestData();
	}

	private void requestData() {
		CustomerApi.getInstance().requestCustomer(this, id, intenttion_type,
				advicesId, new CustomerApi.CustomerInfoCallBack() {

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(int code, String msg,
							CustomerAddEntity entity) {
						// Stored even when null, so a failed or empty result leaves the null
						// checks in onClick in effect.
						CustomerDetailActivity.this.entity = entity;
						if (entity != null) {
							setContent();
							// setContent runs before this update, so its house-detail check reads
							// the previous type. If the Intent said 3 and the server says 1, that
							// row stays hidden even though the type becomes 1.
							intenttion_type = entity.getIntentionType();
							setVisivilityItem(intenttion_type);
							if (intenttion_type == 5 || intenttion_type==6 || intenttion_type ==7) {
								mTv_head_commit.setText("跟进记录");
							} else {
								mTv_head_commit.setText("看房记录");
							}
						}
					}

					@Override
					public void onNetworkError() {
						ToastUtil.toastShow(getApplicationContext(),
								R.string.net_error);
					}

					@Override
					public void onFailure(int code, String msg) {
						ToastUtil.toastShow(getApplicationContext(), msg);
					}
				});
	}

	/**
	 * Requires a non-null entity whose price and loan amount are non-null, because equals is
	 * called on them directly.
	 */
	@SuppressWarnings("deprecation")
	private void setContent() {
		mTv_name.setText(entity.getName());
		mTv_phone.setText(entity.getMobilePhone());
		mEt_demand_order.setText(entity.getDemandNumber());
		mTv_intention_type.setText(entity.getIntentionTypeName());
		mTv_houser_type.setText(entity.getHouseType());
		mTv_region.setText(entity.getRegion());
		mTv_business_area.setText(entity.getBusinessArea());
		mTv_area.setText(entity.getArea());
		// The price unit depends on type. Type 1 shows "120" as "120万元", type 2 appends 元/月, and
		// other types show the bare value. An empty price sets "-" as the hint. Type 6 has no
		// price: an empty loan amount sets "-", else the loan amount (万元) and loan term (年).
		switch (entity.getIntentionType()) {
		case 1:
			if (entity.getPrice().equals("")) {
				mTv_total_prices.setHint("-");
				mTv_rent_prices.setHint("-");
			} else {
				mTv_total_prices.setText(entity.getPrice() + "万元");
				mTv_rent_prices.setText(entity.getPrice() + "万元");
			}
			break;
		case 2:
			if (entity.getPrice().equals("")) {
				mTv_total_prices.setHint("-");
				mTv_rent_prices.setHint("-");
			} else {
				mTv_total_prices.setText(entity.getPrice() + "元/月");
				mTv_rent_prices.setText(entity.getPrice() + "元/月");
			}
			break;
		case 6:
			if (entity.getLoanAmount().equals("")) {
				mTv_loan_amount.setHint("-");
				mTv_loan_year.setHint("-");
			} else {
				mTv_loan_amount.setText(entity.getLoanAmount() + "万元");
				mTv_loan_year.setText(entity.getLoanMonth() + "年");
			}
			break;
		default:
			if (entity.getPrice().equals("")) {
				mTv_total_prices.setHint("-");
				mTv_rent_prices.setHint("-");
			} else {
				mTv_total_prices.setText(entity.getPrice() + "");
				mTv_rent_prices.setText(entity.getPrice() + "");
			}
			break;
		}
		mTv_project.setText(entity.getProjectName());
		// Counts of zero or less are left out. Room 3, hall 2, toilet 0 gives "3房2厅", and all
		// zeros give an empty text.
		String roomNum = "";
		String hallNUm = "";
		String toiletNUm = "";
		if (entity.getRoomNum() > 0) {
			roomNum = entity.getRoomNum() + "房";
		}
		if (entity.getHallNum() > 0) {
			hallNUm = entity.getHallNum() + "厅";
		}
		if (entity.getToiletNum() > 0) {
			toiletNUm = entity.getToiletNum() + "卫";
		}

		mTv_house_style.setText(roomNum + hallNUm + toiletNUm);
		mTv_organization.setText(entity.getOrganizationName());
		mTv_fixed_telephone.setText(entity.getFixedTelephone());
		mTv_QQ.setText(entity.getQqNumber());
		mTv_address.setText(entity.getAddress());
		mTv_id_number.setText(entity.getIDNumber());
		// A birthday of 0 counts as unset and shows empty, while the record time is formatted with
		// no such check.
		mTv_birth.setText(entity.getBirthday() == 0 ? "" : DateFormatUtils.formatWithYMD(entity.getBirthday()));
		mTv_interest.setText(entity.getHobby());
		mTv_work.setText(entity.getWork());
		mTv_time.setText(DateFormatUtils.formatWithYMD(entity.getTime()));
		mTv_developers.setText(entity.getDevelopers());
		mTv_organization_tel.setText(entity.getOrganizationTel());
		// State 0 shows 有效 in the txt_youxiao colour, and any other state shows 无效 in txt_wuxiao.
		if (entity.getState() == 0) {
			mTv_stage.setText("有效");
			mTv_stage.setTextColor(getResources()
					.getColor(R.color.txt_youxiao));
		} else {
			mTv_stage.setText("无效");
			mTv_stage.setTextColor(getResources().getColor(R.color.txt_wuxiao));
		}
		mEt_pay_style.setText(entity.getPaymentMethod());
		// The house-detail row appears only for intention types 1 and 2 with a positive house id.
		// This is also the only place the row's button gets its click listener.
		if ((intenttion_type == 1 || intenttion_type == 2)
				&& entity.getHouseId() > 0) {
			findViewById(R.id.btn_house_detail).setOnClickListener(this);
			findViewById(R.id.rl_house_detail).setVisibility(View.VISIBLE);

		} else {
			findViewById(R.id.rl_house_detail).setVisibility(View.GONE);
		}
		// An orignal value of 1 hides the demand-order row, and any other value shows it.
		if (entity.getOrignal() == 1) {
			mIdemand_order_parent.setVisibility(View.GONE);
		} else {
			mIdemand_order_parent.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_phone:
			if (entity != null) {
				CommonUtils.call(this, entity.getMobilePhone());
			}
			break;
		// Same result as onBackPressed: the position extra the caller passed in, or -1 if absent,
		// returned with RESULT_OK.
		case R.id.btn_head_back: {
			Intent intent = new Intent();
			intent.putExtra("position", getIntent().getIntExtra("position", -1));
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
		case R.id.tv_head_commit: {
			if (entity == null) {
				break;
			}
			// Passes the record's reqId and its server-side intention type, not the local field.
			Intent intent = new Intent(this, RecordActivity.class);
			intent.putExtra("reqId", entity.getReqId());
			intent.putExtra("intentionType", entity.getIntentionType());
			startActivity(intent);
		}
			break;
		// 住宅, 商铺, 写字楼 and 厂房 each map to one screen for intention type 2 and to another for any
		// other type. For example, 写字楼 with type 1 opens HouseDetailFActivity. A house type that
		// matches none of the four leaves cls null, and nothing starts.
		case R.id.btn_house_detail: {
			Intent intent = new Intent();
			Class<?> cls = null;

			if (entity.getHouseType().equals("住宅")) {
				if (intenttion_type == 2) {
					cls = HouseDetailActivity.class;
				} else {
					cls = HouseDetailDActivity.class;
				}
			} else if (entity.getHouseType().equals("商铺")) {
				if (intenttion_type == 2) {
					cls = HouseDetailAActivity.class;
				} else {
					cls = HouseDetailEActivity.class;
				}

			}
			if (entity.getHouseType().equals("写字楼")) {
				if (intenttion_type == 2) {
					cls = HouseDetailBActivity.class;
				} else {
					cls = HouseDetailFActivity.class;
				}
			}
			if (entity.getHouseType().equals("厂房")) {
				if (intenttion_type == 2) {
					cls = HouseDetailCActivity.class;
				} else {
					cls = HouseDetailGActivity.class;
				}
			}

			if (cls != null) {
				intent.setClass(this, cls);
				// The cast stores the extra as a long, so the detail screen has to read it as a
				// long.
				intent.putExtra("houseResourceId", (long) entity.getHouseId());
				startActivity(intent);
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives the position.
		Intent intent = new Intent();
		intent.putExtra("position", getIntent().getIntExtra("position", -1));
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Intention types outside 1 to 7 leave every row as the layout or the previous call left it.
	 * Type 6 shows only loan amount, loan year, organization and organization telephone. Type 2
	 * differs from type 1 by showing rent instead of area and total price.
	 */
	private void setVisivilityItem(int intention_id) {
		switch (intention_id) {
		case 1:
			controlVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE,
					View.VISIBLE, View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.GONE, View.GONE,
					View.GONE, View.GONE);
			break;
		case 2:
			controlVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE,
					View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.GONE, View.GONE,
					View.GONE);
			break;
		case 3:
			controlVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE,
					View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE,
					View.GONE, View.GONE, View.GONE, View.GONE, View.GONE,
					View.GONE, View.GONE);
			break;
		case 4:
			controlVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE,
					View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.GONE, View.GONE,
					View.GONE);
			break;
		case 5:
			controlVisibility(View.VISIBLE, View.VISIBLE, View.GONE,
					View.VISIBLE, View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE,
					View.VISIBLE, View.GONE);
			break;
		case 6:
			controlVisibility(View.GONE, View.GONE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.VISIBLE,
					View.VISIBLE, View.VISIBLE, View.GONE, View.GONE,
					View.GONE, View.VISIBLE);
			break;
		case 7:
			controlVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE,
					View.GONE, View.GONE, View.GONE, View.GONE, View.GONE,
					View.VISIBLE, View.GONE, View.VISIBLE, View.GONE,
					View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 选项控制显示与隐藏
	 */
	public void controlVisibility(int houseType, int region,
			int businessArea, int area, int totalPrices, int rentPrices,
			int houseStyle, int loanAmount, int loanYear, int Oragnization,
			int project, int payStyle, int developers, int organizationTel) {
		// Each argument is a View visibility constant for one row, in parameter order. All
		// fourteen rows are set on every call, so each call fully replaces the previous
		// arrangement.
		mHouse_type_parent.setVisibility(houseType);
		mRegion_parent.setVisibility(region);
		mBusiness_area_parent.setVisibility(businessArea);
		mArea_parent.setVisibility(area);
		mTotal_prices_parent.setVisibility(totalPrices);
		mRent_prices_parent.setVisibility(rentPrices);
		mHouse_style_parent.setVisibility(houseStyle);
		mLoan_amount_parent.setVisibility(loanAmount);
		mLoan_year_parent.setVisibility(loanYear);
		mOrganization_parent.setVisibility(Oragnization);
		mProject_parent.setVisibility(project);
		mPay_style_parent.setVisibility(payStyle);
		mDevelopers_parent.setVisibility(developers);
		mOrganization_tel_parent.setVisibility(organizationTel);
	}
}
