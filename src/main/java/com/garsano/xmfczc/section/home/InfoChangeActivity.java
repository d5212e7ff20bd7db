/*
 * Lets the user edit a profile: it reads an AccountEntity from the "infoData" extra, fills the
 * form, and sends the whole form through InfoApi.updateInfoDate when the head commit text is
 * tapped. Areas, skills and the real name are chosen in separate activities started for result
 * with request codes 5, 6 and 7, and onActivityResult copies their names and ids into the fields
 * that the commit later reads. Area and skill ids are kept as comma-joined strings, and area ids
 * get a leading and trailing comma just before sending. A successful save finishes the screen with
 * RESULT_OK.
 */
package com.garsano.xmfczc.section.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.DateFormatUtils;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.account.entity.AccountEntity;
import com.garsano.xmfczc.section.account.entity.HousesList;
import com.garsano.xmfczc.section.account.entity.SpeciaskillList;
import com.garsano.xmfczc.section.dialog.DialogTime;
import com.garsano.xmfczc.section.dialog.DialogTime.TimeCallBack;
import com.garsano.xmfczc.section.home.InfoApi.infoUpdateCallback;

public class InfoChangeActivity extends BaseActivity implements OnClickListener {

	EditText et_info_change_qq;//qq
	TextView tv_info_change_name;//实名制
	EditText et_info_change_number;//身份证号
	TextView tv_info_change_time;//时间
	TextView tv_info_change_property;//经租住宅
	TextView tv_info_change_specialty;//专业技能
	EditText et_info_change_detail;//个人介绍
	/**
	 * Passed unchanged to updateInfoDate as its showLoading, type and repeat arguments.
	 */
	int showLoading = 1;
	boolean type = false;
	boolean repeat = false;
	boolean update=true;
	/**
	 * Comma-joined skill ids, sent as skillIds; only the skill names are shown on screen.
	 */
	String strhousesListId="";
	String PropertyId="";
	String PropertyStartId="";
	TextView tv_head_commit;
	
