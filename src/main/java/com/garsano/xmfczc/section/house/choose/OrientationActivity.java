/*
 * Lists the orientations fetched through HouseApi and lets the user pick one. Tapping a row puts
 * its oName and oId in the result under "result" and "resultId", sets RESULT_OK and finishes. The
 * back button finishes with no result set. Everything happens in one pass: the request is started
 * from onCreate and the adapter is built when the request succeeds.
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
import com.garsano.xmfczc.section.house.entity.Orientation;

import java.util.ArrayList;
import java.util.List;

public class OrientationActivity extends BaseActivity implements View.OnClickListener {

    ListView list_area;

    Common2Adapter<Orientation> adapter;
    int showLoading = 1;
    /**
     * showLoading, type and repeat are passed unchanged into the orientation request.
     */
    boolean type = false, repeat = false, update = true;
    List<Orientation> mOrientation = new ArrayList<Orientation>();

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
                        R.string.title_house_add_orientation));

        list_area = (ListView) findViewById(R.id.list_area);

        // Despite its name, this method issues the orientation request.
        Bussiness();
    }

    private void Bussiness() {
        HouseApi.getInstance().getOrientation(this, showLoading, type, repeat, new HouseApi.OrientationCallback() {
            @Override
            public void onSuccess(int code, List<Orientation> mstage) {
                // The adapter wraps the received list as it is.
                setAdapter(mstage);
            }

            @Override
            public void onNetworkError() {
                // A network error shows the generic network toast; a server failure shows the
                // server's own message.
                ToastUtil.toastShow(OrientationActivity.this, R.string.net_error);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.toastShow(OrientationActivity.this, msg);
            }
        });
    }

    /**
     * Rows show oName; a click on the row container returns that row's captured orientation and
     * ends the screen.
     */
    private void setAdapter(List<Orientation> mstage) {
        adapter = new Common2Adapter<Orientation>(OrientationActivity.this,mstage,R.layout.view_check_list_item) {
            @Override
            public void convert(View helper, final Orientation item, int position) {
                TextView tv_check_item = (TextView) helper.findViewById(R.id.tv_check_item);
                tv_check_item.setText(item.oName);

                helper.findViewById(R.id.rl_check_all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent resultIntent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("result", item.oName);
                        // oId is stored with putLong, matching the other single-choice screens.
                        bundle.putLong("resultId", item.oId);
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
     * Back finishes without setting a result, which the caller receives as cancelled.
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
