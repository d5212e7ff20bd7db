/*
 * Shows a captured photo and, on Save, uploads it to the server in a chain of steps. The photo
 * bytes, capture time, camera activity and result callback all come from the shared
 * TakeManager.dao, not from the intent. A background task decodes the bytes for display. Save
 * hashes the same bytes with MD5, sends the hash and ids to the photo-message endpoint, then
 * uploads the bytes with the returned fileId. The loading dialog that savePhoto opens is held in a
 * field so that any later step can close it through cancelWaiting.
 */
package com.galsavan.cloud.take;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.galsavan.cloud.BaseClass.BaseActivity;
import com.galsavan.cloud.Task.CommonAsyncTask;
import com.galsavan.cloud.Task.CommonAsyncTask.DealManager;
import com.galsavan.cloud.Task.HttpGetBaseTast;
import com.galsavan.cloud.UserControl.ViewModeActionBar;
import com.galsavan.cloud.UserControl.uc_top;
import com.galsavan.cloud.constant.SDKValue;
import com.galsavan.cloud.constant.UrlConsist;
import com.galsavan.cloud.constant.UrlConstant;
import com.galsavan.cloud.util.ActUtils;
import com.galsavan.cloud.util.CommonHttpUtils;
import com.galsavan.cloud.util.CommonHttpUtils.DealRequestResult;
import com.galsavan.cloud.util.DigestUtils;
import com.galsavan.cloud.util.HttpUtils;
import com.galsavan.cloud.util.LoggerCat;
import com.galsavan.cloud.util.SdcardUtils;
import com.galsavan.cloud.util.StringUtils;
import com.galsavan.cloud.util.TimeComUtils;
import com.galsavan.cloud.util.ViewUtils;
import com.galsavan.cloud.views.ScaleImageView;
import com.galsavan.cloud.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launched through actionStart with user, app and evidence ids; the photo must already be stored
 * in TakeManager.dao before it starts.
 */
public class ShowPhotoActivity extends BaseActivity {
	private static final String KEY_USER_ID = "user_id_key";

	private static final String KEY_EVID_ID = "evid_id_key";

	private static final String KEY_APP_ID = "app_id_key";

	/**
	 * Intent extra that selects DEFAULT_TYPE or LAWYER_TAKE_TYPE; actionStart never writes it, so
	 * screens started that way use DEFAULT_TYPE.
	 */
	private static final String KEY_TYPE = "type_take_photo";

	/**
	 * 用户原有的拍照方式
	 */
	private static final int DEFAULT_TYPE = 123;

	/**
	 * 律师拍照取证方式
	 */
	private static final int LAWYER_TAKE_TYPE = 124;

	ScaleImageView imgView;

	/**
	 * Md5HexTask.doInBackground sets this so that a retry from reCaluteMd5 can hash the same bytes
	 * again.
	 */
	public byte[] pictureArray;

	private static final int LOCATE_STATE_NOT_START = 231;

	private static final int LOCATE_STATE_START = 232;

	private static final int LOCATE_STATE_SUCCESS = 233;

	/**
	 * onCreate moves this to LOCATE_STATE_START; the no-arg Md5HexTask constructor treats only
	 * LOCATE_STATE_SUCCESS as a usable location.
	 */
	private int locateState = LOCATE_STATE_NOT_START;

	private int mType;

	/**
	 * Md5HexTask sends this as taskId only when mType is LAWYER_TAKE_TYPE.
	 */
	private String mTaskId;

	/**
	 * 该字段从父界面获取
	 */
	private String mEvidIdThird;

	private String mUserId;

	private String mAppId;
	
