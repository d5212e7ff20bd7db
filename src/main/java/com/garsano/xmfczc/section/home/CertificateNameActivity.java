/*
 * Lets the user pick a certificate level from a fixed list and returns it to the caller. The list
 * holds the three level titles plus a txt_null entry. Each row's click handler builds a "result"
 * extra, sets RESULT_OK and finishes, while the back button finishes without setting a result.
 */
package com.garsano.xmfczc.section.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.Common2Adapter;
import com.garsano.xmfczc.general.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CertificateNameActivity extends BaseActivity implements View.OnClickListener {
    ListView list_area;
    Common2Adapter<String> adapter;

    List<String > mData = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        initUi();
    }

    private void initUi() {
        mData.add(getResources().getString(R.string.title_certificate_country));
        mData.add(getResources().getString(R.string.title_certificate_province));
        mData.add(getResources().getString(R.string.title_certificate_city));
        // Last entry stands for no selection and maps to an empty result.
        mData.add(getResources().getString(R.string.txt_null));

        findViewById(R.id.btn_head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_home_head)).setText(getResources().getString(R.string.title_certificate_name));
        list_area = (ListView) findViewById(R.id.list_area);
        setAdapter();
    }

    void setAdapter() {
        adapter = new Common2Adapter<String>(this, mData, R.layout.view_check_list_item) {

            @Override
            public void convert(View helper, final String item, int position) {
                TextView tv_check_item = (TextView) helper.findViewById(R.id.tv_check_item);
                tv_check_item.setText(item);

                // The listener is attached to the row's rl_check_all view each time convert runs
                // and captures that row's item.
                helper.findViewById(R.id.rl_check_all).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent resultIntent = new Intent();
                        Bundle bundle = new Bundle();
                        // Compared by text, so choosing the txt_null row returns "" rather than
                        // its label.
                        if (item.equals(getResources().getString(R.string.txt_null))) {
                            bundle.putString("result", "");
                        } else {
                            bundle.putString("result", item);
                        }
                        resultIntent.putExtras(bundle);
                        CertificateNameActivity.this.setResult(RESULT_OK, resultIntent);
                        CertificateNameActivity.this.finish();

                    }
                });
            }
        };
        list_area.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing here sets no result, so the caller receives the default RESULT_CANCELED.
            case R.id.btn_head_back:
                finish();
                break;
            default:
                break;
        }
    }

}
