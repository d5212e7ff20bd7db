/*
 * Presents the office types fetched through HouseApi and returns whichever one the user taps. The
 * name and the long id go back under "result" and "resultId" with RESULT_OK, and the screen closes
 * at once. If the user presses back instead, no result is set. Until the request succeeds, the
 * list has no adapter and stays blank.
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
import com.garsano.xmfczc.section.house.entity.OfficeType;

import java.util.ArrayList;
import java.util.List;

public class OfficeTypeActivity extends BaseActivity implements View.OnClickListener{

    ListView list_area;

    Common2Adapter<OfficeType> adapter;
    int showLoading = 1;
    /**
     * showLoading, type and repeat are sent unchanged with the office type request.
     */
    boolean type = false, repeat = false, update = true;
    List<OfficeType> mOfficeType = new ArrayList<OfficeType>();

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
                        R.string.title_house_add_officetype));

        list_area = (ListView) findViewById(R.id.list_area);

        // Called once from onCreate; reopening the screen fetches the list again.
        getOfficeType();
    }

    private void getOfficeType() {
        HouseApi.getInstance().getOfficeType(this, showLoading, type, repeat, new HouseApi.OfficeTypeCallback() {
            @Override
            public void onSuccess(int code, List<OfficeType> mstage) {
                // Success hands the server list straight to the adapter, in the order received.
                setAdapter(mstage);
            }

            @Override
            public void onNetworkError() {
                ToastUtil.toastShow(OfficeTypeActivity.this, R.string.net_error);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The server's message is shown as it is; the list stays empty.
                ToastUtil.toastShow(OfficeTypeActivity.this, msg);
            }
        });
    }

    /**
     * Each row shows typeName; the row container's click listener captures that row's item, so the
     * tap returns the entry drawn there.
     */
    private void setAdapter(List<OfficeType> mstage) {
        adapter = new Common2Adapter<OfficeType>(OfficeTypeActivity.this,mstage,R.layout.view_check_list_item) {
            @Override
            public void convert(View helper, final OfficeType item, int position) {
                TextView tv_check_item = (TextView) helper.findViewById(R.id.tv_check_item);
                tv_check_item.setText(item.typeName);

                helper.findViewById(R.id.rl_check_all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent resultIntent = new Intent();
                        Bundle bundle = new Bundle();
                        // The id is stored as a long, so the caller must read it with getLong
                        // under "resultId".
                        bundle.putString("result", item.typeName);
                        bundle.putLong("resultId", item.typeId);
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
     * Back is the only button handled here and it closes without a result.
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
