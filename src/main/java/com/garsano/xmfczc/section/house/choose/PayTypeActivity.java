/*
 * Shows the payment types fetched through HouseApi and returns the one the user taps. The chosen
 * entry's name and id are sent back under "result" and "resultId" with RESULT_OK, and the screen
 * closes. Pressing back closes it with no result. The flow is the same as the other single-choice
 * screens; only the entity and the title differ.
 */
package com.garsano.xmfczc.section.house.choose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.Common2Adapter;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.house.HouseApi;
import com.garsano.xmfczc.section.house.entity.PayType;

import java.util.ArrayList;
import java.util.List;

public class PayTypeActivity extends BaseActivity implements View.OnClickListener {

    ListView list_area;

    Common2Adapter<PayType> adapter;
    int showLoading = 1;
    /**
     * The request flags showLoading, type and repeat are forwarded unchanged to HouseApi.
     */
    boolean type = false, repeat = false, update = true;
    List<PayType> mPayType = new ArrayList<PayType>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        initUi();
    }

    private void initUi() {

        findViewById(R.id.btn_head_back).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_home_head))
                .setText(getResources().getString(
                        R.string.title_house_add_payType));

        list_area = (ListView) findViewById(R.id.list_area);

        // Fetches the payment types once, when the screen is created.
        getPayType();
    }

    private void getPayType() {
        HouseApi.getInstance().getPayType(this, showLoading, type, repeat, new HouseApi.PayTypeCallback() {
            @Override
            public void onSuccess(int code, List<PayType> mstage) {
                // On success the returned list becomes the adapter's data without changes.
                setAdapter(mstage);
            }

            @Override
            public void onNetworkError() {
                // Errors only produce a toast; no adapter is set, so no row can be tapped.
                ToastUtil.toastShow(PayTypeActivity.this, R.string.net_error);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.toastShow(PayTypeActivity.this, msg);
            }
        });
    }

    /**
     * Each row shows the entry's name; tapping the row container returns that captured entry.
     */
    private void setAdapter(List<PayType> mstage) {
        adapter = new Common2Adapter<PayType>(PayTypeActivity.this,mstage,R.layout.view_check_list_item) {
            @Override
            public void convert(View helper, final PayType item, int position) {
                TextView tv_check_item = (TextView) helper.findViewById(R.id.tv_check_item);
                tv_check_item.setText(item.name);

                helper.findViewById(R.id.rl_check_all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent resultIntent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("result", item.name);
                        // The id goes in as a long under "resultId", and the name as a string
                        // under "result".
                        bundle.putLong("resultId", item.id);
                        resultIntent.putExtras(bundle);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                });
            }
        };
        list_area.setAdapter(adapter);
    }

    /**
     * Back finishes without a result, so the caller gets the cancelled default.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_head_back:
                finish();
                break;
        }
    }
}
