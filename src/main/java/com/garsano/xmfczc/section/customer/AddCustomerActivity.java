/*
 * Runs a customer form screen that either creates a customer or loads an existing one for editing,
 * depending on the "type" extra. The current intention-type code picks which field rows are
 * visible through setVisivilityItem. The same code tells submit which price field to read and
 * which picks are required. Each selector row opens CustomerSelectActivity with a request code
 * equal to its "flag" extra, and onActivityResult uses that code to write the chosen text and
 * server id back into the matching view and id field. The id fields start at -1, are filled by
 * picks or by the loaded entity, and are reset by clearContent when the intention type changes.
 */
package com.garsano.xmfczc.section.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.CommonUtils;
import com.garsano.xmfczc.general.utils.DateFormatUtils;
import com.garsano.xmfczc.general.utils.SharePreferencesUtil;
import com.garsano.xmfczc.general.utils.StringUtils;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.customer.entity.CustomerAddEntity;
import com.garsano.xmfczc.section.dialog.DialogTime;
import com.garsano.xmfczc.section.house.EditHouseActivity;

/**
 * 添加/编辑客户
 */
public class AddCustomerActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEt_name;// 姓名
    private EditText mEt_phone;// 手机号码
    /**
     * Room, hall and bathroom counts; each shows its unit suffix while unfocused and bare digits
     * while being edited (see setListenerEdit), and submit strips the suffix before sending.
     */
    private EditText mEt_house_style_fang_num;
    private EditText mEt_house_style_ting_num;
    private EditText mEt_house_style_wei_num;
    /**
     * Loan amount and loan term are free text; their rows are visible for intention type 6, and
     * submit sends them without validation.
     */
    private EditText mEt_loan_amount;
    private EditText mEt_loan_year;
    /**
     * Optional contact details; submit sends their text as typed, with no checks.
     */
    private EditText mEt_QQ;
    private EditText mEt_address;
    private EditText mEt_id_number;
    private EditText mEt_interest;
    private EditText mEt_work;
    /**
     * Free-entry prices: submit reads mEt_total_prices for intention type 1 and mEt_rent_prices
     * for type 2.
     */
    private EditText mEt_total_prices;// 总价
    private EditText mEt_rent_prices;// 出租总价
    private TextView mEt_intention_type;// 意向类型
    private TextView mEt_houser_type;// 房屋类型
    private TextView mEt_region;// 区域
    private TextView mEt_business_area;// 商圈
    private TextView mEt_area;// 面积
    /**
     * Price ranges chosen from a list (request codes 8 and 9); submit reads the total one for
     * types 3 and 5 and the rent one for type 4.
     */
    private TextView mEt_total_prices_select;// 选择总价
    private TextView mEt_rent_select_prices;// 租价
    private TextView mEt_project;// 新房项目
    private TextView mEt_pay_style;// 付款方式
    private TextView mEt_organization;// 所属机构
    private TextView mEt_birth;// 生日

    /**
     * Rows shown or hidden as a group by setVisibility, according to the intention type.
     */
    private RelativeLayout mHouse_type_parent;//房屋类型layout
    private RelativeLayout mRegion_parent;// 区域layout
    private RelativeLayout mBusiness_area_parent;// 商圈layout
    private RelativeLayout mArea_parent;// 面积layout
    private RelativeLayout mTotal_prices_parent;// 总价layout
    private RelativeLayout mTotal_prices_select_parent;// 总价layout
    private RelativeLayout mRent_prices_parent;// 出租总价layout
   private  RelativeLayout mHouse_style_parent;// 户型layout
    private RelativeLayout mLoan_amount_parent;// 贷款金额layout
    private RelativeLayout mLoan_year_parent;// 贷款年限layout
    private RelativeLayout mOrganization_parent;// 所属机构layout
    private RelativeLayout mProject_parent;// 所属新房项目
    private RelativeLayout mPay_style_parent;// 付款方式layout

    private RelativeLayout mRent_select_prices_parent;// 选择租价layout
    private RelativeLayout mBtn_more_data;// 更多资料layout
    private ImageView mBtn_jiantou;// 更多资料箭头
    private LinearLayout mMore_data;// 更多资料Layout
    /**
     * Customer loaded by requestData in edit mode; it is never assigned in add mode, so it stays
     * null there, and the house-detail button reads it.
     */
    CustomerAddEntity entity;
    /**
     * Header title, set in initData to the add or edit string, and the header commit button that
     * triggers submit.
     */
    TextView tv_home_head, tv_head_commit;
    /**
     * Read from the "type" extra in initData; besides choosing the mode, it limits the
     * intention-type check in submit to add mode.
     */
    private int type = 0;// 0:添加。其他：编辑
    /**
     * Customer id passed to both CustomerApi calls; it stays -1 when adding and comes from the
     * "id" extra (default 0) when editing.
     */
    private int id = -1;
    /**
     * Current intention code: it drives row visibility, the price source in submit and the
     * required-pick checks; 5 and 3 are the codes labeled in initData.
     */
    private int intenttion_type = -1;
    /**
     * Prefill values for the name and phone inputs, taken from the "name" and "phone" extras.
     */
    private String userName;
    private String phoneNum;
    /**
     * Server ids of the picked region, house type, business area, new-house project, handling
     * organization and payment type; -1 means not picked, and picker results fall back to 0 when
     * they carry no id.
     */
    private int areaId = -1;
    private int fwtyId = -1;
    private int businessId = -1;
    private int newhouseId = -1;
    private int userId = -1;
    private int payTypeId = -1;
    /**
     * Copied from the "comefhome" extra; when it is 1, a successful submit stores 1 under the
     * "comefhome" preference.
     */
    private int comefhome=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before bindViews, and bindViews before initData, because
        // initData writes into the views that bindViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_add);
        bindViews();
        initData();
    }

    /**
     * Looks up every form view and registers this activity as the click listener for the selector
     * rows, the more-data toggle, the header back and commit buttons; the house-detail button is
     * wired later, in fillContent.
     */
    private void bindViews() {
        mEt_name = (EditText) findViewById(R.id.et_name);
        mEt_phone = (EditText) findViewById(R.id.et_phone);
        mEt_intention_type = (TextView) findViewById(R.id.et_intention_type);
        mHouse_type_parent = (RelativeLayout) findViewById(R.id.house_type_parent);
        mEt_houser_type = (TextView) findViewById(R.id.et_houser_type);
        mRegion_parent = (RelativeLayout) findViewById(R.id.region_parent);
        mEt_region = (TextView) findViewById(R.id.et_region);
        mBusiness_area_parent = (RelativeLayout) findViewById(R.id.business_area_parent);
        mEt_business_area = (TextView) findViewById(R.id.et_business_area);
        mArea_parent = (RelativeLayout) findViewById(R.id.area_parent);
        mEt_area = (TextView) findViewById(R.id.et_area);
        mTotal_prices_parent = (RelativeLayout) findViewById(R.id.total_prices_parent);
        mEt_total_prices = (EditText) findViewById(R.id.et_total_prices);
        mRent_prices_parent = (RelativeLayout) findViewById(R.id.rent_prices_parent);
        mEt_rent_prices = (EditText) findViewById(R.id.et_rent_prices);
        mTotal_prices_select_parent = (RelativeLayout) findViewById(R.id.total_prices_write_parent);
        mEt_total_prices_select = (TextView) findViewById(R.id.et_total_prices_write);
        mProject_parent = (RelativeLayout) findViewById(R.id.project_parent);
        mEt_project = (TextView) findViewById(R.id.et_project);
        mPay_style_parent = (RelativeLayout) findViewById(R.id.pay_style_parent);
        mEt_pay_style = (TextView) findViewById(R.id.et_pay_style);
        mHouse_style_parent = (RelativeLayout) findViewById(R.id.house_style_parent);
        mEt_house_style_fang_num = (EditText) findViewById(R.id.et_house_style_fang_num);
        mEt_house_style_ting_num  = (EditText) findViewById(R.id.et_house_style_ting_num);
        mEt_house_style_wei_num  = (EditText) findViewById(R.id.et_house_style_wei_num);

        // Each house-style input gets its own suffix so focus changes can strip and re-add the
        // right unit.
        setListenerEdit("房",mEt_house_style_fang_num);
        setListenerEdit("厅",mEt_house_style_ting_num);
        setListenerEdit("卫",mEt_house_style_wei_num);

        mLoan_amount_parent = (RelativeLayout) findViewById(R.id.loan_amount_parent);
        mEt_loan_amount = (EditText) findViewById(R.id.et_loan_amount);
        mLoan_year_parent = (RelativeLayout) findViewById(R.id.loan_year_parent);
        mEt_loan_year  = (EditText) findViewById(R.id.et_loan_year);
        mOrganization_parent = (RelativeLayout) findViewById(R.id.organization_parent);
        mEt_organization = (TextView) findViewById(R.id.et_organization);
        mMore_data = (LinearLayout) findViewById(R.id.more_data);
        mRent_select_prices_parent = (RelativeLayout) findViewById(R.id.rent_select_prices_parent);
        mEt_rent_select_prices = (TextView) findViewById(R.id.et_rent_select_prices);
        mEt_QQ = (EditText) findViewById(R.id.et_QQ);
        mEt_address = (EditText) findViewById(R.id.et_address);
        mEt_id_number = (EditText) findViewById(R.id.et_id_number);
        mEt_birth = (TextView) findViewById(R.id.et_birth);
        mEt_interest = (EditText) findViewById(R.id.et_interest);
        mEt_work = (EditText) findViewById(R.id.et_work);
        mBtn_more_data = (RelativeLayout) findViewById(R.id.btn_more_data);
        mBtn_jiantou = (ImageView) findViewById(R.id.btn_jiantou);

        mEt_birth.setOnClickListener(this);
        mEt_intention_type.setOnClickListener(this);
        mEt_houser_type.setOnClickListener(this);
        mEt_region.setOnClickListener(this);
        mEt_business_area.setOnClickListener(this);
        mEt_area.setOnClickListener(this);
        mEt_organization.setOnClickListener(this);
        mBtn_more_data.setOnClickListener(this);
        mEt_project.setOnClickListener(this);
        mEt_pay_style.setOnClickListener(this);
        mEt_total_prices_select.setOnClickListener(this);

        tv_home_head = (TextView) findViewById(R.id.tv_home_head);
        tv_head_commit = (TextView) findViewById(R.id.tv_head_commit);
        tv_head_commit.setOnClickListener(this);
        // The header's commit button is made visible and labeled "完成" here; tapping it routes
        // through onClick to submit.
        tv_head_commit.setVisibility(View.VISIBLE);
        tv_head_commit.setText("完成");
        findViewById(R.id.btn_head_back).setOnClickListener(this);

        mEt_rent_select_prices.setOnClickListener(this);
    }

    /**
     * Reads the launch extras and sets up add or edit mode; name and phone are shown first, and in
     * edit mode fillContent later overwrites them with server data.
     */
    private void initData() {
        userName = getIntent().getStringExtra("name");
        phoneNum = getIntent().getStringExtra("phone");
        type = getIntent().getIntExtra("type", 0);
        comefhome = getIntent().getIntExtra("comefhome",0);

        mEt_name.setText(userName);
        mEt_phone.setText(phoneNum);

        if (type == 0) {// 添加
            tv_home_head.setText(getResources().getString(R.string.tv_customer_add));
            intenttion_type = getIntent().getIntExtra("intenttion_type", -1);
            // Add mode accepts 5 as given and forces every other value to 3; for example an extra
            // of 1 (or a missing one, -1) becomes 3 with the label "二手房求购".
            if (intenttion_type == 5) {
                mEt_intention_type.setText("一手房求购");
            } else {
                mEt_intention_type.setText("二手房求购");
                intenttion_type = 3;
            }
            setVisivilityItem(intenttion_type);
        } else {// 编辑
            tv_home_head.setText(getResources().getString(R.string.title_customer_edit));
            id = getIntent().getIntExtra("id", 0);
            // Edit mode defaults the intention to 1 when the extra is missing; rows are laid out
            // before the server data arrives.
            intenttion_type = getIntent().getIntExtra("intenttion_type", 1);

            setVisivilityItem(intenttion_type);
            // bindViews already attached a click listener, which makes the view clickable, so
            // disabling clicks must come after it; removing the drawables hides the selector
            // arrow, which fixes the intention type while editing.
            mEt_intention_type.setCompoundDrawables(null, null, null, null);

            mEt_intention_type.setClickable(false);
            mEt_intention_type.setFocusable(false);
            mEt_intention_type.setText(getIntent().getStringExtra("intenttion_name").toString());
            // Loads the stored customer so fillContent can populate the form and the id fields.
            requestData();
        }

    }

    /**
     * Fetches the customer by id and intention type; on success the result is kept in entity and
     * pushed into the views, while network or server errors only show a toast and leave the form
     * with the extras-only content.
     */
    private void requestData() {
        CustomerApi.getInstance().requestCustomer(this, id, intenttion_type, -1, new CustomerApi.CustomerInfoCallBack() {
            @Override
            public void onSuccess(int code, String msg, CustomerAddEntity entity) {
                AddCustomerActivity.this.entity=entity;
                fillContent();
            }

            @Override
            public void onNetworkError() {
                ToastUtil.toastShow(getApplicationContext(), R.string.net_error);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.toastShow(getApplicationContext(), msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each selector case builds an Intent and an isWho code: 0 intention, 1 house type, 2
        // region, 3 business area, 4 area, 5 organization, 6 project, 7 payment type, 8 total
        // price, 9 rent price. onActivityResult switches on the same codes.
        Intent intent = null;
        int isWho = 0;
        switch (v.getId()) {
            case R.id.et_intention_type:
                intent = new Intent(this, CustomerSelectActivity.class);
                isWho = 0;
                break;
            case R.id.et_houser_type:
                intent = new Intent(this, CustomerSelectActivity.class);
                isWho = 1;
                break;
            case R.id.et_project:
                intent = new Intent(this, CustomerSelectActivity.class);
                // The project picker receives the current business-area id, which is -1 or 0 when
                // none has been picked.
                intent.putExtra("bussinessId", businessId);
                isWho = 6;
                break;
            case R.id.et_region:
                intent = new Intent(this, CustomerSelectActivity.class);
                if (intenttion_type == 5) {
                    // For intention type 5 the region picker is told to use its alternate region
                    // list via "regionflag".
                    intent.putExtra("regionflag", 1);
                }

                isWho = 2;
                break;
            case R.id.et_business_area:
                // A business area depends on a region; areaId <= 0 covers both the initial -1 and
                // the 0 left by a reset, and breaking with intent still null skips the launch.
                if (areaId <= 0) {
                    ToastUtil.toastShow(getApplicationContext(), "请先选择区域");
                    break;
                }
                intent = new Intent(this, CustomerSelectActivity.class);
                intent.putExtra("areaId", areaId);
                isWho = 3;
                break;
            case R.id.et_area:
                intent = new Intent(this, CustomerSelectActivity.class);
                isWho = 4;
                break;
            case R.id.et_total_prices_write:
                intent = new Intent(this, CustomerSelectActivity.class);
                isWho = 8;
                break;
            case R.id.et_rent_select_prices:
                intent = new Intent(this, CustomerSelectActivity.class);
                isWho = 9;
                break;
            case R.id.et_pay_style:
                intent = new Intent(this, CustomerSelectActivity.class);
                isWho = 7;
                break;
            case R.id.et_organization:
                intent = new Intent(this, CustomerSelectActivity.class);
                isWho = 5;
                // The organization picker gets "type" 0 for intention type 6 and 1 for every other
                // type.
                if (intenttion_type == 6) {
                    intent.putExtra("type", 0);
                } else {
                    intent.putExtra("type", 1);
                }
                break;
            case R.id.et_birth:
                // Birthday uses the date dialog, not a picker activity, so intent stays null and
                // nothing is launched.
                pickerTime(false, mEt_birth);
                break;
            case R.id.btn_more_data:
                // Toggles the more-data section and flips the arrow icon to match its new state.
                if (mMore_data.getVisibility() == View.GONE) {
                    mMore_data.setVisibility(View.VISIBLE);
                    mBtn_jiantou.setImageResource(R.mipmap.btn_up_jingtou);
                } else {
                    mMore_data.setVisibility(View.GONE);
                    mBtn_jiantou.setImageResource(R.mipmap.btn_down_jingtou);
                }
                break;
            case R.id.btn_house_detail:
                // Needs a house type on the loaded customer; the name maps to "types" 1 to 4 (住宅,
                // 商铺, 写字楼, 厂房), and any other non-empty name sends no "types" extra. "classify" is
                // 1 for intention type 1 and 0 otherwise.
                if (!TextUtils.isEmpty(entity.getHouseType())) {
                    intent=new Intent(this, EditHouseActivity.class);
                    intent.putExtra("houseResourceId",(long)entity.getHouseId());
                    if (entity.getHouseType().equals("住宅")){
                        intent.putExtra("types",1);
                    }else if (entity.getHouseType().equals("商铺")){
                        intent.putExtra("types",2);
                    }else if (entity.getHouseType().equals("写字楼")){
                        intent.putExtra("types",3);
                    }else if (entity.getHouseType().equals("厂房")){
                        intent.putExtra("types",4);
                    }
                    intent.putExtra("uniqueNo",entity.getDemandNumber());
                    intent.putExtra("perfect", 1);
                    if (intenttion_type == 1) {
                        intent.putExtra("classify", 1);
                    } else {
                        intent.putExtra("classify", 0);
                    }
                    // 房源详情的返回不走选择结果处理
                    isWho = -1;
                }else{
                    ToastUtil.toastShow(getApplicationContext(),R.string.tv_addcustomer_no);
                    // Returning here skips the launch block below, since no house type means there
                    // is nothing to open.
                    return;
                }
                break;
            case R.id.btn_head_back:
                finish();
                break;
            case R.id.tv_head_commit:
                submit();
                break;
        }
        // Back, commit, birthday and the more-data toggle leave intent null. For the house-detail
        // case, a negative request code makes Android start the screen without delivering a
        // result.
        if (intent != null) {
            intent.putExtra("flag", isWho);
            startActivityForResult(intent, isWho);
        }
    }

    /**
     * Picks the price source by intention type (types 6 and 7 send an empty price), then runs the
     * checks in order. The first failing check shows one toast and stops; when all pass, the whole
     * form goes to CustomerApi.submitCustomer.
     */
    private void submit() {
        String name = mEt_name.getText().toString();
        String phone = mEt_phone.getText().toString();
        String price = "";
        // The fixed telephone input has no field, so it is looked up by id on each submit.
        String fixed_telephone_start = ((EditText)findViewById(R.id.et_fixed_telephone_start)).getText().toString();
        switch (intenttion_type) {
            case 1:
                price = mEt_total_prices.getText().toString();
                break;
            case 2:
                price = mEt_rent_prices.getText().toString();
                break;
            case 3:
                price = mEt_total_prices_select.getText().toString();
                break;
            case 4:
                price = mEt_rent_select_prices.getText().toString();
                break;
            case 5:
                price = mEt_total_prices_select.getText().toString();
                break;
        }

        if (name.equals("")) {
            ToastUtil.toastShow(getApplicationContext(), "客户姓名不能为空");
        } else if (phone.equals("")) {
            ToastUtil.toastShow(getApplicationContext(), "手机号码不能为空");
        } else if (!StringUtils.isPhone(phone)) {
            ToastUtil.toastShow(getApplicationContext(), "请输入正确的手机号码");
        } else if (type == 0 && (intenttion_type <= 0 || mEt_intention_type.getText().toString().equals(""))) {
            ToastUtil.toastShow(getApplicationContext(), "请选择意向类型");
        } else if ((intenttion_type == 1 || intenttion_type == 2 || intenttion_type == 3 || intenttion_type == 4 || intenttion_type == 5 || intenttion_type == 7) && fwtyId <= -1) {
            ToastUtil.toastShow(getApplicationContext(), "请选择房屋类型");
        } else if (intenttion_type == 5 && newhouseId <= 0) {
            ToastUtil.toastShow(getApplicationContext(), "请选择项目");
        } else if (intenttion_type == 5 && areaId <= 0) {
            ToastUtil.toastShow(getApplicationContext(), "请选择区域");
        } else if (intenttion_type == 5 && businessId <= 0) {
            ToastUtil.toastShow(getApplicationContext(), "请选择商圈");
        } else if ((intenttion_type == 6 || intenttion_type == 7)  && userId <= 0) {
            ToastUtil.toastShow(getApplicationContext(), "请选择办理机构");
        } else if(!TextUtils.isEmpty(fixed_telephone_start)&&(!fixed_telephone_start.startsWith("0")||fixed_telephone_start.length()!=11)){
            ToastUtil.toastShow(this,"请输入正确的的固定电话!");
        }else {
            // House-style suffixes are stripped, so "3房" is sent as "3"; id is -1 in add mode, and
            // each id field is sent as-is, including -1 for rows never picked.
            CustomerApi.getInstance().submitCustomer(this, id, intenttion_type, mEt_intention_type.getText().toString(),
                    name, phone, fixed_telephone_start, mEt_QQ.getText().toString(), mEt_address.getText().toString(), mEt_id_number.getText().toString(), mEt_work.getText().toString(),
                    mEt_interest.getText().toString(), mEt_birth.getText().toString(), fwtyId, areaId, businessId, mEt_area.getText().toString(), price,
                    mEt_house_style_fang_num.getText().toString().replace("房", ""), mEt_house_style_ting_num.getText().toString().replace("厅", ""), mEt_house_style_wei_num.getText().toString().replace("卫", ""), newhouseId,
                    mEt_loan_amount.getText().toString(), mEt_loan_year.getText().toString(), userId, payTypeId, new CustomerApi.CustomerInfoCallBack() {
                        @Override
                        public void onSuccess(int code, String msg, CustomerAddEntity entity) {
                            // The preference is written before finishing so the launching screen
                            // can read it after this one closes.
                            if (comefhome==1){
                                SharePreferencesUtil.setInteger(AddCustomerActivity.this,"comefhome",1);
                            }
                            ToastUtil.toastShow(getApplicationContext(), msg);
                            // RESULT_OK tells the caller the customer was saved; failures keep the
                            // screen open with a toast.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onNetworkError() {
                            ToastUtil.toastShow(getApplicationContext(), R.string.net_error);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            ToastUtil.toastShow(getApplicationContext(), msg);
                        }
                    });
        }
    }

    /**
     * Cancelled pickers are ignored; on RESULT_OK the request code, the isWho set in onClick,
     * selects which view and id the returned "content" and "id" extras update.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    mEt_intention_type.setText(data.getStringExtra("content"));
                    int intenttion_type_new = data.getIntExtra("id", 1);
                    // When leaving type 5 for another type, a region whose text contains the place
                    // name checked here is cleared and its id set to 0.
                    if (intenttion_type==5&&intenttion_type_new!=intenttion_type&&mEt_region.getText().toString().contains("漳州")){
                        mEt_region.setText("");
                        areaId = 0;
                    }
                    // Switching to a different type clears every type-dependent field and resets
                    // the ids to -1; picking the same type keeps them.
                    if (intenttion_type_new != intenttion_type) {
                        clearContent();
                    }
                    // The new code is stored before setVisivilityItem so rows, price source and
                    // checks all follow the new type.
                    intenttion_type = intenttion_type_new;
                    setVisivilityItem(intenttion_type);
                    // The organization is cleared on every intention pick, even when the type is
                    // unchanged.
                    mEt_organization.setText("");
                    userId = -1;
                    break;
                case 1:
                    mEt_houser_type.setText(data.getStringExtra("content"));
                    // A missing id falls back to 0, which still passes the house-type check in
                    // submit.
                    fwtyId = data.getIntExtra("id", 0);
                    break;
                case 2:
                    // A new region invalidates the business area and project below it; their ids
                    // become 0, so the business-area picker and the type 5 checks treat them as
                    // unpicked.
                    mEt_region.setText(data.getStringExtra("content"));
                    areaId = data.getIntExtra("id", 0);
                    mEt_business_area.setText("");
                    mEt_project.setText("");
                    businessId = 0;
                    newhouseId = 0;
                    break;
                case 3:
                    // A new business area invalidates the project picked under the old one.
                    mEt_business_area.setText(data.getStringExtra("content"));
                    businessId = data.getIntExtra("id", 0);
                    mEt_project.setText("");
                    newhouseId = 0;
                    break;
                case 4:
                    // Area is kept as text only; submit sends mEt_area's text and no id.
                    mEt_area.setText(data.getStringExtra("content"));
                    break;
                case 5:
                    mEt_organization.setText(data.getStringExtra("content"));
                    userId = data.getIntExtra("id", 0);
                    break;
                case 6:
                    // The project result carries its region and business area too, so one project
                    // pick fills all three rows and their ids.
                    mEt_project.setText(data.getStringExtra("newhouseName"));
                    newhouseId = data.getIntExtra("newhouseId", 0);
                    mEt_business_area.setText(data.getStringExtra("businessName"));
                    businessId = data.getIntExtra("businessId", 0);
                    mEt_region.setText(data.getStringExtra("areaName"));
                    areaId = data.getIntExtra("areaId", 0);
                    break;
                case 7:
                    mEt_pay_style.setText(data.getStringExtra("content"));
                    payTypeId = data.getIntExtra("id", 0);
                    break;
                case 8:
                    // Price picks store only text; submit reads the text of whichever price view
                    // matches the intention type.
                    mEt_total_prices_select.setText(data.getStringExtra("content"));
                    break;
                case 9:
                    mEt_rent_select_prices.setText(data.getStringExtra("content"));
                    break;
            }
        }
    }

    // 一手房求购:5   二手房求购:3
    private void setVisivilityItem(int intentionId) {
        // Translates an intention code into the 14 row flags: 1 shows house type, region, business
        // area, area and free total price; 2 swaps those last two for free rent price; 3 adds list
        // total price and house style to area; 4 shows list rent price; 5 is like 3 with project
        // in place of house style; 6 shows loan amount, loan year and organization; 7 shows house
        // type, organization and payment type. Any other code leaves the rows as they are.
        switch (intentionId) {
            case 1:
                setVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE,View. GONE, View.GONE, View.GONE, View.GONE);
                break;
            case 2:
                setVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
                break;
            case 3:
                setVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
                break;
            case 4:
                setVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
                break;
            case 5:
                setVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE,View. VISIBLE, View.GONE, View.GONE);
                break;
            case 6:
                setVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
                break;
            case 7:
                setVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
                break;

        }
    }

    /**
     * Arguments are positional and must follow this parameter order; each is View.VISIBLE or
     * View.GONE. The name, phone and intention rows are not touched here.
     */
    public void setVisibility(int houseType, int region, int bussinessArea, int area, int totalPrices, int totalPricesSelect, int rentPrices,
                              int houseStyle, int loanAmount, int loanYear, int organization, int project, int payStyle, int selectRentPrices) {
        mHouse_type_parent.setVisibility(houseType);// 房屋类型
        mRegion_parent.setVisibility(region);// 区域
        mBusiness_area_parent.setVisibility(bussinessArea);// 商圈
        mArea_parent.setVisibility(area);// 面积
        mTotal_prices_parent.setVisibility(totalPrices);// 总价
        mTotal_prices_select_parent.setVisibility(totalPricesSelect);// 总价
        mRent_prices_parent.setVisibility(rentPrices);// 出租总价
        mHouse_style_parent.setVisibility(houseStyle);// 户型
        mLoan_amount_parent.setVisibility(loanAmount);// 贷款金额
        mLoan_year_parent.setVisibility(loanYear);// 贷款年限
        mOrganization_parent.setVisibility(organization);// 所属机构
        mProject_parent.setVisibility(project);// 所属新房项目
        mPay_style_parent.setVisibility(payStyle);// 付款方式
        mRent_select_prices_parent.setVisibility(selectRentPrices);// 选择租价
    }


    /**
     * Copies the loaded customer into the views, turning most null strings into empty text. The
     * one price value is written into all four price views because each intention type shows a
     * single one of them.
     */
    private void fillContent() {
        mEt_name.setText(entity.getName());// 姓名
        mEt_phone.setText(entity.getMobilePhone());// 手机号
        mEt_intention_type.setText(entity.getIntentionTypeName());// 意向类型
        mEt_houser_type.setText(entity.getHouseType() == null ? "" : entity.getHouseType());// 房屋类型
        mEt_region.setText(entity.getRegion() == null ? "" : entity.getRegion());//区域
        mEt_business_area.setText(entity.getBusinessArea() == null ? "" : entity.getBusinessArea());// 商圈
        mEt_area.setText(entity.getArea() == null ? "" : entity.getArea());// 面积
        mEt_total_prices.setText(entity.getPrice() == null ? "" : entity.getPrice());// 总价
        mEt_rent_prices.setText(entity.getPrice() == null ? "" : entity.getPrice());// 出租总价
        mEt_total_prices_select.setText(entity.getPrice() == null ? "" : entity.getPrice());// 总价
        mEt_rent_select_prices.setText(entity.getPrice() == null ? "" : entity.getPrice());// 租价
        mEt_project.setText(entity.getProjectName() == null ? "" : entity.getProjectName());// 所属新房项目
        // Counts get their unit suffix to match the unfocused display, e.g. a room count of 3
        // becomes "3房".
        mEt_house_style_fang_num.setText(entity.getRoomNum()+"房");// 房
        mEt_house_style_ting_num.setText(entity.getHallNum()+"厅");// 厅
        mEt_house_style_wei_num.setText(entity.getToiletNum()+"卫");// 卫
        mEt_loan_amount.setText(entity.getLoanAmount() == null ? "" : entity.getLoanAmount());// 贷款金额
        mEt_loan_year.setText(entity.getLoanMonth() == null ? "" : entity.getLoanMonth());// 贷款年限
        mEt_organization.setText(entity.getOrganizationName() == null ? "" : entity.getOrganizationName());// 所属机构
        ((EditText)findViewById(R.id.et_fixed_telephone_start)).setText(entity.getFixedTelephone());//固定电话
        mEt_QQ.setText(entity.getQqNumber() == null ? "" : entity.getQqNumber());// QQ
        mEt_address.setText(entity.getAddress() == null ? "" : entity.getAddress());// 联系地址
        mEt_id_number.setText(entity.getIDNumber() == null ? "" : entity.getIDNumber());// 身份证号
        // A birthday of 0 shows as empty; any other value is formatted as a year-month-day string.
        mEt_birth.setText(entity.getBirthday() == 0 ? "" : DateFormatUtils.formatWithYMD(entity.getBirthday()));// 生日
        mEt_interest.setText(entity.getHobby() == null ? "" : entity.getHobby());// 爱好
        mEt_work.setText(entity.getWork() == null ? "" : entity.getWork());// 工作单位
        mEt_pay_style.setText(entity.getPaymentMethod());//付款方式

        // Copying the stored ids lets an edit pass the pick checks in submit without re-picking
        // every row.
        areaId = entity.getAreaId();
        fwtyId = entity.getFwtyId();
        businessId = entity.getBusinessId();
        newhouseId = entity.getNewhouseId();
        userId = entity.getUserId();
        payTypeId = entity.getPayTypeId();

        // The house-detail button is shown and wired only for intention types 1 and 2; for the
        // rest it is hidden and gets no click listener.
        if (intenttion_type != 1 && intenttion_type != 2) {
            findViewById(R.id.btn_house_detail).setVisibility(View.GONE);
        }else {
            findViewById(R.id.btn_house_detail).setOnClickListener(this);
            findViewById(R.id.btn_house_detail).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the intention-dependent fields and resets their ids to -1. Name, phone, fixed phone,
     * birthday and the more-data contact fields are kept.
     */
    private void clearContent() {
        mEt_houser_type.setText("");
        mEt_region.setText("");
        mEt_business_area.setText("");
        mEt_area.setText("");
        mEt_total_prices.setText("");
        mEt_rent_prices.setText("");
        mEt_total_prices_select.setText("");
        mEt_rent_select_prices.setText("");
        mEt_project.setText("");
        mEt_house_style_fang_num.setText("");
        mEt_house_style_ting_num.setText("");
        mEt_house_style_wei_num.setText("");
        mEt_loan_amount.setText("");
        mEt_loan_year.setText("");
        mEt_organization.setText("");
        mEt_pay_style.setText("");

        areaId = -1;
        fwtyId = -1;
        businessId = -1;
        newhouseId = -1;
        userId = -1;
        payTypeId = -1;
    }

    /**
     * Opens the date dialog with the given flag and writes the returned string into the view;
     * submit later sends that text unchanged as the birthday.
     */
    private void pickerTime(boolean flag, final TextView timeView) {
        DialogTime time = new DialogTime();
        time.showDialog(this, flag);
        time.setTimeCallBack(new DialogTime.TimeCallBack() {
            @Override
            public void handle(String timeStr) {
                timeView.setText(timeStr);
            }
        });
    }

    // 获得焦点时去掉单位后缀，失去焦点时保留最多两位数字并加回后缀
    public void setListenerEdit(final String msg,final EditText  et){
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if(hasFocus){
                    // The keyboard is opened on focus so the bare number can be edited right away.
                    CommonUtils.showKeyboard(AddCustomerActivity.this,et);
                    String str=et.getText().toString();
                    String removeStr=str.replace(msg,"");
                    // A blank value or a value of zero leaves the input empty rather than showing
                    // a 0.
                    if(removeStr.equals("")||Integer.parseInt(removeStr)==0){
                        et.setText("");
                    }else{
                        et.setText(removeStr);
                        // The cursor moves to the end because setText would otherwise leave it at
                        // the start.
                        et.setSelection(removeStr.length());

                    }
                }else{
                    String  getEt=et.getText().toString();
                    String removeStr=getEt.replace(msg,"");
                    if(removeStr.equals("")||Integer.parseInt(removeStr)==0){
                        et.setText("");
                    }else {

                        // Only one leading zero is dropped, before the value is cut to its first
                        // two characters and the unit is re-added.
                        if(removeStr.startsWith("0")){
                            removeStr=removeStr.substring(1);
                        }
                        et.setText((removeStr.length() > 2 ? removeStr.substring(0, 2) : removeStr) + msg);
                    }

                }
            }
        });
    }
}
