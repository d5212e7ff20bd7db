/*
 * Shows a paged, pull-to-refresh list of house listings that match filters passed in the launching
 * intent, and lets each row act on its listing. initUi reads the filters and wires the list.
 * HouseList requests the current Page through HouseApi, and setProjectDate merges each response
 * into mlist, which backs the one adapter built in setAdapter. Each row binds text and icons from
 * its AddHouseDetail, plus a footer of actions that either start other activities or call
 * HouseIsList, HouseIsTop or HouseRecommend. The success callbacks of those calls edit mlist in
 * place and notify the adapter, and a failed list request steps Page back so the next load asks
 * for the same page again.
 */
package com.garsano.xmfczc.section.house;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.CommonAdapter;
import com.garsano.xmfczc.general.adapter.ViewHolder;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.CommonUtils;
import com.garsano.xmfczc.general.utils.ScreenUtils;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.general.utils.ViewExpandAnimation;
import com.garsano.xmfczc.general.widget.CustomView;
import com.garsano.xmfczc.general.widget.CustomView.OnLoadStateLinstener;
import com.garsano.xmfczc.general.widget.xlistview.IXListViewListener;
import com.garsano.xmfczc.general.widget.xlistview.XListView;
import com.garsano.xmfczc.section.customer.remind.RemindActivity;
import com.garsano.xmfczc.section.dialog.RemindDialog;
import com.garsano.xmfczc.section.house.HouseApi.HouseCallback;
import com.garsano.xmfczc.section.house.HouseApi.HouseListCallback;
import com.garsano.xmfczc.section.house.entity.AddHouseDetail;
import com.garsano.xmfczc.section.house.entity.HouseList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The three interfaces route the header back button to onClick, pull gestures to onRefresh and
 * onLoadMore, and the load-state view's retry to onLoadData.
 */
public class QueryResultActivity extends BaseActivity implements OnClickListener, IXListViewListener, OnLoadStateLinstener {

    /**
     * Stays null until the first successful list response, when setProjectDate calls setAdapter;
     * every later change only notifies it.
     */
    CommonAdapter<AddHouseDetail> adapter;
    XListView xlist_query_result_house;
    CustomView mHouse;

    /**
     * The five filters below are overwritten from intent extras in initUi and sent unchanged with
     * every HouseList request. classify also picks the price text (rental with 元/月 when 0,
     * salePrice with 万 otherwise) and the detail screen.
     */
    int classify = 0;
    /**
     * Values 1 to 4 choose the row's summary format and the detail activity. Any other value
     * leaves the summary text unset and opens no detail screen.
     */
    int types = 1;
    int order = 0;
    int roomNum = 0;//居室
    int isList = 0; //是否有效

