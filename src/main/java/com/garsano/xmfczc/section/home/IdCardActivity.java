/*
 * Lets the user submit an identity card number and one card photo for verification. The "state"
 * extra chooses the mode. States 0 (pending) and 1 (passed) show the stored image read-only in the
 * grid and hide the submit button. States 2 (failed) and 4 (not uploaded) set up PhotoUtil so a
 * photo can be taken or picked. Photos come back through onActivityResult into resultBitmap. On
 * submit the number is checked, and the first image is either reused as the stored URL or uploaded
 * first; InfoApi.AddIdCard then records it, and success returns RESULT_OK and finishes.
 */
package com.garsano.xmfczc.section.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.adapter.CommonAdapter;
import com.garsano.xmfczc.general.adapter.ViewHolder;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.helper.log.AppLog;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.general.tools.imageupload.ImageUploadUtils;
import com.garsano.xmfczc.general.tools.imageupload.ImageUtils;
import com.garsano.xmfczc.general.tools.imageupload.entity.ImgEntity;
import com.garsano.xmfczc.general.utils.AsyncImageLoader;
import com.garsano.xmfczc.general.utils.CheckCardId;
import com.garsano.xmfczc.general.utils.CommonUtils;
import com.garsano.xmfczc.general.utils.ScreenUtils;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.general.widget.album.PhotoUtil;
import com.garsano.xmfczc.section.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/****个人信息---身份认证
 */
