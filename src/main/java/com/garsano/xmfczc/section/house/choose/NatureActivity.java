/*
 * Shows the property natures fetched through HouseApi as a tappable list. Tapping a row returns
 * that entry's name and id to the caller with RESULT_OK and closes the screen. Pressing back
 * closes it without setting a result. The screen uses the same layout as the other single-choice
 * screens, and only the back button and the title are set up here.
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
import com.garsano.xmfczc.section.house.entity.Nature;

import java.util.ArrayList;
import java.util.List;

public class NatureActivity extends BaseActivity implements View.OnClickListener {

    ListView list_area;

    Common2Adapter<Nature> adapter;
    int showLoading = 1;
    /**
     * The first two flags, along with showLoading, are passed unchanged to the HouseApi request.
     */
    boolean type = false, repeat = false, update = true;
    List<Nature> mNature = new ArrayList<Nature>();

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
                        R.string.title_house_add_nature));

        list_area = (ListView) findViewById(R.id.list_area);

        // Runs the request once, from onCreate, right after the views are looked up.
        getNature();
    }

    private void getNature() {
        HouseApi.getInstance().getNature(this, showLoading, type, repeat, new HouseApi.NatureCallback() {
            @Override
            public void onSuccess(int code, List<Nature> mstage) {
                // The adapter is created only on success, so a failed request leaves the list
                // empty and the user can only go back.
                setAdapter(mstage);
            }

            @Override
            public void onNetworkError() {
                ToastUtil.toastShow(NatureActivity.this, R.string.net_error);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.toastShow(NatureActivity.this, msg);
            }
        });
    }

    /**
     * Shows propertyName in each row and gives the row container a click listener that captures
     * this row's item.
     */
    private void setAdapter(List<Nature> mstage) {
        adapter = new Common2Adapter<Nature>(NatureActivity.this,mstage,R.layout.view_check_list_item) {
            @Override
            public void convert(View helper, final Nature item, int position) {
                TextView tv_check_item = (TextView) helper.findViewById(R.id.tv_check_item);
                tv_check_item.setText(item.propertyName);

                helper.findViewById(R.id.rl_check_all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The caller gets the name under "result" and the id as a long under
                        // "resultId".
                        Intent resultIntent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("result", item.propertyName);
                        bundle.putLong("resultId", item.propertyId);
                        resultIntent.putExtras(bundle);
                        setResult(RESULT_OK, resultIntent);
                        // Finishing right after setResult makes one tap end the choice, so only
                        // one value can be returned.
                        finish();
                    }
                });

            }
        };
        list_area.setAdapter(adapter);
    }

    /**
     * Back finishes without calling setResult, so the caller receives Activity's default cancelled
     * result.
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