    String areaListName = "";
    /**
     * Page is 1-based and is the only value here that changes between requests. Rows is both the
     * page size sent to the server and the threshold for enabling pull-to-load.
     */
    int Page = 1, Rows = 10, showLoading = 1;
    /**
     * type and repeat are passed as they are to each HouseApi call in this class, and nothing here
     * reassigns them.
     */
    boolean type = false, repeat = false, update = true;
    /**
     * Holds row positions toggled by itemStatusChanged; a position is added only when absent, so
     * it never appears twice.
     */
    private List<Integer> mOpenItem = new ArrayList<Integer>();
    /**
     * The same list instance is handed to the adapter and is never reassigned, so all loads and
     * actions mutate it in place and then notify the adapter.
     */
    List<AddHouseDetail> mlist = new ArrayList<AddHouseDetail>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initUi, which looks up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_result_house);

        initUi();
        // Registered after initUi because the list view field is assigned there.
        xlist_query_result_house.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                itemStatusChanged(position);
                // v is the tapped row's view, so the footer found is the one inside that row and
                // the animation runs only on it.
                View footer = v.findViewById(R.id.house_footer);
                footer.startAnimation(new ViewExpandAnimation(footer));
            }
        });
        // Starts the first-page request. The adapter is created only when its response arrives.
        HouseList();
    }

    /**
     * Toggles pos in mOpenItem. Example: with [3], pos 3 removes it and returns, leaving []; pos 5
     * finds no match and is appended, giving [3, 5].
     */
    private void itemStatusChanged(int pos) {
        for (int i = 0; i < mOpenItem.size(); i++) {
            int ipos = mOpenItem.get(i);
            if (ipos == pos) {
                mOpenItem.remove(i);
                return;
            }
        }
        mOpenItem.add(pos);
    }

    private void initUi() {
        // getStringExtra returns null when the extra is absent, which replaces the empty default,
        // and the value is sent as is.
        areaListName = getIntent().getStringExtra("areaListName");
        classify = getIntent().getIntExtra("classify", 0);
        types = getIntent().getIntExtra("types", 0);
        order = getIntent().getIntExtra("order", 0);
        roomNum = getIntent().getIntExtra("roomNum", 0);
        isList = getIntent().getIntExtra("isList", 0);
        mHouse = (CustomView) findViewById(R.id.data_error);
        mHouse.setLoadStateLinstener(this);
        // Shows state 2 before any response; setProjectDate later sets 0 or 2, and the failure
        // paths set 3 or 0.
        mHouse.showLoadStateView(2);

        findViewById(R.id.btn_head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_home_head)).setText(getResources().getString(R.string.title_query_result));

        xlist_query_result_house = (XListView) findViewById(R.id.xlist_query_result_house);
        // Pull-to-load starts off and is turned on only by setProjectDate after a full page.
        xlist_query_result_house.setPullLoadEnable(false);
        xlist_query_result_house.setPullRefreshEnable(true);
        xlist_query_result_house.setXListViewListener(this);
    }

    /**
     * 列表接口
     */
    void HouseList() {
        // Sends the current Page with all filters. Success goes to setProjectDate, and both
        // failure paths restore Page and pick an error display.
        HouseApi.getInstance().HouseList(this, Page, Rows, classify, types, order, roomNum, isList, areaListName, showLoading, type, repeat, new HouseListCallback() {

            @Override
            public void onSuccess(int code, HouseList result) {
                // The body reads houseList directly, and its size drives setProjectDate.
                List<AddHouseDetail> houses = result.houseList;
                setProjectDate(houses);
            }

            @Override
            public void onNetworkError() {
                // Undoes the increment made by onLoadMore, so the next pull asks for the same
                // page. Example: a failed request for page 3 leaves Page at 2. Page 1 is never
                // lowered.
                if (Page > 1) {
                    Page--;
                }
                // With nothing loaded, the load-state view shows state 3. With rows already shown,
                // they stay and a toast reports the error.
                if (mlist != null && mlist.size() <= 0) {
                    if (mHouse != null) {
                        mHouse.showLoadStateView(3);
                    }
                } else {
                    if (mHouse != null) {
                        mHouse.showLoadStateView(0);
                    }
                    ToastUtil.toastShow(QueryResultActivity.this, R.string.net_error);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (Page > 1) {
                    Page--;
                }
                // Same handling as a network error, except the toast shows the server message.
                if (mlist != null && mlist.size() <= 0) {
                    if (mHouse != null) {
                        mHouse.showLoadStateView(3);
                    }
                } else {
                    if (mHouse != null) {
                        mHouse.showLoadStateView(0);
                    }
                    ToastUtil.toastShow(QueryResultActivity.this, msg);
                }
            }
        });

    }

    private void setProjectDate(List<AddHouseDetail> projects) {
        // Fewer rows than requested means the server has no further page. Example: Rows 10 and 7
        // returned disables pull-to-load; exactly 10 enables it, even if the next page turns out
        // empty.
        if (projects.size() < Rows) {
            xlist_query_result_house.setPullLoadEnable(false);
        } else {
            xlist_query_result_house.setPullLoadEnable(true);
        }
        // Page 1 (first load, refresh or reload after an action) replaces the rows; higher pages
        // append to them.
        if (Page == 1) {
            mlist.clear();
        }
        mlist.addAll(projects);
        // The load-state view is hidden when there is at least one row. An empty list shows
        // the empty state 2, as on opening.
        if (mHouse != null) {
            mHouse.showLoadStateView(mlist.size() > 0 ? 0 : 2);
        }
        // The adapter is built once over mlist, and later responses only notify it. Row
        // callbacks reach it through the adapter field.
        if (adapter == null) {
            setAdapter();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void setAdapter() {
        // convert runs for every row the list binds, so all state a row shows must be set on each
        // call, including recycled views.
        adapter = new CommonAdapter<AddHouseDetail>(
                this, mlist, R.layout.view_house_list_item) {
            @SuppressLint("ResourceAsColor")
            @SuppressWarnings("deprecation")
            @Override
            public void convert(final ViewHolder helper, final AddHouseDetail item, final int position) {
                helper.setText(R.id.tv_house_title, item.url);

                final LinearLayout footer = (LinearLayout) helper.getTheView(R.id.house_footer);
                final LinearLayout valid = (LinearLayout) helper.getTheView(R.id.layout_house_valid);
                final LinearLayout invalid = (LinearLayout) helper.getTheView(R.id.layout_house_invalid);
                LinearLayout valid_hint = (LinearLayout) helper.getTheView(R.id.layout_house_valid_hint);

                // 先测量底部操作栏，再用负的下边距把它收起
                int screenWidth = (int) (ScreenUtils.getScreenWidth(QueryResultActivity.this));
                float screenDensity = ScreenUtils.getScreenDensity(QueryResultActivity.this);
                // Example: a 1080 px screen at density 3 gives itemWidth 1080 - 30 = 1050, so the
                // footer is measured as if inside a row 10 dp narrower than the screen.
                int itemWidth = (int) (screenWidth - screenDensity * 10);
                int widthSpec = View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY);

                // A height spec of 0 is UNSPECIFIED, so the footer reports its natural height at
                // that width.
                footer.measure(widthSpec, 0);
                LayoutParams params = (LinearLayout.LayoutParams) footer.getLayoutParams();
                // Example: a measured height of 120 px sets the bottom margin to -120, giving the
                // collapsed starting point before the view is hidden.
                params.bottomMargin = -footer.getMeasuredHeight();
                footer.setVisibility(View.GONE);

                final TextView tv_house_state = (TextView) helper.getView(R.id.tv_house_state);//平台或三方
                TextView tv_house_state2 = (TextView) helper.getView(R.id.tv_house_state2);//认证或未认证

                final ImageView img_house_recommend = (ImageView) helper.getView(R.id.img_house_recommend);
                final ImageView img_house_top = (ImageView) helper.getView(R.id.img_house_top);
                // An empty or null url falls back to the bundled item icon.
                if (!TextUtils.isEmpty(item.url)) {
                    helper.setImageByUrl(R.id.img_house_usericon, item.url);
                } else {
                    helper.setImageResource(R.id.img_house_usericon, R.mipmap.ic_house_item);
                }
                // isOriginal 0 shows the platform label; any other value shows the third-party
                // label.
                if (item.isOriginal == 0)//平台或三方
                {
                    tv_house_state.setText(getResources().getString(R.string.tv_house_platform));
                } else {
                    tv_house_state.setText(getResources().getString(R.string.tv_house_three));
                }

                // The certification badge is set only for classify 1, red with the uncertified
                // text when isAuth is 0 and green otherwise.
                if (classify == 1)//认证或未认证
                {
                    tv_house_state2.setVisibility(View.VISIBLE);
                    if (item.isAuth == 0) {
                        tv_house_state2.setBackgroundResource(R.drawable.btn_red_state);
                        tv_house_state2.setText(getResources().getString(R.string.tv_house_nocertified));
                    } else {
                        tv_house_state2.setBackgroundResource(R.drawable.btn_green_state);
                        tv_house_state2.setText(getResources().getString(R.string.tv_house_certified));
                    }
                }


                // classify 0 hides the hint block and shows monthly rent.
                if (classify == 0)
                {
                    valid_hint.setVisibility(View.GONE);
                    if (types == 1) {
                        // Example: roomNum 2, hallNum 1, berryGG 89.5 and rental 3000 give
                        // "2室1厅|89.5m²|3000元/月". Each number goes through BigDecimal, and its
                        // toString is what appears.
                        helper.setText(R.id.tv_house_time, item.roomNum + "室" + item.hallNum + "厅" + "|" + new BigDecimal(item.berryGG) + "m²|" + new BigDecimal(item.rental) + "元/月");
                    } else if (types == 2) {
                        helper.setText(R.id.tv_house_time, item.shopTypeName + "|" + new BigDecimal(item.berryGG) + "m²|" + new BigDecimal(item.rental) + "元/月");
                    } else if (types == 3) {
                        // Office rows put the building type first only when it is non-empty;
                        // otherwise the text starts with the area.
                        if (!TextUtils.isEmpty(item.offBuildTypeName)) {
                            helper.setText(R.id.tv_house_time, item.offBuildTypeName + "|" + new BigDecimal(item.berryGG) + "m²|" + new BigDecimal(item.rental) + "元/月");
                        } else {
                            helper.setText(R.id.tv_house_time, new BigDecimal(item.berryGG) + "m²|" + new BigDecimal(item.rental) + "元/月");
                        }
                    } else if (types == 4) {
                        // types 4 shows the build year and plantAcreage instead of berryGG.
                        helper.setText(R.id.tv_house_time, item.buildTime + "年|" + new BigDecimal(item.plantAcreage) + "m²|" + new BigDecimal(item.rental) + "元/月");
                    }
                } else {
                    // Other classify values show the hint block and sale price; the four formats
                    // match the rental ones with salePrice and 万 in place of rental and 元/月.
                    valid_hint.setVisibility(View.VISIBLE);
                    if (types == 1) {
                        helper.setText(R.id.tv_house_time, item.roomNum + "室" + item.hallNum + "厅" + "|" + new BigDecimal(item.berryGG) + "m²|" + new BigDecimal(item.salePrice) + "万");
                    } else if (types == 2) {
                        helper.setText(R.id.tv_house_time, item.shopTypeName + "|" + new BigDecimal(item.berryGG) + "m²|" + new BigDecimal(item.salePrice) + "万");
                    } else if (types == 3) {
                        if (!TextUtils.isEmpty(item.offBuildTypeName)) {
                            helper.setText(R.id.tv_house_time, item.offBuildTypeName + "|" + new BigDecimal(item.berryGG) + "m²|" + new BigDecimal(item.salePrice) + "万");
                        } else {
                            helper.setText(R.id.tv_house_time, new BigDecimal(item.berryGG) + "m²|" + new BigDecimal(item.salePrice) + "万");
                        }
                    } else if (types == 4) {
                        helper.setText(R.id.tv_house_time, item.buildTime + "年|" + new BigDecimal(item.plantAcreage) + "m²|" + new BigDecimal(item.salePrice) + "万");
                    }

                }
                helper.setText(R.id.tv_house_title, item.title);
                helper.setText(R.id.tv_house_name, item.areaListName);

                TextView tv_house_effective = (TextView) helper.getView(R.id.tv_house_effective);
                // isList 0 marks the listing inactive and shows the invalid action panel. Any
                // other value shows the valid panel, whose recommend and top icons reflect
                // canRecommend and isTop.
                if (item.isList == 0) {
                    tv_house_effective.setBackgroundResource(R.drawable.btn_effective_no_state);
                    tv_house_effective.setText(getResources().getString(R.string.tv_house_noeffective));
                    valid.setVisibility(View.GONE);
                    invalid.setVisibility(View.VISIBLE);
                } else {
                    tv_house_effective.setBackgroundResource(R.drawable.btn_effective_state);
                    tv_house_effective.setText(getResources().getString(R.string.tv_house_effective));
                    valid.setVisibility(View.VISIBLE);
                    invalid.setVisibility(View.GONE);
                    if (item.canRecommend == 0) {
                        img_house_recommend.setImageResource(R.mipmap.item_house_recommend);
                    } else {
                        img_house_recommend.setImageResource(R.mipmap.item_house_recommend_ed);
                    }
                    if (item.isTop == 0) {
                        img_house_top.setImageResource(R.mipmap.item_house_top);
                    } else {
                        img_house_top.setImageResource(R.mipmap.item_house_top_cancel);
                    }
                }

                //手动下架
                helper.setOnClick2Listener(R.id.ly_item_house_off, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for confirmation and then sends isLists 0 for this row. position is
                        // the adapter index at bind time and is used later to edit mlist.
                        RemindShow(getResources().getString(R.string.toast_house_off), item.houseResourceId, 0, item.remark, position);
                    }
                });

                //编辑
                helper.setOnClick2Listener(R.id.ly_item_house_edit, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The editor gets the same types and classify filters as this list, plus
                        // the listing id.
                        Intent intent = new Intent(QueryResultActivity.this, EditHouseActivity.class);
                        intent.putExtra("types", types);
                        intent.putExtra("classify", classify);
                        intent.putExtra("houseResourceId", item.houseResourceId);
                        startActivity(intent);
                    }
                });

                //详情
                helper.setOnClick2Listener(R.id.ly_item_house_detail, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Eight detail screens are chosen by types 1 to 4 crossed with classify 0
                        // or not; the first two types are chained with else-if, the last two
                        // tested separately, and since types holds one value at most one screen
                        // opens.
                        if (types == 1) {
                            if (classify == 0) {
                                Intent intent = new Intent(QueryResultActivity.this, HouseDetailActivity.class);
                                intent.putExtra("houseResourceId", item.houseResourceId);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(QueryResultActivity.this, HouseDetailDActivity.class);
                                intent.putExtra("houseResourceId", item.houseResourceId);
                                startActivity(intent);
                            }
                        } else if (types == 2) {
                            if (classify == 0) {
                                Intent intent = new Intent(QueryResultActivity.this, HouseDetailAActivity.class);
                                intent.putExtra("houseResourceId", item.houseResourceId);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(QueryResultActivity.this, HouseDetailEActivity.class);
                                intent.putExtra("houseResourceId", item.houseResourceId);
                                startActivity(intent);
                            }
                        }

                        if (types == 3) {
                            if (classify == 0) {
                                Intent intent = new Intent(QueryResultActivity.this, HouseDetailBActivity.class);
                                intent.putExtra("houseResourceId", item.houseResourceId);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(QueryResultActivity.this, HouseDetailFActivity.class);
                                intent.putExtra("houseResourceId", item.houseResourceId);
                                startActivity(intent);
                            }
                        }
                        if (types == 4) {
                            if (classify == 0) {
                                Intent intent = new Intent(QueryResultActivity.this, HouseDetailCActivity.class);
                                intent.putExtra("houseResourceId", item.houseResourceId);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(QueryResultActivity.this, HouseDetailGActivity.class);
                                intent.putExtra("houseResourceId", item.houseResourceId);
                                startActivity(intent);
                            }

                        }
                    }
                });

                //提醒
                helper.setOnClick2Listener(R.id.ly_item_house_remind, new OnClickListener() {
                    @SuppressLint("UseValueOf")
                    @Override
                    public void onClick(View v) {
                        // RemindActivity receives sourceId as an int, and intValue keeps only the
                        // low 32 bits of the long id.
                        int IntId = new Long(item.houseResourceId).intValue();
                        Intent intent = new Intent(QueryResultActivity.this, RemindActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("sourceId", IntId);
                        startActivity(intent);
                    }
                });

                //电话业主
                helper.setOnClick2Listener(R.id.ly_item_house_phone, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty number shows a no-number toast without dialling. An exception
                        // from CommonUtils.call shows a different toast instead of propagating.
                        if (!TextUtils.isEmpty(item.landlordPhone)) {
                            try {
                                CommonUtils.call(QueryResultActivity.this, item.landlordPhone);
                            } catch (Exception e) {
                                ToastUtil.toastShow(QueryResultActivity.this, R.string.tv_my_district_nophone);
                            }
                        } else {
                            ToastUtil.toastShow(QueryResultActivity.this, R.string.tv_my_district_no);
                        }
                    }
                });

                //发信息
                helper.setOnClick2Listener(R.id.ly_item_house_send, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(item.landlordPhone)) {
                            try {
                                // The message body is the fixed tv_house_senddetail string, with
                                // the same empty and exception handling as the call action.
                                CommonUtils.sendMsg(QueryResultActivity.this, item.landlordPhone, getResources().getString(R.string.tv_house_senddetail));
                            } catch (Exception e) {
                                ToastUtil.toastShow(QueryResultActivity.this, R.string.tv_my_district_nosend);
                            }

                        } else {
                            ToastUtil.toastShow(QueryResultActivity.this, R.string.tv_my_district_no);
                        }
                    }
                });

                //置顶
                helper.setOnClick2Listener(R.id.ly_item_house_top, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // HouseIsTop toggles the top state and, on success, may move this row to
                        // index 0.
                        HouseIsTop(item.houseResourceId, position);
                    }
                });

                //推荐
                helper.setOnClick2Listener(R.id.ly_item_house_recommend, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // canRecommend 0 sends the request. Otherwise the row is already
                        // recommended and only a toast is shown.
                        if (item.canRecommend == 0) {
                            HouseRecommend(item.houseResourceId, position);
                        } else {
                            ToastUtil.toastShow(QueryResultActivity.this, R.string.tv_recommend_sucess);
                        }
                    }
                });

                //认证
                helper.setOnClick2Listener(R.id.ly_item_house_attestation, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(QueryResultActivity.this, ToAuthActivity.class).putExtra("houseResourceId", item.houseResourceId));
                    }
                });

                //------------------------------------------失效--------------------------------------

                //提醒
                helper.setOnClick2Listener(R.id.ly_house_invalid_remind, new OnClickListener() {
                    @SuppressLint("UseValueOf")
                    @Override
                    public void onClick(View v) {
                        int IntId = new Long(item.houseResourceId).intValue();
                        Intent intent = new Intent(QueryResultActivity.this, RemindActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("sourceId", IntId);
                        startActivity(intent);
                    }
                });

                //上架
                helper.setOnClick2Listener(R.id.ly_house_invalid_on, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same dialog as the take-off action, but confirming sends isLists 1.
                        RemindShow(getResources().getString(R.string.toast_house_on), item.houseResourceId, 1, item.remark, position);
                    }
                });

                //编辑
                helper.setOnClick2Listener(R.id.ly_house_invalid_edit, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QueryResultActivity.this, EditHouseActivity.class);
                        intent.putExtra("types", types);
                        intent.putExtra("classify", classify);
                        intent.putExtra("houseResourceId", item.houseResourceId);
                        startActivity(intent);
                    }
                });

                //电话业主
                helper.setOnClick2Listener(R.id.ly_house_invalid_phone, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(item.landlordPhone)) {
                            try {
                                CommonUtils.call(QueryResultActivity.this, item.landlordPhone);
                            } catch (Exception e) {
                                ToastUtil.toastShow(QueryResultActivity.this, R.string.tv_my_district_nophone);
                            }
                        } else {
                            ToastUtil.toastShow(QueryResultActivity.this, R.string.tv_my_district_no);
                        }

                    }
                });

                //发信息
                helper.setOnClick2Listener(R.id.ly_house_invalid_send, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(item.landlordPhone)) {
                            try {
                                CommonUtils.sendMsg(QueryResultActivity.this, item.landlordPhone, getResources().getString(R.string.tv_house_senddetail));
                            } catch (Exception e) {
                                ToastUtil.toastShow(QueryResultActivity.this, R.string.tv_my_district_nosend);
                            }
                        } else {
                            ToastUtil.toastShow(QueryResultActivity.this, R.string.tv_my_district_no);
                        }
                    }
                });

                // Works as an accordion. Opening a row clears setData and showData on every row,
                // marks this one and rebinds, so the footer appears only here via the check at the
                // end of convert. Example: tapping row 2 while row 5 is open closes 5 and opens 2.
                helper.setOnClickListener(R.id.rl_house_item_all, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!item.showData) {
                            for (int i = 0; i < mlist.size(); i++) {
                                mlist.get(i).setData = 0;
                                mlist.get(i).showData = false;

                            }
                            item.setData = 1;
                            item.showData = true;
                            adapter.notifyDataSetChanged();
                        } else {
                            // Closing hides this footer directly without notifying, and the
                            // cleared setData keeps it hidden on later rebinds.
                            item.showData = false;
                            item.setData = 0;
                            footer.setVisibility(View.GONE);
                        }
                    }
                });

                // Runs on every bind, so an open row replays the expand animation each time the
                // adapter is notified.
                if (item.setData == 1) {
                    footer.setVisibility(View.VISIBLE);
                    footer.startAnimation(new ViewExpandAnimation(footer));
                } else {
                    footer.setVisibility(View.GONE);
                }
            }
        };
        xlist_query_result_house.setAdapter(adapter);
    }

    //手动下架、上架弹框
    private void RemindShow(String strDelete, final long houseResourceId, final int isLists, final String remark, final int position) {
        // Confirm runs HouseIsList and then dismisses; cancel only dismisses, and nothing is sent.
        final RemindDialog dialog = new RemindDialog(QueryResultActivity.this, strDelete);
        dialog.dialog_remind_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseIsList(houseResourceId, isLists, remark, position);
                dialog.dismiss();
            }
        });

        dialog.dialog_remind_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 更新房源上下架接口
     */
    void HouseIsList(long houseResourceId, final int isLists, String remark, final int position) {
        // On failure mlist and Page stay as they were and only a toast is shown.
        HouseApi.getInstance().getIsList(this, houseResourceId, isLists, remark, showLoading, type, repeat, new HouseCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                // This checks the activity's isList filter from the intent, not the isLists action
                // argument. With filter 2 the whole list is reloaded from page 1.
                // Otherwise the row no longer matches the filter, so it is dropped locally.
                if (isList == 2) {
                    Page = 1;
                    HouseList();
                } else {
                    // position is the index captured when the row was bound. It drives the
                    // removal, so mlist must not have been reordered in between.
                    mlist.remove(position);
                    if (mlist.size() == 0) {
                        // When the last row is removed, the list is requested again with the
                        // current Page so the load-state view can reflect the result.
                        HouseList();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                ToastUtil.toastShow(QueryResultActivity.this, msg);
            }

            @Override
            public void onNetworkError() {
                ToastUtil.toastShow(QueryResultActivity.this, R.string.net_error);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.toastShow(QueryResultActivity.this, msg);
            }
        });

    }

    /**
     * 更新房源租售置顶接口
     */
    void HouseIsTop(long houseResourceId, final int position) {
        HouseApi.getInstance().getIsTop(this, houseResourceId, showLoading, type, repeat, new HouseCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                // The server toggles the top. A topped row moves to index 0 and an untopped one
                // stays; the local isTop follows, so the icon changes without a reload.
                AddHouseDetail house = mlist.get(position);
                // Example: untopped row 4 is moved to index 0 and its isTop becomes 1. A topped
                // row keeps its place and its isTop becomes 0.
                if (house.isTop == 0) {
                    mlist.remove(position);
                    mlist.add(0, house);
                }
                // The flip happens after any move because house still refers to the same object.
                house.isTop = house.isTop == 0 ? 1 : 0;
                adapter.notifyDataSetChanged();
                ToastUtil.toastShow(QueryResultActivity.this, msg);
            }

            @Override
            public void onNetworkError() {
                ToastUtil.toastShow(QueryResultActivity.this, R.string.net_error);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.toastShow(QueryResultActivity.this, msg);
            }
        });

    }

    /**
     * 推荐房源接口
     */
    void HouseRecommend(long houseResourceId, final int position) {
        HouseApi.getInstance().getRecommend(this, houseResourceId, showLoading, type, repeat, new HouseCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                ToastUtil.toastShow(QueryResultActivity.this, msg);
                // The row is rebound with the flag, so its icon shows recommended and further
                // clicks on this row show the already-recommended toast.
                mlist.get(position).canRecommend = 1;
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onNetworkError() {
                ToastUtil.toastShow(QueryResultActivity.this, R.string.net_error);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.toastShow(QueryResultActivity.this, msg);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the header back button is handled; it closes the screen. Other ids fall through.
        switch (v.getId()) {
            case R.id.btn_head_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Resetting Page to 1 makes setProjectDate clear mlist before adding the response.
        Page = 1;
        HouseList();
        // onLoad runs right after the request is started, not when it finishes, so the list's
        // indicators are stopped at once.
        onLoad();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Page is advanced before the request and is rolled back when the request fails.
        Page++;
        HouseList();
        onLoad();
    }

    @SuppressLint("SimpleDateFormat")
    private void onLoad() {
        // Both indicators are stopped whichever gesture started the load.
        xlist_query_result_house.stopRefresh();
        xlist_query_result_house.stopLoadMore();
    }

    @Override
    public void onLoadData() {
        // Retry from the load-state view goes through the list's own refresh start instead of
        // calling HouseList directly.
        xlist_query_result_house.startReflesh();

    }

}
