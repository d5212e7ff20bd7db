/*
 * Lets the user pick at most three specialties from a list loaded from the server, starting from
 * the comma-separated names the caller passed in. onCreate turns those names into a preselection
 * and takes them off the three free slots. Speciality loads the list, marks the preselected rows
 * and binds the adapter. Each row's checkbox and its unselected icon share int_Special_count and
 * the row's isSelect flag, and these must stay in step. Confirming returns the chosen names and
 * ids as two comma-joined strings with RESULT_OK.
 */
package com.garsano.xmfczc.section.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.Common2Adapter;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.account.entity.SpeciaskillList;
import com.garsano.xmfczc.section.house.HouseApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 专长选择（最多选三项）
 */
public class SpecialtyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These three values are passed unchanged to HouseApi.SpecialityList.
     */
    int showLoading = 1;
    boolean type = false;
    boolean repeat = false;
    Common2Adapter<SpeciaskillList> adapter;
    TextView tv_specialty_count;

    boolean update = true;

    ListView list_specialty;

    /**
     * Names from the caller, compared exactly and case-sensitively to speciaName when the server
     * list arrives.
     */
    List<String> mSpeciality = new ArrayList<String>();

    /**
     * Empty until the request succeeds; commit reads only this list, so a failed load returns
     * empty strings.
     */
    List<SpeciaskillList> mAll = new ArrayList<SpeciaskillList>();

    /**
     * Collects the rows whose isSelect is 1 when the user confirms; its order follows mAll.
     */
    List<SpeciaskillList> mBack = new ArrayList<SpeciaskillList>();
    TextView tv_head_commit;

    // 剩余可选数量
    int int_Special_count = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_specialty);
        // Example: "A,B" gives two names and three minus two leaves one free slot; a missing or
        // empty extra keeps all three. Names are not trimmed, so "A, B" stores " B" with its
        // leading space.
        String strSpeciality = getIntent().getStringExtra("speciaskillList");
        if (!TextUtils.isEmpty(strSpeciality)) {
            String[] pics = strSpeciality.split(",");
            for (int i = 0; i < pics.length; i++) {

                mSpeciality.add(pics[i]);
            }
        }
        int_Special_count -= mSpeciality.size();
        initUi();

    }

    private void initUi() {
        tv_specialty_count = (TextView) findViewById(R.id.tv_specialty_count);

        tv_head_commit = (TextView) findViewById(R.id.tv_head_commit);
        tv_head_commit.setText(getResources().getString(R.string.dialog_remind_sure));
        tv_head_commit.setOnClickListener(this);
        tv_head_commit.setVisibility(View.VISIBLE);

        list_specialty = (ListView) findViewById(R.id.list_specialty);

        findViewById(R.id.btn_head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_home_head)).setText(getResources().getString(
                R.string.title_info_specialty));

        tv_specialty_count.setText(int_Special_count + "");

        Speciality();
    }

    private void Speciality() {

        HouseApi.getInstance().SpecialityList(SpecialtyActivity.this, showLoading, type, repeat,
                new HouseApi.SpecialityCallback() {

                    @Override
                    public void onSuccess(int code, List<SpeciaskillList> mstage) {
                        // The server list replaces mAll outright, so isSelect flags set on an
                        // earlier list are not carried over.
                        mAll = mstage;
                        for (SpeciaskillList s : mAll) {
                            if (mSpeciality.contains(s.speciaName)) {
                                s.isSelect = 1;
                            }
                        }
                        setSpecialityAdapter(mAll);

                    }

                    @Override
                    public void onNetworkError() {

                        ToastUtil.toastShow(SpecialtyActivity.this, R.string.net_error);

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.toastShow(SpecialtyActivity.this, msg);

                    }
                });

    }

    private void setSpecialityAdapter(final List<SpeciaskillList> mstage) {

        adapter = new Common2Adapter<SpeciaskillList>(SpecialtyActivity.this, mstage,
                R.layout.view_check_list_item) {

            @Override
            public void convert(View helper, final SpeciaskillList item, final int position) {
                TextView tv_check_item = (TextView) helper.findViewById(R.id.tv_check_item);
                final ImageView img_check_noselect = (ImageView) helper
                        .findViewById(R.id.img_check_noselect);
                final CheckBox img_check_select = (CheckBox) helper
                        .findViewById(R.id.img_check_select);
                img_check_select.setVisibility(View.VISIBLE);

                tv_check_item.setText(item.speciaName);

                // Preselection matches by name. Matching rows got isSelect = 1 when the list
                // arrived, so a commit includes them; their slots were already subtracted in
                // onCreate.
                img_check_select.setOnCheckedChangeListener(null);
                // The old listener was removed just before, so this setChecked on a reused row
                // view does not run the selection logic for whichever item that view showed
                // before.
                img_check_select.setChecked(mstage.get(position).isSelect == 1);
                img_check_noselect.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // Only reachable after an overflow has swapped in this icon. It takes a
                        // slot only while one is free, and at 0 it just shows the limit message.
                        if (int_Special_count <= 3 && int_Special_count > 0) {
                            int_Special_count--;
                            tv_specialty_count.setText(int_Special_count + "");
                            img_check_select.setVisibility(View.VISIBLE);
                            img_check_select.setChecked(true);
                            mstage.get(position).isSelect = 1;
                            img_check_noselect.setVisibility(View.GONE);

                        } else {
                            ToastUtil.toastShow(SpecialtyActivity.this, R.string.tv_choose_more);
                        }

                    }
                });

                img_check_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

                        // Selecting an unmarked row. Example with one slot left: the row is
                        // marked, the count falls to 0 and the label shows 0.
                        if (mstage.get(position).isSelect == 0) {

                            // With no slots left, the row stays unmarked, the count drops to -1
                            // and the label keeps showing 0; the block below then undoes this.
                            if (int_Special_count <= 3 && int_Special_count >= 0) {

                                if (int_Special_count > 0) {
                                    img_check_select.setChecked(true);
                                    mstage.get(position).isSelect = 1;
                                }

                                int_Special_count--;
                                if (int_Special_count >= 0) {
                                    tv_specialty_count.setText(int_Special_count + "");
                                }
                            } else {
                                ToastUtil.toastShow(SpecialtyActivity.this,
                                        R.string.tv_choose_more);
                            }

                            // 已超出上限，回退并切换为未选图标
                            if (int_Special_count == -1) {

                                int_Special_count++;
                                ToastUtil.toastShow(SpecialtyActivity.this,
                                        R.string.tv_choose_more);
                                img_check_select.setVisibility(View.GONE);
                                img_check_noselect.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Unmarking a row. Example with one slot left: isSelect goes back to
                            // 0, the count rises to 2 and the label shows 2. A negative count
                            // skips this whole block.
                            if (int_Special_count <= 3 && int_Special_count >= 0) {

                                // At 3 no slot is in use, so the flag stays set while the count
                                // goes to 4, and the block below brings it back.
                                if (int_Special_count < 3) {
                                    mstage.get(position).isSelect = 0;
                                    img_check_select.setChecked(false);
                                }
                                int_Special_count++;
                                if (int_Special_count < 4) {
                                    tv_specialty_count.setText(int_Special_count + "");
                                }
                            }

                            // Returns the count to 3 and shows the unselected icon in place of the
                            // checkbox.
                            if (int_Special_count == 4) {

                                int_Special_count--;
                                img_check_select.setVisibility(View.GONE);
                                img_check_noselect.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        };

        list_specialty.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_head_back:
                finish();
                break;

            case R.id.tv_head_commit:

                // Example: rows "A" (id 5) and "B" (id 7) selected in that order give "A,B" and
                // "5,7"; substring drops the comma after the last entry.
                String strhousesList = "";
                String strhousesListId = "";
                for (int i = 0; i < mAll.size(); i++) {
                    if (mAll.get(i).isSelect == 1) {
                        mBack.add(mAll.get(i));
                    }
                }

                // With nothing selected, both extras are empty strings and the result is still
                // RESULT_OK, so the caller can clear its earlier choice.
                if (mBack.size() > 0) {
                    for (SpeciaskillList Str : mBack) {
                        strhousesList += Str.speciaName + ",";
                        strhousesListId += Str.speciaskillId + ",";

                    }
                    strhousesList = strhousesList.substring(0, strhousesList.length() - 1);
                    strhousesListId = strhousesListId.substring(0, strhousesListId.length() - 1);

                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", strhousesList);
                    bundle.putString("resultId", strhousesListId);
                    resultIntent.putExtras(bundle);
                    setResult(RESULT_OK, resultIntent);
                    finish();

                } else {
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", "");
                    bundle.putString("resultId", "");
                    resultIntent.putExtras(bundle);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }

                break;

        }

    }
}
