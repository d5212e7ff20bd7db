/*
 * Screen for submitting an off-shelf request for one house resource. onCreate reads
 * houseResourceId, classify and propertyNo from the launching Intent. initViews shapes the form by
 * classify. The three option tabs record a choice in selectedType, which the submit button later
 * reads. Submit passes the form to HouseService.offHouse with an OffHouseCallback holding this
 * activity. It validates the form fields and sends them only when classify is 1 and option 2 is
 * chosen.
 */
package com.garsano.xmfczc.section.house;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.ToastUtil;

public class OffHouseActivity extends BaseActivity implements
        OnClickListener {

    TextView tvNoOption;
    TextView tvHadOption;
    TextView tvWaitOption;

    /**
     * Both drawables get bounds in initViews, because setCompoundDrawables draws with the bounds
     * already set on the drawable.
     */
    Drawable iconNormal, iconChecked;

    EditText etAddress, etPrice, etTime, etPropertyNo;

    /**
     * Values 1, 2 and 3 match the no, had and wait tabs. Starting at 3 means a submit with no tab
     * tapped sends type 3.
     */
    int selectedType = 3;
    /**
     * defaultType, checkFlag and notifyFlag are never changed here and go unchanged to offHouse.
     */
    int defaultType = 1;
    boolean checkFlag = false;
    boolean notifyFlag = true;
    /**
     * Stays 0 when the Intent carries no houseResourceId extra.
     */
    long houseResourceId;

    /**
     * 0 hides the extra input block and relabels the first two tabs. Only 1 enables the field
     * validation in onClick.
     */
    int classify = 0;

    LinearLayout llOffhouseExtra;

    /**
     * May be null when the extra is absent. It is only used to prefill the property field when the
     * had tab is chosen.
     */
    private String propertyNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_off);

        Intent intent = this.getIntent();
        houseResourceId = intent.getLongExtra("houseResourceId", 0);
        classify = intent.getIntExtra("classify", 0);

        propertyNo = intent.getStringExtra("propertyNo");

        initViews();
    }

    private void initViews() {
        iconNormal = ContextCompat.getDrawable(this, R.mipmap.ic_auth_n);
        iconNormal.setBounds(0, 0, iconNormal.getMinimumWidth(),
                iconNormal.getMinimumHeight());
        iconChecked = ContextCompat.getDrawable(this, R.mipmap.ic_auth_p);
        iconChecked.setBounds(0, 0, iconChecked.getMinimumWidth(),
                iconChecked.getMinimumHeight());

        findViewById(R.id.btn_head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_home_head)).setText(getResources()
                .getString(R.string.title_house_off));

        llOffhouseExtra = (LinearLayout) findViewById(R.id.ll_offhouse_a);

        etAddress = (EditText) findViewById(R.id.et_off_address);
        etPrice = (EditText) findViewById(R.id.et_off_price);
        etTime = (EditText) findViewById(R.id.et_off_time);
        etPropertyNo = (EditText) findViewById(R.id.et_off_property);

        tvNoOption = (TextView) findViewById(R.id.tv_houseoff_no);
        tvHadOption = (TextView) findViewById(R.id.tv_houseoff_had);
        tvWaitOption = (TextView) findViewById(R.id.tv_houseoff_wait);

        // Only classify 0 changes the tab texts. Any other value, not just 1, shows the extra
        // block.
        if (classify == 0) {
            llOffhouseExtra.setVisibility(View.GONE);
            tvNoOption.setText(getResources().getString(R.string.tv_houseoff_choosed));
            tvHadOption.setText(getResources().getString(R.string.tv_houseoff_choosee));
        } else {
            llOffhouseExtra.setVisibility(View.VISIBLE);
        }

        tvNoOption.setOnClickListener(this);
        tvHadOption.setOnClickListener(this);
        tvWaitOption.setOnClickListener(this);
        findViewById(R.id.but_offhouse_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_head_back:
            finish();
            break;
        case R.id.tv_houseoff_no:
            // Choosing this tab clears the property field so an earlier prefill is not kept.
            selectedType = 1;
            resetTabIcons();
            tvNoOption.setCompoundDrawables(iconChecked, null, null, null);
            etPropertyNo.setText("");
            break;
        case R.id.tv_houseoff_had:
            selectedType = 2;
            resetTabIcons();
            tvHadOption.setCompoundDrawables(iconChecked, null, null, null);
            // When propertyNo is null, the field keeps whatever text it already had.
            if (propertyNo != null) {
                etPropertyNo.setText(propertyNo);
            }
            break;
        case R.id.tv_houseoff_wait:
            selectedType = 3;
            resetTabIcons();
            tvWaitOption.setCompoundDrawables(iconChecked, null, null, null);
            etPropertyNo.setText("");
            break;
        case R.id.but_offhouse_next:
            String address = etAddress.getText().toString().trim();
            String price = etPrice.getText().toString().trim();
            String time = etTime.getText().toString().trim();
            // All four inputs are trimmed, so a field holding only spaces counts as empty below.
            String number = etPropertyNo.getText().toString().trim();

            // 房源复用资料上传时,多选一为已下架时才上传这些字段
            if (selectedType == 2 && classify == 1) {
                // The checks run in field order and stop at the first gap with a toast, without
                // submitting. For example, a filled address with an empty price shows only the
                // price message.
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.toastShow(this, "请输入具体地址");
                    return;
                }
                if (TextUtils.isEmpty(price)) {
                    ToastUtil.toastShow(this, "请输入实际成交价格");
                    return;
                }
                if (TextUtils.isEmpty(time)) {
                    ToastUtil.toastShow(this, "请输入成交时间");
                    return;
                }
                if (TextUtils.isEmpty(number)) {
                    ToastUtil.toastShow(this, "请输入产权证号");
                    return;
                }

                submitOffHouse(selectedType, address, price, number, time);
            } else {
                // In every other case the typed values are dropped and empty strings are sent in
                // their place.
                submitOffHouse(selectedType, "", "", "", "");
            }

            break;
        default:
            break;
        }
    }

    /**
     * Clears all three tabs before the caller marks one, so exactly one tab shows the checked
     * icon.
     */
    void resetTabIcons() {
        tvNoOption.setCompoundDrawables(iconNormal, null, null, null);
        tvHadOption.setCompoundDrawables(iconNormal, null, null, null);
        tvWaitOption.setCompoundDrawables(iconNormal, null, null, null);
    }

    /**
     * The propertyNo parameter shadows the field and carries the trimmed form value, not the
     * Intent extra.
     */
    void submitOffHouse(int type, String address, String price, String propertyNo,
                        String time) {
        // Besides the form values, the call passes the fixed arguments 0, 1 and "" plus the three
        // flag fields. The callback receives this activity.
        HouseService.getInstance().offHouse(this, houseResourceId, 0, 1, "", type, address, price,
                propertyNo, time, defaultType, checkFlag, notifyFlag, new OffHouseCallback(this));
    }
}
