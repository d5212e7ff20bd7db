/*
 * Shows one property listing's details. onCreate reads the listing id from the launching Intent,
 * binds the views, then requests the detail through HouseApi. On success the returned
 * AddHouseDetail is kept in minfo, and initData fills the text fields, the tag group and the image
 * pager from it. The back, phone and message buttons are wired in initUi, but the share button is
 * wired only after a successful load, so sharing reads a loaded minfo. The phone and message
 * actions read landlordPhone from minfo and turn an empty number or a failing helper call into a
 * toast.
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
 * 用途：房源详情
 */
public class HouseDetailFActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * 提示状态
	 */
	TextView tv_housedt_f_state;
	/**
	 * 默认户型图片
	 */
	ImageView img_housedt_f;
	/**
	 * 地区
	 */
	TextView tv_housedt_f_a;
	/**
	 * 楼价
	 */
	TextView tv_housedt_f_b;
	/**
	 * 建成年代
	 */
	TextView tv_housedt_f_c;
	/**
	 * 楼层
	 */
	TextView tv_housedt_f_d;
	/**
	 * 建筑类型
	 */
	TextView tv_housedt_f_e;
	/**
	 * 占地面积
	 */
	TextView tv_housedt_f_f;
	/**
	 * 装修程度
	 */
	TextView tv_housedt_f_g;
	/**
	 * 租金
	 */
	TextView tv_housedt_f_h;
	/**
	 * 详情
	 */
	TextView tv_housedt_f_details;
	/**
	 * 标题
	 */
	TextView tv_housedt_f_title;
	/**
	 * 页数
	 */
	TextView tv_housedt_f_count;

	/**
	 * 户型视图展示载体
	 */
	ViewPagerFixed viewpg_housedt_f;
	/**
	 * 标签
	 */
	TagGroup tag_group_housedt_f;
	/**
	 * 房源ID
	 */
	long houseResourceId = 0;
	/**
	 * 判断是否显示加载成功对话框
	 */
	int showLoading = 1;
	/**
	 * 只做查看？false，读取用户信息？true,
	 */
	boolean type = false;
	/**
	 * 是否对失败/成功次数进行读取？true,false
	 */
	boolean repeat = false;
	/**
	 * boolean 是否去更新数据
	 */
	boolean update = true;

	/**
	 * 数据获取实体类
	 **/

	AddHouseDetail minfo = new AddHouseDetail();
	/**
	 * Built once in initData from listViews. It stays null when the listing has no images, because
	 * the pager is then hidden.
	 */
	MyPageAdapter adpter;
	/**
	 * Page views in the same order as info.images, so pager index i shows image i. initListViews
	 * creates the list lazily, so it is null until the first image is added.
	 */
	private ArrayList<View> listViews = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_detail_f);
		// A missing extra gives 0, and that value is still sent to the detail request as it is.
		houseResourceId = getIntent().getLongExtra("houseResourceId", 0);
		// Views must be bound before the request is made, because the success callback writes into
		// them.
		initUi();
		HouseDetail();
	}

	@SuppressWarnings("deprecation")
	private void initUi()
	{
		tv_housedt_f_state = (TextView) findViewById(R.id.tv_housedt_f_state);
		tv_housedt_f_a = (TextView) findViewById(R.id.tv_housedt_f_a);
		tv_housedt_f_b = (TextView) findViewById(R.id.tv_housedt_f_b);
		tv_housedt_f_c = (TextView) findViewById(R.id.tv_housedt_f_c);
		tv_housedt_f_d = (TextView) findViewById(R.id.tv_housedt_f_d);
		tv_housedt_f_e = (TextView) findViewById(R.id.tv_housedt_f_e);
		tv_housedt_f_f = (TextView) findViewById(R.id.tv_housedt_f_f);
		tv_housedt_f_g = (TextView) findViewById(R.id.tv_housedt_f_g);
		tv_housedt_f_h = (TextView) findViewById(R.id.tv_housedt_f_h);
		tv_housedt_f_details = (TextView) findViewById(R.id.tv_housedt_f_details);
		tv_housedt_f_title = (TextView) findViewById(R.id.tv_housedt_f_title);
		tv_housedt_f_count = (TextView) findViewById(R.id.tv_housedt_f_count);

		viewpg_housedt_f = (ViewPagerFixed) findViewById(R.id.viewpg_housedt_f);
		tag_group_housedt_f = (TagGroup) findViewById(R.id.tag_group_housedt_f);

		/* 动态设置ViewPage的大小 */
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) viewpg_housedt_f.getLayoutParams();
		// The pager height is half the screen width, which makes a 2:1 box; for example, a 1080 px
		// wide screen gives 540 px. The cast needs the pager's parent to be a RelativeLayout. The
		// change takes effect because it is made before the first layout pass.
		linearParams.height = ScreenUtils.getScreenWidth(this) / 2;
		img_housedt_f = (ImageView) findViewById(R.id.img_housedt_f);
		 
		/* 动态设置ImageView的大小 */
		LinearLayout.LayoutParams imageLayout = (LinearLayout.LayoutParams) img_housedt_f.getLayoutParams();
		// The fallback image gets the same half-width height, so the header keeps its size when
		// there are no images. Its parent must be a LinearLayout for this cast to work.
		imageLayout.height = ScreenUtils.getScreenWidth(this) / 2;

		findViewById(R.id.btn_head_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_home_head)).setText(getResources().getString(R.string.title_house_detail));
		findViewById(R.id.tv_housedt_f_phone).setOnClickListener(this);
		findViewById(R.id.tv_housedt_f_send).setOnClickListener(this);

	}

	String[] tags;
	 /**
	  * Tag names collected from assortList in order. initData appends to this list rather than
	  * replacing it.
	  */
	 List<String> tagList = new ArrayList<String>();

	/**
	 * @param info
	 *            房源详情信息
	 */
	private void initData(final AddHouseDetail info)
	{
		/* 提示状态的背景图 */
		if (info.isAuth == 0)
		{
			// An isAuth of 0 selects the red not-certified badge. Any other value, not only 1,
			// selects the green certified badge.
			tv_housedt_f_state.setBackgroundResource(R.drawable.btn_red_state);
			tv_housedt_f_state.setText(getResources().getString(R.string.tv_housedt_nocertified));
		} else
		{
			tv_housedt_f_state.setBackgroundResource(R.drawable.btn_green_state);
			tv_housedt_f_state.setText(getResources().getString(R.string.tv_housedt_certified));
		}
		
		// 地区
		tv_housedt_f_a.setText(info.areaListName);
		// 楼价
		tv_housedt_f_b.setText(new BigDecimal(info.salePrice) + getResources().getString(R.string.et_house_add_wan));
		// 建成年代
		if(!TextUtils.isEmpty(info.buildTime)){
			// A null or empty buildTime falls back to the txt_null text instead of printing the
			// year suffix alone.
			tv_housedt_f_c.setText(info.buildTime + getResources().getString(R.string.et_house_add_year));
		}else{
			tv_housedt_f_c.setText(getResources().getString(R.string.txt_null));
		}
		// 楼层
		tv_housedt_f_d.setText(info.floorNum + getResources().getString(R.string.et_house_add_hengx) + info.floorSum + getResources().getString(R.string.tv_addhouse_frool));
		// 建筑类型
		tv_housedt_f_e.setText(info.offBuildTypeName);
		// 建筑占地面积
		tv_housedt_f_f.setText(new BigDecimal(info.berryGG) + getResources().getString(R.string.tv_house_meter));
		
		// 装修程度
		tv_housedt_f_g.setText(info.degreeName);
		// 租金
		tv_housedt_f_h.setText(new BigDecimal(info.estatePrice) + getResources().getString(R.string.et_house_add_money));
		// 详情
		tv_housedt_f_details.setText(info.houseResourceDesc);
		// 标题
		tv_housedt_f_title.setText(info.title);

		/* 设置标签 */
		if(info.assortList.size() > 0){
			// Facility names are copied in assortList order. When there are none, the tag group is
			// left empty and the tv_housedt_b_tag view is shown instead.
			for (int i = 0; i < info.assortList.size(); i++)
			{
				tagList.add(info.assortList.get(i).facilityName);
			}
			tags = tagList.toArray(new String[0]);
			tag_group_housedt_f.setTags(tags);
		}else {
			findViewById(R.id.tv_housedt_b_tag).setVisibility(View.VISIBLE);
		}
		
		/* 设置户型的ViewPage */
		if (info.images.size() > 0)
		{
			// One PhotoView is created per image URL and appended to listViews in image order.
			for (int i = 0; i < info.images.size(); i++)
			{
				initListViews(info.images.get(i).url);
			}
			adpter = new MyPageAdapter(listViews);
			viewpg_housedt_f.setAdapter(adpter);
			// The counter is 1-based: selecting index 2 of 3 images shows "3 / 3".
			viewpg_housedt_f.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageSelected(int arg0)
				{
					tv_housedt_f_count.setText((arg0 + 1) + " / " + info.images.size());
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2)
				{
				}

				@Override
				public void onPageScrollStateChanged(int arg0)
				{
				}
			});
			// The counter is set here for the first page, because the listener only reacts to
			// later page selections.
			tv_housedt_f_count.setText("1 / " + info.images.size());
		} else
		{
			/* 没有户型，把ViewPage隐藏，展示默认户型图片 */
			findViewById(R.id.rl_housedt_f_viewpg).setVisibility(View.GONE);
			img_housedt_f.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 添加一张图片视图到图片列表
	 */
	private void initListViews(String url)
	{
		// Because of lazy creation, listViews stays null unless at least one image is added.
		if (listViews == null)
		{
			listViews = new ArrayList<View>();
		}
		PhotoView img = new PhotoView(this);
		// FIT_XY stretches each image to fill the half-width pager box, whatever the image's
		// aspect ratio.
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		// The image loads asynchronously, so the view is listed at once and its bitmap arrives
		// later. This call uses the two-argument getImageUrl with 0, while sharing uses the
		// one-argument form.
		AsyncImageLoader.setAsynUploadImages(img, ApiConfig.getImageUrl(url, 0));
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listViews.add(img);
	}

	/* 获取房源详情 */
	void HouseDetail()
	{
		// showLoading, type and repeat are passed on as they stand. The empty string and 0
		// arguments are fixed for this screen.
		HouseApi.getInstance().HouseDetail(this, houseResourceId, "", 0, showLoading, type, repeat,
				new HouseApi.HouseDetailCallback()
				{
					@Override
					public void onSuccess(int responseCode, AddHouseDetail response)
					{
						// The share click is registered only here, so the share button does
						// nothing until a detail has loaded.
						findViewById(R.id.img_housedt_f_share).setOnClickListener(HouseDetailFActivity.this);
						// The response is stored before initData, so later clicks on phone,
						// message and share read this response.
						minfo = response;
						initData(response);
					}

					@Override
					public void onNetworkError()
					{
						ToastUtil.toastShow(HouseDetailFActivity.this, R.string.net_error);
					}

					@Override
					public void onFailure(int responseCode, String responseObject)
					{
						// Shows the failure text exactly as returned. The views keep their layout
						// defaults.
						ToastUtil.toastShow(HouseDetailFActivity.this, responseObject);
					}
				});
	}

	@SuppressWarnings("deprecation")
	private void showShare()
	{
		// The SDK is initialised on each share tap, just before the share dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(minfo.title);
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(minfo.wxUrl + "&flag=android");
		// The image and target URL are set only when at least one image exists. The first image
		// becomes the share picture.
		if (minfo.images.size() > 0)
		{

			oks.setImageUrl(ApiConfig.getImageUrl(minfo.images.get(0).url));
			oks.setUrl(minfo.wxUrl);

		}
		// text是分享文本，所有平台都需要这个字段
		oks.setText(minfo.title + minfo.wxUrl + "&flag=android");

		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(minfo.wxUrl);
		oks.show(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_head_back:// 返回
			finish();
			break;
		case R.id.img_housedt_f_share:// 分享
			showShare();
			break;
		case R.id.tv_housedt_f_phone: // 拨打电话
			// TextUtils.isEmpty treats null and "" alike, so both give the no-number toast.
			if(!TextUtils.isEmpty(minfo.landlordPhone)){
				try
				{
					// Any exception from the call helper is caught and shown as a toast instead of
					// ending the activity.
					CommonUtils.call(this, minfo.landlordPhone);
				} catch (Exception e)
				{
					ToastUtil.toastShow(this, R.string.tv_my_district_nophone);
				}
			}else{
				ToastUtil.toastShow(this, R.string.tv_my_district_no);
			}
			break;
		case R.id.tv_housedt_f_send: // 发送信息
			if(!TextUtils.isEmpty(minfo.landlordPhone)){
				try
				{
					// Opens a message to the landlord, prefilled with the tv_house_senddetail
					// text. A failure shows the nosend toast.
					CommonUtils.sendMsg(this, minfo.landlordPhone, getResources().getString(R.string.tv_house_senddetail));
				} catch (Exception e)
				{
					ToastUtil.toastShow(this, R.string.tv_my_district_nosend);
				}
			}else{
				ToastUtil.toastShow(this, R.string.tv_my_district_no);
			}
			break;
		}
	}
}
