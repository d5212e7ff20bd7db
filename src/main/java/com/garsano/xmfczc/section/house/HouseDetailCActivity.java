/*
 * Shows one house listing fetched from the server, in a layout with four area values and a
 * property fee. onCreate reads houseResourceId, then initUi binds the views and gives the photo
 * pager and placeholder image half the screen width as height. HouseDetail then calls HouseApi. On
 * success the callback keeps the record in minfo, enables the share button and runs initData to
 * fill the text, the facility tags and the photo pages. onClick handles share, call, SMS and back;
 * call and SMS use minfo.landlordPhone, which is only the server value after the request succeeds.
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
public class HouseDetailCActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Written only by initData; c, d, g and h each show an area value followed by the metre unit
     * string, and i shows the property fee.
     */
    TextView tv_detail_c_a, tv_detail_c_b, tv_detail_c_c, tv_detail_c_d, tv_detail_c_e, tv_detail_c_f, tv_detail_c_g, tv_detail_c_h, tv_detail_c_details;
    TextView tv_detail_c_i;

    TagGroup tag_housedt_c;
    TextView tv_housedt_c_title, tv_housedt_count_c;
    ViewPagerFixed viewpg_housedt_c;
    ImageView img_housedt_c;
    /**
     * Copied from tagList when there is at least one facility and given to the TagGroup.
     */
    String[] tags;
    /**
     * Zero when the intent lacks the houseResourceId extra; it is sent to HouseApi.HouseDetail
     * unchanged.
     */
    long houseResourceId = 0;
    /**
     * showLoading, type and repeat are forwarded as they are to HouseApi.HouseDetail, which
     * decides their meaning.
     */
    int showLoading = 1;
    boolean type = false;
    boolean repeat = false;
    boolean update = true;

    /**
     * Swapped for the server record in onSuccess; before that the call and SMS handlers read
     * landlordPhone from this newly constructed object.
     */
    AddHouseDetail minfo = new AddHouseDetail();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_detail_c);
        this.houseResourceId = this.getIntent().getLongExtra("houseResourceId", 0);
        // The views must be bound before HouseDetail starts, since its success callback writes
        // into them.
        initUi();
        HouseDetail();
    }

    private void initUi() {
        tv_detail_c_a = (TextView) findViewById(R.id.tv_detail_c_a);
        tv_detail_c_b = (TextView) findViewById(R.id.tv_detail_c_b);
        tv_detail_c_c = (TextView) findViewById(R.id.tv_detail_c_c);
        tv_detail_c_d = (TextView) findViewById(R.id.tv_detail_c_d);
        tv_detail_c_e = (TextView) findViewById(R.id.tv_detail_c_e);
        tv_detail_c_f = (TextView) findViewById(R.id.tv_detail_c_f);
        tv_detail_c_g = (TextView) findViewById(R.id.tv_detail_c_g);
        tv_detail_c_h = (TextView) findViewById(R.id.tv_detail_c_h);
        tv_detail_c_i = (TextView) findViewById(R.id.tv_detail_c_i);
        tv_detail_c_details = (TextView) findViewById(R.id.tv_detail_c_details);

        tv_housedt_c_title = (TextView) findViewById(R.id.tv_housedt_c_title);
        tv_housedt_count_c = (TextView) findViewById(R.id.tv_housedt_count_c);
        tag_housedt_c = (TagGroup) findViewById(R.id.tag_housedt_c);
        viewpg_housedt_c = (ViewPagerFixed) findViewById(R.id.viewpg_housedt_c);

        // Both the pager and the placeholder image get a height of half the screen width, e.g. 540
        // px on a 720 px wide screen, so either one fills the same banner slot.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) viewpg_housedt_c.getLayoutParams();
        linearParams.height = ScreenUtils.getScreenWidth(this) / 2;

        img_housedt_c = (ImageView) findViewById(R.id.img_housedt_c);
        LinearLayout.LayoutParams imageLayout = (LinearLayout.LayoutParams) img_housedt_c.getLayoutParams();
        imageLayout.height = ScreenUtils.getScreenWidth(this) / 2;

        findViewById(R.id.btn_head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_home_head)).setText(getResources().getString(R.string.title_house_detail));

        findViewById(R.id.tv_housedt_c_phone).setOnClickListener(this);
        findViewById(R.id.tv_housedt_c_send).setOnClickListener(this);
    }

    private void initData(final AddHouseDetail info) {
        tv_detail_c_a.setText(info.areaListName);//区域
        // Each numeric field is wrapped in BigDecimal and joined with its unit string; the four
        // area fields below all use the same metre unit.
        tv_detail_c_b.setText(new BigDecimal(info.rental) + getResources().getString(R.string.et_house_add_mouth));//租金（月）
        tv_detail_c_c.setText(new BigDecimal(info.acreage) + getResources().getString(R.string.tv_house_meter));//面积
        tv_detail_c_d.setText(new BigDecimal(info.workAcreage) + getResources().getString(R.string.tv_house_meter));

        // A null or empty build time shows txt_null rather than the year suffix on its own.
        if (!TextUtils.isEmpty(info.buildTime)) {
            tv_detail_c_e.setText(info.buildTime + getResources().getString(R.string.et_house_add_year));//建造年份
        } else {
            tv_detail_c_e.setText(getResources().getString(R.string.txt_null));//建造年份
        }
        tv_detail_c_f.setText(info.payTypeName);//支付方式
        tv_detail_c_g.setText(new BigDecimal(info.plantAcreage) + getResources().getString(R.string.tv_house_meter));
        tv_detail_c_h.setText(new BigDecimal(info.spaceAcreage) + getResources().getString(R.string.tv_house_meter));
        tv_detail_c_i.setText(new BigDecimal(info.estatePrice) + getResources().getString(R.string.et_house_add_money));//物业费
        tv_detail_c_details.setText(info.houseResourceDesc);//描述内容

        tv_housedt_c_title.setText(info.title);//标题

        // With facilities, their names fill tagList and the TagGroup; with none, the
        // tv_housedt_c_tag view is made visible instead.
        if(info.assortList.size()>0){
            for (int i = 0; i < info.assortList.size(); i++) {
                tagList.add(info.assortList.get(i).facilityName);
            }
            tags = tagList.toArray(new String[0]);
            tag_housedt_c.setTags(tags);
        }else{
            findViewById(R.id.tv_housedt_c_tag).setVisibility(View.VISIBLE);
        }


        // initListViews turns every image URL into one PhotoView page, and only then is the
        // adapter made from the full listViews.
        if (info.images.size() > 0) {
            for (int i = 0; i < info.images.size(); i++) {
                initListViews(info.images.get(i).url);
            }
            adpter = new MyPageAdapter(listViews);
            viewpg_housedt_c.setAdapter(adpter);
            viewpg_housedt_c.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                    // The pager index is zero-based, so index 0 of 4 images reads "1 / 4".
                    tv_housedt_count_c.setText((arg0 + 1) + " / " + info.images.size());
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            // The first page never triggers onPageSelected, so its counter text is set directly
            // here.
            tv_housedt_count_c.setText("1" + " / " + info.images.size());
        } else {
            // No images: hide the pager block and show the placeholder image sized in initUi.
            findViewById(R.id.rl_housedt_c_viewpg).setVisibility(View.GONE);
            img_housedt_c.setVisibility(View.VISIBLE);
        }

    }


    MyPageAdapter adpter;
    /**
     * Left null until initListViews first runs; a listing without images never creates it or an
     * adapter.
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
        // FIT_XY stretches each photo to the full page size, ignoring its aspect ratio.
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        AsyncImageLoader.setAsynUploadImages(img, ApiConfig.getImageUrl(url, 0));
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listViews.add(img);
    }


    /**
     * Receives the facility names appended by initData; tags is taken from its contents.
     */
    List<String> tagList = new ArrayList<String>();

    void HouseDetail() {
        // Requests the listing by houseResourceId; a network error or a server failure only shows
        // a toast, and the screen stays as laid out.
        HouseApi.getInstance().HouseDetail(this, houseResourceId, "", 0, showLoading, type, repeat, new HouseApi.HouseDetailCallback() {
            @Override
            public void onSuccess(int code, AddHouseDetail info) {
                // The share listener is attached only once data arrives, so showShare always works
                // on the server record in minfo.
                findViewById(R.id.img_housedt_c_share).setOnClickListener(HouseDetailCActivity.this);
                minfo = info;
                initData(info);
            }

            @Override
            public void onNetworkError() {
                ToastUtil.toastShow(HouseDetailCActivity.this, R.string.net_error);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.toastShow(HouseDetailCActivity.this, msg);
            }
        });
    }

    //分享功能
    private void showShare() {
        // Fills the share with minfo: the title, wxUrl plus "&flag=android" as the title link and
        // appended to the title as text, the app name as site, and plain wxUrl as the site URL.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(minfo.title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(minfo.wxUrl + "&flag=android");
        // An image and the plain wxUrl as target url are added only when there is at least one
        // image, using the first one.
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
        // Call and SMS go ahead only with a non-empty landlordPhone; an empty one gives
        // tv_my_district_no, and an exception from CommonUtils gives tv_my_district_nophone or
        // tv_my_district_nosend.
        switch (v.getId()) {
            case R.id.img_housedt_c_share://分享
                showShare();
                break;
            case R.id.tv_housedt_c_phone://打电话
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
            case R.id.tv_housedt_c_send://发短信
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
                // Closes this screen without any cleanup, returning to the one that opened it.
                finish();
                break;
        }

    }
}
