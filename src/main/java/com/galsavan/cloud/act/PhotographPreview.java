/*
 * Shows a full-screen preview of a local image and, when the top bar's operate button is tapped,
 * returns the image path to the caller under "data_return" with RESULT_OK. The path comes from the
 * "imagePatch" extra. When startType is 2, a non-null "patchArray" extra replaces it, and the top
 * bar and button are hidden. The default icon is shown until NativeBitmapLoaderManager supplies
 * the image, and finish releases the loader's bitmaps.
 */
package com.galsavan.cloud.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.galsavan.cloud.R;
import com.galsavan.cloud.BaseClass.BaseActivity;
import com.galsavan.cloud.Manager.NativeBitmapLoaderManager;
import com.galsavan.cloud.UserControl.IClick;
import com.galsavan.cloud.UserControl.ViewModeActionBar;
import com.galsavan.cloud.UserControl.uc_top;
import com.galsavan.cloud.views.ScaleImageView;

import java.io.File;

/**
 * 拍照预览
 * 
 */
public class PhotographPreview extends BaseActivity {

	ScaleImageView imageViewPreview;
	String iamgePath;
	Bitmap mBitmaps;
	private uc_top layoutTop;
	private Button buttonUploading;
	private static final int START_TYPE_PREVIEW_ONE = 2;
	private int mStartType;
	/**
	 * Placeholder decoded once in onCreate; it is shown while loading and when no path is given,
	 * and finish swaps it in before bitmaps are recycled.
	 */
	private Bitmap defaultBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.gzysdk_act_photograph_preview);
		imageViewPreview = (ScaleImageView) findViewById(R.id.image_view_photograph_preview);
		layoutTop = (uc_top) findViewById(R.id.ucTop);

		layoutTop.setTitle("图片预览");
		layoutTop.setViewMode(ViewModeActionBar.SAVE_EVIDENCE_HAD_OPERATE);
		buttonUploading = layoutTop.getOperateButton();

		Intent intent = getIntent();
		// A missing extra yields -1, which never equals START_TYPE_PREVIEW_ONE, so the top bar and
		// upload button stay visible.
		mStartType = intent.getIntExtra("startType", -1);

		iamgePath = intent.getStringExtra("imagePatch");

		defaultBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_image_icon);
		imageViewPreview.setImageBitmap(defaultBitmap);
		if (mStartType == START_TYPE_PREVIEW_ONE) {
			String patch = intent.getStringExtra("patchArray");
			buttonUploading.setVisibility(View.GONE);
			layoutTop.setVisibility(View.GONE);
			if (patch != null) {
				iamgePath = patch;
			}
		}

		layoutTop.setOnOperateClickListener(new IClick() {
			@Override
			public void onClick() {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("data_return", iamgePath);
				// 当调用者采用startActivityForResult方法启动该Activity时，
				// 如果Activity成功地返回数据时，应该调用该方法
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		});
		layoutTop.setOperateTitle("上传");
		if (iamgePath != null) {
			// The loader may hand back a bitmap straight away and may also call back later; both
			// results go to the same view, and the callback's bitmap is kept in mBitmaps so finish
			// can recycle it.
			Bitmap bitmap = NativeBitmapLoaderManager.getInstance().loadNativeImage(iamgePath, imageViewPreview, mStartType == START_TYPE_PREVIEW_ONE,new NativeBitmapLoaderManager.NativeImageCallBack() {
				
				@Override
				public void onImageLoader(Bitmap bitmap, String imageUrl) {
					if (bitmap != null) {
						mBitmaps = bitmap;
						imageViewPreview.setImageBitmap(mBitmaps);
					}
					
				}
			});
			if (bitmap != null) {
				imageViewPreview.setImageBitmap(bitmap);
			}
		} else {
			imageViewPreview.setImageBitmap(defaultBitmap);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Detach the loaded bitmap from the view first so the view does not keep drawing a bitmap
		// that is recycled just below.
		imageViewPreview.setImageBitmap(defaultBitmap);
		NativeBitmapLoaderManager.getInstance().releaseAllBitmap();
		if (mBitmaps != null && !mBitmaps.isRecycled()) {
			mBitmaps.recycle();
			mBitmaps = null;
		}
	}

	/**
	 * 浏览静态图片
	 * 
	 * @param imagePath
	 *            本地路径
	 */
	public static void startActivity(Activity act, String imagePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		String type = "image/*";
		Uri uri = Uri.fromFile(new File(imagePath));
		intent.setDataAndType(uri, type);
		intent.putExtra("crop", "false");
		intent.putExtra("return-data", false);
		act.startActivity(intent);
	}

}
