/*
 * Lets the user pick several facilities from a list fetched through HouseApi and returns the picks
 * as comma-joined names and ids. Names already chosen arrive as one comma-separated extra and are
 * ticked when the list loads. Each row's tick state lives in the entity's isSelect field, which
 * the row checkboxes, the select-all header button and the confirm button all read and write. The
 * header label and the facilities flag track whether every row is ticked. Confirm requires at
 * least one tick and then finishes with RESULT_OK.
 */
package com.garsano.xmfczc.section.house.choose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.Common2Adapter;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.house.HouseApi;
import com.garsano.xmfczc.section.house.entity.Facilities;

import java.util.ArrayList;
import java.util.List;

public class FacilitiesActivity extends BaseActivity implements View.OnClickListener {


    ListView list_area;
    TextView tv_head_commit;

    /**
     * Built in setAdapter over the same list object held in mAll, so changing isSelect through
     * mAll shows up after notifyDataSetChanged.
     */
    Common2Adapter<Facilities> adapter;
    /**
     * Passed unchanged to every HouseApi call, together with type and repeat.
     */
    int showLoading = 1;
    boolean type = false, repeat = false, update = true;

    /**
     * Facility names that were already chosen, split from the "Facilities" extra; used to pre-tick
     * matching rows.
     */
    List<String> mFacilities = new ArrayList<String>();
    /**
     * Replaced by the fetched list on success, so until then select-all and confirm see an empty
     * list.
     */
    List<Facilities> mAll = new ArrayList<Facilities>();
    /**
     * Filled with the ticked entities when confirm is pressed.
     */
    List<Facilities> mBack = new ArrayList<Facilities>();

