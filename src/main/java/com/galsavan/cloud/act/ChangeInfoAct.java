/*
 * Lets the user edit either a file's name or its remark for the item named by the 'evidentId'
 * extra, and sends the change to the server's update action as a GET query. initData reads the
 * intent and builds the base URL, and initUI fills the matching input and switches layouts in
 * remark mode. confirmChange checks the input and sends it, asking for confirmation first when a
 * name is changed. dealReaultForChangeInfo reads the JSON returnCode for both kinds of change; on
 * success, finish returns resultChangeSuccess with the new value under newNameKey, and otherwise
 * it returns -2.
 */
package com.galsavan.cloud.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galsavan.cloud.BaseClass.BaseActivity;
import com.galsavan.cloud.Task.HttpGetBaseTast;
import com.galsavan.cloud.UserControl.ViewModeActionBar;
import com.galsavan.cloud.UserControl.uc_top;
import com.galsavan.cloud.constant.UrlConsist;
import com.galsavan.cloud.constant.UrlConstant;
import com.galsavan.cloud.util.ActUtils;
import com.galsavan.cloud.util.CommonHttpUtils;
import com.galsavan.cloud.util.NetworkUtils;
import com.galsavan.cloud.util.ViewUtils;
import com.galsavan.cloud.R;
import com.galsavan.cloud.util.TextChecker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改信息公共方法
 *
 */
public class ChangeInfoAct extends BaseActivity
{
	/**
	 * Set only when the server returns code 0; finish reads it to choose the result code.
	 */
	private boolean isChangeNameSuccess;			//判断是否修改成功
	private EditText mEtChange,mEtRemark;			//待修改内容的输入框
	private Button mBtnChange;						//确认修改按钮
	private uc_top ucTop;
	private String title = "";
	private String content = "";
	/**
	 * Read from the 'type' extra, with -1 when absent; only TYPE_CHANGE_REMARK switches to remark
	 * mode.
	 */
	private int mType;					
	public static final int TYPE_CHANGE_REMARK = 1; //修改备注
	public static final String newRemarkKey = "new_remark";//修改备注的值对应的Key
	public static final String newNameKey = "new_name";//修改后的名称对应的key

