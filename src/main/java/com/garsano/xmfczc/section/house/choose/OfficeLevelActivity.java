/*
 * Shows the office levels fetched through HouseApi as a single-choice list. Tapping a row sends
 * that level's name and id back to the caller with RESULT_OK and finishes. The back button
 * finishes without a result. The layout, request flags and result keys match the other
 * single-choice screens, so a caller can read every one of them the same way.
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
import com.garsano.xmfczc.section.house.entity.OfficeLevel;

import java.util.ArrayList;
import java.util.List;

public class OfficeLevelActivity extends BaseActivity implements View.OnClickListener {

    ListView list_area;

    Common2Adapter<OfficeLevel> adapter;
    int showLoading = 1;
    /**
     * showLoading, type and repeat are passed as they are to the office level request.
     */
    boolean type = false, repeat = false, update = true;
    List<OfficeLevel> mOfficeLevel = new ArrayList<OfficeLevel>();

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
                        R.string.title_house_add_officelevel));

        list_area = (ListView) findViewById(R.id.list_area);

        // Starts the request as soon as the list view is found; nothing is shown until it
        // succeeds.
        getOfficeLevel();
    }

    private void getOfficeLevel() {
        HouseApi.getInstance().getOfficeLevel(this, showLoading, type, repeat, new HouseApi.OfficeLevelCallback() {
            @Override
            public void onSuccess(int code, List<OfficeLevel> mstage) {
                // The fetched list goes straight to the adapter with no filtering or preselection.
                setAdapter(mstage);
            }

            @Override
            public void onNetworkError() {
                // On either kind of failure only a toast appears and no adapter is set.
                ToastUtil.toastShow(OfficeLevelActivity.this, R.string.net_error);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.toastShow(OfficeLevelActivity.this, msg);
            }
        });
    }

    /**
     * Each row shows levelName, and tapping the row container returns that row's captured item.
     */
    private void setAdapter(List<OfficeLevel> mstage) {
        adapter = new Common2Adapter<OfficeLevel>(OfficeLevelActivity.this,mstage,R.layout.view_check_list_item) {
            @Override
            public void convert(View helper, final OfficeLevel item, int position) {
                TextView tv_check_item = (TextView) helper.findViewById(R.id.tv_check_item);
                tv_check_item.setText(item.levelName);

                helper.findViewById(R.id.rl_check_all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent resultIntent = new Intent();
                        Bundle bundle = new Bundle();
                        // Result keys are "result" for the name and "resultId" for the id, stored
                        // as a long.
                        bundle.putString("result", item.levelName);
                        bundle.putLong("resultId", item.levelId);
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
     * Only the back button is handled; it closes without setting a result, so the caller sees a
     * cancelled outcome.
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
