/*
 * Shows the detail page for one residential listing, chosen by the houseResourceId intent extra.
 * onCreate binds the views and calls HouseDetail to fetch the record through HouseApi. On success
 * the record is stored in minfo and initData fills the text rows, two tag groups (facilities and
 * specials) and an image pager built from one PhotoView per image URL. The share button's listener
 * is attached only in that success callback, while call, message and back work from the start and
 * read minfo when clicked. Network and server failures are shown as toasts and leave the page
 * unfilled.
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
 * 描述说明 ：住宅的房屋详情
 */
public class HouseDetailActivity extends BaseActivity implements View.OnClickListener{

	TextView tv_house_detail_a,
			 tv_house_detail_b,
			 tv_house_detail_c,
			 tv_house_detail_d,
			 tv_house_detail_e,
			 tv_house_detail_f,
			 tv_house_detail_g,
			 tv_house_detail_h,
			 tv_house_details,
			 tv_housedt_title,
			 tv_housedt_count;
	 ImageView img_housedt;
	 /**
	  * tag_group_housedt shows facility names and tag_housedt_specials shows special names; each
	  * has its own list and array below.
	  */
	 TagGroup tag_group_housedt,tag_housedt_specials;
	 ViewPagerFixed viewpg_housedt;
	 
	 MyPageAdapter adpter;
	/**
	 * Stays 0 when the intent has no "houseResourceId" extra, and that 0 is sent to the API as the
	 * id.
	 */
	long houseResourceId = 0 ;
	/**
	 * showLoading, type and repeat are passed unchanged into the HouseApi.HouseDetail call.
	 */
	int showLoading = 1 ;
	boolean type = false ;
	boolean repeat = false ;
	boolean update = true ;
	String[] tags,tags_s ;
	List<String> tagList = new ArrayList<String>() ;
	/**
	 * Holds special names from info.specials, kept apart from the facility list so the two groups
	 * never mix.
	 */
	List<String> tagList_s = new ArrayList<String>() ;
	/**
	 * Starts as an empty AddHouseDetail so the click handlers have an object to read before a
	 * record arrives.
	 */
	AddHouseDetail minfo = new AddHouseDetail();
	/**
	 * Created on first use in initListViews and left null when the listing has no images.
	 */
	private ArrayList<View> listViews = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_house_detail);
		houseResourceId = getIntent().getLongExtra("houseResourceId", 0);
		initUi();
		HouseDetail();
	}
	
	private void initUi() {
		tv_house_detail_a = (TextView) findViewById(R.id.tv_house_detail_a);
		tv_house_detail_b = (TextView) findViewById(R.id.tv_house_detail_b);
		tv_house_detail_c = (TextView) findViewById(R.id.tv_house_detail_c);
		tv_house_detail_d = (TextView) findViewById(R.id.tv_house_detail_d);
		tv_house_detail_e = (TextView) findViewById(R.id.tv_house_detail_e);
		tv_house_detail_f = (TextView) findViewById(R.id.tv_house_detail_f);
		tv_house_detail_g = (TextView) findViewById(R.id.tv_house_detail_g);
		tv_house_detail_h = (TextView) findViewById(R.id.tv_house_detail_h);
		tv_house_details = (TextView) findViewById(R.id.tv_house_details);
		tv_housedt_title = (TextView) findViewById(R.id.tv_housedt_title);
		tag_group_housedt = (TagGroup) findViewById(R.id.tag_group_housedt);
		tag_housedt_specials = (TagGroup) findViewById(R.id.tag_housedt_specials);
		tv_housedt_count = (TextView) findViewById(R.id.tv_housedt_count);
		viewpg_housedt = (ViewPagerFixed) findViewById(R.id.viewpg_housedt);
		img_housedt = (ImageView) findViewById(R.id.img_housedt);
		LinearLayout.LayoutParams imageLayout = (LinearLayout.LayoutParams) img_housedt.getLayoutParams() ;
		// The static image and pager both get half the screen width as height, e.g. 720 px wide
		// gives 360 px. The casts require a LinearLayout parent for the image and a RelativeLayout
		// parent for the pager.
		imageLayout.height = ScreenUtils.getScreenWidth(HouseDetailActivity.this)/2 ;
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)viewpg_housedt.getLayoutParams();
		linearParams.height = ScreenUtils.getScreenWidth(HouseDetailActivity.this)/2 ;
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_home_head)).setText(getResources().getString(R.string.title_house_detail));
		findViewById(R.id.tv_housedt_phone).setOnClickListener(this);
		findViewById(R.id.tv_housedt_send).setOnClickListener(this);
	}
	
	private void initData(final AddHouseDetail info){
		tv_house_detail_a.setText(info.areaListName);
		// The rental goes through BigDecimal before a unit string from resources is appended; the
		// area row uses the same form.
		tv_house_detail_b.setText(new BigDecimal(info.rental)+getResources().getString(R.string.et_house_add_mouth));
		// A null or empty build time shows the placeholder text instead.
		if (!TextUtils.isEmpty(info.buildTime)) {
			tv_house_detail_c.setText(info.buildTime+getResources().getString(R.string.et_house_add_year));
		}else{
			tv_house_detail_c.setText(getResources().getString(R.string.txt_null));
		}	
		// Joins floorNum, a separator string, floorSum and a suffix string.
		tv_house_detail_d.setText(info.floorNum+getResources().getString(R.string.et_house_add_hengx)+info.floorSum+getResources().getString(R.string.tv_addhouse_frool));
		// Shows the room and hall counts, each followed by its unit string.
		tv_house_detail_e.setText(info.roomNum+getResources().getString(R.string.tv_house_room)+info.hallNum+getResources().getString(R.string.tv_house_hall));
		tv_house_detail_f.setText(new BigDecimal(info.berryGG)+getResources().getString(R.string.tv_house_meter));
		tv_house_detail_g.setText(info.orientationName);
		tv_house_detail_h.setText(info.payTypeName);
		tv_house_details.setText(info.houseResourceDesc);
		tv_housedt_title.setText(info.title);
		
		// Each tag group falls back to showing its own placeholder view when its list is empty.
		if (info.assortList.size()>0) {
			for (int i = 0; i < info.assortList.size(); i++) {
				tagList.add(info.assortList.get(i).facilityName);
			}
			tags = tagList.toArray(new String[0]);
			tag_group_housedt.setTags(tags);
		}else{
			findViewById(R.id.tv_housedt_tag).setVisibility(View.VISIBLE);
		}
		
		if (info.specials.size()>0) {
			for (int i = 0; i < info.specials.size(); i++) {
				tagList_s.add(info.specials.get(i).specialName);
			}
			tags_s = tagList_s.toArray(new String[0]);
			tag_housedt_specials.setTags(tags_s);
		}else{
			findViewById(R.id.tv_housedt_special_tag).setVisibility(View.VISIBLE);
		}
		
		// Images fill the pager and the counter; with none, the pager container is hidden and the
		// static image shown.
		if (info.images.size()>0) {
			for (int i = 0; i < info.images.size(); i++) {
				initListViews(info.images.get(i).url);
			}
			adpter = new MyPageAdapter(listViews);
			viewpg_housedt.setAdapter(adpter);
			viewpg_housedt.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
				@Override
				public void onPageScrollStateChanged(int arg0) {		
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				@Override
				public void onPageSelected(int arg0) {
					// The index is zero-based, so index 0 of 4 images reads "1 / 4".
					tv_housedt_count.setText((arg0+1)+" / "+info.images.size());
				}
			});
			// Set here because no page-selected event fires for the first page when the adapter is
			// attached.
			tv_housedt_count.setText("1"+" / "+info.images.size());
		} else{
			findViewById(R.id.rl_housedt_viewpg).setVisibility(View.GONE);
			img_housedt.setVisibility(View.VISIBLE);
		}	
	}
	
	/**
	 * Adds a PhotoView that fills its page, stretched with FIT_XY, and loads its picture
	 * asynchronously from the URL built by ApiConfig.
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
		HouseApi.getInstance().HouseDetail(HouseDetailActivity.this, houseResourceId, "", 0, showLoading, type, repeat, new HouseApi.HouseDetailCallback() {
			@Override
			public void onSuccess(int code, AddHouseDetail info) {
				// Share becomes clickable only after success, so showShare always sees a record
				// from the server.
				findViewById(R.id.img_housedt_share).setOnClickListener(HouseDetailActivity.this);
				minfo = info ;
				initData(info);
			}
			@Override
			public void onNetworkError() {
				ToastUtil.toastShow(HouseDetailActivity.this, R.string.net_error);
			}
			
			@Override
			public void onFailure(int code, String msg) {
				// The failure message from the server is displayed as received.
				ToastUtil.toastShow(HouseDetailActivity.this, msg);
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
		// The title link and the share text carry "&flag=android" after wxUrl, while setUrl and
		// setSiteUrl take the bare wxUrl.
		oks.setTitleUrl(minfo.wxUrl+ "&flag=android");
		// The picture and the link URL are added only when at least one image exists, taking the
		// first.
		if(minfo.images.size()>0){
			oks.setImageUrl(ApiConfig.getImageUrl(minfo.images.get(0).url));
			oks.setUrl(minfo.wxUrl);
		}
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
		case R.id.img_housedt_share:
			showShare();
			break;
		case R.id.tv_housedt_phone:
			// isEmpty catches null and "", so a listing with no phone number shows the "no" toast
			// instead of dialing.
			if(!TextUtils.isEmpty(minfo.landlordPhone)){
				try{
					CommonUtils.call(HouseDetailActivity.this, minfo.landlordPhone);
				}catch(Exception e){
					ToastUtil.toastShow(HouseDetailActivity.this, R.string.tv_my_district_nophone);
				}
			}
			else {
				ToastUtil.toastShow(HouseDetailActivity.this, R.string.tv_my_district_no);
			}
			break;
		case R.id.tv_housedt_send:
			if(!TextUtils.isEmpty(minfo.landlordPhone)){
				try{
					// Sends a fixed text from resources to the landlord's number; failures get
					// their own toast.
					CommonUtils.sendMsg(HouseDetailActivity.this, minfo.landlordPhone,getResources().getString(R.string.tv_house_senddetail));
				}catch(Exception e){
					ToastUtil.toastShow(HouseDetailActivity.this, R.string.tv_my_district_nosend);
				}
			}
			else {
				ToastUtil.toastShow(HouseDetailActivity.this, R.string.tv_my_district_no);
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
