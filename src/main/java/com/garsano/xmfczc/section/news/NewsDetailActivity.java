/*
 * Shows the details of one news entry, chosen by the "id" and "flag" intent extras. A flag of 1
 * shows an invitation with agree, decline and call buttons; any other value shows resignation
 * details with the buttons hidden. onCreate binds views, reads the flag and then requests the
 * details. Success fills the views and keeps the entity for the buttons; failure hides the content
 * and shows CustomView state 3, whose reload callback repeats the request. Leaving by back, by the
 * header button or after a successful reply returns RESULT_OK with the caller's "position" extra.
 */
package com.garsano.xmfczc.section.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.general.utils.AsyncImageLoader;
import com.garsano.xmfczc.general.utils.CommonUtils;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.general.widget.CustomView;
import com.garsano.xmfczc.section.news.entity.NewsInfoEntity;

public class NewsDetailActivity extends BaseActivity implements
		View.OnClickListener, CustomView.OnLoadStateLinstener {

	private CustomView mCustomView;
	private Button mBtn_news_detail_no;
	private Button mBtn_news_detail_phone;
	private TextView mTv_address_new_detail;
	TextView mTv_title_invite_news_detail;
	private Button mBtn_news_detail_agree;
	private TextView mTv_phone_new_detail;
	private TextView mTv_content_company_news_detail;
	private ImageView mIv_head_new_detail;
	private TextView mTv_content_invite_news_detail;
	private TextView mTv_name_new_detail;
	TextView tv_home_head;
	/**
	 * Stays null until details load successfully; agree and the call button both check it before
	 * using it.
	 */
	NewsInfoEntity entity;
	private LinearLayout mBottom;
	private ScrollView sv;

	private void bindViews() {
		mCustomView = (CustomView) findViewById(R.id.data_error);
		mCustomView.setLoadStateLinstener(this);
		mCustomView.showLoadStateView(2);
		mTv_title_invite_news_detail = (TextView) findViewById(R.id.tv_title_invite_news_detail);
		mIv_head_new_detail = (ImageView) findViewById(R.id.iv_head_new_detail);
		mTv_name_new_detail = (TextView) findViewById(R.id.tv_name_new_detail);
		mTv_phone_new_detail = (TextView) findViewById(R.id.tv_phone_new_detail);
		mTv_address_new_detail = (TextView) findViewById(R.id.tv_address_new_detail);
		mTv_content_company_news_detail = (TextView) findViewById(R.id.tv_content_company_news_detail);
		mTv_content_invite_news_detail = (TextView) findViewById(R.id.tv_content_invite_news_detail);
		mBtn_news_detail_agree = (Button) findViewById(R.id.btn_news_detail_agree);
		mBtn_news_detail_no = (Button) findViewById(R.id.btn_news_detail_no);
		mBtn_news_detail_phone = (Button) findViewById(R.id.btn_news_detail_phone);
		mBottom = (LinearLayout) findViewById(R.id.bottom);
		
		// Lets long profile and invitation text scroll inside its own TextView.
		mTv_content_company_news_detail.setMovementMethod(ScrollingMovementMethod.getInstance());
		mTv_content_invite_news_detail.setMovementMethod(ScrollingMovementMethod.getInstance());

		tv_home_head = (TextView) findViewById(R.id.tv_home_head);
		sv = (ScrollView) findViewById(R.id.sv);
		findViewById(R.id.btn_head_back).setOnClickListener(this);

		mBtn_news_detail_agree.setOnClickListener(this);
		mBtn_news_detail_no.setOnClickListener(this);
		mBtn_news_detail_phone.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		bindViews();
		// initData must run before requestData, because it sets the `flag` field that the request
		// sends; otherwise the default of 0 would be sent.
		initData();
		requestData();
	}

	private void requestData() {
		// A missing "id" extra requests id 0.
		NewsApi.getInstance().requestNewsInfo(NewsDetailActivity.this,
				getIntent().getIntExtra("id", 0), flag,
				new NewsApi.NewsInfoCallBack() {

					@Override
					public void onSuccess(int code, String msg,
							NewsInfoEntity entity) {
						sv.setVisibility(View.VISIBLE);
						mCustomView.setVisibility(View.GONE);
						NewsDetailActivity.this.entity = entity;
						AsyncImageLoader.setAsynAvatarImages(mIv_head_new_detail,
								ApiConfig.getImageUrlCut(entity.getLogoImage(),200, 200));
						mTv_name_new_detail.setText(entity.realName);
						mTv_phone_new_detail.setText(entity.getTel());
						mTv_address_new_detail.setText(entity.getAddress());
						if (!TextUtils.isEmpty(entity.getCompanyProfile())) {
							mTv_content_company_news_detail.setText(entity
									.getCompanyProfile());
						} else {
							mTv_content_company_news_detail
									.setText(getResources().getString(
											R.string.txt_null));
						}
						// Any nonzero joinStatus hides the buttons, even though initData made them
						// visible for flag 1.
						if (entity.getJoinStatus() != 0) {
							mBottom.setVisibility(View.GONE);
						}
						if (flag == 0) { //离职
							mTv_content_invite_news_detail.setText(entity
									.getInviteInfo());
						} else {   //邀请
							mTv_content_invite_news_detail.setText(entity
									.getAskMessage());
						}
					}

					@Override
					public void onNetworkError() {
						sv.setVisibility(View.GONE);
						ToastUtil.toastShow(getApplicationContext(),
								R.string.net_error);
						mCustomView.showLoadStateView(3);
					}

					@Override
					public void onFailure(int code, String msg) {
						sv.setVisibility(View.GONE);
						// A failure with code 3 skips the toast but still shows state 3.
						if (code != 3) {
							ToastUtil.toastShow(getApplicationContext(), msg);
						}
						mCustomView.showLoadStateView(3);
					}

				});
	}

	/**
	 * Only 1 selects invitation mode, both in initData and in onSuccess; every other value is
	 * handled like 0.
	 */
	private int flag = 0;

	private void initData() {

		flag = getIntent().getIntExtra("flag", 0);
		if (flag == 1) {
			mTv_title_invite_news_detail.setText("邀请信息");
			tv_home_head.setText("邀请详情");
			mBottom.setVisibility(View.VISIBLE);
		} else {
			mTv_title_invite_news_detail.setText("离职信息");
			tv_home_head.setText("离职详情");
			mBottom.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_news_detail_agree:
			agree(1);
			break;
		case R.id.btn_news_detail_no:
			agree(0);
			break;
		case R.id.btn_news_detail_phone:
			if (entity != null) {
				CommonUtils.call(this, entity.getTel());
			}
			break;
		case R.id.btn_head_back:
			// Returns the caller's list position with RESULT_OK so the list can mark that row
			// read; -1 is passed back when no position was given.
			Intent intent = new Intent();
			intent.putExtra("position", getIntent().getIntExtra("position", -1));
			setResult(-1,intent);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// Gives the same result as the header back button, so a system back also marks the row
		// read.
		Intent intent = new Intent();
		intent.putExtra("position", getIntent().getIntExtra("position", -1));
		setResult(-1,intent);
		finish();
		super.onBackPressed();
	}
	/**
	 * yesOrNO is 1 to agree and 0 to decline. It does nothing until the details have loaded.
	 */
	public void agree(int yesOrNO) {
		if (entity == null) {
			return;
		}
		NewsApi.getInstance().agreeInvite(this, yesOrNO, entity.getMsgId(),
				entity.getLeaveMessageId(), entity.getUserId(),
				new NewsApi.GeneralCallBack() {

					@Override
					public void onSuccess(int code, String msg) {
						// Only a successful reply closes the screen, returning the position so the
						// row can be updated; network errors and failures just toast and stay
						// open.
						ToastUtil.toastShow(getApplicationContext(), "操作成功");
						Intent intent = new Intent();
						intent.putExtra("position", getIntent().getIntExtra("position", -1));
						setResult(-1,intent);
						finish();
					}

					@Override
					public void onNetworkError() {
						ToastUtil.toastShow(getApplicationContext(),
								R.string.net_error);
					}

					@Override
					public void onFailure(int code, String msg) {
						ToastUtil.toastShow(getApplicationContext(), msg);
					}
				});
	}

	/**
	 * Retrying from the CustomView reuses the same id and flag, since both come from the intent
	 * and the field set in initData.
	 */
	@Override
	public void onLoadData() {
		requestData();
	}

}
