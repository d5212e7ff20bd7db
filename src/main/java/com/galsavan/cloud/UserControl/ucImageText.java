/*
 * Shows a title, an input field and an image fetched from the server for the phone number given to
 * setPhoneNumber. LoadPicture builds the request address, clears the input, then downloads and
 * decodes the image on a CommonAsyncTask. It swaps the result into the ImageView only if decoding
 * worked, and tapping the image runs LoadPicture again. setPhoneNumber must be called before
 * LoadPicture for the number to appear in the request.
 */
package com.galsavan.cloud.UserControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavan.cloud.R;
import com.galsavan.cloud.Task.CommonAsyncTask;
import com.galsavan.cloud.constant.UrlConsist;
import com.galsavan.cloud.util.IOUtils;
import com.galsavan.cloud.util.StringUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片验证码: 说明文字、输入框和验证码图片. LoadPicture 为 setPhoneNumber 给出的手机号
 * 下载验证码图片 (/servlet/validateCodeServlet?mobile=...); 点击图片重新加载.
 */
public class ucImageText extends LinearLayout {

	private TextView titleView;
	private EditText editText;
	private ImageView imageView;
	private String phoneNumber;

	public ucImageText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.gzysdk_uc_image_text, this, true);
		titleView = (TextView) findViewById(R.id.gzysdk_uc_image_text_title);
		editText = (EditText) findViewById(R.id.gzysdk_uc_image_text_edit);
		imageView = (ImageView) findViewById(R.id.gzysdk_uc_image_text_image);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LoadPicture();
			}
		});
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * 输入类型, 取值同 InputType
	 */
	public void setType(int inputType) {
		editText.setInputType(inputType);
	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setText(String text) {
		editText.setText(text);
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * 后台下载验证码图片并显示; 失败时保留原图
	 */
	public void LoadPicture() {
		String url;
		try {
			// The number is URL-encoded through StringUtils. If that encoding is unsupported, the
			// method returns without clearing the input or touching the image.
			url = UrlConsist.dao.getFullUrl("/servlet/validateCodeServlet") + "?mobile="
					+ StringUtils.transUTF_8(phoneNumber);
		} catch (java.io.UnsupportedEncodingException e) {
			return;
		}
		// The input is cleared for every new image, before the download starts.
		editText.setText("");
		CommonAsyncTask task = new CommonAsyncTask();
		task.setDealManager(new CommonAsyncTask.DealManager() {
			@Override
			public Object doInBackground(Object... params) {
				HttpURLConnection conn = null;
				InputStream in = null;
				try {
					// The address reaches the background step as params[0], the value given to
					// execute below.
					conn = (HttpURLConnection) new URL((String) params[0]).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					// Any status other than 200 yields null, so the old image stays.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return null;
					}
					in = conn.getInputStream();
					byte[] bytes = IOUtils.getIsByteArray(in);
					// decodeByteArray returns null for bytes it cannot decode, which also keeps
					// the old image.
					return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				} finally {
					// The stream and connection are released in finally, whether the method
					// succeeds, returns early or throws.
					IOUtils.closeInputStream(in);
					if (conn != null) {
						conn.disconnect();
					}
				}
			}

			@Override
			public void onDealResult(Object result) {
				// Receives whatever doInBackground returned; null from any failure is skipped
				// here.
				if (result instanceof Bitmap) {
					imageView.setImageBitmap((Bitmap) result);
				}
			}
		});
		task.execute(url);
	}
}