	public static final int resultChangeSuccess = 123208;
	private int resultCode;
	private Class<EvidenceDetailAct> mCls = EvidenceDetailAct.class;
	String changeUrl = "";
	/**修改成功*/
	private static final int CHANGE_SUCCESS = 10001;
	private String mNewName = "";
	private String mTips = "文件名";
	private View mLayoutFileName,mLayoutRemark;
	/**
	 * mFileNameEnd holds the removed extension including its dot, or null when none was removed.
	 * mNewNameToUse is the value sent, which is copied to mNewName only on success.
	 */
	String mNewNameToUse,mFileNameEnd;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gzysdk_act_change_info_layout);
		// initData must run first because initUI uses title, content and mType.
		initData();
		initUI();
	}
	
	/**
	 * 初始化UI，
	 */
	private void initUI()
	{
		mLayoutFileName = (View)findViewById(R.id.layout_change_file_name);
		mLayoutRemark = (View)findViewById(R.id.layout_change_file_remark);
		ucTop = (uc_top) findViewById(R.id.uctop1);
		ucTop.setTitle("修改");
		ucTop.setViewMode(ViewModeActionBar.SAVE_EVIDENCE_NOT_OPERATE);
		mEtChange = (EditText) findViewById(R.id.etChangeToInput);
		mBtnChange = (Button) findViewById(R.id.btnChange);
		mBtnChange.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				confirmChange();
			}
		});
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(title);
		String contentMine = content;
		mEtRemark = (EditText) findViewById(R.id.et_edit_remark);
		// In name mode, a name that does not match the URL pattern loses its extension for
		// editing; e.g. 'report.pdf' shows 'report' and keeps '.pdf' in mFileNameEnd.
		if(mType != 1)
		{
			//如果为url
			String urlReg = "^((https|http)?://)?(([\\w!~*'().&=+$%-]+: )?[\\w!~*'().&=+$%-]+@)?(([0-9]{1,3}\\.){3}[0-9]{1,3}|([\\w!~*'()-]+\\.)*([\\w][\\w-]{0,61})?[\\w]\\.[a-z]{2,6})(:[0-9]{1,4})?((/?)|(/[\\w!~*'().;?:@&=+$,%#-]+)+/?)$"; 
			if(!contentMine.matches(urlReg))
			{
				//不是url时去掉扩展名
				int lastIndex = contentMine.lastIndexOf(".");
				if(lastIndex != -1)
				{
					mFileNameEnd = contentMine.substring(lastIndex, contentMine.length());
					contentMine = contentMine.substring(0, lastIndex);
				}
			}
		}
		mEtChange.setText(contentMine);
		// content takes the shortened form, so confirmChange compares the input against what was
		// shown.
		content = contentMine;
		ViewUtils.addClickColorFilter(mBtnChange);
	
		if (mType == TYPE_CHANGE_REMARK)
		{
			mTips = "备注";
			// mEtChange is pointed at the remark box so confirmChange reads the remark input.
			mEtChange = mEtRemark;
			mLayoutFileName.setVisibility(View.GONE);
			mLayoutRemark.setVisibility(View.VISIBLE);
			if(!TextChecker.isEmpty(content))
			{
				mEtRemark.setText(content);
				mEtRemark.requestFocus();
			}
		}
	}
	
	/**
	 * 初始化数据，根据type的不同，准备不同额修改请求
	 */
	private void initData()
	{
		Intent intent = getIntent();
		String evId = intent.getStringExtra("evidentId");
		mType = intent.getIntExtra("type", -1);
		String name = intent.getStringExtra("name");
		title = "文件名";
		content = name;
		changeUrl = UrlConsist.dao.getFullUrl("/evid/update.action");
		// Later parameters are added with '&', which relies on this '?'.
		changeUrl += "?" + "evidId" + "=" + evId;
		if(TYPE_CHANGE_REMARK == mType)
		{
			title = "备注";
		}
	}
	
	/**
	 * when the Activity finished invoke this method,
	 * i should invoke the EvidenceDetailAct's call back method;
	 */
	@Override
	public void finish()
	{
		if(isChangeNameSuccess)
		{
			Intent intent = new Intent(ChangeInfoAct.this,mCls);
			intent.putExtra(newNameKey, mNewName);
			if(mType == TYPE_CHANGE_REMARK)
			{
				intent.putExtra("type", TYPE_CHANGE_REMARK);
			}
			setResult(resultChangeSuccess, intent);
		}
		else
		{
			// Any exit without a confirmed change, including the back key, reports -2.
			setResult(-2, new Intent(ChangeInfoAct.this,mCls));
		}
		super.finish();
	}
	
	//点击确认修改按钮
	final void confirmChange()
	{
		if(!NetworkUtils.isConnected(ChangeInfoAct.this))
		{
			ActUtils.showToast(ChangeInfoAct.this, "网络出现问题,请检查网络！");
		}
		else
		{
			final String input = mEtChange.getText().toString().trim();
			if (input == null || input.equals(""))
			{
				ActUtils.showToast(ChangeInfoAct.this, "请检查输入内容!");
			} else
			{
				// Unchanged input is rejected before any request is made.
				if(input.equals(content))
				{
					ActUtils.showToast(this, "未修改" + mTips);
				}
				else
				{
					if(mType == TYPE_CHANGE_REMARK)
					{
						Map<String, String> params = new HashMap<String, String>();
						try
						{
							// The TextChecker.encode result is sent; if it throws
							// UnsupportedEncodingException, the raw input is used.
							params.put("comments", TextChecker.encode(input));
						} catch (UnsupportedEncodingException e2)
						{
							params.put("comments", input);
						}
						String str = params.get("comments");
						mNewNameToUse = input;
						//如果是修改备注:
						CommonHttpUtils.getInstance().httpRequest(ChangeInfoAct.this, changeUrl + "&"+ "comments" + "=" + str, UrlConstant.GET_REQUEST, null, true, new CommonHttpUtils.DealRequestResult()
						{
							@Override
							public void onDealResult(String result)
							{
								dealReaultForChangeInfo(result);
							}
						});
					}
					else
					{
						//如果是修改文件名字
						View.OnClickListener dialogListener = new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								String evidName;
								try
								{
									evidName = input;
									if(mFileNameEnd != null)
									{
										// Adds back the extension removed in initUI, e.g. 'report'
										// plus '.pdf'.
										evidName += mFileNameEnd;
									}
									// The name is URL-encoded as UTF-8 before it goes into the
									// query.
									String encodedName = URLEncoder.encode(evidName, "UTF-8");
									mNewNameToUse = evidName;
									ChangeInfoTask cit = new ChangeInfoTask();
									cit.loadingDialog = ViewUtils.showLoadingDialog(ChangeInfoAct.this, "正在修改...",cit);
									//开始请求
									cit.execute(changeUrl + "&"+ "evidName" + "=" + encodedName);
								} 
								catch (UnsupportedEncodingException e)
								{
									e.printStackTrace();
								}
							}
						};
						ActUtils.showDialog(ChangeInfoAct.this, "确定把:"+ content+"\n修改为:"+ input, dialogListener);
					}
				}
			}
		}
	}
	
	/**
	 * 处理返回信息，
	 * @param result
	 */
	final void dealReaultForChangeInfo(Object result)
	{
		String strResult = (String) result;
		if(strResult == null)
		{
			ActUtils.showToast(ChangeInfoAct.this, "修改失败");
		}
		else
		{
			String resultText = "修改成功!";
			try
			{
				JSONObject jsonObject = new JSONObject(strResult);
				int returnCode = jsonObject.getInt("returnCode");
				// Code 0 means success and 2 is shown as input too long; any other code, or JSON
				// that fails to parse, counts as a failure.
				switch(returnCode)
				{
					case 0:
					resultText = "修改成功!";
					resultCode = CHANGE_SUCCESS;
					isChangeNameSuccess = true;
					mNewName = mNewNameToUse;
					// isChangeNameSuccess is already set, so finish reports success; the toast in
					// finally still appears.
					finish();
					break;
					case 2:
					resultText = "请检查输入内容是否过长！";
					break;
					default:
					resultText = "修改失败，请重试!";
					break;
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
				resultText = "修改失败，请重试!";
			}
			finally
			{
				ActUtils.showToast(ChangeInfoAct.this, resultText);
			}
		}
	}
	/**
	 * Reuses the GET task and sends its response to the same handler as the remark path, then
	 * closes the loading dialog.
	 */
	class ChangeInfoTask extends HttpGetBaseTast
	{
		@Override
		protected void onPostExecute(Object result)
		{
			dealReaultForChangeInfo(result);
			cancelWaiting();
		}
	}
}
