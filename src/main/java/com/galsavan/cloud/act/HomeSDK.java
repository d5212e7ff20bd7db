package com.galsavan.cloud.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galsavan.cloud.BaseClass.BaseAsyncTask;
import com.galsavan.cloud.Task.CommonAsyncTask;
import com.galsavan.cloud.UserControl.ViewModeActionBar;
import com.galsavan.cloud.UserControl.uc_top;
import com.galsavan.cloud.constant.SDKValue;
import com.galsavan.cloud.constant.UrlConsist;
import com.galsavan.cloud.take.ITakePhoto;
import com.galsavan.cloud.util.ActUtils;
import com.galsavan.cloud.util.CommonUtils;
import com.galsavan.cloud.util.HttpUtils;
import com.galsavan.cloud.util.IOUtils;
import com.galsavan.cloud.util.TokenManager;
import com.galsavan.cloud.util.ViewUtils;
import com.galsavan.cloud.R;
import com.galsavan.cloud.util.TextChecker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK home screen: opens the file list and phone-record screens, takes photos, and uploads a
 * picked file. Returned evidence ids are collected into SDKValue.notaryEvidId.
 */
public class HomeSDK extends Activity {

	private static final int RETURN_CODE_UP_FILE = 1000;
	private uc_top top;
	
	private Button takePhoto;
	private Button upImage;
	private Button phoneCall;
	private Button btnFileList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzysdk_activity_sdk);
		//获得本布局的ID
		top  = (uc_top) findViewById(R.id.actionBar);
		top.setViewMode(ViewModeActionBar.SAVE_EVIDENCE_ONLY_TITLE);
		top.setTitle("公证云");
		//查找按钮及相关依赖对象
		takePhoto = (Button) findViewById(R.id.btnTakePhoto);
		upImage = (Button) findViewById(R.id.btnUpImage);
		phoneCall = (Button) findViewById(R.id.btnPhoneCall);
		btnFileList = (Button) findViewById(R.id.btnFileList);
		//绑定图片点击点击样式
		ViewUtils.addClickColorFilter(takePhoto);
		ViewUtils.addClickColorFilter(upImage);
		ViewUtils.addClickColorFilter(phoneCall);
		ViewUtils.addClickColorFilter(btnFileList);
		btnFileList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent fileIntent=new Intent(HomeSDK.this,FileListAct.class);
				startActivity(fileIntent);
			}
		});
		
		//绑定拨打电话按钮
		phoneCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent phoneIntent=new Intent(HomeSDK.this,PhoneRecordAct.class);
				startActivity(phoneIntent);
				
			}
		});
		//绑定拍照按钮
		takePhoto.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				CommonUtils.takePhoto(HomeSDK.this, SDKValue.userId, SDKValue.appId, SDKValue.sdkEvidId, new ITakePhoto() {
					
					@Override
					public void callback(int code, String msg) {
						try {
							JSONObject obj = new JSONObject(msg);
							// Ids are appended with a trailing comma, e.g. "a,b,". A message that
							// is not JSON, or has no evidId, throws JSONException and adds
							// nothing.
							SDKValue.notaryEvidId += obj.getString("evidId")+",";
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
		
		//绑定上传按钮
		upImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeSDK.this,ApplyFileSelect.class);
				startActivityForResult(intent,RETURN_CODE_UP_FILE );
			}
		});
		
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only the file picker's request is handled. A null intent uploads nothing, and uploadFile
		// ignores a null path.
		if (requestCode == RETURN_CODE_UP_FILE) {
			if (intent != null) {
				uploadFile(intent.getStringExtra("data_return"));
			}
		}
	}


	@Override
	public void finish() {
		super.finish();
	}

	private void uploadFile(String filePath) {
		if (filePath != null) {
			CommonAsyncTask task = new CommonAsyncTask();
			task.loadingDialog = ViewUtils.showLoadingDialog(this, "正在上传照片，请稍后...", task,false);
			task.setDealManager(new CommonAsyncTask.DealManager() {
				@Override
				public Object doInBackground(Object... params) {
					String file = (String) params[0];
					InputStream inputStream = null;
					StringBuilder urlBuilder = new StringBuilder();
					String result;
					result = "";

					try {
						inputStream = HttpUtils.getInputStreamByFilePath(file);
						if (inputStream == null) {
							result = "failed";
						} else {

							byte[] bytes = IOUtils.getIsByteArray(inputStream);
							String fileName = file;

							// Keeps only the name after the last slash, e.g. "/sdcard/a/b.jpg"
							// gives "b.jpg"; a path with no slash is used whole.
							int index = fileName.contains("/") ? fileName.lastIndexOf("/") + 1 : 0;
							fileName = fileName.substring(index);
							// The query carries the SDK session values userId, orgId, appId and
							// evidId, plus filetype 11.
							StringBuilder builder = urlBuilder.append(UrlConsist.dao.getFullUrl("/copevid/addcop.action")).append("?").append("userId").append("=").append(SDKValue.userId)
									.append("&").append("orgId").append("=").append(SDKValue.orgId).append("&") //
									.append("appId").append("=").append(SDKValue.appId).append("&") //
									.append("evidId").append("=").append(SDKValue.sdkEvidId).append("&") //
									.append("filetype").append("=").append(11);
							String url = builder.toString();
							// The token is added to the complete URL, after all the query
							// parameters are in place.
							url = TokenManager.dao.addToken(url);
							result =  HttpUtils.uploadFile(TextChecker.checkFileName(fileName), bytes, url);
							
						}
					} catch (FileNotFoundException e) {
						result = "";
						e.printStackTrace();
					} catch (IOException e) {
						result = "";
						e.printStackTrace();
					} catch (KeyManagementException e) {
						result = "";
						e.printStackTrace();
					} catch (NoSuchAlgorithmException e) {
						result = "";
						e.printStackTrace();
					} finally {
						// The stream is closed on every path, including when an exception was
						// caught.
						if (inputStream != null)
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
					}
					return result;
				}
				
				@Override
				public void onDealResult(Object result) {
					if (result == null) {
						ActUtils.showToast(HomeSDK.this, "上传失败");
					} else {
						try {
							JSONObject obj = new JSONObject((String)result);
							// Only a response with a non-null evidId extends notaryEvidId, again
							// with a trailing comma.
							if(!obj.isNull("evidId")){
								SDKValue.notaryEvidId += obj.getString("evidId")+",";
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			task.execute(filePath);
		}
	}
	
	protected class UploadPictureTask extends BaseAsyncTask {

	}

}