    /**
     * True when every row is ticked; the header button clears all when true and ticks all when
     * false.
     */
    boolean facilities = false;
    /**
     * Stays 0 until the header button is first used, then 7; while it is 0, convert re-ticks rows
     * named in mFacilities, so clearing all only holds once it has changed.
     */
    int mAdapter = 0;
    /**
     * Category value from the "types" extra, defaulting to 0, sent with the facilities request.
     */
    int types = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);

        /* 设备一开始就已经选择了的，回传过来 */
        String strFacilities = getIntent().getStringExtra("Facilities");
        // The string extra is read before the split below, so it must be present when the activity
        // starts.
        types = getIntent().getIntExtra("types", 0);
        //这个地方就是对设施根据","分割
        String[] pics = strFacilities.split(",");
        // Each comma-separated piece becomes one entry; for "Gym,Pool" the list holds "Gym" and
        // "Pool".
        for (int i = 0; i < pics.length; i++) {
            mFacilities.add(pics[i]);
        }

        initUi();
    }

    private void initUi() {

        findViewById(R.id.layout_area_hint).setVisibility(View.VISIBLE);
        findViewById(R.id.but_area_sure).setOnClickListener(this);

        tv_head_commit = (TextView) findViewById(R.id.tv_head_commit);
        tv_head_commit.setText(getResources().getString(
                R.string.tv_choose_all));
        tv_head_commit.setVisibility(View.VISIBLE);
        tv_head_commit.setOnClickListener(this);

        findViewById(R.id.btn_head_back).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_home_head))
                .setText(getResources().getString(
                        R.string.title_house_add_facilities));

        list_area = (ListView) findViewById(R.id.list_area);

        Facilities(types);
    }

    /**
     * Fetches the facilities for the given category and ticks the entries whose names match the
     * preset list before the list is shown.
     */
    private void Facilities(int types) {
        HouseApi.getInstance().getFacilities(this, types, showLoading, type, repeat, new HouseApi.FacilitiesCallback() {
            @Override
            public void onSuccess(int code, List<Facilities> mstage) {
                mAll = mstage;
                for (int i = 0; i < mAll.size(); i++) {
                    if (mFacilities.contains(mAll.get(i).facilityName)) {
                        mAll.get(i).isSelect = 1;
                    }
                }
                setAdapter(mAll);

                // Compares counts, not names: two preset names against two fetched facilities
                // shows the clear-all label, and one against two shows select-all.
                if (mFacilities.size() == mstage.size()) {
                    facilities = true;
                    tv_head_commit.setText(getResources().getString(
                            R.string.tv_choose_cancel));
                } else {
                    facilities = false;
                    tv_head_commit.setText(getResources().getString(
                            R.string.tv_choose_all));
                }
            }

            @Override
            public void onNetworkError() {
                // On any error no adapter is set, so the list stays empty and confirm later shows
                // the none-chosen toast.
                ToastUtil.toastShow(FacilitiesActivity.this, R.string.net_error);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.toastShow(FacilitiesActivity.this, msg);
            }
        });
    }

    /**
     * Binds each row to a checkbox that mirrors isSelect and keeps the header label in step with
     * manual ticks.
     */
    private void setAdapter(final List<Facilities> mstage) {
        adapter = new Common2Adapter<Facilities>(FacilitiesActivity.this, mstage, R.layout.view_check_list_item) {
            @Override
            public void convert(View helper, Facilities item, final int position) {
                TextView tv_check_item = (TextView) helper.findViewById(R.id.tv_check_item);
                final CheckBox img_check_select = (CheckBox) helper.findViewById(R.id.img_check_select);
                img_check_select.setVisibility(View.VISIBLE);
                tv_check_item.setText(item.facilityName);

                // Re-applies the preset ticks on every bind until the header button has been used.
                if (mAdapter == 0 && mFacilities.contains(mstage.get(position).facilityName)) {
                    mstage.get(position).isSelect = 1;
                }

                // Detached first so that setting the checked state from isSelect does not run the
                // toggle logic below.
                img_check_select.setOnCheckedChangeListener(null);
                if (mstage.get(position).isSelect == 1) {
                    img_check_select.setChecked(true);
                } else {
                    img_check_select.setChecked(false);
                }
                // The listener captures this row's position and replaces any listener that was set
                // on the same checkbox before.
                img_check_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        int allChoose = 0;
                        // Flips isSelect from its stored value instead of reading isChecked, and
                        // keeps the checkbox in line with it.
                        if (mstage.get(position).isSelect == 0) {
                            img_check_select.setChecked(true);
                            mstage.get(position).isSelect = 1;
                        } else {
                            img_check_select.setChecked(false);
                            mstage.get(position).isSelect = 0;
                        }
                        // Counts the ticked rows after every change, for example 3 of 3 ticked
                        // sets the flag and shows the clear-all label.
                        for (int i = 0; i < mstage.size(); i++) {
                            if (mstage.get(i).isSelect == 1) {
                                allChoose++;
                            }
                        }
                        if (allChoose == mstage.size()) {
                            facilities = true;
                            tv_head_commit.setText(getResources().getString(
                                    R.string.tv_choose_cancel));
                        } else {
                            facilities = false;
                            tv_head_commit.setText(getResources().getString(
                                    R.string.tv_choose_all));
                        }
                    }
                });

            }
        };
        list_area.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_head_back:
                finish();
                break;

            // Ticks or clears every entry in mAll according to the flag, then redraws the rows and
            // swaps the label.
            case R.id.tv_head_commit:
                // 点击全选

                if (!facilities) {

                    mAdapter = 7;
                    facilities = true;
                    for (int i = 0; i < mAll.size(); i++) {
                        mAll.get(i).isSelect = 1;
                    }
                    adapter.notifyDataSetChanged();
                    tv_head_commit.setText(getResources().getString(
                            R.string.tv_choose_cancel));

                } else {
                    mAdapter = 7;
                    facilities = false;
                    for (int i = 0; i < mAll.size(); i++) {
                        mAll.get(i).isSelect = 0;
                    }
                    adapter.notifyDataSetChanged();
                    tv_head_commit.setText(getResources().getString(
                            R.string.tv_choose_all));
                }
                break;

            case R.id.but_area_sure:
                // Names and ids are built in step, so the nth name matches the nth id.
                String strhousesList = "";
                String strhousesListId = "";
                // 点击确定
                for (int i = 0; i < mAll.size(); i++) {
                    if (mAll.get(i).isSelect == 1) {
                        mBack.add(mAll.get(i));
                    }
                }
                // With nothing ticked, a toast is shown and the screen stays open.
                if (mBack.size() > 0) {
                    for (Facilities Str : mBack) {
                        strhousesList = strhousesList + Str.facilityName + ",";
                        strhousesListId = strhousesListId + Str.assortFacilityId + ",";
                    }

                    // Removes the trailing comma: ticking names A and C with ids 4 and 9 gives
                    // "A,C" and "4,9".
                    strhousesList = strhousesList.substring(0,
                            strhousesList.length() - 1);
                    strhousesListId = strhousesListId.substring(0,
                            strhousesListId.length() - 1);

                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", strhousesList);
                    // Both values are strings here, unlike the single-choice screens, which return
                    // a long id.
                    bundle.putString("resultId", strhousesListId);
                    resultIntent.putExtras(bundle);
                    setResult(RESULT_OK, resultIntent);

                    finish();
                } else {
                    ToastUtil.toastShow(FacilitiesActivity.this, R.string.et_info_change_Facilities);
                }

                break;
        }
    }
}
