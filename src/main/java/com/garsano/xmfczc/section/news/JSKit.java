/*
 * Bridge object that GeneralWebActivity exposes to page JavaScript as myjs; each method builds a
 * phone Intent from the given number and starts it from the held activity.
 */
package com.garsano.xmfczc.section.news;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import java.math.BigDecimal;

public class JSKit {
	private GeneralWebActivity activity;
	public JSKit(GeneralWebActivity context){
		activity = context;
	}
	
	// 拨打电话
	@JavascriptInterface
	public void callPhone(String phone){
		// The BigDecimal constructor throws NumberFormatException unless phone parses as a decimal
		// number: "5550100" passes, while "abc" throws before any Intent is built.
		BigDecimal bigDecimal = new BigDecimal(phone);
		Intent i = new Intent( Intent.ACTION_CALL, Uri.parse( "tel:"+phone) );
		activity.startActivity( i );
	}
		
	// 发送短信
	@JavascriptInterface
	public void sendSms(String phone){
		BigDecimal bigDecimal = new BigDecimal(phone);
		Uri uri = Uri.parse("smsto:"+phone);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", "");
		activity.startActivity( intent );
	}
}
