/*
 * Shows a titled page. On creation it points the notary library at its configured domain and gives
 * it a request built from this app's package name and the signed-in account. It then shows a toast
 * with the evidence id the library returns through its callback. The back button only finishes the
 * activity.
 */
package com.garsano.xmfczc.section.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galsavan.cloud.act.Enotary;
import com.galsavan.cloud.act.IGetEvid;
import com.galsavan.cloud.constant.UrlConsist;
import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.utils.ToastUtil;
import com.garsano.xmfczc.section.account.AccountConfig;

/**
 * 首页“取证”：公证取证库的宿主。进入时把本经纪人的取证请求交给 Enotary，
 * 库先做第三方合作方校验，通过后才进入它自己的登录和取证页面；取证完成后库回调 IGetEvid 给出取证编号。
 */
public class EvidenceActivity extends BaseActivity implements View.OnClickListener {

	TextView tv_home_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evidence);
		findViewById(R.id.btn_head_back).setOnClickListener(this);
		tv_home_head = (TextView) findViewById(R.id.tv_home_head);
		tv_home_head.setText(R.string.title_get_evidence);

		// Sets the library's domain from the library's own string resource before any request is
		// made.
		UrlConsist.dao.setDomainName(getString(com.galsavan.cloud.R.string.gzysdk_domain_name));
		// 库按 key=value&... 解析：appId 为本应用，evidId 为宿主这边的取证单号
		String info = "appId=" + getPackageName()
				+ "&evidId=" + AccountConfig.getAccountId(this) + "_" + System.currentTimeMillis();
		// An example request is appId=<package>&evidId=<accountId>_<millis>. The timestamp gives
		// each visit a different id.
		new Enotary(this).SaveEvidance(info, new IGetEvid() {
			@Override
			public void GetEvidInfo(String evidId) {
				ToastUtil.toastShow(EvidenceActivity.this, getString(R.string.title_get_evidence) + "：" + evidId);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_head_back) {
			finish();
		}
	}
}