public class IdCardActivity extends BaseActivity implements
		View.OnClickListener{

	Button but_idcard_sure;
	EditText et_idcard_card;

	PhotoUtil photoUtil;
	TextView tv_idCard_state;
	GridView noScrollgridview;

	/**
	 * Request code for the photo picker; its result is accepted only when the picker returns
	 * result code 2.
	 */
	private static final int TAKE_PHOTO = 2;
	/**
	 * Count of camera shots taken on this screen, handed to PhotoUtil after each one.
	 */
	private int num = 0;	
	List<String> resultBitmap = new ArrayList<String>();
	CommonAdapter<String> adapter;
	ProgressDialog dialog;
	
	int state;//0证件已上传，待审核 1已通过 2未通过 4未上传
	String imageUrl;
	/**
	 * 0 means no card number was passed, and then the field is left empty.
	 */
	long id_card_no;
	int showLoading = 1;
	boolean type = false;
	boolean repeat = false;
	boolean update = true;

	/**
	 * Passed to PhotoUtil as its count argument, together with the literal 1.
	 */
	private static final int allPhoneNum = 1;
	private static final int TAKE_CAMERA = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idcard);
		
		state = getIntent().getIntExtra("state", 0);
		imageUrl = getIntent().getStringExtra("imageUrl");
		id_card_no = getIntent().getLongExtra("id_card", 0);
		// Normalised to "" so the later isEmpty and contains checks never see null.
		if(imageUrl == null){
			imageUrl = "";
		}
		initUi();

	}
	
	private void initUi() {
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		but_idcard_sure = (Button)findViewById(R.id.but_idcard_sure);
		but_idcard_sure.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_home_head)).setText(getResources()
				.getString(R.string.title_info_idcard));// 名称
		et_idcard_card = (EditText)findViewById(R.id.et_idcard_card);
		tv_idCard_state = (TextView)findViewById(R.id.tv_idCard_state);
		noScrollgridview = (GridView)findViewById(R.id.noScrollgridview);
		
		// A state value outside 0, 1, 2 and 4 sets neither the grid nor PhotoUtil and leaves the
		// status text unset.
		if(state == 0){  //证件已上传，待审核
			tv_idCard_state.setText(getResources().getString(R.string.tv_infostate_ing));
			GridviewAdapter();
		}else if(state == 1) {   //已通过
			tv_idCard_state.setText(getResources().getString(R.string.tv_infostate_sucess));
			GridviewAdapter();
		}else if(state == 2){  //未通过
			tv_idCard_state.setText(getResources().getString(R.string.tv_infostate_fail));
			initImage();
		}else if(state == 4){//未上传
			tv_idCard_state.setText(getResources().getString(R.string.tv_infostate_no));
			initImage();
		}
		if(id_card_no != 0){
			et_idcard_card.setText(id_card_no+"");
		}
	}

	void initImage() {
		photoUtil = new PhotoUtil(this, LayoutInflater.from(IdCardActivity.this),
				true,allPhoneNum,1);
		photoUtil.initPopup();
	}
	
	void GridviewAdapter(){
		// With no stored URL the grid is still attached but empty.
		if(!TextUtils.isEmpty(imageUrl)){
			resultBitmap.add(imageUrl);
		}
		adapter = new CommonAdapter<String>(this, resultBitmap, R.layout.view_gd_item) {
			@Override
			public void convert(ViewHolder helper, final String item, int position) {
				ImageView img_showphoto = helper.getView(R.id.img_showphoto);
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) img_showphoto.getLayoutParams(); 
				// Each cell is half of the screen width plus 39 dp. On a 1080 px screen where 39
				// dp is 117 px: width (1080 + 117) / 2 = 598, height 1080 / 3 = 360.
				linearParams.width = (ScreenUtils.getScreenWidth(IdCardActivity.this)+CommonUtils.convertDipToPx(IdCardActivity.this, 39))*1/2;
				linearParams.height = ScreenUtils.getScreenWidth(IdCardActivity.this)*1/3; 
				AsyncImageLoader.setAsynUploadImages( img_showphoto, ApiConfig.getImageUrlCut(item, 300, 300));
			}
		};
		noScrollgridview.setAdapter(adapter);
		// Hidden because pending and passed cards cannot be resubmitted from this screen.
		but_idcard_sure.setVisibility(View.GONE);
	}

	@Override
	protected 	void onActivityResult(int requestCode, int resultCode, final Intent data) {
		switch (requestCode) {
		case TAKE_CAMERA:
			if(resultCode == RESULT_OK){
				// If PhotoUtil was lost, it is rebuilt and its popup shown again, and this shot is
				// not added to the list.
				if (photoUtil == null) {
					photoUtil = new PhotoUtil( this, LayoutInflater.from( IdCardActivity.this),true,allPhoneNum,1);
					photoUtil.initPopup();
				}else {
					String cameraBitmap = "sdcard://" + photoUtil.getPhotoUrl();
					resultBitmap.add(cameraBitmap);
					AppLog.redLog("cameraBitmap   ", "图片地址："+cameraBitmap);
					photoUtil.loading(resultBitmap);
					num+=1;
					photoUtil.setNum(num);
				}
			}
			break;
		case TAKE_PHOTO:
			// The picker's list replaces resultBitmap as a new list object rather than being
			// merged into it.
			if (resultCode == 2) {
				if (data.hasExtra("photos")) {
				resultBitmap.clear();
				resultBitmap = data.getStringArrayListExtra("photos");
				photoUtil.loading(resultBitmap);
				}
			}
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	void upLoadImager(final String idCarNo){
		// The loading dialog is dismissed in the handler on both success and failure.
		dialog = new ProgressDialog();
		dialog.createLoadingDialog(IdCardActivity.this);
		ImageUploadUtils.uploadNoteImg(getApplicationContext(),
				0, "/attachment/accountlogo-upload", resultBitmap.get(0),
				ImageUtils.File2Bitmap(resultBitmap.get(0)), new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						dialog.dismissDialog();
						// A non-null msg.obj is taken as the uploaded ImgEntity, and its address
						// is what gets recorded with the card number.
						if (msg.obj != null) {
							ImgEntity pictures = (ImgEntity) msg.obj;
							AddIdCard(pictures.address,idCarNo);
						}else {
							ToastUtil.toastShow(getApplicationContext(), R.string.toast_image_failure);
						}
					}
				});
	}
	
	void AddIdCard(String picUrl,String idCarNo){
		InfoApi.getInstance().AddIdCard(getApplicationContext(), picUrl, idCarNo, 
				showLoading, type, repeat, new InfoApi.infoUpdateCallback() {
					
					@Override
					public void onSuccess(int code, String response) {
						// RESULT_OK lets the calling screen know it should reload its data.
						setResult(RESULT_OK);
						ToastUtil.toastShow(IdCardActivity.this, response);
						finish();
					}
					
					@Override
					public void onNetworkError() {
						ToastUtil.toastShow(IdCardActivity.this, R.string.net_error);
					}
					
					@Override
					public void onFailure(int code, String msg) {
						ToastUtil.toastShow(IdCardActivity.this, msg);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_head_back:
			finish();
			break;
		case R.id.but_idcard_sure:
			String idcard = et_idcard_card.getText().toString();
			// The validator's message is computed before the empty and length checks, but it is
			// shown only when those checks pass; a non-empty message means the number is invalid.
			String iddetail = CheckCardId.IDCardValidate(idcard);
			if (TextUtils.isEmpty(idcard)) {
				ToastUtil.toastShow(this, R.string.et_idcard_toast);
			}else if((idcard.length()!= 15) && (idcard.length()!= 18)){
				ToastUtil.toastShow(this, R.string.et_idcard_txt);
			} else if (!TextUtils.isEmpty(iddetail)) {
				ToastUtil.toastShow(this, iddetail);
			} else if(resultBitmap.size()>0){
				// If the first entry still contains the stored server URL, the image is unchanged
				// and is re-sent without uploading. The isEmpty guard matters because every string
				// contains "", so an empty imageUrl would otherwise skip the upload.
				if(!TextUtils.isEmpty(imageUrl)){
					if(resultBitmap.get(0).contains(imageUrl)){
						AddIdCard(imageUrl,idcard);
					}else {
						upLoadImager(idcard);
					}
				}else {
					upLoadImager(idcard);
				}
			}else {
				ToastUtil.toastShow(this, R.string.tv_info_image);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The cast holds because resultBitmap starts as an ArrayList and the picker also returns
		// one; the "urlList" key must match onRestoreInstanceState.
		outState.putStringArrayList("urlList", (ArrayList<String>) resultBitmap);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate, so the saved paths replace whatever the list holds by
		// then.
		resultBitmap.clear();
		// The "urlList" key must match the one written in onSaveInstanceState.
		resultBitmap.addAll(savedInstanceState.getStringArrayList("urlList"));
		super.onRestoreInstanceState(savedInstanceState);
	}

}