	AccountEntity infoData = new AccountEntity();
	/**
	 * Request codes for the area, skill and real-name pickers; onActivityResult tells their
	 * results apart by these values.
	 */
	static int Info_Property=5;
	static int Info_Special=6;
	static int Info_Name=7;
	/**
	 * Comma-joined display names of the chosen areas and skills, handed to the matching picker so
	 * it opens on the current choice.
	 */
	String strhousesList1="";
	String strhousesList2="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_change);
		// The intent must carry extras with a Serializable AccountEntity under infoData. initUi
		// has to run first because initData writes into the views it looks up.
		infoData = (AccountEntity) getIntent().getExtras().getSerializable("infoData");
		initUi();
		initData();
	}
	
	private void initUi(){
		et_info_change_qq = (EditText)findViewById(R.id.et_info_change_qq);
		tv_info_change_name=(TextView)findViewById(R.id.tv_info_change_name);
		et_info_change_number=(EditText)findViewById(R.id.et_info_change_number);
		tv_info_change_time=(TextView)findViewById(R.id.tv_info_change_time);
		tv_info_change_property=(TextView)findViewById(R.id.tv_info_change_property);
		tv_info_change_specialty=(TextView)findViewById(R.id.tv_info_change_specialty);
		et_info_change_detail =  (EditText)findViewById(R.id.et_info_change_detail);
		((TextView) findViewById(R.id.tv_home_head)).setText(getResources().getString(R.string.title_info_change));
		tv_head_commit = (TextView) findViewById(R.id.tv_head_commit);
		tv_head_commit.setText(getResources().getString(R.string.tv_info_change_over));
		tv_head_commit.setVisibility(View.VISIBLE);
		tv_head_commit.setOnClickListener(this);
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		findViewById(R.id.ly_info_change_property).setOnClickListener(this);
		findViewById(R.id.ly_info_change_specialty).setOnClickListener(this);
		findViewById(R.id.ly_info_change_time).setOnClickListener(this);
		findViewById(R.id.ly_info_change_name).setOnClickListener(this);
	}
	
	private void initData(){
		et_info_change_qq.setText(infoData.qqNumber);
		// Whatever text ends up in this view, formatted here or picked later, is what the commit
		// sends as the time.
		tv_info_change_time.setText(DateFormatUtils.formatWithYMD(infoData.workTime));
		tv_info_change_name.setText(infoData.certificateName);
		et_info_change_number.setText(infoData.certificateNumber);
		// With no areas the loop is skipped, the view keeps its layout text and PropertyId stays
		// empty.
		if(infoData.housesList.size()>0){
			for (HousesList Str:infoData.housesList) {
				strhousesList1+=Str.areaListName+",";
				PropertyId+=Str.arealistId+",";
				PropertyStartId+=Str.arealistId+",";
			}
			// Each loop leaves a trailing comma, which is stripped here; ids 3 and 7 give "3,7,"
			// and then "3,7". The list is non-empty at this point, so the length is at least 1.
			// PropertyStartId is what the picker opens with, PropertyId what a save sends; both
			// follow later picker results.
			PropertyId = PropertyId.substring(0, PropertyId.length()-1);
			PropertyStartId = PropertyStartId.substring(0, PropertyStartId.length()-1);
			strhousesList1=strhousesList1.substring(0, strhousesList1.length()-1);
			tv_info_change_property.setText(strhousesList1);
		}
		// Skills are joined the same way; an empty list leaves strhousesListId empty, so the
		// commit then sends an empty skillIds.
		if(infoData.speciaskillList.size()>0){
			for (SpeciaskillList Str:infoData.speciaskillList) {
				strhousesList2+=Str.speciaName+",";
				strhousesListId+=Str.speciaskillId+",";
			}
			strhousesListId = strhousesListId.substring(0, strhousesListId.length()-1);
			strhousesList2=strhousesList2.substring(0, strhousesList2.length()-1);
			tv_info_change_specialty.setText(strhousesList2);
		}
		et_info_change_detail.setText(infoData.resume);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled picker leaves the previous names and ids in
		// place. The pickers return names under result and, for areas and skills, ids under
		// resultId.
		if(requestCode==Info_Property&&resultCode==RESULT_OK){
			PropertyId = data.getExtras().getString("resultId");
			tv_info_change_property.setText(data.getExtras().getString("result"));
			// The next visit to the picker starts from this choice.
			strhousesList1 = data.getExtras().getString("result");
			PropertyStartId = PropertyId;
		}else if(requestCode==Info_Special&&resultCode==RESULT_OK){
			strhousesList2 = data.getExtras().getString("result");
			strhousesListId = data.getExtras().getString("resultId");
			tv_info_change_specialty.setText(strhousesList2);
		}else if(requestCode==Info_Name&&resultCode==RESULT_OK){
			// The real-name picker returns only text; it goes into the view that the commit reads
			// as identifyName.
			String result = data.getExtras().getString("result");
			tv_info_change_name.setText(result);
		}
		
	}

	
	/**
	 * Arguments map in order onto qq, practiceTime, identifyName, identifyNo, harkBackHouses,
	 * skillIds, personalDetail and harkBackHouseIds. On failure or a network error only a toast is
	 * shown and the screen stays open with the form intact, so the user can tap commit again.
	 */
	void ChangeInfo(String strqq,String strTime,String strname,String strnumber,String strproperty,String strspecial,String strdetail,String harkBackHouseIds){
		InfoApi.getInstance().updateInfoDate(this, strqq,strTime,strname,strnumber,strproperty,strspecial,strdetail,harkBackHouseIds, showLoading, type, repeat,new infoUpdateCallback() {
			
			@Override
			public void onSuccess(int code, String msg) {
				ToastUtil.toastShow(InfoChangeActivity.this, msg);
				setResult(RESULT_OK);
				finish();
			}
			
			@Override
			public void onNetworkError() {
				ToastUtil.toastShow(InfoChangeActivity.this, R.string.net_error);
			}
			
			@Override
			public void onFailure(int code, String msg) {
				ToastUtil.toastShow(InfoChangeActivity.this, msg);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_info_change_property://经纪人经租住宅
			if(PropertyId.startsWith(",")&&PropertyId.endsWith(",")){
				PropertyId.substring(1, PropertyId.length()-1);
			}
			Intent intent=new Intent(InfoChangeActivity.this,PropertyActivity.class);
			// The picker gets the current names and ids (loaded in initData or picked since).
			intent.putExtra("housesList", strhousesList1);
			intent.putExtra("PropertyId", PropertyStartId);
			intent.putExtra("power", infoData.power);
			startActivityForResult(intent,Info_Property);
			break;
		case R.id.ly_info_change_time://执业起始时间
			// The dialog callback writes the chosen string straight into the view; it is not
			// stored anywhere else.
			pickerTime(false,tv_info_change_time);
			break;
		case R.id.ly_info_change_name://实名认证
			Intent intent1=new Intent(InfoChangeActivity.this,CertificateNameActivity.class);
			startActivityForResult(intent1,Info_Name);
			break;
		case R.id.ly_info_change_specialty://专业技能
			// The skill picker gets only the names in strhousesList2, not the ids.
			Intent intent2=new Intent(InfoChangeActivity.this,SpecialtyActivity.class);
			intent2.putExtra("speciaskillList", strhousesList2);
			startActivityForResult(intent2,Info_Special);
			break;
		case R.id.btn_head_back: //返回键
			finish();
			break;
		case R.id.tv_head_commit:
			// Values are read from the views at tap time, so both typed text and picker results
			// are picked up.
			String strqq = et_info_change_qq.getText().toString();
			String strTime = tv_info_change_time.getText().toString();
			String strname = tv_info_change_name.getText().toString();
			String strnumber = et_info_change_number.getText().toString();
			String strproperty = tv_info_change_property.getText().toString();
			String strdetail = et_info_change_detail.getText().toString();
			// The area list is the only required field; when its view is empty a toast is shown
			// and nothing is sent.
			if(TextUtils.isEmpty(strproperty)){
				ToastUtil.toastShow(this, R.string.et_info_change_property);
				return;
			}
			// Adds the wrapping commas the server gets, so "3,7" becomes ",3,7,"; a string already
			// wrapped is left alone, so committing again after a failure does not wrap it twice.
			if(!PropertyId.startsWith(",")&&!PropertyId.endsWith(",")){
				PropertyId = ","+PropertyId+",";
			}
			// The time text gets the tv_info_change_times resource appended before sending. Skills
			// go only as ids, while areas go both as names (strproperty) and as ids.
			ChangeInfo(strqq, strTime+getResources().getString(R.string.tv_info_change_times), strname, strnumber, strproperty, strhousesListId, strdetail,PropertyId);
			break;
		default:
			break;
		}
	}
	/**
	 * b is passed to DialogTime.showDialog unchanged; the callback fills the given view v with the
	 * chosen time.
	 */
	private void pickerTime(boolean b, final TextView v) {
		DialogTime time = new DialogTime();
		time.showDialog(this, b);
		time.setTimeCallBack(new TimeCallBack() {
			@Override
			public void handle(String timeStr) {
				v.setText(timeStr);
			}
		});
	}
}
