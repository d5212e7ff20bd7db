/*
 * Screen that collects a property certificate number and owner identity to request verification of
 * one house resource. Four card-type tabs set cardType. updateCardType then swaps the prefix and
 * suffix labels and shows or hides the second number input. On submit, onClick joins the labels
 * and inputs into one property string, validates it and calls HouseService.requestAuth with an
 * AuthCallback. showAuthDialog keeps its dialog in a field so that onStop can dismiss it.
 */
package com.garsano.xmfczc.section.house;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.dialog.AuthDialog;

public class ToAuthActivity extends BaseActivity implements
        OnClickListener {

    /**
     * tvCustom, tvCardA, tvCardB and tvCardC set cardType to 0, 1, 2 and 3 respectively.
     */
    TextView tvCustom, tvCardA, tvCardB, tvCardC;
    EditText etProperty, etIdCard, etOwnerName;

    Drawable iconNormal, iconChecked;

    /**
     * updateCardType is not called at start, so until a tab is tapped the form shows the layout's
     * own state, with the prefix and suffix cleared by initViews.
     */
    int cardType = 0;
    /**
     * authType, needsConfirm and sendSms are never changed here and go unchanged to requestAuth.
     */
    int authType = 1;
    boolean needsConfirm = false;
    boolean sendSms = true;
    boolean isVerified = true;

    long houseResourceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toauth);

        Intent intent = this.getIntent();
        // Defaults to 0 when the Intent has no houseResourceId extra.
        houseResourceId = intent.getLongExtra("houseResourceId", 0);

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
                .getString(R.string.tv_house_toauth));

        etProperty = (EditText) findViewById(R.id.et_toauth_property);
        etIdCard = (EditText) findViewById(R.id.et_toauth_idcard);
        etOwnerName = (EditText) findViewById(R.id.et_toauth_name);

        tvCustom = (TextView) findViewById(R.id.tv_toauth_custom);
        tvCardA = (TextView) findViewById(R.id.tv_toauth_carda);
        tvCardB = (TextView) findViewById(R.id.tv_toauth_cardb);
        tvCardC = (TextView) findViewById(R.id.tv_toauth_cardc);

        tvCustom.setOnClickListener(this);
        tvCardA.setOnClickListener(this);
        tvCardB.setOnClickListener(this);
        tvCardC.setOnClickListener(this);
        findViewById(R.id.but_addhouse_next).setOnClickListener(this);

        tvPropertyNo = (TextView) findViewById(R.id.tv_property_no);

        tvFront = (TextView) findViewById(R.id.front);
        tvRear = (TextView) findViewById(R.id.rear);

        etProperty3 = (EditText) findViewById(R.id.et_toauth_property_3);
        tvRear2 = (TextView) findViewById(R.id.rear_2);

        // Cleared so the initial form has no prefix or suffix around the number, matching the
        // custom layout of cardType 0.
        tvFront.setText("");
        tvRear.setText("");
    }

    /**
     * tvFront holds the text before the first number, and tvRear the text after it. etProperty3 is
     * a second number input used only for cardType 3, and tvRear2 is the final suffix after it.
     */
    private TextView tvFront;
    private TextView tvRear;
    private EditText etProperty3;
    private TextView tvRear2;
    /**
     * 房产证号
     */
    private TextView tvPropertyNo;

    @SuppressLint("InlinedApi")
    void updateCardType() {
        // Resets every tab icon first so that only the branch's tab ends up checked. A cardType
        // outside 0 to 3 leaves all four unchecked.
        tvCustom.setCompoundDrawables(iconNormal, null, null, null);
        tvCardA.setCompoundDrawables(iconNormal, null, null, null);
        tvCardB.setCompoundDrawables(iconNormal, null, null, null);
        tvCardC.setCompoundDrawables(iconNormal, null, null, null);
        // Custom entry has no labels, a start-aligned hinted field and no second input, so the
        // composed string is just the typed number.
        if (cardType == 0) {
            tvCustom.setCompoundDrawables(iconChecked, null, null, null);

            tvFront.setText("");
            tvRear.setText("");

            etProperty.setVisibility(View.VISIBLE);
            etProperty.setText("");
            etProperty.setGravity(Gravity.START);
            etProperty.setHint(getResources().getString(
                    R.string.hint_toauth_property));

            etProperty3.setVisibility(View.GONE);
            etProperty3.setText("");

            tvRear2.setVisibility(View.GONE);
            tvRear2.setText("");

        } else if (cardType == 1) {
            // Types 1 and 2 wrap one centered number in a fixed prefix and suffix, and clear the
            // second input so it adds nothing.
            tvCardA.setCompoundDrawables(iconChecked, null, null, null);

            tvFront.setText("厦地房证第");
            tvRear.setText("号");

            etProperty.setVisibility(View.VISIBLE);
            etProperty.setText("");
            etProperty.setGravity(Gravity.CENTER);
            etProperty.setHint("");

            etProperty3.setVisibility(View.GONE);
            etProperty3.setText("");

            tvRear2.setVisibility(View.GONE);
            tvRear2.setText("");
        } else if (cardType == 2) {
            tvCardB.setCompoundDrawables(iconChecked, null, null, null);

            tvFront.setText("厦国土房证第");
            tvRear.setText("号");

            etProperty.setVisibility(View.VISIBLE);
            etProperty.setText("");
            etProperty.setHint("");
            etProperty.setGravity(Gravity.CENTER);

            etProperty3.setVisibility(View.GONE);
            etProperty3.setText("");

            tvRear2.setVisibility(View.GONE);
            tvRear2.setText("");

        } else if (cardType == 3) {
            tvCardC.setCompoundDrawables(iconChecked, null, null, null);

            // Type 3 composes two numbers. Typing 2017 and 0001234 gives front + "2017" + rear +
            // "0001234" + "号" on submit.
            tvFront.setText("闽（");
            tvRear.setText("）厦门市不动产权第");

            etProperty.setVisibility(View.VISIBLE);
            etProperty.requestFocus();
            // Both fields start with two tabs. trim removes tabs, so leaving them untouched reads
            // as empty and fails the submit check.
            etProperty.setText("\t\t");
            etProperty.setHint("");
            etProperty.setGravity(Gravity.CENTER);

            etProperty3.setVisibility(View.VISIBLE);
            etProperty3.setText("\t\t");

            tvRear2.setVisibility(View.VISIBLE);
            tvRear2.setText("号");
        }
    }

    /**
     * Sends the composed property string with the ID card and owner name, plus the fixed flag
     * fields, and passes an AuthCallback holding this activity.
     */
    void submitAuth(String property, String idCard, String ownerName) {
        HouseService.getInstance().requestAuth(this, houseResourceId, property, idCard, ownerName, authType,
                needsConfirm, sendSms, new AuthCallback(this));
    }

    final void showAuthDialog(final String property) {
        // The dialog is stored in the authDialog field so onStop can reach it.
        authDialog = new AuthDialog(this, property);
        // With cancel hidden, the visible button is confirm, which is wired to
        // AuthDialogClickListener.
        authDialog.cancelButton.setVisibility(View.GONE);
        authDialog.confirmButton.setOnClickListener(new AuthDialogClickListener(this));
        authDialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // authDialog stays null until showAuthDialog first runs, hence the check.
        if (authDialog != null){
            authDialog.dismiss();
        }
    }

    private AuthDialog authDialog;

    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_head_back:
            finish();
            break;
        case R.id.tv_toauth_custom:
            cardType = 0;
            updateCardType();
            break;
        case R.id.tv_toauth_carda:
            cardType = 1;
            updateCardType();
            break;
        case R.id.tv_toauth_cardb:
            cardType = 2;
            updateCardType();
            break;
        case R.id.tv_toauth_cardc:
            cardType = 3;
            updateCardType();
            break;
        case R.id.but_addhouse_next:
            String idcard = etIdCard.getText().toString().trim();
            String ownerName = etOwnerName.getText().toString().trim();
            // The labels are used untrimmed and the inputs trimmed. For cardTypes 0 to 2,
            // etProperty3 and tvRear2 were cleared, so they add empty text.
            String front = tvFront.getText().toString();
            String number = etProperty.getText().toString().trim();
            String rear = tvRear.getText().toString();
            String rear1 = etProperty3.getText().toString().trim();
            String rear2 = tvRear2.getText().toString();
            String property = front + number + rear + rear1 + rear2;
            Log.e("xmfczc", property);
            // Validation order: the first number, then the second number only while it is visible
            // (cardType 3), then identity. Each failure shows a toast and returns without
            // submitting.
            if (TextUtils.isEmpty(number)) {
                ToastUtil.toastShow(this, R.string.et_house_add_property);
                return;
            }
            if (etProperty3.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(etProperty3.getText().toString().trim())) {
                    ToastUtil.toastShow(this, R.string.et_house_add_property);
                    return;
                }
            }
            // Either value alone is enough. For example, an owner name with an empty ID card
            // passes, while both empty fails.
            if (TextUtils.isEmpty(idcard) && TextUtils.isEmpty(ownerName)){
                ToastUtil.toastShow(this, R.string.tv_toauth_hint);
                return;
            }
            submitAuth(property, idcard, ownerName);
            break;
        default:
            break;
        }
    }

}
