/*
 * Loads the agent's profile through InfoApi into account, then fills the views and verification
 * icons from it. Taps on the edit, ID card, certificate and talent-pool views open other screens
 * or send requests, but only once account has loaded; before that, a tap triggers a reload
 * instead. An avatar change goes from camera or album to an upload through ImageUploadUtils, then
 * to AddHead, then to a reload. Any sub-screen that returns RESULT_OK also causes a reload.
 * Leaving through either back path returns RESULT_OK with the caller's position.
 */
package com.garsano.xmfczc.section.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.general.tools.imageupload.ImageUploadUtils;
import com.garsano.xmfczc.general.tools.imageupload.ImageUtils;
import com.garsano.xmfczc.general.tools.imageupload.entity.ImgEntity;
import com.garsano.xmfczc.general.utils.AsyncImageLoader;
import com.garsano.xmfczc.general.utils.DateFormatUtils;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.general.widget.CircleImageView;
import com.garsano.xmfczc.general.widget.album.PhotoSelectorActivity;
import com.garsano.xmfczc.general.widget.album.PhotoUtil;
import com.garsano.xmfczc.section.account.entity.AccountEntity;
import com.garsano.xmfczc.section.account.entity.HousesList;
import com.garsano.xmfczc.section.account.entity.ImageUrl;
import com.garsano.xmfczc.section.account.entity.SpeciaskillList;
import com.garsano.xmfczc.section.dialog.ProgressDialog;

import java.util.ArrayList;

/**
 * 经纪人个人资料。从首页头像区（请求码 7）、消息列表和推送（带 advicesId、position）打开；
 * 由这里进入资料编辑、身份认证和从业资格证，更换头像（拍照或相册）、加入人才库；
 * 返回时总是 RESULT_OK 并带回 position。
 */
public class InfoActivity extends BaseActivity implements View.OnClickListener {

	/** 相机和相册的请求码沿用 PhotoUtil 的 1、2 */
	private static final int TAKE_CAMERA = 1;
	private static final int TAKE_PHOTO = 2;
	/**
	 * Request codes for the edit, ID card and certificate screens. All three reach the default
	 * branch of onActivityResult and behave the same way: they reload on RESULT_OK.
	 */
	static final int REQUEST_CHANGE = 3;
	static final int REQUEST_IDCARD = 4;
	static final int REQUEST_CERTIFICATE = 5;

	CircleImageView img_circle_info;
	TextView tv_info_name, tv_info_true, tv_info_int, tv_info_phone, tv_info_company, tv_info_district,
			tv_info_number, tv_info_qq, tv_info_time, tv_info_property, tv_info_specialty, tv_info_detail,
			tv_info_chizheng, ly_info_add;
	ImageView img_info_true, img_info_idcard, img_info_certificate_a, img_info_certificate_b, img_info_certificate_c;

