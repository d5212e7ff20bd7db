/*
 * Shows one house listing fetched from the server. onCreate reads houseResourceId from the intent,
 * then initUi binds the views and sizes the photo pager and the placeholder image. HouseDetail
 * then asks HouseApi for the record. On success the callback stores it in minfo, wires the share
 * button and calls initData, which fills the text fields, the facility tags and the photo pager.
 * onClick sends share, call, SMS and back taps to their actions; call and SMS read landlordPhone
 * from minfo, so they depend on whether the request has succeeded yet.
 */
package com.garsano.xmfczc.section.house;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.general.utils.AsyncImageLoader;
import com.garsano.xmfczc.general.utils.CommonUtils;
import com.garsano.xmfczc.general.utils.ScreenUtils;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.general.widget.TagGroup;
import com.garsano.xmfczc.general.widget.album.utils.PhotoView;
import com.garsano.xmfczc.general.widget.album.utils.ViewPagerFixed;
import com.garsano.xmfczc.section.house.entity.AddHouseDetail;
import com.garsano.xmfczc.vendors.sharesdk.OnekeyShare;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 房源详情
 *
 */
public class HouseDetailBActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled only by initData from the server record; each view shows one fixed field, e.g.
     * tv_detail_b_b shows rent plus the month unit and tv_detail_b_h the property fee plus the
     * money unit.
     */
    TextView tv_detail_b_a, tv_detail_b_b, tv_detail_b_c, tv_detail_b_d, tv_detail_b_e, tv_detail_b_f, tv_detail_b_g, tv_detail_b_h, tv_detail_b_details;
    TextView tv_housedt_b_title, tv_housedt_b_count;
    TagGroup tag_group_housedt_b;
    ViewPagerFixed viewpg_housedt_b;
    ImageView img_housedt_b;
    /**
     * Built from tagList only when the listing has at least one facility, then handed to the
     * TagGroup.
     */
    String[] tags;
    /**
     * Falls back to 0 when the intent carries no houseResourceId extra; it is passed unchanged to
     * HouseApi.HouseDetail.
     */
    long houseResourceId = 0;
    /**
     * showLoading, type and repeat are passed as they are to HouseApi.HouseDetail, which decides
     * what they mean.
     */
    int showLoading = 1;
    boolean type = false;
    boolean repeat = false;
    boolean update = true;

    /**
     * Replaced by the server record in onSuccess; until then onClick reads landlordPhone from this
     * freshly built instance.
     */
    AddHouseDetail minfo = new AddHouseDetail();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_detail_b);
        this.houseResourceId = this.getIntent().getLongExtra("houseResourceId", 0);

        // initUi has to run first, because the success callback writes into the views that initUi
        // looks up.
        initUi();
        HouseDetail();
    }

    private void initUi() {
        tv_detail_b_a = (TextView) findViewById(R.id.tv_detail_b_a);
        tv_detail_b_b = (TextView) findViewById(R.id.tv_detail_b_b);
        tv_detail_b_c = (TextView) findViewById(R.id.tv_detail_b_c);
        tv_detail_b_d = (TextView) findViewById(R.id.tv_detail_b_d);
        tv_detail_b_e = (TextView) findViewById(R.id.tv_detail_b_e);
        tv_detail_b_f = (TextView) findViewById(R.id.tv_detail_b_f);
        tv_detail_b_g = (TextView) findViewById(R.id.tv_detail_b_g);
        tv_detail_b_h = (TextView) findViewById(R.id.tv_detail_b_h);
        tv_detail_b_details = (TextView) findViewById(R.id.tv_detail_b_details);

        tv_housedt_b_title = (TextView) findViewById(R.id.tv_housedt_b_title);
        tv_housedt_b_count = (TextView) findViewById(R.id.tv_housedt_b_count);
        viewpg_housedt_b = (ViewPagerFixed) findViewById(R.id.viewpg_housedt_b);
        tag_group_housedt_b = (TagGroup) findViewById(R.id.tag_group_housedt_b);

        // The pager gets a height of half the screen width, a 2:1 banner, so a 1080 px wide screen
        // gets a 540 px pager; the placeholder image below gets the same height, so it fills the
        // same space when there are no photos.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) viewpg_housedt_b.getLayoutParams();
        linearParams.height = ScreenUtils.getScreenWidth(this) / 2;

        img_housedt_b = (ImageView) findViewById(R.id.img_housedt_b);
        LinearLayout.LayoutParams imageLayout = (LinearLayout.LayoutParams) img_housedt_b.getLayoutParams();
        imageLayout.height = ScreenUtils.getScreenWidth(this) / 2;

        findViewById(R.id.btn_head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_home_head)).setText(getResources().getString(R.string.title_house_detail));

        findViewById(R.id.tv_housedt_b_phone).setOnClickListener(this);
        findViewById(R.id.tv_housedt_b_send).setOnClickListener(this);
    }

    private void initData(final AddHouseDetail info) {
        tv_detail_b_a.setText(info.areaListName);//区域
        tv_detail_b_b.setText(new BigDecimal(info.rental) + getResources().getString(R.string.et_house_add_mouth));//租金（月）
        // TextUtils.isEmpty covers both null and "", so a missing build time shows the txt_null
        // string instead of a bare year suffix.
        if (!TextUtils.isEmpty(info.buildTime)) {
            tv_detail_b_c.setText(info.buildTime + getResources().getString(R.string.et_house_add_year));//建造年份
        } else {
            tv_detail_b_c.setText(getResources().getString(R.string.txt_null));//建造年份
        }
        // Reads as floorNum, a separator string, floorSum, then the floor unit, e.g. 3, separator,
        // 18, unit.
        tv_detail_b_d.setText(info.floorNum + getResources().getString(R.string.et_house_add_hengx)+info.floorSum+getResources().getString(R.string.tv_addhouse_frool));//楼层
        tv_detail_b_e.setText(info.offBuildTypeName);//建造类型
        tv_detail_b_f.setText(new BigDecimal(info.berryGG) + getResources().getString(R.string.tv_house_meter));
        tv_detail_b_g.setText(info.payTypeName);//支付方式
        tv_detail_b_h.setText(new BigDecimal(info.estatePrice) + getResources().getString(R.string.et_house_add_money));//物业费
        tv_detail_b_details.setText(info.houseResourceDesc);//描述内容

        tv_housedt_b_title.setText(info.title);//标题

        // Facility names go into tagList and from there into the TagGroup; with no facilities the
        // tv_housedt_b_tag view is made visible instead.
        if(info.assortList.size()>0){
            for (int i = 0; i < info.assortList.size(); i++) {
                tagList.add(info.assortList.get(i).facilityName);
            }
            tags = tagList.toArray(new String[0]);
            tag_group_housedt_b.setTags(tags);
        }else{
            findViewById(R.id.tv_housedt_b_tag).setVisibility(View.VISIBLE);
        }


        // Each image URL becomes one PhotoView page through initListViews, and the adapter is
        // created only after every page has been added to listViews.
        if (info.images.size() > 0) {
            for (int i = 0; i < info.images.size(); i++) {
                initListViews(info.images.get(i).url);
            }
            adpter = new MyPageAdapter(listViews);
            viewpg_housedt_b.setAdapter(adpter);
            viewpg_housedt_b.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                    // Page indexes start at 0, so selecting page 2 of 5 images shows "3 / 5".
                    tv_housedt_b_count.setText((arg0 + 1) + " / " + info.images.size());
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });

            // Set by hand because onPageSelected fires only on later page changes, not for the
            // first page shown.
            tv_housedt_b_count.setText("1" + " / " + info.images.size());
        } else {
            // With no images the whole pager container is hidden and the half-width placeholder
            // image takes its place.
            findViewById(R.id.rl_housedt_b_viewpg).setVisibility(View.GONE);
            img_housedt_b.setVisibility(View.VISIBLE);
        }

    }


    MyPageAdapter adpter;
    /**
     * Created on the first call to initListViews; it stays null when the listing has no images,
     * and in that case no adapter is ever built.
     */
    private ArrayList<View> listViews = null;

    /**
     * 初始化图片地址
     *
     * @param url
     */
    private void initListViews(final String url) {
        if (listViews == null)
            listViews = new ArrayList<View>();

        PhotoView img = new PhotoView(this);// 构造PhotoView对象
        // FIT_XY stretches each picture to fill the full-width, half-height page without keeping
        // its aspect ratio.
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        AsyncImageLoader.setAsynUploadImages(img, ApiConfig.getImageUrl(url, 0));
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listViews.add(img);
    }


    /**
     * Holds the facility names that initData appends; tags is copied from it before being shown.
     */
    List<String> tagList = new ArrayList<String>();

    void HouseDetail() {
        // Asks for the listing by houseResourceId; only onSuccess fills the screen, while network
        // errors and server failures just show a toast and leave the views as laid out.
        HouseApi.getInstance().HouseDetail(this, houseResourceId, "", 0, showLoading, type, repeat, new HouseApi.HouseDetailCallback() {
            @Override
            public void onSuccess(int code, AddHouseDetail info) {
                // The share button gets its listener only here, so sharing can start only once
                // minfo holds the server record with its title and wxUrl.
                findViewById(R.id.img_housedt_b_share).setOnClickListener(HouseDetailBActivity.this);
                minfo = info;
                initData(info);
            }

            @Override
            public void onNetworkError() {
                ToastUtil.toastShow(HouseDetailBActivity.this, R.string.net_error);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.toastShow(HouseDetailBActivity.this, msg);
            }
        });
    }

    //分享功能
    private void showShare() {
        // Builds a share from minfo: the title, wxUrl with "&flag=android" appended as the title
        // link and after the title in the text, the app name as site, and plain wxUrl as the site
        // URL.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(minfo.title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(minfo.wxUrl + "&flag=android");
        // The first image and the plain wxUrl as target url are set only when the listing has
        // images; otherwise the share has no picture.
        if (minfo.images.size() > 0) {
            // imageUrl是分享图片的远程路径
            oks.setImageUrl(ApiConfig.getImageUrl(minfo.images.get(0).url));
            oks.setUrl(minfo.wxUrl);
        }
        // Text是分享文本
        oks.setText(minfo.title + minfo.wxUrl + "&flag=android");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(minfo.wxUrl);

        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onClick(View v) {
        // Call and SMS both need a non-empty landlordPhone: an empty one shows tv_my_district_no,
        // and any exception thrown by CommonUtils shows a call- or send-specific toast instead of
        // ending the screen.
        switch (v.getId()) {
            case R.id.img_housedt_b_share://分享
                showShare();
                break;
            case R.id.tv_housedt_b_phone://打电话
                if (!TextUtils.isEmpty(minfo.landlordPhone)) {
                    try {
                        CommonUtils.call(this, minfo.landlordPhone);
                    } catch (Exception e) {
                        ToastUtil.toastShow(this, R.string.tv_my_district_nophone);
                    }
                } else {
                    ToastUtil.toastShow(this, R.string.tv_my_district_no);
                }
                break;
            case R.id.tv_housedt_b_send://发短信
                if (!TextUtils.isEmpty(minfo.landlordPhone)) {
                    try {
                        CommonUtils.sendMsg(this, minfo.landlordPhone, getResources().getString(R.string.tv_house_senddetail));
                    } catch (Exception e) {
                        ToastUtil.toastShow(this, R.string.tv_my_district_nosend);
                    }
                } else {
                    ToastUtil.toastShow(this, R.string.tv_my_district_no);
                }
                break;
            case R.id.btn_head_back:
                finish();
                break;
        }

    }
}
