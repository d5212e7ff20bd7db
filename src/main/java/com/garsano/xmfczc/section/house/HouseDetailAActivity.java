/*
 * Shows the detail page for one house listing, chosen by the houseResourceId intent extra.
 * onCreate binds the views, sizes the photo area and then calls HouseDetail to ask HouseApi for
 * the record. Only the success callback stores the record in minfo and fills the screen through
 * initData, which also builds one zoomable PhotoView per image for the pager. The share button
 * gets its listener inside that callback, so sharing only becomes possible once a record has
 * arrived. The call and message buttons work from the start and read minfo.landlordPhone at click
 * time, while failures only raise toasts and leave the page unfilled.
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

public class HouseDetailAActivity extends BaseActivity implements View.OnClickListener{

	TextView tv_detail_a_a,
			 tv_detail_a_b,
			 tv_detail_a_c,
			 tv_detail_a_d,
			 tv_detail_a_e,
			 tv_detail_a_f,
			 tv_detail_a_g,
			 tv_detail_a_h,
			 tv_detail_a_details,
			 tv_housedt_a_title,
			 tv_housedt_a_count;
	 ImageView img_housedt_a;
	 TagGroup tag_housedt_a;
	 ViewPagerFixed viewpg_housedt_a;
	 
	 MyPageAdapter adpter;
	/**
	 * Stays 0 when the intent carries no "houseResourceId" extra, and 0 is then sent as the id.
	 */
	long houseResourceId = 0 ;
	/**
	 * These three values are passed unchanged into every HouseApi.HouseDetail request.
	 */
	int showLoading = 1 ;
	boolean type = false ;
	boolean repeat = false ;
	boolean update = true ;
	String[] tags ;
	/**
	 * Collects facility names in order before they are turned into the array the TagGroup takes.
	 */
	List<String> tagList = new ArrayList<String>() ;
	/**
	 * Starts as an empty AddHouseDetail so the phone and message handlers have an object to read
	 * before the request completes.
	 */
	AddHouseDetail minfo = new AddHouseDetail();
	/**
	 * Created lazily by initListViews, so it stays null when the record has no images; the adapter
	 * is only built in the branch where images exist.
	 */
	private ArrayList<View> listViews = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_detail_a);
		houseResourceId = getIntent().getLongExtra("houseResourceId", 0);
		initUi();
		HouseDetail();
	}
	
	private void initUi() {
		tv_detail_a_a = (TextView) findViewById(R.id.tv_detail_a_a);
		tv_detail_a_b = (TextView) findViewById(R.id.tv_detail_a_b);
		tv_detail_a_c = (TextView) findViewById(R.id.tv_detail_a_c);
		tv_detail_a_d = (TextView) findViewById(R.id.tv_detail_a_d);
		tv_detail_a_e = (TextView) findViewById(R.id.tv_detail_a_e);
		tv_detail_a_f = (TextView) findViewById(R.id.tv_detail_a_f);
		tv_detail_a_g = (TextView) findViewById(R.id.tv_detail_a_g);
		tv_detail_a_h = (TextView) findViewById(R.id.tv_detail_a_h);
		tv_detail_a_details = (TextView) findViewById(R.id.tv_detail_a_details);
		tv_housedt_a_title = (TextView) findViewById(R.id.tv_housedt_a_title);
		tag_housedt_a = (TagGroup) findViewById(R.id.tag_housedt_a);
		tv_housedt_a_count = (TextView) findViewById(R.id.tv_housedt_a_count);
		img_housedt_a = (ImageView) findViewById(R.id.img_housedt_a);
		LinearLayout.LayoutParams imageLayout = (LinearLayout.LayoutParams) img_housedt_a.getLayoutParams() ;
		// The static image and the pager are both given a height of half the screen width, e.g. a
		// 1080 px wide screen gives 540 px. The casts require the image to sit in a LinearLayout
		// and the pager in a RelativeLayout, or a ClassCastException is thrown.
		imageLayout.height = ScreenUtils.getScreenWidth(HouseDetailAActivity.this)/2 ;
		
		viewpg_housedt_a = (ViewPagerFixed) findViewById(R.id.viewpg_housedt_a);
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) viewpg_housedt_a.getLayoutParams() ;
		linearParams.height = ScreenUtils.getScreenWidth(HouseDetailAActivity.this)/2 ;
		// Phone and message listeners are attached here, but the share listener waits for a
		// successful load.
		findViewById(R.id.tv_housedt_a_phone).setOnClickListener(this);
		findViewById(R.id.tv_housedt_a_send).setOnClickListener(this);
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_home_head)).setText(getResources().getString(R.string.title_house_detail));
	}
	
	private void initData(final AddHouseDetail info){
		tv_detail_a_a.setText(info.areaListName);
		// The rental is rendered through BigDecimal and followed by a unit string from resources;
		// the area and estate price below follow the same pattern.
		tv_detail_a_b.setText(new BigDecimal(info.rental)+getResources().getString(R.string.et_house_add_mouth));
		// An empty or null build time shows the placeholder text instead of a bare unit suffix.
		if (!TextUtils.isEmpty(info.buildTime)) {
			tv_detail_a_c.setText(info.buildTime+getResources().getString(R.string.et_house_add_year));
		}else{
			tv_detail_a_c.setText(getResources().getString(R.string.txt_null));
		}	
		// Built as floorNum, a separator string, floorSum, then a suffix, all joined in one
		// string.
		tv_detail_a_d.setText(info.floorNum+getResources().getString(R.string.et_house_add_hengx)+info.floorSum+getResources().getString(R.string.tv_addhouse_frool));
		tv_detail_a_e.setText(info.shopTypeName);
		tv_detail_a_f.setText(new BigDecimal(info.berryGG)+getResources().getString(R.string.tv_house_meter));
		tv_detail_a_g.setText(info.payTypeName);
		tv_detail_a_h.setText(new BigDecimal(info.estatePrice)+getResources().getString(R.string.et_house_add_money));
		tv_housedt_a_title.setText(info.title);
		tv_detail_a_details.setText(info.houseResourceDesc);
		// With no facilities, a placeholder view is made visible instead of filling the tag group.
		if (info.assortList.size()>0) {
			for (int i = 0; i < info.assortList.size(); i++) {
				tagList.add(info.assortList.get(i).facilityName);
			}
			tags = tagList.toArray(new String[0]);
			tag_housedt_a.setTags(tags);
		}else{
			findViewById(R.id.tv_housedt_a_tag).setVisibility(View.VISIBLE);
		}
		
		// With images, the pager plus its "n / total" counter is used; without them, the pager
		// container is hidden and the static image is shown.
		if (info.images.size()>0) {
			for (int i = 0; i < info.images.size(); i++) {
				initListViews(info.images.get(i).url);
			}
			adpter = new MyPageAdapter(listViews);
			viewpg_housedt_a.setAdapter(adpter);
			viewpg_housedt_a.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
				@Override
				public void onPageScrollStateChanged(int arg0) {		
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				@Override
				public void onPageSelected(int arg0) {
					// The page index is zero-based, so selecting index 2 of 5 images shows "3 /
					// 5".
					tv_housedt_a_count.setText((arg0+1)+" / "+info.images.size());
				}
			});
			// Set by hand because the listener is not called for the page that is showing when the
			// adapter is attached.
			tv_housedt_a_count.setText("1"+" / "+info.images.size());
		} else{
			findViewById(R.id.rl_housedt_a_viewpg).setVisibility(View.GONE);
			img_housedt_a.setVisibility(View.VISIBLE);
		}	
	}
	
	/**
	 * Adds one full-size PhotoView whose picture is loaded asynchronously from the URL that
	 * ApiConfig builds, stretched with FIT_XY to fill the pager page.
	 */
	private void initListViews(String url) {
		if(listViews == null)
			listViews = new ArrayList<View>();
		PhotoView img = new PhotoView(this);
		img.setScaleType( ImageView.ScaleType.FIT_XY );
		AsyncImageLoader.setAsynUploadImages(img, ApiConfig.getImageUrl(url, 0));
		img.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		listViews.add(img); 
	}
	
	void HouseDetail() {
		HouseApi.getInstance().HouseDetail(HouseDetailAActivity.this, houseResourceId, "", 0, showLoading, type, repeat, new HouseApi.HouseDetailCallback() {
			@Override
			public void onSuccess(int code, AddHouseDetail info) {
				// The share click is enabled only here, so showShare never runs before minfo holds
				// a server record.
				findViewById(R.id.img_housedt_a_share).setOnClickListener(HouseDetailAActivity.this);
				minfo = info ;
				initData(info);
			}
			@Override
			public void onNetworkError() {
				ToastUtil.toastShow(HouseDetailAActivity.this, R.string.net_error);
			}
			
			@Override
			public void onFailure(int code, String msg) {
				// The server's message is shown to the user as it was received.
				ToastUtil.toastShow(HouseDetailAActivity.this, msg);
			}
		});	
	}
	
	/**
	 * 分享房源
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();// 关闭sso授权
		oks.setTitle(minfo.title);
		// The link gets "&flag=android" appended, while setUrl and setSiteUrl receive the bare
		// wxUrl.
		oks.setTitleUrl(minfo.wxUrl+ "&flag=android");
		// The picture and the link URL are set only when there is at least one image, using the
		// first one.
		if(minfo.images.size()>0){
			oks.setImageUrl(ApiConfig.getImageUrl(minfo.images.get(0).url));
			oks.setUrl(minfo.wxUrl);
		}
		// The share text is the title joined directly to the flagged link, with no separator.
		oks.setText(minfo.title + minfo.wxUrl
				+ "&flag=android");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(minfo.wxUrl);
		// 启动分享GUI
		oks.show(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_housedt_a_share:
			showShare();
			break;
		case R.id.tv_housedt_a_phone:
			// TextUtils.isEmpty covers both null and "", so a missing phone number gives the "no"
			// toast instead of a call.
			if(!TextUtils.isEmpty(minfo.landlordPhone)){
				try{
					CommonUtils.call(HouseDetailAActivity.this, minfo.landlordPhone);
				}catch(Exception e){
					ToastUtil.toastShow(HouseDetailAActivity.this, R.string.tv_my_district_nophone);
				}
			}
			else {
				ToastUtil.toastShow(HouseDetailAActivity.this, R.string.tv_my_district_no);
			}
			break;
		case R.id.tv_housedt_a_send:
			if(!TextUtils.isEmpty(minfo.landlordPhone)){
				try{
					// Sends a fixed message text from resources to the landlord's number, with the
					// same empty check and exception toast as the call case.
					CommonUtils.sendMsg(HouseDetailAActivity.this, minfo.landlordPhone,getResources().getString(R.string.tv_house_senddetail));
				}catch(Exception e){
					ToastUtil.toastShow(HouseDetailAActivity.this, R.string.tv_my_district_nosend);
				}
			}
			else {
				ToastUtil.toastShow(HouseDetailAActivity.this, R.string.tv_my_district_no);
			}
			break;
		case R.id.btn_head_back:
			finish();
			break;
		default:
			break;
		}
	}
}
