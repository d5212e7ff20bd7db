/*
 * Collects a property offer form and submits it through HouseService.requestOffer with an
 * OfferCallback. The area and district are picked in child activities started for result. Village,
 * address and developer are typed in, and four buttons toggle the property types. A district can
 * only be picked once an area is chosen, and choosing a new area clears the district. Tapping the
 * header commit text validates the form and then submits it.
 */
package com.garsano.xmfczc.section.house.choose;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.house.HouseService;

public class OfferActivity extends BaseActivity implements View.OnClickListener {
	TextView commitText;
	TextView areaText;
	TextView districtText;
	
	EditText villageEdit;
	EditText addressEdit;
	EditText developerEdit;
	
	Button houseButton;
	Button shopButton;
	Button workshopButton;
	Button officeButton;
	
	/**
	 * Both ids stay 0 until a picker returns. Zero counts as unselected, which blocks district
	 * picking and submission.
	 */
	long areaId;
	long districtId;
	int offerType=1;
	
	boolean isSale=false;
	boolean isRent=false;
	boolean enabled=true;
	
	/**
	 * These codes tell the two picker results apart in onActivityResult.
	 */
	int REQUEST_AREA=110;
	int REQUEST_DISTRICT=111;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offer);
		
		 initViews();
	}
	/**
	 * The header commit text, the back button, the two picker rows and the four type buttons all
	 * use this activity as their click listener, so onClick dispatches on the view id.
	 */
	private void initViews() {
		commitText=(TextView)findViewById(R.id.tv_head_commit);
		commitText.setVisibility(View.VISIBLE);
		commitText.setText(getResources().getString(R.string.tv_comment_put));
		commitText.setOnClickListener(this);
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		TextView title=(TextView)findViewById(R.id.tv_home_head);
		title.setText(getResources().getString(R.string.tv_village_put));
		
		areaText=(TextView)findViewById(R.id.tv_offer_area);
		districtText=(TextView)findViewById(R.id.tv_offer_district);
		villageEdit=(EditText)findViewById(R.id.et_offer_village);
		addressEdit=(EditText)findViewById(R.id.et_offer_address);
		developerEdit=(EditText)findViewById(R.id.et_offer_developer);
		houseButton=(Button)findViewById(R.id.btn_offer_house);
		shopButton=(Button)findViewById(R.id.btn_offer_shop);
		workshopButton=(Button)findViewById(R.id.btn_offer_workshop);
		officeButton=(Button)findViewById(R.id.btn_offer_office);
		houseButton.setOnClickListener(this);
		shopButton.setOnClickListener(this);
		workshopButton.setOnClickListener(this);
		officeButton.setOnClickListener(this);
		
		findViewById(R.id.ly_offer_area).setOnClickListener(this);
		findViewById(R.id.ly_offer_district).setOnClickListener(this);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result other than RESULT_OK leaves the current selection unchanged. Both pickers
		// return the name under "result" and the id under "resultId".
		if(requestCode==REQUEST_AREA&&resultCode==RESULT_OK){
			String areaName=data.getExtras().getString("result");
			areaId=data.getExtras().getLong("resultId");
			areaText.setText(areaName);
			// The district was chosen under the previous areaId, so it is cleared to force a new
			// pick under the new area.
			districtId=0;
			districtText.setText("");
		}else if(requestCode==REQUEST_DISTRICT&&resultCode==RESULT_OK){
			String districtName=data.getExtras().getString("result");
			districtId=data.getExtras().getLong("resultId");
			districtText.setText(districtName);
		}
	}
	/**
	 * Sends the picked ids, the form strings and the offer flags. The outcome is handled by an
	 * OfferCallback that holds this activity.
	 */
	void submitOffer(String village,String address,String developer,String type){
		HouseService.getInstance().requestOffer(this,areaId,districtId, village, address, developer, type, offerType, isSale, isRent, new OfferCallback(OfferActivity.this));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_offer_area:					//选择区域
			Intent intent=new Intent(OfferActivity.this,AreaActivity.class);
			startActivityForResult(intent, REQUEST_AREA);
			break;
		case R.id.ly_offer_district:				//选择板块
			// The district picker receives areaId as an extra, so it is refused with a toast until
			// an area has been chosen.
			if(areaId!=0){
				Intent districtIntent=new Intent(OfferActivity.this,DistrictActivity.class);
				districtIntent.putExtra("areaId", areaId);
				startActivityForResult(districtIntent, REQUEST_DISTRICT);
			}else{
				ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_area);
			}
			break;
		case R.id.btn_offer_house:
			// Each type button only toggles its selected state; the selections are read at submit
			// time.
			if(houseButton.isSelected()){
				houseButton.setSelected(false);
			}else{
				houseButton.setSelected(true);
			}
			break;
		case R.id.btn_offer_shop:
			if(shopButton.isSelected()){
				shopButton.setSelected(false);
			}else{
				shopButton.setSelected(true);
			}
			break;
		case R.id.btn_offer_workshop:
			if(workshopButton.isSelected()){
				workshopButton.setSelected(false);
			}else{
				workshopButton.setSelected(true);
			}
			break;
		case R.id.btn_offer_office:
			if(officeButton.isSelected()){
				officeButton.setSelected(false);
			}else{
				officeButton.setSelected(true);
			}
			break;
		case R.id.btn_head_back:
			finish();
			break;
		case R.id.tv_head_commit:
			String village=villageEdit.getText().toString().trim();
			String address=addressEdit.getText().toString().trim();
			String developer=developerEdit.getText().toString().trim();
			String type="";
			// The checks run in the order area, district, village, address. The first failure
			// shows its toast and returns without submitting. Developer is not checked and may be
			// empty.
			if(areaId<=0){
				ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_area);
				return;
			}
			if(districtId<=0){
				ToastUtil.toastShow(getApplicationContext(), R.string.et_house_add_district);
				return;
			}
			if(TextUtils.isEmpty(village)){
				ToastUtil.toastShow(getApplicationContext(), R.string.toast_offer_village);
				return;
			}
			if(TextUtils.isEmpty(address)){
				ToastUtil.toastShow(getApplicationContext(), R.string.toast_offer_address);
				return;
			}
			// When no type button is selected, type stays the empty string.
			if(houseButton.isSelected()||shopButton.isSelected()||officeButton.isSelected()||workshopButton.isSelected()){
				if(houseButton.isSelected()){
					type=type+"住宅"+",";
				}
				if(shopButton.isSelected()){
					type=type+"商铺"+",";
				}
				if(officeButton.isSelected()){
					type=type+"写字楼"+",";
				}
				if(workshopButton.isSelected()){
					type=type+"厂房 "+",";
				}
				// Removes the trailing comma. With house and office selected, type becomes
				// "住宅,写字楼," and then "住宅,写字楼". Labels follow the fixed order house, shop, office,
				// workshop, whatever the click order.
				type=type.substring(0, type.length()-1);
			}
			submitOffer(village, address, developer, type);
			
			break;

		default:
			break;
		}
	}

}
