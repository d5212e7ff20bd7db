/*
 * Shows the agent's home screen and routes each entry on it to the matching activity. onCreateView
 * inflates the layout, binds views through initUI, then asks AccountApi.HomeInfo for the account.
 * A successful reply is stored in mAccountEntity, and initData fills the header, saves the leave
 * state and points, and only then attaches the business-entry listeners. onClick sends most
 * business entries to their screen only when leaveState is "0", and otherwise to
 * LeaveStateActivity with a code from 1 to 6. The info screen is opened for result with request
 * code 7, and an OK result fetches the account again.
 */
package com.garsano.xmfczc.section.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseFragment;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.general.utils.AsyncImageLoader;
import com.garsano.xmfczc.general.utils.ScreenUtils;
import com.garsano.xmfczc.general.utils.SharePreferencesUtil;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.general.widget.CircleImageView;
import com.garsano.xmfczc.section.account.AccountApi;
import com.garsano.xmfczc.section.account.AccountConfig;
import com.garsano.xmfczc.section.account.entity.AccountEntity;
import com.garsano.xmfczc.section.customer.AddCustomerActivity;
import com.garsano.xmfczc.section.customer.UntappedCustomerActivity;
import com.garsano.xmfczc.section.dialog.ActionSheetDialog;
import com.garsano.xmfczc.section.home.tool.ToolActivity;
import com.garsano.xmfczc.section.house.AddHouseActivity;