	/**
	 * Null until the first successful load. onClick checks it before doing anything that reads it.
	 */
	AccountEntity account;
	/**
	 * Sent with the first load and reset to 0 after that load succeeds. It is 0 when the screen
	 * was opened without a message.
	 */
	int advicesId;
	Dialog photoDialog;
	PhotoUtil photoUtil;
	/**
	 * The loading spinner for the avatar upload, replaced on each upload.
	 */
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		advicesId = getIntent().getIntExtra("advicesId", 0);
		initUi();
		getInfo();
	}

	private void initUi() {
		img_circle_info = (CircleImageView) findViewById(R.id.img_circle_info);
		tv_info_name = (TextView) findViewById(R.id.tv_info_name);
		tv_info_true = (TextView) findViewById(R.id.tv_info_true);
		tv_info_int = (TextView) findViewById(R.id.tv_info_int);
		tv_info_phone = (TextView) findViewById(R.id.tv_info_phone);
		tv_info_company = (TextView) findViewById(R.id.tv_info_company);
		tv_info_district = (TextView) findViewById(R.id.tv_info_district);
		tv_info_number = (TextView) findViewById(R.id.tv_info_number);
		tv_info_qq = (TextView) findViewById(R.id.tv_info_qq);
		tv_info_time = (TextView) findViewById(R.id.tv_info_time);
		tv_info_property = (TextView) findViewById(R.id.tv_info_property);
		tv_info_specialty = (TextView) findViewById(R.id.tv_info_specialty);
		tv_info_detail = (TextView) findViewById(R.id.tv_info_detail);
		tv_info_chizheng = (TextView) findViewById(R.id.tv_info_chizheng);
		img_info_true = (ImageView) findViewById(R.id.img_info_true);
		img_info_idcard = (ImageView) findViewById(R.id.img_info_idcard);
		img_info_certificate_a = (ImageView) findViewById(R.id.img_info_certificate_a);
		img_info_certificate_b = (ImageView) findViewById(R.id.img_info_certificate_b);
		img_info_certificate_c = (ImageView) findViewById(R.id.img_info_certificate_c);
		ly_info_add = (TextView) findViewById(R.id.ly_info_add);

		findViewById(R.id.btn_info_back).setOnClickListener(this);
		findViewById(R.id.img_info_edit).setOnClickListener(this);
		img_info_idcard.setOnClickListener(this);
		img_info_certificate_a.setOnClickListener(this);
		img_info_certificate_b.setOnClickListener(this);
		img_info_certificate_c.setOnClickListener(this);
		img_circle_info.setOnClickListener(this);
		ly_info_add.setOnClickListener(this);
	}

	/** advicesId 只在大于 0 时发送，服务器据此把那条消息标为已读 */
	void getInfo() {
		// Failures and network errors only show a toast, and account keeps its previous value, so
		// a failed first load leaves it null.
		InfoApi.getInstance().getInfoDate(this, 1, false, false, advicesId, new InfoApi.infoCallback() {
			@Override
			public void onSuccess(int code, AccountEntity info) {
				account = info;
				// 消息只需标记一次
				advicesId = 0;
				initData();
			}

			@Override
			public void onFailure(int code, String msg) {
				ToastUtil.toastShow(InfoActivity.this, msg);
			}

			@Override
			public void onNetworkError() {
				ToastUtil.toastShow(InfoActivity.this, R.string.net_error);
			}
		});
	}

	private void initData() {
		// 编辑页直接调用两个列表的 size()，所以不能为 null
		if (account.housesList == null) account.housesList = new ArrayList<HousesList>();
		if (account.speciaskillList == null) account.speciaskillList = new ArrayList<SpeciaskillList>();
		// orNone replaces a missing document with a state-4 placeholder and a null imageUrl with
		// an empty string. The state checks below and the extras sent in onClick therefore never
		// meet null.
		account.idCardImgType = orNone(account.idCardImgType);
		account.certificateImg1Type = orNone(account.certificateImg1Type);
		account.certificateImg2Type = orNone(account.certificateImg2Type);
		account.certificateImg3Type = orNone(account.certificateImg3Type);

		if (!TextUtils.isEmpty(account.avatarUrl)) {
			// Requests a 230×230 cut of the avatar. With no avatar URL, the view keeps whatever
			// image it already shows.
			AsyncImageLoader.setAsynAvatarImages(img_circle_info, ApiConfig.getImageUrlCut(account.avatarUrl, 230, 230));
		}
		tv_info_name.setText(account.name);
		// A null integral is shown as 0 through the tv_info_integral format string.
		tv_info_int.setText(getString(R.string.tv_info_integral, account.integral == null ? "0" : account.integral));
		tv_info_phone.setText(account.mobilePhone);
		tv_info_company.setText(account.companyName);
		tv_info_district.setText(account.businessArea);
		// A number of 0 or less is treated as absent and shown as empty text.
		tv_info_number.setText(account.id_card_no > 0 ? String.valueOf(account.id_card_no) : "");
		tv_info_qq.setText(account.qqNumber);
		// A workTime of 0 or less leaves the field blank instead of formatting it as a date.
		tv_info_time.setText(account.workTime > 0 ? DateFormatUtils.formatWithYMD(account.workTime) : "");
		tv_info_property.setText(joinHouses());
		tv_info_specialty.setText(joinSkills());
		tv_info_detail.setText(account.resume);
		// Joins the name and number with a space. A missing number leaves only the name and the
		// trailing space; a missing name leaves the field empty.
		tv_info_chizheng.setText(TextUtils.isEmpty(account.certificateName) ? ""
				: account.certificateName + " " + (account.certificateNumber == null ? "" : account.certificateNumber));

		// Only state 1 counts as verified. Any other state, including the placeholder 4, shows the
		// unverified icon and text.
		boolean idPassed = account.idCardImgType.state == 1;
		img_info_true.setImageResource(idPassed ? R.mipmap.ic_info_true : R.mipmap.ic_info_false);
		tv_info_true.setText(idPassed ? R.string.tv_info_set : R.string.tv_info_setting);
		img_info_idcard.setImageResource(idPassed ? R.mipmap.ic_idcard_success : R.mipmap.ic_idcard);
		img_info_certificate_a.setImageResource(account.certificateImg1Type.state == 1 ? R.mipmap.ic_certificate_success : R.mipmap.ic_certificate);
		img_info_certificate_b.setImageResource(account.certificateImg2Type.state == 1 ? R.mipmap.ic_certificate_success : R.mipmap.ic_certificate);
		img_info_certificate_c.setImageResource(account.certificateImg3Type.state == 1 ? R.mipmap.ic_certificate_success : R.mipmap.ic_certificate);
		// An isTalent of 1 shows the joined label. onClick uses the same test to block a second
		// join.
		ly_info_add.setText(account.isTalent == 1 ? R.string.tv_info_joined : R.string.tv_info_join);
	}

	/** 没有返回的证件按“未上传”（4）处理 */
	private ImageUrl orNone(ImageUrl image) {
		if (image == null) {
			image = new ImageUrl();
			image.state = 4;
		}
		// Also fills a null imageUrl on documents the server did return.
		if (image.imageUrl == null) image.imageUrl = "";
		return image;
	}

	private String joinHouses() {
		StringBuilder sb = new StringBuilder();
		for (HousesList h : account.housesList) {
			// A comma goes only between names, so houses A and B give "A,B", and an empty list
			// gives an empty string.
			if (sb.length() > 0) sb.append(",");
			sb.append(h.areaListName);
		}
		return sb.toString();
	}

	private String joinSkills() {
		StringBuilder sb = new StringBuilder();
		for (SpeciaskillList s : account.speciaskillList) {
			if (sb.length() > 0) sb.append(",");
			sb.append(s.speciaName);
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		// Back is handled first, so the screen can be left even when no profile has loaded.
		if (v.getId() == R.id.btn_info_back) {
			back();
			return;
		}
		// 资料还没有加载成功时，编辑和认证都无从谈起
		if (account == null) {
			// Retries the load instead of acting. After a successful load, the user has to tap
			// again.
			getInfo();
			return;
		}
		Intent intent;
		switch (v.getId()) {
		case R.id.img_info_edit:
			intent = new Intent(this, InfoChangeActivity.class);
			// Passes the whole profile, whose lists initData has already made non-null.
			intent.putExtra("infoData", account);
			startActivityForResult(intent, REQUEST_CHANGE);
			break;
		case R.id.img_info_idcard:
			intent = new Intent(this, IdCardActivity.class);
			intent.putExtra("state", account.idCardImgType.state);
			intent.putExtra("imageUrl", account.idCardImgType.imageUrl);
			intent.putExtra("id_card", account.id_card_no);
			startActivityForResult(intent, REQUEST_IDCARD);
			break;
		case R.id.img_info_certificate_a:
			// Indexes 0, 1 and 2 go to the three certificate views a, b and c in order.
			toCertificate(0, account.certificateImg1Type);
			break;
		case R.id.img_info_certificate_b:
			toCertificate(1, account.certificateImg2Type);
			break;
		case R.id.img_info_certificate_c:
			toCertificate(2, account.certificateImg3Type);
			break;
		case R.id.img_circle_info:
			showPhotoDialog();
			break;
		case R.id.ly_info_add:
			// 已在人才库中的不再提交
			if (account.isTalent == 1) {
				ToastUtil.toastShow(this, R.string.toast_info_joined);
			} else {
				addInfo();
			}
			break;
		default:
			break;
		}
	}

	/** types：0 全国、1 省级、2 市级 */
	private void toCertificate(int types, ImageUrl image) {
		Intent intent = new Intent(this, CertificateActivity.class);
		intent.putExtra("types", types);
		intent.putExtra("state", image.state);
		intent.putExtra("imageUrl", image.imageUrl);
		startActivityForResult(intent, REQUEST_CERTIFICATE);
	}

	/** 更换头像：拍照、从相册选择或取消 */
	private void showPhotoDialog() {
		photoDialog = new Dialog(this, R.style.custom_dialog);
		photoDialog.setContentView(R.layout.dialog_info_photo);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every button closes the dialog first. The outer area and the return button do
				// nothing more.
				photoDialog.dismiss();
				if (v.getId() == R.id.info_photo_takephotos) {
					// Kept in a field because onActivityResult reads its photo path when the
					// camera returns.
					photoUtil = new PhotoUtil(InfoActivity.this, getLayoutInflater(), true, 1);
					photoUtil.photo();
				} else if (v.getId() == R.id.info_photo_benjiphots) {
					Intent intent = new Intent(InfoActivity.this, PhotoSelectorActivity.class);
					// Opens the album with no preselected photos and a limit of one.
					intent.putStringArrayListExtra("photos", new ArrayList<String>());
					intent.putExtra("num", 0);
					intent.putExtra("allNum", 1);
					startActivityForResult(intent, TAKE_PHOTO);
				}
			}
		};
		photoDialog.findViewById(R.id.info_outter).setOnClickListener(listener);
		photoDialog.findViewById(R.id.info_photo_takephotos).setOnClickListener(listener);
		photoDialog.findViewById(R.id.info_photo_benjiphots).setOnClickListener(listener);
		photoDialog.findViewById(R.id.info_photo_return).setOnClickListener(listener);
		photoDialog.show();
	}

	/** 上传头像，成功后把返回的地址保存为头像并重新加载资料 */
	@SuppressLint("HandlerLeak")
	void upLoadHead(String path) {
		dialog = new ProgressDialog();
		dialog.createLoadingDialog(this);
		// The handler receives the upload result in msg.obj and closes the spinner whatever the
		// outcome. A null obj is treated as a failed upload.
		ImageUploadUtils.uploadNoteImg(getApplicationContext(), 0, ApiConfig.IMAGE_HEAD, path,
				ImageUtils.File2Bitmap(path), new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						dialog.dismissDialog();
						if (msg.obj != null) {
							// The uploaded image's address is then saved as the avatar.
							addHead(((ImgEntity) msg.obj).address);
						} else {
							ToastUtil.toastShow(getApplicationContext(), R.string.tv_info_imgErro);
						}
					}
				});
	}

	void addHead(String picUrl) {
		InfoApi.getInstance().AddHead(this, picUrl, 1, false, false, new InfoApi.infoUpdateCallback() {
			@Override
			public void onSuccess(int code, String response) {
				ToastUtil.toastShow(InfoActivity.this, response);
				// Reloads the profile so the saved avatar is shown.
				getInfo();
			}

			@Override
			public void onFailure(int code, String msg) {
				ToastUtil.toastShow(InfoActivity.this, msg);
			}

			@Override
			public void onNetworkError() {
				ToastUtil.toastShow(InfoActivity.this, R.string.net_error);
			}
		});
	}

	/** 加入人才库 */
	void addInfo() {
		InfoApi.getInstance().AddInfo(this, 1, 1, false, false, new InfoApi.infoUpdateCallback() {
			@Override
			public void onSuccess(int code, String response) {
				ToastUtil.toastShow(InfoActivity.this, response);
				// Reloads the profile so the label follows the server's isTalent value.
				getInfo();
			}

			@Override
			public void onFailure(int code, String msg) {
				ToastUtil.toastShow(InfoActivity.this, msg);
			}

			@Override
			public void onNetworkError() {
				ToastUtil.toastShow(InfoActivity.this, R.string.net_error);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_CAMERA:
			// 相机把照片写到 PhotoUtil 事先定好的路径
			if (resultCode == RESULT_OK && photoUtil != null) {
				upLoadHead("sdcard://" + photoUtil.getPhotoUrl());
			}
			break;
		case TAKE_PHOTO:
			// 相册以结果码 2 返回所选照片
			if (resultCode == 2 && data != null && data.hasExtra("photos")) {
				// Only the first returned path is uploaded.
				ArrayList<String> photos = data.getStringArrayListExtra("photos");
				if (photos != null && photos.size() > 0) {
					upLoadHead(photos.get(0));
				}
			}
			break;
		default:
			// Reached by REQUEST_CHANGE, REQUEST_IDCARD and REQUEST_CERTIFICATE. Any of them
			// returning RESULT_OK reloads the profile; other results change nothing.
			if (resultCode == RESULT_OK) {
				getInfo();
			}
			break;
		}
	}

	/** 调用方（首页、消息列表）都按 RESULT_OK 刷新，消息列表还要读 position */
	void back() {
		Intent intent = new Intent();
		// Passes back the position the caller sent, or -1 when it sent none.
		intent.putExtra("position", getIntent().getIntExtra("position", -1));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the header button, so the caller always receives the
		// result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