	/**
	 * Shared by the MD5, message and file-upload steps so that whichever step ends the chain can
	 * close it.
	 */
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzysdk_act_show_photo);
		// Must run before any upload step, because uploadMd5 and uploadFile read the ids copied
		// here.
		initData();
		
		imgView = (ScaleImageView) findViewById(R.id.img_show);
		// Needs imgView to be found first; the placeholder shows until the decoded bitmap replaces
		// it.
		showPhoto();
		// 开始定位
		locateState = LOCATE_STATE_START;
		uc_top uctop = (uc_top) findViewById(R.id.uctop1);
		uctop.setTitle("拍照存证");
		uctop.setViewMode(ViewModeActionBar.SAVE_EVIDENCE_NOT_OPERATE);
		Button saveBtn = (Button) findViewById(R.id.btn_save_upload);
		Button cancelBtn = (Button) findViewById(R.id.btn_cancel);
		saveBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				savePhoto();
			}
		});
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ViewUtils.addClickColorFilter(saveBtn);
		ViewUtils.addClickColorFilter(cancelBtn);
	}

	/**
	 * Decodes TakeManager.dao.mPhotoByte on a background task. Missing bytes, or bytes that
	 * BitmapFactory cannot decode, give a null result, which shows an error dialog and keeps the
	 * placeholder.
	 */
	private void showPhoto() {
		imgView.setImageResource(R.drawable.default_image_icon);
		
		CommonAsyncTask asyncTask = new CommonAsyncTask();
		asyncTask.setDealManager(new DealManager() {
			
			@Override
			public void onDealResult(Object result) {
				if(result != null){
					Bitmap bitmap = (Bitmap) result;
					if(imgView != null){
						imgView.setImageBitmap(bitmap);
					}
				}else {
					ActUtils.showDialogOneBtn(ShowPhotoActivity.this, "提示", "照片数据异常，请重拍", null);
					if(imgView != null){
						imgView.setImageResource(R.drawable.default_image_icon);
					}
				}
			}
			
			@Override
			public Object doInBackground(Object... params) {
				Bitmap bitmap = null;
				if(TakeManager.dao.mPhotoByte != null){
					byte[] b = TakeManager.dao.mPhotoByte;
					bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
				}
				return bitmap;
			}
		});
		// The string argument is ignored; doInBackground reads the shared bytes directly.
		asyncTask.execute("");
		
	}

	private void initData() {
		Intent intent = getIntent();
		mType = intent.getIntExtra(KEY_TYPE, DEFAULT_TYPE);
		mUserId = intent.getStringExtra(KEY_USER_ID);
		mAppId = intent.getStringExtra(KEY_APP_ID);
		mEvidIdThird = intent.getStringExtra(KEY_EVID_ID);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
	}

	/**
	 * 存储照片
	 */
	final void savePhoto() {
		CommonAsyncTask asyncTask = new CommonAsyncTask();
		loadingDialog = ViewUtils.showLoadingDialog(this, "正在上传拍照数据...", null);
		asyncTask.setDealManager(new DealManager() {
			
			@Override
			public void onDealResult(Object result) {
				// 如果计算md5异常
				if (result == null) {
					ActUtils.showDialogOneBtn(ShowPhotoActivity.this, "提示",
							"照片数据异常，请重拍", null);
					cancelWaiting();
				} else {
					uploadMd5(result.toString());
				}
			}
			
			@Override
			public Object doInBackground(Object... params) {
				String md5 = null;
				byte[] b = (byte[]) params[0];
				if(b != null){
					md5 = DigestUtils.md5Hex(b);
				}
				return md5;
			}
		});
		// The photo bytes become params[0] of the background step.
		asyncTask.execute(TakeManager.dao.mPhotoByte);
	}
	
	/**
	 * The null check covers calls made before savePhoto has opened a dialog.
	 */
	final void cancelWaiting(){
		if(loadingDialog != null){
			loadingDialog.cancel();
		}
	}
	
	/**
	 * 上传md5到指定接口
	 */
	final void uploadMd5(String md5){
		String url = UrlConsist.dao.getFullUrl("/mobile/uploadphotomsg.action");
		Map<String, String> httpMap = new HashMap<String, String>();
		httpMap.put("userId", mUserId);
		httpMap.put("fileMd5", md5);
		httpMap.put("orgId", SDKValue.orgId);
		// mTakeTime starts as an empty string in TakeManager unless the camera side sets it.
		httpMap.put("takePhotoTime", TakeManager.dao.mTakeTime);
		httpMap.put("appId", mAppId);
		httpMap.put("evidId", mEvidIdThird);
		CommonHttpUtils httpUtils = CommonHttpUtils.getInstance();
		httpUtils.httpRequest(this, url, UrlConstant.GET_REQUEST, httpMap, false, new DealRequestResult() {
			
			@Override
			public void onDealResult(String result) {
				if(result == null){
					cancelWaiting();
					ActUtils.showDialogOneBtn(ShowPhotoActivity.this, "提示",
							"网络数据异常，请重试", null);
				}else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						int code = jsonObject.getInt("returnCode");
						if(code == 0){
							String fileId = jsonObject.getString("fileId");
							String takeTime = jsonObject.getString("takePhotoTime");
							// The server's takePhotoTime only names the file; the upload URL still
							// sends TakeManager's mTakeTime.
							uploadFile(md5, fileId, takeTime);
						}else {
							cancelWaiting();
							ActUtils.showDialogOneBtn(ShowPhotoActivity.this, "提示",
									"网络参数异常，请重试", null);
						}
					} catch (JSONException e) {
						LoggerCat.L("upload_md5", ""+e.getMessage());
						cancelWaiting();
						ActUtils.showDialogOneBtn(ShowPhotoActivity.this, "提示",
								"网络数据异常，请重试", null);
					}
				}
			}
		});
		
	}
	
	/**
	 * 上传文件
	 */
	protected void uploadFile(String md5, String fileId, String takeTime){
		
		if(!StringUtils.isBlank(md5) && !StringUtils.isBlank(fileId)){
			// Example: takeTime "123" gives the name 新建拍照123.jpg.
			String fileName = "新建拍照"+takeTime+".jpg";
			String encodeName = "";
			try {
				// If encoding throws, encodeName stays empty, so the query carries a blank
				// fileName while HttpUtils.uploadFile still gets the unencoded name.
				encodeName = StringUtils.transUTF_8(fileName);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			String fullUrl = UrlConsist.dao.getFullUrl("/mobile/uploadPhoto.action");
			StringBuilder urlBuilder = new StringBuilder();
			// Only fileName is encoded; the other values are appended as they are, so they must
			// hold no URL-reserved characters.
			urlBuilder.append(fullUrl).append("?")
			.append("userId").append("=").append(mUserId).append("&")
			.append("fileMd5").append("=").append(md5).append("&")
			.append("fileId").append("=").append(fileId).append("&")
			.append("takePhotoTime").append("=").append(TakeManager.dao.mTakeTime).append("&")
			.append("fileName").append("=").append(encodeName).append("&")
			.append("appId").append("=").append(mAppId).append("&")
			.append("evidId").append("=").append(mEvidIdThird);
			// Declared final so the anonymous task can capture it.
			final String url = urlBuilder.toString();
			CommonAsyncTask asyncTask = new CommonAsyncTask();
			asyncTask.setDealManager(new DealManager() {
				
				@Override
				public void onDealResult(Object result) {
					// The dialog closes whatever the outcome, before the reply is parsed.
					cancelWaiting();
					String response = (String) result;
					// 1235 失败，1233 成功
					int resultCode = 1235;
					ITakePhoto takePhoto = TakeManager.dao.getTakeCallback();
					if(response == null){
						ActUtils.showDialogOneBtn(ShowPhotoActivity.this, "提示",
								"数据异常，请重试", null);
					}else {
						try {
							JSONObject jsonObject = new JSONObject(response);
							int code = jsonObject.getInt("returnCode");
							if(code == 0){
								resultCode = 1233;
							}else {
								ActUtils.showDialogOneBtn(ShowPhotoActivity.this, "提示",
										"参数异常，请重试", null);
							}
						} catch (JSONException e) {
							ActUtils.showDialogOneBtn(ShowPhotoActivity.this, "提示",
									"数据解析异常，请重试", null);
						}
					}
					// On success the camera activity stored in TakeManager is finished as well, so
					// the user leaves both screens; on failure this screen stays open so Save can
					// be pressed again.
					if(resultCode == 1233){
						Activity activity = TakeManager.dao.cameraActivity;
						if(activity != null){
							activity.finish();
						}
						ShowPhotoActivity.this.finish();
					}
					//回调存证界面接口
					if(takePhoto != null){
						// Called for both outcomes; response is null when uploadFile threw.
						takePhoto.callback(resultCode, response);
					}
				}
				
				@Override
				public Object doInBackground(Object... params) {
					String result = null;
					try {
						// Each of the three exceptions is printed and leaves result null, which
						// onDealResult treats as a failure.
						result = HttpUtils.uploadFile(fileName, TakeManager.dao.mPhotoByte, url);
					} catch (KeyManagementException e) {
						e.printStackTrace();
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					return result;
				}
			});
			asyncTask.execute("");
		}
	}
	
	protected void saveResult() {

	}

	protected void calcuteMd5() {

	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Swaps the displayed photo back to the placeholder image.
	 */
	protected void releaseRes() {
		if (imgView != null) {
			imgView.setImageResource(R.drawable.default_image_icon);
		}
	}

	/**
	 * Does nothing when activity is null. The photo bytes must already be in TakeManager.dao,
	 * because only the ids go into the intent.
	 */
	public static void actionStart(Activity activity, String userId,
			String appId, String evidId) {
		if (activity != null) {
			Intent intent = new Intent();
			intent.setClass(activity, ShowPhotoActivity.class);
			intent.putExtra(KEY_USER_ID, userId);
			intent.putExtra(KEY_APP_ID, appId);
			intent.putExtra(KEY_EVID_ID, evidId);
			activity.startActivity(intent);
		}
	}

	/**
	 * 计算图片的MD5码的任务
	 */
	class Md5HexTask extends AsyncTask<byte[], Void, String> {
		boolean locateSuccess;
		double latitude;
		double longitude;
		String addrStr;
		private Dialog mLoadingDialog;

		Md5HexTask() {
			locateSuccess = locateState == LOCATE_STATE_SUCCESS;
		}

		Md5HexTask(double latitude, double longitude, String addrStr) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.addrStr = addrStr;
			locateSuccess = true;
		}

		protected void onPreExecute() {
		}

		/**
		 * Stores the bytes in pictureArray before hashing so that reCaluteMd5 can retry with them.
		 */
		protected String doInBackground(byte[]... data) {
			byte[] b = data[0];
			pictureArray = b;
			if (b != null) {
				return DigestUtils.md5Hex(b);
			}
			return null;
		}

		/**
		 * A null hash leads to reCaluteMd5; otherwise it builds the message URL and map, adding
		 * taskId for LAWYER_TAKE_TYPE and the location query when locateSuccess is set.
		 */
		protected void onPostExecute(String result) {
			if (result == null) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				// 取不到错误提示计算错误，重试。如果SD卡正常的话。
				reCaluteMd5();
			} else {
				String fullUrl = UrlConsist.dao
						.getFullUrl("/mobile/uploadphotomsg.action");
				Map<String, String> map = new HashMap<String, String>();
				if (mType == LAWYER_TAKE_TYPE) {
					map.put("taskId", "" + mTaskId);
				}
				map.put("takePhotoTime", TimeComUtils.getTime());
				if (locateSuccess) {
					// addrStr is UTF-8 encoded with transUTF_8; if that throws, the catch builds
					// the same string with the raw address.
					try {
						StringBuilder urlBuilder = new StringBuilder();
						urlBuilder.append(fullUrl).append("&").append("latitude")
								.append("=").append(latitude).append("&")
								.append("longitude").append("=").append(longitude);
						urlBuilder.append("&").append("addStr").append("=")
								.append(StringUtils.transUTF_8(addrStr));
						fullUrl = urlBuilder.toString();
					} catch (UnsupportedEncodingException e) {
						StringBuilder urlBuilder = new StringBuilder();
						urlBuilder.append(fullUrl).append("&").append("latitude")
						.append("=").append(latitude).append("&")
						.append("longitude").append("=").append(longitude);
						urlBuilder.append("&").append("addStr").append("=")
								.append(addrStr);
						fullUrl = urlBuilder.toString();
					}

				}
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
			}
		}

		/**
		 * Offers a retry only when SdcardUtils reports the card usable. The button starts a new
		 * task with the same location data, because an Android AsyncTask instance cannot be
		 * executed twice.
		 */
		private void reCaluteMd5() {
			if (SdcardUtils.isSdcardOk()) {
				ActUtils.showDialog(ShowPhotoActivity.this, "证据处理失败，请重试!",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (locateSuccess) {
									new Md5HexTask(latitude, longitude, addrStr)
									.execute(pictureArray);
								} else {
									new Md5HexTask()
									.execute(pictureArray);
								}
							}
						});
			} else {
				ActUtils.showToast(ShowPhotoActivity.this, "请检查Sd卡...");
			}
		}
	}

	/**
	 * Sets resultText from the JSON returnCode. Code 0 gives the success text; any other code, or
	 * a null result, gives the failure text. A parse error leaves resultText unchanged, and the
	 * finally block still closes the dialog.
	 */
	class UploadMd5Task extends HttpGetBaseTast {
		private HashMap<String, String> keyMap;

		public UploadMd5Task(HashMap<String, String> map, String fileId, String fileMd5, String takePhotoTime) {
			setKeyMap(map);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result == null) {
				cancelWaiting();
				resultText = "数据处理失败...";
			} else {
				String response = (String) result;
				try {
					switch (new JSONObject(response).getInt("returnCode")) {
					case 0:
						resultText = "数据处理成功!";
						break;
					default:
						resultText = "数据处理失败...";
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					cancelWaiting();
				}
			}
		}

		public HashMap<String, String> getKeyMap() {
			return keyMap;
		}

		public void setKeyMap(HashMap<String, String> keyMap) {
			this.keyMap = keyMap;
		}
	}
}