/**首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * These business entries get their click listeners in initData, not initUI, so they do nothing
	 * until a reply has filled mAccountEntity, whose leaveState onClick reads.
	 */
	TextView tv_home_robbed;
	TextView tv_home_report;
	TextView tv_home_report_sell;
	TextView tv_home_report_rental;
	LinearLayout layout_home_my_district;
	LinearLayout layout_home_a_linkage;
	LinearLayout layout_home_advert;
	
	CircleImageView circleView_home;
	TextView tv_home_account;
	TextView tv_home_name;
	TextView tv_home_jifen;
	ImageView img_home_advert;
	TextView tv_home_setting;

	/**
	 * Passed unchanged to AccountApi.HomeInfo on every fetch, together with type and repeat.
	 */
	int showLoading = 1;
	boolean type = false;
	boolean repeat = true;
	boolean update = true;

	/**
	 * Replaced wholesale by each successful HomeInfo reply; onClick reads leaveState, bigImageUrl
	 * and the rest from it.
	 */
	AccountEntity mAccountEntity = new AccountEntity();
	
	@Override
	public void initView() {

	}
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, null);
		initUI(view);
		updateInfo();
		return view;
	}
	
	private void initUI(View view){
		circleView_home = (CircleImageView)view.findViewById(R.id.circleView_home);
		tv_home_account = (TextView)view.findViewById(R.id.tv_home_account);
		tv_home_name = (TextView)view.findViewById(R.id.tv_home_name);
		tv_home_jifen = (TextView)view.findViewById(R.id.tv_home_jifen);
		img_home_advert = (ImageView)view.findViewById(R.id.img_home_advert);
		// The advert image is sized from the screen width before layout: on a 1080 px wide screen
		// its height becomes 1080 / 3 = 360 px.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) img_home_advert.getLayoutParams(); 
		linearParams.height = ScreenUtils.getScreenWidth(getActivity())/3; 
		
		view.findViewById(R.id.tv_home_title).setOnClickListener(this);
		view.findViewById(R.id.img_head_set).setOnClickListener(this);
	
		tv_home_robbed = (TextView)view.findViewById(R.id.tv_home_robbed);
		tv_home_report = (TextView)view.findViewById(R.id.tv_home_report);
		tv_home_report_sell = (TextView)view.findViewById(R.id.tv_home_report_sell);
		tv_home_report_rental = (TextView)view.findViewById(R.id.tv_home_report_rental);
		layout_home_my_district = (LinearLayout)view.findViewById(R.id.layout_home_my_district);
		layout_home_a_linkage = (LinearLayout)view.findViewById(R.id.layout_home_a_linkage);
		layout_home_advert = (LinearLayout)view.findViewById(R.id.layout_home_advert);
		
		view.findViewById(R.id.layout_home_get_evidence).setOnClickListener(this);
		view.findViewById(R.id.layout_home_calculator).setOnClickListener(this);
		view.findViewById(R.id.rl_home_info).setOnClickListener(this);	
	}
	
	void updateInfo(){
		// Called on first creation and again after the info screen returns RESULT_OK, so the
		// header always reflects the latest server data.
		AccountApi.getInstance().HomeInfo(getActivity(), showLoading, type, repeat, new AccountApi.LoginCallback() {
			
			@Override
			public void onSuccess(int code, AccountEntity response) {
				mAccountEntity = response;
				initData();
			}
			
			@Override
			public void onNetworkError() {
				ToastUtil.toastShow(getActivity(), R.string.net_error);
			}
			
			@Override
			public void onFailure(int code, String msg) {
				// Failure code 3 shows no toast, and any other code shows the server's message; in
				// both cases the entry listeners stay unattached.
				if(code!=3)
					ToastUtil.toastShow(getActivity(), msg);
			}
		});
	}
	
	private void initData(){
		// Listeners are set here on every successful fetch; setting them again replaces the old
		// listener rather than adding a second one.
		tv_home_robbed.setOnClickListener(this);
		tv_home_report.setOnClickListener(this);
		tv_home_report_sell.setOnClickListener(this);
		tv_home_report_rental.setOnClickListener(this);
		layout_home_my_district.setOnClickListener(this);
		layout_home_a_linkage.setOnClickListener(this);
		layout_home_advert.setOnClickListener(this);
		
		// Saves the leave state for other screens to read through AccountConfig.
		AccountConfig.setLeaveState(getActivity(), mAccountEntity.leaveState);
		// The avatar is requested as a 230 x 230 cut; an empty URL leaves whatever image the view
		// already shows.
		if(!TextUtils.isEmpty(mAccountEntity.avatarUrl)){
			AsyncImageLoader.setAsynAvatarImages( circleView_home, 
					ApiConfig.getImageUrlCut(mAccountEntity.avatarUrl,230,230));
		}
		if(!TextUtils.isEmpty(mAccountEntity.smallImageUrl)){
			AsyncImageLoader.setAsynUploadImages( img_home_advert, 
					ApiConfig.getImageUrl(mAccountEntity.smallImageUrl,0));
		}
		tv_home_account.setText(mAccountEntity.name);
		// Level 1 gets one label and every other level value gets the second label.
		if(mAccountEntity.level == 1){
			tv_home_name.setText(getResources().getString(R.string.tv_home_level));
		}else {
			tv_home_name.setText(getResources().getString(R.string.tv_home_levels));
		}
		tv_home_jifen.setText(mAccountEntity.integral);
		// The points text is also written to shared preferences under "info_integral".
		SharePreferencesUtil.setValue(getActivity(), "info_integral", mAccountEntity.integral);
	}

	/**
	 * Offers four property kinds, and each item opens AddHouseActivity with "types" 1 to 4 plus
	 * the caller's classify (onClick passes 1 for sale and 0 for rent). For example, rent then the
	 * third item sends types=3, classify=0.
	 */
	private void AboutDialog(final int classify) {
		new ActionSheetDialog(getActivity()).builder().setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem(getResources().getString(R.string.toast_home_house),ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(getActivity(),AddHouseActivity.class);
								intent.putExtra("types", 1);
								intent.putExtra("classify", classify);
								startActivity(intent);
							}
						})
				.addSheetItem(getResources().getString(R.string.toast_home_shop), 
						ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(getActivity(),AddHouseActivity.class);
								intent.putExtra("types", 2);
								intent.putExtra("classify", classify);
								startActivity(intent);
							}
						})
				.addSheetItem(getResources().getString(R.string.toast_home_office), 
						ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(getActivity(),AddHouseActivity.class);
								intent.putExtra("types", 3);
								intent.putExtra("classify", classify);
								startActivity(intent);
							}
						})
				.addSheetItem(getResources().getString(R.string.toast_home_workshop), 
						ActionSheetDialog.SheetItemColor.Blue,new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(getActivity(),AddHouseActivity.class);
								intent.putExtra("types", 4);
								intent.putExtra("classify", classify);
								startActivity(intent);
							}
						}).show();
	
	}
	
	/**
	 * Request code shared by startActivityForResult in onClick and the check in onActivityResult.
	 */
	int HomeRequest = 7;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the info screen's OK result triggers a refresh; a cancel or any other request code
		// leaves the header as it is.
		if(requestCode == HomeRequest ){
			if(resultCode == getActivity().RESULT_OK){
				updateInfo();
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.img_head_set://设置
			intent = new Intent(getActivity(),SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_home_info://详细信息
			intent = new Intent(getActivity(),InfoActivity.class);
			startActivityForResult(intent, HomeRequest);
			break;
		case R.id.tv_home_robbed://抢客户
			// Leave state "0" opens the real screen; any other value opens LeaveStateActivity
			// tagged 1 to 6 by entry (robbed 1, report 2, sell 3, rent 4, district 5, linkage 6).
			if(mAccountEntity.leaveState.equals("0")){
				intent = new Intent(getActivity(),UntappedCustomerActivity.class);
			}else {
				intent = new Intent(getActivity(),LeaveStateActivity.class);
				intent.putExtra("leavestate", 1);
			}
			startActivity(intent);
			break;
		case R.id.tv_home_report://报备
			if(mAccountEntity.leaveState.equals("0")){
				intent = new Intent(getActivity(),AddCustomerActivity.class);
				intent.putExtra("comefhome", 1) ;
			}else {
				intent = new Intent(getActivity(),LeaveStateActivity.class);
				intent.putExtra("leavestate", 2);
			}
			startActivity(intent);
			break;
		case R.id.tv_home_report_sell://挂售新房源
			if(mAccountEntity.leaveState.equals("0")){
				// No intent here: the sheet dialog starts AddHouseActivity itself, with classify 1
				// for sale.
				AboutDialog(1);
			}else {
				intent = new Intent(getActivity(),LeaveStateActivity.class);
				intent.putExtra("leavestate", 3);
				startActivity(intent);
			}
			break;
		case R.id.tv_home_report_rental://挂租新房源
			if(mAccountEntity.leaveState.equals("0")){
				AboutDialog(0);
			}else {
				intent = new Intent(getActivity(),LeaveStateActivity.class);
				intent.putExtra("leavestate", 4);
				startActivity(intent);
			}
			break;
		// Evidence, tools, settings, info and advert are not gated by leave state.
		case R.id.layout_home_get_evidence:
			intent = new Intent(getActivity(),EvidenceActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_home_calculator://工具
			intent = new Intent(getActivity(),ToolActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_home_my_district://编辑小区商圈
			if(mAccountEntity.leaveState.equals("0")){
				intent = new Intent(getActivity(),MyDistrictActivity.class);
			}else {
				intent = new Intent(getActivity(),LeaveStateActivity.class);
				intent.putExtra("leavestate", 5);
			}
			startActivity(intent);
			break;
		case R.id.layout_home_a_linkage://坝爷联动
			if(mAccountEntity.leaveState.equals("0")){
				// Opens the same add-customer screen as the report entry, with the extra
				// "intenttion_type" set to 5.
				intent = new Intent(getActivity(),AddCustomerActivity.class);
				intent.putExtra("comefhome", 1) ;
				intent.putExtra("intenttion_type", 5) ;
			}else {
				intent = new Intent(getActivity(),LeaveStateActivity.class);
				intent.putExtra("leavestate", 6);
			}
			startActivity(intent);
			break;
		case R.id.layout_home_advert://广告
			intent = new Intent(getActivity(),AdvertDetailActivity.class);
			// The detail screen receives bigImageUrl, while the banner itself shows smallImageUrl.
			intent.putExtra("adUrl", mAccountEntity.bigImageUrl);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
