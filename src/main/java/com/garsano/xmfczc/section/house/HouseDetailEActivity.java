/*
 * Shows the details of one shop listing, using the same load-and-fill flow as the residential
 * screen. onCreate reads houseResourceId, binds the views and starts the detail request. On
 * success the result is kept in minfo, the share button is wired and initData fills the fields.
 * Unlike the residential screen, it shows the shop type, area in its meter unit and a second
 * price, and it builds its tags from assortList facilities. Images go into a swipeable pager with
 * a page counter, and a single fallback image is shown when there are none.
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
 * 房屋详情(商铺)
 *
 */
public class HouseDetailEActivity extends BaseActivity implements View.OnClickListener {

	MyPageAdapter adpter;
	TagGroup tag_housedt_e;
	/**
	 * Built from tagList once the facility names are collected, and handed to the TagGroup as an
	 * array.
	 */
	String[] tags;
	List<String> tagList = new ArrayList<String>();
	ImageView img_housedt_e;
	TextView tv_housedt_e_state, tv_housedt_e_a, tv_housedt_e_b,
			tv_housedt_e_c, tv_housedt_e_d, tv_housedt_e_e, tv_housedt_e_f,
			tv_housedt_e_g,  tv_housedt_e_details,tv_housedt_e_title,
			tv_housedt_e_count;
	/**
	 * Stays 0 if the Intent does not carry the extra, and is passed as-is to HouseApi.HouseDetail.
	 */
	long houseResourceId = 0;
	int showLoading = 1;
	boolean type = false, repeat = false;
	boolean update = true;
	/**
	 * Read by onClick for share, call and SMS; it holds a blank AddHouseDetail until the callback
	 * assigns the fetched one.
	 */
	AddHouseDetail minfo = new AddHouseDetail();
	ViewPagerFixed viewpg_housedt_e;
	/**
	 * Stays null until initListViews first runs, so it is never created for a listing without
	 * photos.
	 */
	private ArrayList<View> listViews = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_detail_e);
		houseResourceId = getIntent().getLongExtra("houseResourceId", 0);
		initUi();
		HouseDetail();
	}

	private void initUi() {
		tv_housedt_e_state = (TextView) findViewById(R.id.tv_housedt_e_state);
		tv_housedt_e_a = (TextView) findViewById(R.id.tv_housedt_e_a);
		tv_housedt_e_b = (TextView) findViewById(R.id.tv_housedt_e_b);
		tv_housedt_e_c = (TextView) findViewById(R.id.tv_housedt_e_c);
		tv_housedt_e_d = (TextView) findViewById(R.id.tv_housedt_e_d);
		tv_housedt_e_e = (TextView) findViewById(R.id.tv_housedt_e_e);
		tv_housedt_e_f = (TextView) findViewById(R.id.tv_housedt_e_f);
		tv_housedt_e_g = (TextView) findViewById(R.id.tv_housedt_e_g);
		tv_housedt_e_details = (TextView) findViewById(R.id.tv_housedt_e_details);
		tv_housedt_e_title = (TextView) findViewById(R.id.tv_housedt_e_title);
		tag_housedt_e = (TagGroup) findViewById(R.id.tag_housedt_e);
		tv_housedt_e_count = (TextView) findViewById(R.id.tv_housedt_e_count);
		viewpg_housedt_e = (ViewPagerFixed) findViewById(R.id.viewpg_housedt_e);
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) viewpg_housedt_e.getLayoutParams();
		// Half the screen width is used as the pager height; on a 720 px wide screen that gives
		// 360 px.
		linearParams.height = ScreenUtils.getScreenWidth(this) / 2;
		img_housedt_e = (ImageView) findViewById(R.id.img_housedt_e);
		LinearLayout.LayoutParams imageLayout = (LinearLayout.LayoutParams) img_housedt_e.getLayoutParams();
		// Matching the fallback image to the pager height keeps the layout the same size with or
		// without photos.
		imageLayout.height = ScreenUtils.getScreenWidth(this) / 2;
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_home_head)).setText(getResources()
				.getString(R.string.title_house_detail));
		findViewById(R.id.tv_housedt_e_phone).setOnClickListener(this);
		findViewById(R.id.tv_housedt_e_send).setOnClickListener(this);
	}

	private void initData(AddHouseDetail info) {
		// Only an isAuth of exactly 0 counts as uncertified; every other value shows the certified
		// style.
		if (info.isAuth == 0) {
			tv_housedt_e_state.setBackgroundResource(R.drawable.btn_red_state);
			tv_housedt_e_state.setText(getResources().getString(
					R.string.tv_housedt_nocertified));
		} else {
			tv_housedt_e_state.setBackgroundResource(R.drawable.btn_green_state);
			tv_housedt_e_state.setText(getResources().getString(
					R.string.tv_housedt_certified));
		}
		tv_housedt_e_a.setText(info.areaListName);
		tv_housedt_e_b.setText(new BigDecimal(info.salePrice)
				+ getResources().getString(R.string.et_house_add_wan));
		// A null or empty buildTime shows the placeholder string instead of a bare year suffix.
		if (!TextUtils.isEmpty(info.buildTime)) {
			tv_housedt_e_c.setText(info.buildTime
					+ getResources().getString(R.string.et_house_add_year));
		} else {
			tv_housedt_e_c.setText(getResources().getString(R.string.txt_null));
		}
		tv_housedt_e_d.setText(info.floorNum
				+ getResources().getString(R.string.et_house_add_hengx)
				+ info.floorSum
				+ getResources().getString(R.string.tv_addhouse_frool));
		tv_housedt_e_e.setText(info.shopTypeName);
		tv_housedt_e_f.setText(new BigDecimal(info.berryGG)
				+ getResources().getString(R.string.et_house_add_meters));
		tv_housedt_e_g.setText(new BigDecimal(info.estatePrice)
				+ getResources().getString(R.string.et_house_add_money));
		tv_housedt_e_details.setText(info.houseResourceDesc);
		tv_housedt_e_title.setText(info.title);
		// Facility names are copied in server order; when there are none, the placeholder view is
		// shown and no tags are set.
		if (info.assortList.size() > 0) {
			for (int i = 0; i < info.assortList.size(); i++) {
				tagList.add(info.assortList.get(i).facilityName);
			}
			tags = tagList.toArray(new String[0]);
			tag_housedt_e.setTags(tags);
		}else{
			findViewById(R.id.tv_housedt_e_tag).setVisibility(View.VISIBLE);
		}
		// Every photo becomes one page before the adapter is created, because the adapter receives
		// the finished list.
		if (info.images.size() > 0) {
			for (int i = 0; i < info.images.size(); i++) {
				initListViews(info.images.get(i).url);
			}
			adpter = new MyPageAdapter(listViews);
			viewpg_housedt_e.setAdapter(adpter);
			viewpg_housedt_e
					.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int arg0) {
							// The page index starts at 0; index 0 with 4 images reads "1 / 4".
							tv_housedt_e_count.setText((arg0 + 1) + " / "
									+ info.images.size());
						}

						@Override
						public void onPageScrolled(int arg0, float arg1,
								int arg2) {
						}

						@Override
						public void onPageScrollStateChanged(int arg0) {

						}
					});
			// The starting label is written directly because selecting the first page does not
			// trigger onPageSelected.
			tv_housedt_e_count.setText("1" + " / " + info.images.size());
		}else{
			// No photos: the pager block is removed from the layout and the single placeholder
			// image appears.
			findViewById(R.id.rl_housedt_e_viewpg).setVisibility(View.GONE);
			img_housedt_e.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Appends one stretched PhotoView per call and starts loading its image asynchronously from
	 * the URL that ApiConfig.getImageUrl builds with 0.
	 */
	private void initListViews(String imageUrl) {
		if (listViews == null) {
			listViews = new ArrayList<View>();
		}
		PhotoView img = new PhotoView(this);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		AsyncImageLoader.setAsynUploadImages(img, ApiConfig.getImageUrl(imageUrl, 0));
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		listViews.add(img);// 添加view

	}

	/**
	 * Sharing is enabled only after a successful response. A network error shows the net_error
	 * toast, and a server failure shows the server's message.
	 */
	void HouseDetail() {
		HouseApi.getInstance().HouseDetail(this, houseResourceId, "", 0,
				showLoading, type, repeat, new HouseApi.HouseDetailCallback() {
					@Override
					public void onSuccess(int code, AddHouseDetail info) {
						findViewById(R.id.img_housedt_e_share).setOnClickListener(HouseDetailEActivity.this);
						minfo = info;
						initData(info);
					}

					@Override
					public void onNetworkError() {
						ToastUtil.toastShow(HouseDetailEActivity.this,
								R.string.net_error);
					}

					@Override
					public void onFailure(int code, String msg) {
						ToastUtil.toastShow(HouseDetailEActivity.this, msg);
					}
				});
	}

	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(minfo.title);
		// "&flag=android" is added to the title link and the body text, but not to the site URL or
		// the page URL.
		oks.setTitleUrl(minfo.wxUrl+"&flag=android");
		
		// Only the first photo is used as the share image, and the page URL is set only when a
		// photo exists.
		if (minfo.images.size() > 0) {
				oks.setImageUrl(ApiConfig.getImageUrl(minfo.images.get(0).url));
				oks.setUrl(minfo.wxUrl);
		}
		oks.setText(minfo.title+minfo.wxUrl+"&flag=android");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(minfo.wxUrl);
		oks.show(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		case R.id.img_housedt_e_share:
			showShare();
			break;
		case R.id.tv_housedt_e_phone:
			// An empty landlordPhone gives the "no number" toast, and an exception while dialing
			// gives the "cannot call" toast.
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
		case R.id.tv_housedt_e_send:
			// SMS works the same way as calling, with its own failure toast and the fixed
			// tv_house_senddetail message as the text.
			if (!TextUtils.isEmpty(minfo.landlordPhone)) {
				try {
					CommonUtils.sendMsg(this, minfo.landlordPhone,
							getResources().getString(R.string.tv_house_senddetail));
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
